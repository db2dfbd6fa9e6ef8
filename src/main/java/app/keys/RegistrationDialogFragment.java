package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RegistrationDialogFragment extends DialogFragment {

    public static RegistrationDialogFragment newInstance() {
        return new RegistrationDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginDialogFragment login = LoginDialogFragment.newInstance();
                        login.setTargetFragment(getTargetFragment(), getTargetRequestCode());
                        login.show(getFragmentManager(), LoginDialogFragment.class.getName());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
