package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;
import keys.Keys;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ErrorDialogFragment extends DialogFragment {

    private static final String argKeyOne = "";
    private static final String argKeyTwo = "";
    private static final String argKeyThree = "";
    public static final String argKeyFour = "";

    private ErrorDialogListener listener;

    public interface ErrorDialogListener {
        public void onRetry(ErrorDialogFragment fragment);
        public void onClose(ErrorDialogFragment fragment);
        public void onDismiss(ErrorDialogFragment fragment);
    }

    private void captureListener(Activity activity) {
        Fragment f = getParentFragment();
        if(f != null && f instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) f;
        } else if(activity instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) activity;
        }
    }

    public static ErrorDialogListener getListener(ErrorDialogFragment errorDialogFragment) {
        return errorDialogFragment.listener;
    }

    public static ErrorDialogFragment newInstance(String text, String title) throws Throwable {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        final Method textKeyMethod = Keys.class.getMethod(
                StringDecoder.decodeExtended("", 'q', '.', '\0'), String.class, char.class, char.class);
        final Object textKey;
        try {
            textKey = textKeyMethod.invoke(null, new Object[] {"", '0', '\u0003'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) textKey, text);
        if(title != null) {
            final Method titleKeyMethod = Keys.class.getMethod(
                    StringDecoder.decode("", '\u00e8', '\u0002'), String.class, char.class, char.class);
            final Object titleKey;
            try {
                titleKey = titleKeyMethod.invoke(null, new Object[] {"", 'B', '\u0001'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            args.putString((String) titleKey, title);
        }
        final Method flagKeyMethod = Keys.class.getMethod(
                StringDecoder.decodeExtended("", 'X', '\u00a9', '\u0002'), String.class, char.class, char.class, char.class);
        final Object flagKey;
        try {
            flagKey = flagKeyMethod.invoke(null, new Object[] {"", '\u00c4', '\u00fe', '\0'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putBoolean((String) flagKey, false);
        dialog.setArguments(args);
        return dialog;
    }

    public static ErrorDialogFragment newInstanceWithMessage(String text) throws Throwable {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        final Method textKeyMethod = Keys.class.getMethod(
                StringDecoder.decode("", '\u00b6', '\u0002'), String.class, char.class, char.class);
        final Object textKey;
        try {
            textKey = textKeyMethod.invoke(null, new Object[] {"", '\\', '\u0002'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) textKey, text);
        final Method flagKeyMethod = Keys.class.getMethod(
                StringDecoder.decode("", '\u00fd', '\0'), String.class, char.class, char.class);
        final Object flagKey;
        try {
            flagKey = flagKeyMethod.invoke(null, new Object[] {"", '\u00b3', '\u0002'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putBoolean((String) flagKey, false);
        dialog.setArguments(args);
        return dialog;
    }

    public static ErrorDialogFragment newInstanceWithFlag(String text, boolean flag) throws Throwable {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        final Method textKeyMethod = Keys.class.getMethod(
                StringDecoder.decode("", '\u0015', '\u0003'), String.class, char.class, char.class, char.class);
        final Object textKey;
        try {
            textKey = textKeyMethod.invoke(null, new Object[] {"", '\u0011', '8', '\u0001'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) textKey, text);
        final Method flagKeyMethod = Keys.class.getMethod(
                StringDecoder.decodeExtended("", '\u00b1', '\u00f4', '\0'), String.class, char.class, char.class);
        final Object flagKey;
        try {
            flagKey = flagKeyMethod.invoke(null, new Object[] {"", '(', '\u0002'});
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
        args.putBoolean((String) flagKey, flag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        captureListener(activity);
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        try {
            final Method serviceNameMethod = Keys.class.getMethod(
                    StringDecoder.decode("", '9', '\u0001'), String.class, char.class, char.class, char.class);
            final Object serviceName;
            try {
                serviceName = serviceNameMethod.invoke(null, new Object[] {"", '\u00da', '\u00ba', '\0'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService((String) serviceName);
            final View layout = inflater.inflate(R.layout.dialog_success_layout, null, true);
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(layout).setIcon(null).setTitle(null)
                    .create();
            final Method textKeyMethod = Keys.class.getMethod(
                    StringDecoder.decode("", '\u0084', '\u0002'), String.class, char.class, char.class, char.class);
            final Object textKey;
            try {
                textKey = textKeyMethod.invoke(null, new Object[] {"", '\u00a7', '*', '\u0003'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            final String text = getArguments().getString((String) textKey);
            final Method titleKeyMethod = Keys.class.getMethod(
                    StringDecoder.decode("", '\u008a', '\u0004'), String.class, char.class, char.class);
            final Object titleKey;
            try {
                titleKey = titleKeyMethod.invoke(null, new Object[] {"", '$', '\u0001'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            final String title = getArguments().getString((String) titleKey, null);
            final Method logPrefixMethod = Keys.class.getMethod(
                    StringDecoder.decode("", '6', '\u0002'), String.class, char.class, char.class);
            final Object logPrefix;
            try {
                logPrefix = logPrefixMethod.invoke(null, new Object[] {"", '0', '\u0001'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) logPrefix + title);
            final TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewTitleErrorDialog);
            if(title == null) {
                final Method defaultTitleMethod = Keys.class.getMethod(
                        StringDecoder.decodeExtended("", '\u00d5', '\u0090', '\0'), String.class, char.class, char.class, char.class);
                final Object defaultTitle;
                try {
                    defaultTitle = defaultTitleMethod.invoke(null, new Object[] {"", '(', '\u00fb', '\u0002'});
                } catch(InvocationTargetException e) {
                    throw e.getCause();
                }
                textViewTitle.setText(Logger2.formatMessage(10028, (String) defaultTitle));
            } else {
                textViewTitle.setText(title);
            }
            final TextView textViewErrorDesc = (TextView) layout.findViewById(R.id.textViewDescErrorDialog);
            textViewErrorDesc.setText(text);
            final Button buttonRetry = (Button) layout.findViewById(R.id.buttonCancel);
            final ImageButton buttonOk = (ImageButton) layout.findViewById(R.id.buttonClose);
            final Method flagKeyMethod = Keys.class.getMethod(
                    StringDecoder.decodeExtended("", '\u00a5', '\u009d', '\0'), String.class, char.class, char.class, char.class);
            final Object flagKey;
            try {
                flagKey = flagKeyMethod.invoke(null, new Object[] {"", 'x', 'e', '\u0003'});
            } catch(InvocationTargetException e) {
                throw e.getCause();
            }
            // When the flag is set, both buttons close the hosting activity instead of notifying the listener
            if(getArguments().getBoolean((String) flagKey, false)) {
                buttonRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        getActivity().finish();
                    }
                });
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        getActivity().finish();
                    }
                });
            } else {
                buttonRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        if(getListener(ErrorDialogFragment.this) != null) {
                            getListener(ErrorDialogFragment.this).onRetry(ErrorDialogFragment.this);
                        }
                    }
                });
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        if(getListener(ErrorDialogFragment.this) != null) {
                            getListener(ErrorDialogFragment.this).onClose(ErrorDialogFragment.this);
                        }
                    }
                });
            }
            return dialog;
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
