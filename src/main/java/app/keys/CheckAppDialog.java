package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.CheckAppContent;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class CheckAppDialog extends DialogFragment {
    private static final String EMPTY_TAG_ONE = "";

    public static final String EMPTY_TAG_TWO = "";
    private static final String EMPTY_TAG_THREE = "";

    /**
     * Receives the events of the dialog's buttons.
     */
    public interface Callback {
        void onProceed() throws IllegalAccessException, NoSuchMethodException;

        void onBlocked();
    }
    // Use this instance of the interface to deliver action events

    private Callback listener;

    private CheckAppContent content;

    private TextView titleView;
    private TextView messageView;

    private ImageButton closeButton;
    private Button linkButton;
    private Button okButton;

    private Switch checkSwitch;

    private Properties properties;

    /**
     * Create a new instance of CheckAppDialog with the contents to show
     */
    public static CheckAppDialog newInstance(CheckAppContent content) throws Throwable {
        CheckAppDialog f = new CheckAppDialog();

        // Supply content input as an argument; the argument key is resolved at runtime.
        Bundle args = new Bundle();
        Method method = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", ']', '\u0002'),
                String.class, char.class, char.class);
        String argName;
        try {
            argName = (String) method.invoke(null, "", '\u00f9', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable(argName, content);
        f.setArguments(args);

        return f;
    }

    public static CheckAppContent getContent(CheckAppDialog dialog){
        return dialog.content;
    }

    public static void handleConfirmFor(CheckAppDialog dialog, View view) {
        dialog.handleConfirm(view);
    }

    //return true if alert should be shown
    public boolean shouldShow(String checkAppId) throws Throwable {
        Method method = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u0086', '\u0002'),
                String.class, char.class, char.class, char.class);
        String lookupMessage;
        try {
            lookupMessage = (String) method.invoke(null, "", 'J', 'y', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logDebug(lookupMessage + checkAppId);
        if(properties != null){

            String key =  (checkAppId);
            String res =  (properties.getProperty(key));
            Method valueMethod = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '/', '\u00f3', '\0'),
                    String.class, char.class, char.class);
            String valueMessage;
            try {
                valueMessage = (String) valueMethod.invoke(null, "", '\u00a7', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logInfo(valueMessage + res);

            if(res == null)
            return true;
        }

        return false;
    }

    public void setListener(Callback listener){
        this.listener=listener;
    }

    public void loadProperties(Context context) throws Throwable {
        InputStream inputStream = null;
        properties = new Properties();
        Method method = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00bf', '\u009b', '\u0002'),
                String.class, char.class, char.class);
        try {
            String filename;
            try {
                filename = (String) method.invoke(null, "", '2', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            inputStream = context.openFileInput(filename);
            properties.load(inputStream);
            Logger2.logInfo(properties.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(inputStream!=null){try {
                inputStream.close();
            } catch (Exception e)
            {Logger2.logException(e);}
            }
        }
    }

    private void saveProperties(Context context) throws Throwable {
        OutputStream outputStream = null;
        Method method = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00cb', '=', '\u0001'),
                String.class, char.class, char.class);
        try {
            String filename;
            try {
                filename = (String) method.invoke(null, "", '\u00d6', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            properties.store(outputStream, "");
            outputStream.flush();

            Method savedMethod = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00de', '\u00c5', '\0'),
                    String.class, char.class, char.class, char.class);
            String savedMessage;
            try {
                savedMessage = (String) savedMethod.invoke(null, "", '\u00e6', '8', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logDebug(savedMessage);
        } catch(Exception ex) {
            Method errorMethod = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '|', '\u00c8', '\u0002'),
                    String.class, char.class, char.class);
            String errorMessage;
            try {
                errorMessage = (String) errorMethod.invoke(null, "", '\u00d0', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logDebug(errorMessage);
            Logger2.logException(ex);
        }finally {
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (Exception e) {Logger2.logException(e);}
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        try {
            Bundle args = getArguments();
            Method method = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u009b', '\0'),
                    String.class, char.class, char.class);
            String argName;
            try {
                argName = (String) method.invoke(null, "", '\u000f', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            content = (CheckAppContent)args.getSerializable(argName);
            messageView.setText(content.getText());

            if(content.isAlwaysshow()||content.isBlocking()){
                checkSwitch.setVisibility(View.GONE);
                Method textMethod = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00c6', 'P', '\u0003'),
                        String.class, char.class, char.class);
                String okText;
                try {
                    okText = (String) textMethod.invoke(null, "", '\u0002', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                okButton.setText(okText);
            }
            else{
                checkSwitch.setVisibility(View.VISIBLE);
                Method textMethod = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u0094', '\u0085', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String okText;
                try {
                    okText = (String) textMethod.invoke(null, "", 'H', '\u0019', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                okButton.setText(okText);
            }

            if(content.getLink()!=null){
                linkButton.setText(content.getLink().getLabel());
                linkButton.setVisibility(View.VISIBLE);
            }else
                linkButton.setVisibility(View.GONE);

            super.onActivityCreated(state);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Use the Builder class for convenient dialog construction
            FragmentActivity activity = getActivity();
            Method method = StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '1', '\u00d6', '\u0001'),
                    String.class, char.class, char.class);
            String serviceName;
            try {
                serviceName = (String) method.invoke(null, "", 'z', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(serviceName);
            View layout = inflater.inflate(R.layout.dialog_checkapp_layout, null, true);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setIcon(null)
                    .setTitle(null);
            // Create the AlertDialog object and return it
            AlertDialog dialog = builder.create();


            titleView = (TextView) layout.findViewById(R.id.textViewTitle);
            titleView.setText(RiverSession.getInstance().getMessages().getMessageText(10018) );


            messageView = (TextView) layout.findViewById(R.id.textView_message);
            closeButton = (ImageButton) layout.findViewById(R.id.buttonClose);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckAppDialog.handleConfirmFor(CheckAppDialog.this, view);
                }
            });
            linkButton = (Button) layout.findViewById(R.id.buttonLink);
            linkButton.setText(Logger2.maketext(10004));

            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Method actionMethod = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00ec', '\u0005'),
                                String.class, char.class, char.class);
                        String valueString;
                        try {
                            valueString = (String) actionMethod.invoke(null, "", '\u00ca', '\u0003');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Intent viewIntent =
                                new Intent(valueString);
                        viewIntent.setData(Uri.parse(CheckAppDialog.getContent(CheckAppDialog.this).getLink().getUrl()));
                        CheckAppDialog.this.getActivity().startActivity(viewIntent);
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }
            });
            okButton = (Button) layout.findViewById(R.id.buttonOk);
            okButton.setText( Logger2.maketext(10005));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckAppDialog.handleConfirmFor(CheckAppDialog.this, view);
                }
            });

            checkSwitch = (Switch) layout.findViewById(R.id.switch_checkapp);

            return dialog;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void handleConfirm(View view) {
        try {
            if(content.isBlocking()){
                listener.onBlocked();
            }
            else {
                if (!content.isAlwaysshow()) {

                    if (checkSwitch.isChecked()) {
                        Method method = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '-', '\u0001'),
                                String.class, char.class, char.class);
                        String confirmMessage;
                        try {
                            confirmMessage = (String) method.invoke(null, "", '\u0010', '\u0004');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.logDebug(confirmMessage + content.getId());
                        Method valueMethod = StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", 'K', '\u0002'),
                                String.class, char.class, char.class, char.class);
                        String storedValue;
                        try {
                            storedValue = (String) valueMethod.invoke(null, "", '\u00ab', '\u00f5', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        properties.put(content.getId(), storedValue);

                        saveProperties(view.getContext());
                    }
                }
                listener.onProceed();
            }
            this.dismissAllowingStateLoss();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
