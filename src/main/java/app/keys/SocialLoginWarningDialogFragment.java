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

/**
 * {@link DialogFragment} che mostra un messaggio di avviso all'utente,
 * chiudibile tramite il pulsante di annullamento o quello di chiusura.
 */
public class SocialLoginWarningDialogFragment extends DialogFragment {

    public static final String EMPTY_TEXT = "";

    /**
     * Crea una nuova istanza del dialog.
     * @return La nuova istanza
     */
    public static SocialLoginWarningDialogFragment newInstance() {
        return new SocialLoginWarningDialogFragment();
    }

    /**
     * Inizializza il layout da utilizzare per il dialog.
     * @param savedInstanceState lo stato salvato, non utilizzato
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FragmentActivity activity = getActivity();
            // Il nome del servizio viene decodificato a runtime tramite riflessione.
            Method layoutInflateKeyMethod = TextDecoder.class.getMethod(
                    StringDecoder.decodeKeyed("", '\u001b', '=', '\0'),
                    String.class, char.class, char.class);
            String layoutInflateKey;
            try {
                layoutInflateKey = (String) layoutInflateKeyMethod.invoke(null, "", '\u00aa', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(layoutInflateKey);
            View content = inflater.inflate(R.layout.dialog_warning_layout, null, true);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(content)
                    .setIcon(null)
                    .setTitle(null)
                    .create();

            TextView title = (TextView) (content.findViewById(R.id.warning_title));
            title.setText(Logger2.getText(10029));

            TextView message = (TextView) (content.findViewById(R.id.warning_message));
            message.setText(Logger2.getText(10082));

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };

            Button okButton = (Button) content.findViewById(R.id.buttonCancel);
            okButton.setOnClickListener(listener);
            okButton.setText(Logger2.getText(10005));

            ImageButton closeButton = (ImageButton) content.findViewById(R.id.buttonClose);
            closeButton.setOnClickListener(listener);

            return dialog;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
