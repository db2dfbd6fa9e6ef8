package app.keys;

import android.support.v4.app.DialogFragment;

public class LoginDialogFragment extends DialogFragment {

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }
}
