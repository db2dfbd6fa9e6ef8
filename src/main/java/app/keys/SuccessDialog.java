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

public class SuccessDialog extends DialogFragment {

    public static final String EMPTY = "";

    public static SuccessDialog newInstance() {
        return new SuccessDialog();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Name of the inflater service, resolved by reflection
            Method serviceMethod = Strings.class.getMethod(
                    StringDecoder.decode("", '\u00ca', '\u0001'),
                    String.class, char.class, char.class);
            Object[] serviceArgs = {"", 'A', '\u0005'};
            Object serviceName;
            try {
                serviceName = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            LayoutInflater inflater = (LayoutInflater)getActivity()
                    .getSystemService((String) serviceName);
            View v = inflater.inflate(R.layout.dialog_success_layout, null, true);

            AlertDialog alert = new AlertDialog.Builder(getActivity())
                    .setView(v)
                    .setIcon(null)
                    .setTitle(null).create();

            TextView textViewTitle = (TextView) v.findViewById(R.id.textViewTitleErrorDialog);
            textViewTitle
                    .setText(Logger2.getText(10041));

            TextView textViewDesc = (TextView) v.findViewById(R.id.textViewDescErrorDialog);
            textViewDesc
                    .setText(Logger2.getText(10042));

            class DismissListener implements View.OnClickListener{

                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }

            }

            DismissListener listener = new DismissListener();

            Button buttonCancel = (Button) v.findViewById(R.id.buttonCancel);
            buttonCancel.setOnClickListener(listener);

            ImageButton buttonClose = (ImageButton) v.findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener(listener);

            return alert;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
