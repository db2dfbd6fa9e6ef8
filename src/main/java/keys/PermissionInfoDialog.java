package keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import it.sky.river.R;

public class PermissionInfoDialog extends DialogFragment {

    private String message;

    private View.OnClickListener clickListener;

    public static PermissionInfoDialog newInstance(String message) {
        PermissionInfoDialog dialog = new PermissionInfoDialog();
        dialog.message = message;
        return dialog;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy that the system restores has neither message nor listener; BootStrapActivity.onStart shows a new one
        if (clickListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View modalView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_warning_layout, null, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(modalView).setIcon(null).setTitle(null);
        ((TextView) modalView.findViewById(R.id.warning_message)).setText(message);
        ((Button) modalView.findViewById(R.id.buttonCancel)).setOnClickListener(clickListener);
        ((ImageButton) modalView.findViewById(R.id.buttonClose)).setOnClickListener(clickListener);
        return builder.create();
    }
}
