package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.keys.Logger2;
import app.keys.StringResolver;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConsentDialogFragment extends DialogFragment {

    public static ConsentDialogFragment newInstance() {
        return new ConsentDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Method method = StringResolver.class.getMethod(StringDecoder.decode("", '\u0012', '\u0004'),
                                    String.class, char.class, char.class);
                            Object key;
                            try {
                                key = method.invoke(null, "", '\u00b1', '\0');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            getActivity().getSharedPreferences(Logger2.getPreferencesName(), Context.MODE_PRIVATE)
                                    .edit().putBoolean((String) key, true).apply();
                        } catch (Throwable thrown) {
                            throw ConsentDialogFragment.<RuntimeException>rethrow(thrown);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
