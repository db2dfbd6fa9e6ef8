package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionWarningDialog extends DialogFragment {

    private static final String EMPTY_TAG = "";

    public static final String DEFAULT_TAG = "";

    private View.OnClickListener closeClickListener;

    public static PermissionWarningDialog newInstance(final String message) throws Throwable {
        final PermissionWarningDialog permissionWarningDaiog = new PermissionWarningDialog();

        final Bundle bundle = new Bundle();
        // The argument key is resolved reflectively from encoded strings
        final Method keyMethod = StringResolver.class.getMethod(StringDecoder.decodeTwoKeys("", 'y', '\u0004'),
                String.class, char.class, char.class);
        final Object key;
        try {
            key = keyMethod.invoke(null, PermissionWarningDialog.EMPTY_TAG, '\u00a8', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) key, message);
        permissionWarningDaiog.setArguments(bundle);

        return permissionWarningDaiog;
    }

    public void setClickListener(final View.OnClickListener clickListener) {
        this.closeClickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        try {
            final Method serviceMethod = StringResolver.class.getMethod(StringDecoder.decodeTwoKeys("", '\u00aa', '\u0003'),
                    String.class, char.class, char.class, char.class);
            final Object serviceName;
            try {
                serviceName = serviceMethod.invoke(null, PermissionWarningDialog.EMPTY_TAG, 'i', '\u0013', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService((String) serviceName);
            final View modalView = inflater.inflate(R.layout.dialog_permission_warning_layout, null, true);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setView(modalView).setIcon(null).setTitle(null);

            final AlertDialog alertDialog = builder.create();

            final Bundle args = this.getArguments();
            final Method keyMethod = StringResolver.class.getMethod(StringDecoder.decodeThreeKeys("", 'S', '\u0082', '\u0003'),
                    String.class, char.class, char.class, char.class);
            final Object key;
            try {
                key = keyMethod.invoke(null, PermissionWarningDialog.EMPTY_TAG, '+', '\u009a', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final String message = args.getString((String) key);

            final TextView titleWarning = (TextView)modalView.findViewById(R.id.warning_message);

            titleWarning.setText(message);

            final Button cancel_butt = (Button) modalView.findViewById(R.id.buttonCancel);
            cancel_butt.setOnClickListener(this.closeClickListener);

            final ImageButton closeButton = (ImageButton)modalView.findViewById(R.id.buttonClose);
            closeButton.setOnClickListener(this.closeClickListener);

            return alertDialog;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
