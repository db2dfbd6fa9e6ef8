package common;

import android.support.v4.app.DialogFragment;

public class ConsentDialogFragment extends DialogFragment {

    public static ConsentDialogFragment newInstance() {
        return new ConsentDialogFragment();
    }
}
