package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JoinDomainDialog extends DialogFragment {
    public static final String KEY_PAYLOAD = "";
    public static final String KEY_COUNT = "";
    public static final String KEY_FRIENDLY_NAME = "";

    public static EditText getFriendlyNameInput(JoinDomainDialog jdd) {
        return jdd.friendlyNameInput;
    }

    private EditText friendlyNameInput;
    private byte[] payload;
    private TextView descriptionText;
    private TextView errorText;

    public static JoinDomainDialog newInstance(byte[] payload) throws Throwable {
        JoinDomainDialog dialog = new JoinDomainDialog();
        Bundle args = new Bundle();

        // Bundle keys are decoded at runtime through a reflectively resolved method
        Method payloadKeyDecoder = ReflectedKeys.class
                .getMethod(StringDecoder.decode("", 'L', '\u0002'), String.class, char.class, char.class, char.class);
        Object payloadKey;
        try {
            payloadKey = payloadKeyDecoder.invoke(null, "", 'a', '\u00d4', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putByteArray((String) payloadKey, payload);
        dialog.setArguments(args);

        return dialog;
    }

    public static JoinDomainDialog newInstanceWithCount(byte[] payload, Integer count) throws Throwable {
        JoinDomainDialog dialog = new JoinDomainDialog();
        Bundle args = new Bundle();

        Method payloadKeyDecoder = ReflectedKeys.class
                .getMethod(StringDecoder.decodeWithExtraKey("", 'J', '\u00e9', '\u0003'), String.class, char.class, char.class, char.class);
        Object payloadKey;
        try {
            payloadKey = payloadKeyDecoder.invoke(null, "", '\u0082', '`', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putByteArray((String) payloadKey, payload);

        Method countKeyDecoder = ReflectedKeys.class
                .getMethod(StringDecoder.decode("", '\u00e1', '\u0004'), String.class, char.class, char.class);
        Object countKey;
        try {
            countKey = countKeyDecoder.invoke(null, "", 'z', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putInt((String) countKey, count);
        dialog.setArguments(args);

        return dialog;
    }

    public static byte[] getPayload(JoinDomainDialog jdd) {
        return jdd.payload;
    }

    public static TextView getErrorText(JoinDomainDialog jdd) {
        return jdd.errorText;
    }

    public static JoinDomainDialog newInstanceForListener(UnregisterListener listener) {
        JoinDomainDialog dialog = new JoinDomainDialog();
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                Method payloadKeyDecoder = ReflectedKeys.class
                        .getMethod(StringDecoder.decodeWithExtraKey("", '\u00af', '^', '\u0001'), String.class, char.class, char.class);
                Object payloadKey;
                try {
                    payloadKey = payloadKeyDecoder.invoke(null, "", '\u00a6', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                payload = arguments.getByteArray((String) payloadKey);

                Bundle countArguments = getArguments();
                Method countKeyDecoder = ReflectedKeys.class
                        .getMethod(StringDecoder.decode("", 'K', '\u0005'), String.class, char.class, char.class);
                Object countKey;
                try {
                    countKey = countKeyDecoder.invoke(null, "", '\u00ed', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int count = countArguments.getInt((String) countKey, 1);

                String description = Logger2.lookupText(1103);
                Method placeholderDecoder = ReflectedKeys.class
                        .getMethod(StringDecoder.decode("", '\u0011', '\0'), String.class, char.class, char.class);
                Object placeholder;
                try {
                    placeholder = placeholderDecoder.invoke(null, "", 'R', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                descriptionText.setText(description.replace((String) placeholder, "" + count));
            }
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FragmentActivity activity = getActivity();
            Method serviceNameDecoder = ReflectedKeys.class
                    .getMethod(StringDecoder.decode("", 'E', '\u0003'), String.class, char.class, char.class);
            Object serviceName;
            try {
                serviceName = serviceNameDecoder.invoke(null, "", '\u00e5', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService((String) serviceName);
            View unregisteredLayout = inflater.inflate(R.layout.dialog_unregistered_layout, null, true);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(unregisteredLayout)
                    .setIcon(null)
                    .setTitle(null)
                    .create();

            friendlyNameInput = ((EditText) unregisteredLayout.findViewById(R.id.editText_friendlyname));
            descriptionText = (TextView) unregisteredLayout.findViewById(R.id.text_add_device_desc);
            errorText = (TextView) unregisteredLayout.findViewById(R.id.text_error_unregistered_dialog);

            descriptionText.setText(Logger2.lookupText(1103));

            Button cancelButton = (Button) unregisteredLayout.findViewById(R.id.buttonCancel);
            Button addButton = (Button) unregisteredLayout.findViewById(R.id.buttonAdd);
            ImageButton close = (ImageButton) unregisteredLayout.findViewById(R.id.buttonClose);

            class CloseClickListener implements View.OnClickListener {

                @Override
                public void onClick(View v) {
                    dismiss();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                }
            }

            close.setOnClickListener(new CloseClickListener());

            class CancelClickListener implements View.OnClickListener {

                @Override
                public void onClick(View arg0) {
                    dismissAllowingStateLoss();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                }
            }

            cancelButton.setOnClickListener(new CancelClickListener());

            class AddClickListener implements View.OnClickListener {

                // Returns true when the name matches the pattern but contains none of the required parts
                private boolean isInvalidName(String nameString) throws Throwable {
                    String name = new String(nameString);
                    Method stripDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decode("", '\u00bc', '\u0001'), String.class, char.class, char.class);
                    Object stripPattern;
                    try {
                        stripPattern = stripDecoder.invoke(null, "", '$', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    name = name.replaceAll((String) stripPattern, "");

                    Method regexDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decode("", 'p', '\u0001'), String.class, char.class, char.class);
                    Object regex;
                    try {
                        regex = regexDecoder.invoke(null, "", '\u00ce', '\u0004');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!name.matches((String) regex)) {
                        return true;
                    }

                    Method firstPartDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decode("", '\u00b5', '\u0005'), String.class, char.class, char.class);
                    Object firstPart;
                    try {
                        firstPart = firstPartDecoder.invoke(null, " ", '\u0086', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.contains((String) firstPart)) {
                        return true;
                    }

                    Method secondPartDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decode("", '\u00ca', '\u0004'), String.class, char.class, char.class);
                    Object secondPart;
                    try {
                        secondPart = secondPartDecoder.invoke(null, "", '\u00ea', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.contains((String) secondPart)) {
                        return true;
                    }

                    Method thirdPartDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decodeWithExtraKey("", 'R', 'C', '\u0002'), String.class, char.class, char.class);
                    Object thirdPart;
                    try {
                        thirdPart = thirdPartDecoder.invoke(null, "", 'Q', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.contains((String) thirdPart)) {
                        return true;
                    }

                    Method fourthPartDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decode("", '3', '\u0004'), String.class, char.class, char.class);
                    Object fourthPart;
                    try {
                        fourthPart = fourthPartDecoder.invoke(null, "", '\u00a0', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.contains((String) fourthPart)) {
                        return true;
                    }

                    Method fifthPartDecoder = ReflectedKeys.class
                            .getMethod(StringDecoder.decodeWithExtraKey("", '\u00c4', 'D', '\u0002'), String.class, char.class, char.class,
                                    char.class);
                    Object fifthPart;
                    try {
                        fifthPart = fifthPartDecoder.invoke(null, "", '\u00a0', '\u00ab', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.contains((String) fifthPart)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onClick(View arg0) {
                    try {
                        if (!isInvalidName(getFriendlyNameInput(JoinDomainDialog.this).getText().toString())) {
                            Intent i = new Intent();
                            Method nameKeyDecoder = ReflectedKeys.class
                                    .getMethod(StringDecoder.decode("", '\u009c', '\u0002'), String.class, char.class, char.class);
                            Object nameKey;
                            try {
                                nameKey = nameKeyDecoder.invoke(null, "", 'c', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            i.putExtra((String) nameKey, getFriendlyNameInput(JoinDomainDialog.this).getText().toString());
                            Method payloadKeyDecoder = ReflectedKeys.class
                                    .getMethod(StringDecoder.decode("", '\u00d9', '\u0001'), String.class, char.class, char.class, char.class);
                            Object payloadKey;
                            try {
                                payloadKey = payloadKeyDecoder.invoke(null, "", '\u00f4', '%', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            i.putExtra((String) payloadKey, getPayload(JoinDomainDialog.this));
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                            dismissAllowingStateLoss();
                        } else {
                            getFriendlyNameInput(JoinDomainDialog.this).setText("");
                            getErrorText(JoinDomainDialog.this).setText(Logger2.lookupText(1109));
                            getErrorText(JoinDomainDialog.this).setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }

            addButton.setOnClickListener(new AddClickListener());

            return dialog;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
