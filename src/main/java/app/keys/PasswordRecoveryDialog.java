package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PasswordRecoveryDialog extends DialogFragment {

    public static PasswordRecoveryDialog newInstance() {
        return new PasswordRecoveryDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
