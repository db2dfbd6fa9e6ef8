package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.Error;
import it.sky.river.net.model.F5Error;
import it.sky.river.net.model.GetPin;
import it.sky.river.net.model.SetPin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParentalControlFragment extends BaseFragment {

    private Handler handler = new Handler();

    private LinearLayout verificationLayout;
    private LinearLayout editCenterLayout;
    private EditText pinInput;
    private EditText currentPinInput;
    private EditText newPinInput;
    private EditText confirmPinInput;
    public static final String EMPTY_VALUE = "";

    private static final int DEFAULT_PIN = 12345678;

    private ApiCallback callback = new ParentalControlCallback(handler);
    private SparseIntArray levelMap = new SparseIntArray();

    private SharedPreferences prefs;

    private int selectedLevel;
    private boolean levelChanged;

    public static ParentalControlFragment newInstance() {
        return new ParentalControlFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //this map assigns the spinner position to the parental level
        levelMap.put(0, 1);
        levelMap.put(1, 2);
        levelMap.put(2, 3);
        levelMap.put(3, 4);
        levelMap.put(4, 5);
        levelMap.put(5, 6);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preferences_parentalcontroll_block, container, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {

            super.onViewCreated(view, savedInstanceState);

            TextView parentalControlTitle = (TextView) view.findViewById(R.id.textViewPrentalControlTitle);
            parentalControlTitle.setText(Logger2.getString(12050));

            TextView parentalControlDescription = (TextView) view.findViewById(R.id.textViewPrentalControlDesc);
            parentalControlDescription.setText(Logger2.getString(12051));

            TextView parentalControlActiveChanges = (TextView) view.findViewById(R.id.textViewActiveParentalLabel);
            parentalControlActiveChanges.setText(Logger2.getString(12055));

            TextView levelOfParentalLable = (TextView) view.findViewById(R.id.textViewLevelParentalLabel);
            levelOfParentalLable.setText(Logger2.getString(12052));

            TextView editCodeParentalLabel = (TextView) view.findViewById(R.id.textViewEditCodeParentalLabel);
            editCodeParentalLabel.setText(Logger2.getString(12053));

            TextView editCodeDescParentalLabel = (TextView) view.findViewById(R.id.textViewEditCodeDescParentalLabel);
            editCodeDescParentalLabel.setText(Logger2.getString(12054));

            if (RiverSession.getInstance().isSynced()) {
                Context context = getView().getContext();
                prefs = context.getSharedPreferences(Logger2.getPrefsName(),
                        Context.MODE_PRIVATE);
            } else {
                prefs = null;
            }

            //Hidden edit form
            editCenterLayout = (LinearLayout) view.findViewById(R.id.parentalControlEditCenterLayout);
            //View for verification unlocking
            verificationLayout = (LinearLayout) view.findViewById(R.id.verificationUnlockerLayout);

            pinInput = (EditText) view.findViewById(R.id.editTextInsertParentalControl);
            pinInput.setHint(Logger2.getString(12074));
            currentPinInput = (EditText) view.findViewById(R.id.editTextCurrentCodeParentalControl);
            currentPinInput.setHint(Logger2.getString(12075));
            newPinInput = (EditText) view.findViewById(R.id.editTextNewCodeParentalControl);
            newPinInput.setHint(Logger2.getString(12076));
            confirmPinInput = (EditText) view.findViewById(R.id.editTextConfirmNewCodeParentalControl);
            confirmPinInput.setHint(Logger2.getString(12077));

            //////////////////////////////////
            // buttons
            //////////////////////////////////

            class ActiveChangesClickListener implements View.OnClickListener {

                @Override
                public void onClick(View v) {

                    String pin = pinInput.getText().toString();

                    if (isValidPin(pin)) {
                        SocialRequestManager.getInstance().checkPin(pin, callback);
                    }

                }
            }
            Button buttonActiveChanges = (Button) view.findViewById(R.id.buttonActiveChangesParentalControl);
            buttonActiveChanges.setOnClickListener(new ActiveChangesClickListener());

            class SaveClickListener implements View.OnClickListener {

                private boolean validateNewPin(String currentPin, String newPin, String confirmPin) {
                    boolean isValid = true;

                    isValid = currentPin != null && !currentPin.trim().isEmpty();
                    isValid = isValid && newPin != null && !newPin.trim().isEmpty();
                    isValid = isValid && confirmPin != null && !confirmPin.trim().isEmpty();
                    isValid = isValid && newPin.equalsIgnoreCase(confirmPin);

                    return isValid;
                }

                @Override
                public void onClick(View v) {
                    try {

                        String currentPin = currentPinInput.getText().toString();
                        String newPin = newPinInput.getText().toString();
                        String confirmPin = confirmPinInput.getText().toString();
                        hideForm();

                        //Check we have empty fields in the form
                        if ((currentPin != null && !currentPin.equalsIgnoreCase(EMPTY_VALUE)) ||
                                (newPin != null && !newPin.equalsIgnoreCase(EMPTY_VALUE)) ||
                                (confirmPin != null && !confirmPin.equalsIgnoreCase(EMPTY_VALUE))) {
                            // we have at least one field filled

                            if (validateNewPin(currentPin, newPin, confirmPin)) {
                                SocialRequestManager.getInstance().changePin(currentPin, newPin, callback);

                                if(levelChanged && prefs != null)
                                {
                                    //We have changed pin with another one and the level changed
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Method keyMethod = StringCipher.class.getMethod(
                                            StringDecoder.decodeWithTwoKeys("", '\u0012', '\0'),
                                            String.class, char.class, char.class);
                                    String levelKey;
                                    try {
                                        levelKey = (String) keyMethod.invoke(null, "", ',', '\0');
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    prefsEditor.putInt(levelKey, levelMap.get(selectedLevel));
                                    prefsEditor.commit();
                                }


                            } else {

                                Method actionMethod = StringCipher.class.getMethod(
                                        StringDecoder.decodeWithTwoKeys("", '&', '\u0001'),
                                        String.class, char.class, char.class);
                                String action;
                                try {
                                    action = (String) actionMethod.invoke(null, "", '\u0013', '\u0003');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                Intent intent = new Intent(action);
                                Error error = new Error();
                                error.setCode(12059);

                                Method extraKeyMethod = StringCipher.class.getMethod(
                                        StringDecoder.decodeWithTwoKeys("", '\u00bd', '\u0004'),
                                        String.class, char.class, char.class);
                                String extraKey;
                                try {
                                    extraKey = (String) extraKeyMethod.invoke(null, "", '\u00a0', '\u0001');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                intent.putExtra(extraKey, error);
                                LocalBroadcastManager.getInstance(getActivity())
                                        .sendBroadcast(intent);

                            }
                        } else {

                            //credentials left empty

                            if(levelChanged && prefs != null)
                            {
                                //We have not changed pin but the level are changed
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                Method keyMethod = StringCipher.class.getMethod(
                                        StringDecoder.decodeWithTwoKeys("", '\u009f', '\u0004'),
                                        String.class, char.class, char.class, char.class);
                                String levelKey;
                                try {
                                    levelKey = (String) keyMethod.invoke(null, "", '\u00a1', '\u00f9', '\u0002');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                prefsEditor.putInt(levelKey, levelMap.get(selectedLevel));
                                prefsEditor.commit();
                            }

                            Method actionMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithTwoKeys("", '\u00e3', '\u0004'),
                                    String.class, char.class, char.class, char.class);
                            String action;
                            try {
                                action = (String) actionMethod.invoke(null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Intent intent = new Intent(action);

                            Error error = new Error();
                            error.setCode(12072);
                            error.setTitle(12071);

                            Method extraKeyMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithTwoKeys("", '\u0081', '\u0003'),
                                    String.class, char.class, char.class);
                            String extraKey;
                            try {
                                extraKey = (String) extraKeyMethod.invoke(null, "", '\t', '\u0005');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            intent.putExtra(extraKey, error);

                            Method flagKeyMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithTwoKeys("", '#', '\u0001'),
                                    String.class, char.class, char.class);
                            String flagKey;
                            try {
                                flagKey = (String) flagKeyMethod.invoke(null, "", '\u00aa', '\u0004');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            intent.putExtra(flagKey, true);
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(intent);
                        }

                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }

            Button buttonSave = (Button) view.findViewById(R.id.buttonSaveParentalControl);
            buttonSave.setOnClickListener(new SaveClickListener());

            //////////////////////
            // Spinner
            //////////////////////
            Spinner levelSpinner = (Spinner) view.findViewById(R.id.spinnerPushFreq);

            try {

                String[] levelItems = RiverSession.getInstance().getMessages().getParentalControlLongMessageArray();

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, levelItems);

                levelSpinner.setAdapter(spinnerAdapter);

            } catch (NullPointerException e) {
                // do nothing
            }

            //////////////////////
            // Radio Buttons
            //////////////////////

            RadioButton pushYesRadioButton = (RadioButton) view.findViewById(R.id.radioButtonPushNotificationYes);
            RadioButton pushNoRadioButton = (RadioButton) view.findViewById(R.id.radioButtonPushNotificationNo);


            //////////////////////
            //DEFAULT VALUES
            //////////////////////
            if (prefs != null) {

                Method pushKeyMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", 'g', '\u0080', '\u0002'),
                        String.class, char.class, char.class);
                String pushKey;
                try {
                    pushKey = (String) pushKeyMethod.invoke(null, "", '\u009b', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (prefs.getBoolean(pushKey, true)) {
                    pushYesRadioButton.setChecked(true);
                    pushNoRadioButton.setChecked(false);

                } else {
                    pushNoRadioButton.setChecked(true);
                    pushYesRadioButton.setChecked(false);
                }

                //Selects the stored level in the spinner
                Method levelKeyMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", '\u00b2', '\u00ca', '\u0002'),
                        String.class, char.class, char.class);
                String levelKey;
                try {
                    levelKey = (String) levelKeyMethod.invoke(null, "", 'V', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                levelSpinner.setSelection(prefs.getInt(
                        levelKey, 6) - 1);
            }

            class SpinnerItemSelectedListener implements Spinner.OnItemSelectedListener {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    //Change the font color
                    ((TextView) view).setTextColor(Color.GRAY);
                    selectedLevel = position;
                    levelChanged = true;



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }
            // we set this listener only one time
            // once we have the dataAdapter init within the view
            levelSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());

            class PushYesCheckedListener implements CompoundButton.OnCheckedChangeListener {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    try {

                        if (isChecked) {

                            if (prefs != null) {
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                Method pushKeyMethod = StringCipher.class.getMethod(
                                        StringDecoder.decodeWithThreeKeys("", 'b', 'f', '\0'),
                                        String.class, char.class, char.class, char.class);
                                String pushKey;
                                try {
                                    pushKey = (String) pushKeyMethod.invoke(null, "", 'u', '\u00c9', '\u0001');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                prefsEditor.putBoolean(pushKey, true);
                                prefsEditor.commit();
                            }

                        }

                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }
            pushYesRadioButton.setOnCheckedChangeListener(new PushYesCheckedListener());

            class PushNoCheckedListener implements CompoundButton.OnCheckedChangeListener {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    try {

                        if (isChecked) {

                            if (prefs != null) {
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                Method pushKeyMethod = StringCipher.class.getMethod(
                                        StringDecoder.decodeWithThreeKeys("", 'q', '\u000e', '\u0001'),
                                        String.class, char.class, char.class, char.class);
                                String pushKey;
                                try {
                                    pushKey = (String) pushKeyMethod.invoke(null, "", '\u00e1', '\u00c5', '\u0002');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                prefsEditor.putBoolean(pushKey, false);
                                prefsEditor.commit();
                            }

                        }

                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }

            pushNoRadioButton.setOnCheckedChangeListener(new PushNoCheckedListener());

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Check if a string is a valid PIN
     *
     * @param pin The string to be checked
     * @return true if the string fit the requirement
     */
    static boolean isValidPin(String pin) {
        boolean result = pin != null && !pin.trim().isEmpty();

        try {
            Integer.parseInt(pin);
        } catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }

    private void toggleForm() {
        if (editCenterLayout.getVisibility() == View.GONE) {
            showForm();
        } else {
            hideForm();
        }
    }

    private void showForm() {
        editCenterLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.VISIBLE);
        pinInput.setText(EMPTY_VALUE);
        pinInput.setHint(getResources().getString(R.string.preference_parentalcontrol_hint_text));
    }

    private void hideForm() {
        editCenterLayout.setVisibility(View.GONE);
        pinInput.setText(EMPTY_VALUE);
        pinInput.setHint(getResources().getString(R.string.preference_parentalcontrol_hint_text));
        currentPinInput.setText(null);
        newPinInput.setText(null);
        confirmPinInput.setText(null);
        ((ViewGroup)editCenterLayout.getParent()).invalidate();
        ((ViewGroup)editCenterLayout.getParent()).requestLayout();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class ParentalControlCallback extends ApiCallback {

        public ParentalControlCallback(Handler handler) {
            super(handler);
        }

        @Override
        public void onGetPinResult(final GetPin getPin) {
            class PinResultRunnable implements Runnable {

                @Override
                public void run() {
                    try {
                        if (getActivity() == null) {
                            return;
                        }

                        if (getPin.isPinOk()) {

                            Method messageMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithTwoKeys("", '\u009c', '\u0001'),
                                    String.class, char.class, char.class);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, "", '\u001f', '\u0005');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log(message);

                            toggleForm();

                        } else {

                            Error error = getPin.getPinError();

                            pinInput.setText(EMPTY_VALUE);
                            pinInput.setHint(getResources().getString(R.string.preference_parentalcontrol_hint_text));

                            Method actionMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithThreeKeys("", 'd', '\u00ae', '\u0002'),
                                    String.class, char.class, char.class);
                            String action;
                            try {
                                action = (String) actionMethod.invoke(null, "", 'W', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Intent intent = new Intent(action);

                            Method extraKeyMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithThreeKeys("", '}', 'q', '\u0001'),
                                    String.class, char.class, char.class);
                            String extraKey;
                            try {
                                extraKey = (String) extraKeyMethod.invoke(null, "", '\u00cf', '\u0005');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            intent.putExtra(extraKey, error);
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(intent);

                            Method messageMethod = StringCipher.class.getMethod(
                                    StringDecoder.decodeWithTwoKeys("", '\u000e', '\0'),
                                    String.class, char.class, char.class, char.class);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, "", 'y', 'T', '\0');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log(message);

                        }

                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

            }
            postToHandler(new PinResultRunnable());

        }

        @Override
        public void onSetPinResult(SetPin pin) throws IllegalAccessException, NoSuchMethodException {
            try {
                if (getActivity() == null) {
                    return;
                }

                if (pin.isPinOk()) {

                    Method messageMethod = StringCipher.class.getMethod(
                            StringDecoder.decodeWithThreeKeys("", 'd', '3', '\0'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, "", '\u00ae', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log(message);

                    Method actionMethod = StringCipher.class.getMethod(
                            StringDecoder.decodeWithTwoKeys("", '\u00b6', '\0'),
                            String.class, char.class, char.class);
                    String action;
                    try {
                        action = (String) actionMethod.invoke(null, "", 'y', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Intent intent = new Intent(action);

                    Error error = new Error();
                    error.setCode(12072);
                    error.setTitle(12071);

                    Method extraKeyMethod = StringCipher.class.getMethod(
                            StringDecoder.decodeWithThreeKeys("", '\u00c0', '\u0004', '\0'),
                            String.class, char.class, char.class);
                    String extraKey;
                    try {
                        extraKey = (String) extraKeyMethod.invoke(null, "", '\u0006', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.putExtra(extraKey, error);

                    Method flagKeyMethod = StringCipher.class.getMethod(
                            StringDecoder.decodeWithTwoKeys("", '|', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    String flagKey;
                    try {
                        flagKey = (String) flagKeyMethod.invoke(null, "", '\u00e2', '\u008d', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.putExtra(flagKey, true);
                    LocalBroadcastManager.getInstance(getActivity())
                            .sendBroadcast(intent);

                } else {

                    Method messageMethod = StringCipher.class.getMethod(
                            StringDecoder.decodeWithThreeKeys("", 'b', '\u00d8', '\u0003'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, "", '\u001a', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log(message);

                }

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void onErrorResult(Error error) throws IllegalAccessException, NoSuchMethodException {
            try {
                if (getActivity() == null) {
                    return;
                }

                Method actionMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithTwoKeys("", '\u00ad', '\u0002'),
                        String.class, char.class, char.class);
                String action;
                try {
                    action = (String) actionMethod.invoke(null, "", '\u0019', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Intent intent = new Intent(action);

                Method extraKeyMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", 'j', 'G', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String extraKey;
                try {
                    extraKey = (String) extraKeyMethod.invoke(null, "", 'L', '\u00b2', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                intent.putExtra(extraKey, error);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);

                Method messageMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", '\u00fa', 'P', '\u0001'),
                        String.class, char.class, char.class);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, "", 'D', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(message);

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void onFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
            try {
                if (getActivity() == null) {
                    return;
                }

                Method actionMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", 'v', 'I', '\u0003'),
                        String.class, char.class, char.class);
                String action;
                try {
                    action = (String) actionMethod.invoke(null, "", '\u001e', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);

                Method messageMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithTwoKeys("", '\u00d0', '\0'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) messageMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(message);

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void onErrorCode(int code) throws IllegalAccessException, NoSuchMethodException {
            try {
                if (getActivity() == null) {
                    return;
                }

                Method messageMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", '\u00e6', '\u00e4', '\u0001'),
                        String.class, char.class, char.class);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, "", '\u00e9', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(message);

                Method actionMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithTwoKeys("", '\u00ad', '\u0004'),
                        String.class, char.class, char.class, char.class);
                String action;
                try {
                    action = (String) actionMethod.invoke(null, "", 'T', 'K', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);

                Method prefixMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithTwoKeys("", '"', '\u0002'),
                        String.class, char.class, char.class);
                String prefix;
                try {
                    prefix = (String) prefixMethod.invoke(null, "", '$', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(prefix + code);

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void onException(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
            try {

                Method messageMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithThreeKeys("", '\u00c7', '\u00d9', '\u0002'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, "", '\u009e', '\u00d8', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(message);

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void reportF5Error(F5Error f5e) throws IllegalAccessException, NoSuchMethodException {
            try {
                if (getActivity() == null) {
                    return;
                }

                Method actionMethod = StringCipher.class.getMethod(
                        StringDecoder.decodeWithTwoKeys("", '\u0080', '\u0003'),
                        String.class, char.class, char.class);
                String action;
                try {
                    action = (String) actionMethod.invoke(null, "", '\u00a3', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);

            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

    }


}
