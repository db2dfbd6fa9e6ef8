package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WarningDialogFragment  extends DialogFragment {


    public static final String messageKey = "";
    private static final String argKey = "";

    public static WarningDialogFragment newInstance(String message) throws Throwable {
        WarningDialogFragment f = new WarningDialogFragment();
        Bundle args = new Bundle();
        Method keyMethod = Decoder.class.getMethod(
                StringDecoder.decodePair("", '\u0090', '\u0005'), String.class, char.class, char.class, char.class);
        String key;
        try {
            key = (String) keyMethod.invoke(null, new Object[]{"", '8', 'o', '\u0002'});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString(key, message);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FragmentActivity activity = this.getActivity();
            Method serviceNameMethod = Decoder.class.getMethod(
                    StringDecoder.decodeTriple("", '\u00c7', '\u00a2', '\u0002'), String.class, char.class, char.class);
            String serviceName;
            try {
                serviceName = (String) serviceNameMethod.invoke(null, new Object[]{"", 'm', '\0'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(serviceName);
            View dialogView = inflater.inflate(R.layout.dialog_warning_layout, null, true);

            AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity())
                    .setView(dialogView)
                    .setIcon(null)
                    .setTitle(null)
                    .create();

            Bundle args = this.getArguments();

            Method keyMethod = Decoder.class.getMethod(
                    StringDecoder.decodePair("", 'N', '\u0005'), String.class, char.class, char.class, char.class);
            String key;
            try {
                key = (String) keyMethod.invoke(null, new Object[]{"", '\u00d3', '\u00a0', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            String message = args.getString(key);

            TextView title = dialogView.findViewById(R.id.warning_title);
            title.setText(Logger2.getText(10029));

            TextView messageTv = dialogView.findViewById(R.id.warning_message);
            messageTv.setText(message);

            View.OnClickListener l =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            };

            Button button = dialogView.findViewById(R.id.buttonCancel);
            button.setOnClickListener(l);

            ImageButton imageButton = dialogView.findViewById(R.id.buttonClose);
            imageButton.setOnClickListener(l);

            return alertDialog;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
