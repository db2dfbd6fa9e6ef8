package app.keys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.Bitrate;
import it.sky.river.ui.custom.VideoSettingButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class VideoSettingsFragment extends Fragment {

    public static final String EMPTY_STRING = "";

    // oggetti della UI
    private LinearLayout bitrateContainer;
    private VideoSettingButton<Bitrate> selectedButton;



    private SharedPreferences preferences;
    private int selectedBitrateId = -1;


    public static VideoSettingsFragment newInstance() {
        return new VideoSettingsFragment();
    }

    private void populateBitrates (View root, ArrayList<Bitrate> bitrateObjects) {

        for (Bitrate bObject : bitrateObjects){

            VideoSettingButton<Bitrate> sb = new VideoSettingButton<Bitrate>(getActivity());
            sb.setSettingObject(bObject);
            sb.setText(bObject.getName());

            class BitrateClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    try {
                        // the strings used here are decoded at runtime through EncodedStrings
                        Method infoMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '0', '\u0003'),
                                String.class, char.class, char.class);
                        String infoText;
                        try {
                            infoText = (String) infoMethod.invoke(null, "", 'd', '\u0001');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.logInfo(infoText);

                        Bitrate b = ((VideoSettingButton<Bitrate>) v).getSettingObject();
                        v.setOnClickListener(null);

                        Method messageMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00d2', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        String messagePrefix;
                        try {
                            messagePrefix = (String) messageMethod.invoke(null, "", '\u00cc', '\u0004', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.logMessage(messagePrefix + (b == null));

                        Method actionMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '(', '\u0003'),
                                String.class, char.class, char.class);
                        String action;
                        try {
                            action = (String) actionMethod.invoke(null, "", '\u00e7', '\u0001');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Intent bitrateIntent = new Intent(action);

                        Method extraMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u001b', '\u0004'),
                                String.class, char.class, char.class, char.class);
                        String extraKey;
                        try {
                            extraKey = (String) extraMethod.invoke(null, "", 'k', '\u00f1', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        bitrateIntent.putExtra(extraKey, b);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bitrateIntent);
                        SharedPreferences.Editor editor = preferences.edit();

                        Method prefMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00ba', 'C', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String prefKey;
                        try {
                            prefKey = (String) prefMethod.invoke(null, "", '9', 'b', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        editor.putInt(prefKey, b.getId());
                        editor.commit();

                        if (selectedButton != null) {
                            selectedButton.setChecked(false);
                            selectedButton.setOnClickListener(this);
                        }
                        ((VideoSettingButton)v).setChecked(true);
                        selectedButton = (VideoSettingButton)v;
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }
            }

            sb.setOnClickListener(new BitrateClickListener());
            if (selectedBitrateId == -1) {
                sb.setChecked(bObject.isDefault());
                if (bObject.isDefault()) {
                    selectedButton = sb;
                }
            }
            else if (selectedBitrateId == bObject.getId()) {
                sb.setChecked(true);
                selectedButton = sb;
            }
            bitrateContainer.addView(sb);
        }

    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            preferences = getActivity().getSharedPreferences(Logger2.getPrefsName(), 0);

            Method bitrateKeyMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00e1', '\u00d1', '\0'),
                    String.class, char.class, char.class, char.class);
            String bitrateKey;
            try {
                bitrateKey = (String) bitrateKeyMethod.invoke(null, "", 'w', '\u001c', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            selectedBitrateId = preferences.getInt(bitrateKey, -1);

            ArrayList<Bitrate> bitratesList = RiverSession.getInstance().getStreamContent().getBitrates();
            populateBitrates(bitrateContainer, bitratesList);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_settings_layout, container, false);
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bitrateContainer = (LinearLayout) view.findViewById(R.id.layout_container_bitrates);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
