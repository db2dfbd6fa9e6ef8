package keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.keys.ResourceKeys;
import app.keys.RiverSession;
import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ErrorFragment extends Fragment {

    public static final String ARG_EXTRA = "";
    public static final String ARG_ERROR_CODE = "";

    private TextView codeView;
    private TextView messageView;
    public static final String ARG_ERROR_MESSAGE = "";

    /**
     @param errorCode code of the message to show
     @param errorMessage secondary message (unused)
     @return a new instance
     */
    public static ErrorFragment newInstance(int errorCode, String errorMessage) throws Throwable {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        // argument keys are decoded at runtime by ResourceKeys methods looked up by name
        Method codeKeyMethod = ResourceKeys.class
                .getMethod(StringDecoder.decode("", 'F', '\u0003'), String.class, char.class, char.class);
        Object codeKey;
        try {
            codeKey = codeKeyMethod.invoke(null, ARG_ERROR_CODE, '+', (char) 4);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putInt((String) codeKey, errorCode);
        Method messageKeyMethod = ResourceKeys.class
                .getMethod(StringDecoder.decode("", '~', '\u0005'), String.class, char.class, char.class, char.class);
        Object messageKey;
        try {
            messageKey = messageKeyMethod.invoke(null, ARG_ERROR_MESSAGE, '\u0012', '@', (char) 3);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) messageKey, errorMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            if (getArguments() != null) {

                Method codeKeyMethod = ResourceKeys.class
                        .getMethod(StringDecoder.decode("", '\u00f4', '\u0001'), String.class, char.class, char.class, char.class);
                Object codeKey;
                try {
                    codeKey = codeKeyMethod.invoke(null, ARG_ERROR_CODE, 'c', '\u00cd', (char) 0);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int errorCode = getArguments().getInt((String) codeKey);

                Method messageKeyMethod = ResourceKeys.class
                        .getMethod(StringDecoder.decodeExtended("", '_', '\u00a1', '\0'), String.class, char.class, char.class, char.class);
                Object messageKey;
                try {
                    messageKey = messageKeyMethod.invoke(null, ARG_ERROR_MESSAGE, '\u001c', 'W', (char) 1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                getArguments().getString((String) messageKey);

                String errorFromMessages = RiverSession.getInstance().getMessages().getMessageText(errorCode);

                codeView.setText(errorFromMessages);
                codeView.setVisibility(View.GONE);
                messageView.setText(errorFromMessages);

            }
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theFragment = inflater.inflate(R.layout.error_video_fragment, container, false);

        return theFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        codeView = (TextView) view.findViewById(R.id.error_code);
        messageView = (TextView) view.findViewById(R.id.error_message);

        super.onViewCreated(view, savedInstanceState);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
