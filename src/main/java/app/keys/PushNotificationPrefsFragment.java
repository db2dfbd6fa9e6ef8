package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushNotificationPrefsFragment extends BaseFragment {

    private SharedPreferences prefs;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PushNotificationPrefsFragment.
     */
    public static PushNotificationPrefsFragment newInstance() {
        PushNotificationPrefsFragment fragment = new PushNotificationPrefsFragment();
        return fragment;
    }

    public PushNotificationPrefsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }


    @Override
    public void onAttach(Activity arg0) {
        super.onAttach(arg0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.preferences_pushnotification_block, container, false);
        return v;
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

            TextView notificationTitle = (TextView) view.findViewById(R.id.textViewPushTitle);
            notificationTitle.setText(AppUtils.getText(12000));

            TextView notificationDesc = (TextView) view.findViewById(R.id.textViewPushDesc);
            notificationDesc.setText(AppUtils.getText(12001));

            TextView actLabel = (TextView) view.findViewById(R.id.textViewAlertActLabel);
            actLabel.setText(AppUtils.getText(12002));

            Spinner freqs = (Spinner) view.findViewById(R.id.spinnerPushFreq);

            RadioButton radioYes = (RadioButton) view.findViewById(R.id.radioButtonPushNotificationYes);
            RadioButton radioNo = (RadioButton) view.findViewById(R.id.radioButtonPushNotificationNo);

            if (RiverSession.getInstance().isSynced()) {
                prefs = getView().getContext().getSharedPreferences(AppUtils.getPrefsName(), Context.MODE_PRIVATE);
            } else {
                prefs = null;
            }
            if (prefs != null) {
                // Preference keys are resolved reflectively by decoded method name
                Method pushKeyGetter = PreferenceKeys.class.getMethod(
                        StringDecoder.decode("", '\u00ac', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] pushKeyArgs = {};
                Object pushKey;
                try {
                    pushKey = pushKeyGetter.invoke(null, pushKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                boolean enabledPush = prefs.getBoolean((String) pushKey, false);
                if (enabledPush) {
                    radioYes.setChecked(true);
                    radioNo.setChecked(false);
                } else {
                    radioNo.setChecked(true);
                    radioYes.setChecked(false);
                }

                Method minutesKeyGetter = PreferenceKeys.class.getMethod(
                        StringDecoder.decodeExtended("", '\u001f', '+', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] minutesKeyArgs = {"", '\u00d7', 'o', '\0'};
                Object minutesKey;
                try {
                    minutesKey = minutesKeyGetter.invoke(null, minutesKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                freqs.setSelection(prefs.getInt((String) minutesKey, 0));
            }

            freqs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    try {
                        ((TextView) selectedView).setTextColor(Color.GRAY);
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            Method keyGetter = PreferenceKeys.class.getMethod(
                                    StringDecoder.decode("", '\u00ea', '\u0002'),
                                    String.class, char.class, char.class, char.class);
                            Object[] keyArgs = {"", '\u0087', '\u00e3', '\u0001'};
                            Object key;
                            try {
                                key = keyGetter.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            editor.putInt((String) key, position);
                            editor.commit();
                        }
                    } catch (Throwable error) {
                        throw rethrow(error);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            CompoundButton.OnCheckedChangeListener yesChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked && prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            Method keyGetter = PreferenceKeys.class.getMethod(
                                    StringDecoder.decode("", 'e', '\u0002'),
                                    String.class, char.class, char.class);
                            Object[] keyArgs = {"", '\u0005', '\0'};
                            Object key;
                            try {
                                key = keyGetter.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            editor.putBoolean((String) key, true);
                            editor.commit();
                        }
                    } catch (Throwable error) {
                        throw rethrow(error);
                    }
                }
            };
            radioYes.setOnCheckedChangeListener(yesChangeListener);

            CompoundButton.OnCheckedChangeListener noChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked && prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            Method keyGetter = PreferenceKeys.class.getMethod(
                                    StringDecoder.decodeExtended("", '%', '\u00e1', '\u0003'),
                                    String.class, char.class, char.class);
                            Object[] keyArgs = {"", '\u0081', '\0'};
                            Object key;
                            try {
                                key = keyGetter.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            editor.putBoolean((String) key, false);
                            editor.commit();
                        }
                    } catch (Throwable error) {
                        throw rethrow(error);
                    }
                }
            };
            radioNo.setOnCheckedChangeListener(noChangeListener);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	public static final String EMPTY_STRING = "";
}
