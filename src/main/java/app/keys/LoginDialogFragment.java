package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginDialogFragment extends DialogFragment {

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    public static LoginDialogFragment newInstance(boolean fromExpose) {
        return newInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText username = new EditText(getActivity());
        final EditText password = new EditText(getActivity());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(username);
        layout.addView(password);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login(username.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void login(String username, String password) {
        final Fragment target = getTargetFragment();
        final int requestCode = getTargetRequestCode();
        final Handler handler = new Handler(Looper.getMainLooper());
        new AccountManager().login(getActivity().getApplicationContext(), username, password, new ErrorLogger() {
            @Override
            public void logWarning() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onActivityResult(requestCode, Activity.RESULT_OK, null);
                        }
                    }
                });
            }
        }, true, "");
    }
}
