package app.keys;

import android.support.v4.app.DialogFragment;

public class RegistrationDialogFragment extends DialogFragment {

    public static RegistrationDialogFragment newInstance() {
        return new RegistrationDialogFragment();
    }
}
