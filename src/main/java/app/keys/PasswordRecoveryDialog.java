package app.keys;

import android.support.v4.app.DialogFragment;

public class PasswordRecoveryDialog extends DialogFragment {

    public static PasswordRecoveryDialog newInstance() {
        return new PasswordRecoveryDialog();
    }
}
