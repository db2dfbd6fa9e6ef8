/*
 * Builds a modal warning dialog from a custom layout whose title, message and cancel-button texts
 * come from Logger2.getText, and closes it when the cancel button or the close icon is tapped.
 * onCreateDialog resolves a system service name reflectively, inflates the layout, wraps it in an
 * AlertDialog with no title or icon, fills in the texts and attaches one shared listener. Any
 * failure is rethrown unchanged through rethrow.
 */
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

public class BuyingWarningDialog extends DialogFragment {
    /**
     * Fully qualified class name, usable as the fragment tag when the dialog is shown.
     */
    public static final String TAG = BuyingWarningDialog.class.getName();

    public static BuyingWarningDialog newInstance() {
        return new BuyingWarningDialog();
    }

    /**
     * The cancel button and the close icon share this listener. dismissAllowingStateLoss lets the
     * dismissal go through even after the host has saved its state, where a plain dismiss could
     * throw.
     */
    class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FragmentActivity ctx = getActivity();
            // The service name is resolved through a reflectively looked-up decoder method
            Object serviceName = StringCipher.class.getMethod(StringDecoder.decodeKeyed("", (char) 107, (char) 180, (char) 1), String.class, char.class, char.class, char.class).invoke(null);
            // The resolved name goes to getSystemService and the result is cast to LayoutInflater,
            // so it must name a service of that type or the cast throws ClassCastException.
            LayoutInflater inflater = (LayoutInflater) ctx
                         .getSystemService((String) serviceName);
            // With a null root the attach flag has no effect, and the inflated root view itself is
            // returned without parent layout parameters.
            View rootView = inflater.inflate(R.layout.ppv_buying_warning_layout, null, true);

            // A null icon and title leave the dialog with no header, so the custom view supplies
            // all of its content, including its own title text.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                 .setView(rootView)
                                 .setIcon(null)
                                 .setTitle(null)
                                 .create();

            String title = Logger2.getText(10060);
            ((TextView) rootView
                   .findViewById(R.id.warning_title))
                   .setText(title);

            String message = Logger2.getText(10061);
            ((TextView) rootView
                   .findViewById(R.id.warning_message))
                   .setText(message);

            DismissListener listener = new DismissListener();

            String button = Logger2.getText(10062);
            Button cancel = (Button) rootView.findViewById(R.id.buttonCancel);
            cancel.setText(button);
            cancel.setOnClickListener(listener);

            ((ImageButton) rootView
                 .findViewById(R.id.buttonClose))
                 .setOnClickListener(listener);

            return dialog;
        } catch (InvocationTargetException e) {
            // The reflective call wraps exceptions in InvocationTargetException; unwrapping the
            // cause lets the caller see the original exception.
            throw rethrow(e.getCause());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves here
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...)
        // so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
