package app.keys;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.net.model.BandResource;
import it.sky.river.net.model.BandResourceContent;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.SpeedTest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BandwidthFragment extends BaseFragment {

    public static BandwidthFragment newInstance() {
        BandwidthFragment fragment = new BandwidthFragment();
        return fragment;
    }

    private Handler handler = new Handler();
    private View rootView3;
    private static final String EMPTY_STRING = "";

    public RiverLandingActivity activity;

    private TextView speedText;
    private ImageButton startStopButton;
    private ProgressBar speedProgressBar;
    public boolean startEnabled = true;
    private TextView descriptionText;
    private ImageView thumbImage;
    private View testBandContainer;
    private TextView settingsButton;
    private TextView assistanceButton;
    private TextView testBandButton;
    private LinearLayout testBandCloseLayout;
    private SidebarMenuFragment navigator;
    private boolean expanded = false;
    private boolean animating = false;
    private SpeedTestTask speedTestTask;
    private ProfileBroadcast profileReceiver;

    public void toggleBandPanel() {
        if(testBandContainer.getTranslationY() == 0 ){
            animateBandPanel();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RiverLandingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileReceiver = new ProfileBroadcast() {
            @Override
            public void onProfileLocked() throws IllegalAccessException, NoSuchMethodException {
                hideSettingsButton();
                super.onProfileLocked();
            }

            @Override
            public void onProfileUnlocked(boolean isRestored) throws IllegalAccessException, NoSuchMethodException {
                showSettingsButton();
                super.onProfileUnlocked(isRestored);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Method initMethod = ContextInitializer.class.getMethod(
                            StringDecoder.decodeWithExtraKey("", '\u0093', '\'', '\u0002'), Context.class);
                    try {
                        initMethod.invoke(null, context);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method installMethod = MultiDexInstaller.class.getMethod(
                            StringDecoder.decode("", '\u00fd', '\u0004'), Context.class);
                    try {
                        installMethod.invoke(null, context);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SecureAssets.setContext(context);
                    super.onReceive(context, intent);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }
        };
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.settings_bottom_layout_collapse,
                container,
                false);
        return rootView3;
    }

    @Override
    public void onStart() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            Method actionMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", 'k', '\u0002'),
                    String.class, char.class, char.class);
            String action;
            try {
                action = (String) actionMethod.invoke(null, "", '\u00be', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction(action);
            Method otherActionMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u00be', '\u0004'),
                    String.class, char.class, char.class);
            String otherAction;
            try {
                otherAction = (String) otherActionMethod.invoke(null, "", '\u0087', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction(otherAction);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, intentFilter);
            super.onStart();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
        resetBandTest();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        testBandContainer = rootView3.findViewById(R.id.testBandContainerLayout);

        testBandButton = (TextView) view.findViewById(R.id.buttonTestBand);
        testBandCloseLayout = (LinearLayout) view.findViewById(R.id.buttonTestBandClose);
        testBandButton.setText(Logger2.getResourceString(10064));

        descriptionText = (TextView) view.findViewById(R.id.textViewDescBand);
        startStopButton = (ImageButton) view.findViewById(R.id.buttonStartStop);
        thumbImage = (ImageView) view.findViewById(R.id.imageViewThumb);
        thumbImage.setVisibility(View.GONE);

        speedProgressBar = (ProgressBar) view.findViewById(R.id.progressBarSpeedTest);
        speedText = (TextView) getView().findViewById(R.id.textViewBandWidthSpeed);

        descriptionText.setText(Logger2.getResourceString(10016));

        startStopButton.setOnClickListener(new View.OnClickListener() {
            //tasto play
            public void onClick(View v) {
                descriptionText.setText(Logger2.getResourceString(10016));
                thumbImage.setVisibility(View.GONE);
                if (startEnabled) {
                    startStopButton.setBackgroundResource(R.drawable.speedtest_ico_play_disabled);
                } else {
                    startStopButton.setBackgroundResource(R.drawable.speedtest_ico_ok_disabled);
                }
                startEnabled = false;

                if (speedTestTask != null && !speedTestTask.isCancelled()) {
                    resetBandTest();
                } else {
                    speedTestTask = new SpeedTestTask(getActivity());
                    speedTestTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        });

        testBandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animateBandPanel();
                settingsButton.setSelected(false);
                assistanceButton.setSelected(false);
            }
        });

        testBandCloseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animateBandPanel();
                settingsButton.setSelected(false);
                assistanceButton.setSelected(false);
            }
        });

        settingsButton = (TextView) view.findViewById(R.id.buttonSettings);
        settingsButton.setText(Logger2.getResourceString(10066));

        assistanceButton = (TextView) view.findViewById(R.id.buttonAssistenza);
        assistanceButton.setText(Logger2.getResourceString(10065));

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSettings();
                activity.setSidebarOpen(false);

                settingsButton.setSelected(true);
                assistanceButton.setSelected(false);
                testBandButton.setSelected(false);
                navigator.setTabTextColorsInactive();
            }
        });

        assistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showAssistance();
                activity.setSidebarOpen(false);

                settingsButton.setSelected(false);
                assistanceButton.setSelected(true);
                testBandButton.setSelected(false);
                navigator.setTabTextColorsInactive();
            }
        });
    }

    private void resetBandTest() {
        try {
            Method resetTextMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", 'V', '\u0005'),
                    String.class, char.class, char.class);
            String resetText;
            try {
                resetText = (String) resetTextMethod.invoke(null, "", '\u00c0', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            speedText.setText(resetText);
            startStopButton.setClickable(true);
            thumbImage.setVisibility(View.GONE);
            speedProgressBar.setProgress(0);
            startStopButton.setBackgroundResource(R.drawable.speed_test_ico_play_selector);
            descriptionText.setText(Logger2.getResourceString(10016));

            if (speedTestTask != null) {
                speedTestTask.cancel(true);
                speedTestTask = null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void hideSettingsButton(){
        settingsButton.setVisibility(View.GONE);
    }

    private void showSettingsButton(){
        settingsButton.setVisibility(View.VISIBLE);
    }

    private void animateBandPanel() {
        try {
            if (!animating) {
                float translationY;

                if (expanded) {
                    translationY = Logger2.getDimensionValue(getActivity(), R.dimen.sidebar_bottom_bandwidth_test_height);
                    testBandButton.setSelected(false);

                    testBandCloseLayout.setVisibility(View.GONE);
                } else {
                    testBandButton.setSelected(true);

                    testBandCloseLayout.setVisibility(View.VISIBLE);
                    translationY = 0;
                }

                Method propertyMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", 'j', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String propertyName;
                try {
                    propertyName = (String) propertyMethod.invoke(null, "", '\u00e2', '\u0015', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                ObjectAnimator animation = ObjectAnimator.ofFloat(testBandContainer,
                        propertyName, new float[]{translationY});

                animation.setDuration(300);
                animation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        expanded = !expanded;
                        animating = false;
                        resetBandTest();

                        if (expanded) {
                            ActivityLauncher.openActivity(getActivity());
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                animation.start();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static SidebarMenuFragment getNavigator(BandwidthFragment outter) {
        return outter.navigator;
    }

    public static TextView getDescriptionText(BandwidthFragment outter) {
        return outter.descriptionText;
    }

    public static ImageView getThumbImage(BandwidthFragment outter) {
        return outter.thumbImage;
    }

    public static ProgressBar getSpeedProgressBar(BandwidthFragment outter) {
        return outter.speedProgressBar;
    }

    public static void animateBandPanelForOuter(BandwidthFragment outter) {
        outter.animateBandPanel();
    }

    public static TextView getSpeedText(BandwidthFragment outter) {
        return outter.speedText;
    }

    public static void showSettingsButtonForOuter(BandwidthFragment outter) {
        outter.showSettingsButton();
    }

    public static void resetBandTestForOuter(BandwidthFragment outter) {
        outter.resetBandTest();
    }

    public static ImageButton getStartStopButton(BandwidthFragment outter) {
        return outter.startStopButton;
    }

    public static boolean setAnimating(BandwidthFragment outter, boolean v) {
        outter.animating = v;
        return v;
    }

    public static boolean setExpanded(BandwidthFragment outter, boolean v) {
        outter.expanded = v;
        return v;
    }

    public static boolean isExpanded(BandwidthFragment outter) {
        return outter.expanded;
    }

    public static TextView getTestBandButton(BandwidthFragment outter) {
        return outter.testBandButton;
    }

    public static TextView getAssistanceButton(BandwidthFragment outter) {
        return outter.assistanceButton;
    }

    public static TextView getSettingsButton(BandwidthFragment outter) {
        return outter.settingsButton;
    }

    public static void hideSettingsButtonForOuter(BandwidthFragment outter){
        outter.hideSettingsButton();
    }

    public void deselectTabs(){
        settingsButton.setSelected(false);
        assistanceButton.setSelected(false);
        testBandButton.setSelected(false);
    }

    public void setNavigator(SidebarMenuFragment menuFragment) {
        this.navigator = menuFragment;
    }

    public static SpeedTestTask getSpeedTestTask(BandwidthFragment outter) {
        return outter.speedTestTask;
    }

    public static SpeedTestTask setSpeedTestTask(BandwidthFragment outter, SpeedTestTask speedTestTask) {
        return outter.speedTestTask = speedTestTask;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class SpeedTestTask extends AsyncTask<Void, SpeedTest, SpeedTest> {

        private Context context;
        private BandResourceContent content;
        private float bandwidth = 0;
        private int progress = 0;
        private static final float SPEED_OK_THRESHOLD = 3;

        private static final String EMPTY_STRING = "";

        public SpeedTestTask(Context context) {
            this.context = context;
        }

        @Override
        public void onCancelled(SpeedTest speedTest) {
            startStopButton.setClickable(true);
            thumbImage.setVisibility(View.GONE);
            descriptionText.setText(Logger2.getResourceString(10016));
            super.onCancelled(speedTest);
        }

        @Override
        public void onProgressUpdate(SpeedTest... values) {
            try {
                SpeedTest speedTest = values[0];

                speedProgressBar.setMax(content.getMaxMbps());
                Rect bounds = speedProgressBar.getProgressDrawable().getBounds();

                speedProgressBar.getProgressDrawable().setBounds(bounds);

                float s = speedTest.getBandwidth();

                int v100 = (int) (s * 100);
                float fl = (float) v100 / 100;
                speedProgressBar.setProgress((int) fl);

                Method prefixMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '2', '\u0004'),
                        String.class, char.class, char.class);
                String prefix;
                try {
                    prefix = (String) prefixMethod.invoke(null, "", 'c', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method middleMethod = ResourceHelper.class.getMethod(StringDecoder.decodeWithExtraKey("", 'P', '.', '\u0002'),
                        String.class, char.class, char.class, char.class);
                String middle;
                try {
                    middle = (String) middleMethod.invoke(null, "", 'C', '\u00f6', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method suffixMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u0080', '\0'),
                        String.class, char.class, char.class);
                String suffix;
                try {
                    suffix = (String) suffixMethod.invoke(null, "", '2', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(prefix + content.getResourceUrl() + middle + speedProgressBar.getMax() + suffix
                        + speedProgressBar.getProgress());

                Method progressPrefixMethod = ResourceHelper.class.getMethod(
                        StringDecoder.decodeWithExtraKey("", '|', '\u00e1', '\u0001'),
                        String.class, char.class, char.class);
                String progressPrefix;
                try {
                    progressPrefix = (String) progressPrefixMethod.invoke(null, "", '\u00ca', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method progressSuffixMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u00db', '\u0003'),
                        String.class, char.class, char.class);
                String progressSuffix;
                try {
                    progressSuffix = (String) progressSuffixMethod.invoke(null, "", 'G', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(progressPrefix + speedTest.getProgress() + progressSuffix + speedProgressBar.getMax());

                speedText.setText(EMPTY_STRING + String.valueOf(fl));

                int minMbps = content.getMinMbps();

                if (!isDetached()) {
                    if (fl < minMbps) {
                        speedProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom_red));
                    } else {
                        speedProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.seekbar_custom_green));
                    }
                }

                super.onProgressUpdate(values);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public SpeedTest doInBackground(Void... params) {
            try {
                OkHttpClient client = ClientFactory.getInstance().getClient();
                ObjectMapper mapper = new ObjectMapper();
                StringBuilder builder = new StringBuilder();
                ConfigContent configContent = RiverSession.getInstance().getConfigContent();
                Method linkKeyMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u0084', '\u0004'),
                        String.class, char.class, char.class, char.class);
                String linkKey;
                try {
                    linkKey = (String) linkKeyMethod.invoke(null, "", '$', ';', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                builder.append(configContent.getLink(linkKey));
                Method urlSuffixMethod = ResourceHelper.class.getMethod(
                        StringDecoder.decodeWithExtraKey("", '\u009d', '\u00db', '\0'),
                        String.class, char.class, char.class);
                String urlSuffix;
                try {
                    urlSuffix = (String) urlSuffixMethod.invoke(null, "", 'N', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String url = builder.append(urlSuffix).append(RiverSession.getInstance().getLastSyncSeconds()).toString();

                Logger2.logUrl(url);

                Request.Builder requestBuilder = new Request.Builder();

                addRequestHeaders(requestBuilder);

                Request request = requestBuilder.url(url).build();
                SpeedTest dataTransfer = null;
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        return null;
                    }

                    BandResource resource = mapper.readValue(response.body().bytes(), BandResource.class);
                    if (resource == null) {
                        return null;
                    }
                    content = resource.getContent();

                    final long start = System.currentTimeMillis();

                    final URL urlObj = new URL(resource.getContent().getResourceUrl());
                    URLConnection conn = urlObj.openConnection();
                    conn.setReadTimeout(5000);
                    conn.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar

                    final int lengthOfFile = conn.getContentLength();

                    InputStream input = null;
                    int bytesRead;

                    try {
                        input = new BufferedInputStream(urlObj.openStream());

                        byte data[] = new byte[32 * 1024];

                        dataTransfer = new SpeedTest();

                        // this is the total number of bytes read
                        long total = 0;

                        while ((bytesRead = input.read(data)) != -1) {
                            total += bytesRead;

                            Method logPrefixMethod = ResourceHelper.class.getMethod(
                                    StringDecoder.decodeWithExtraKey("", '}', 'T', '\0'),
                                    String.class, char.class, char.class);
                            String logPrefix;
                            try {
                                logPrefix = (String) logPrefixMethod.invoke(null, "", 'T', '\u0005');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log(logPrefix + bytesRead);

                            long now = System.currentTimeMillis();

                            float elapsed = ((float) (now - start)); // time since start of download
                            float speed = 0;

                            if (total > 0) {
                                // calculate the speed
                                speed = ((total / 1024) / (elapsed / 1000));
                            }

                            bandwidth = speed / 100f;
                            dataTransfer.setSpeedOk(bandwidth > SPEED_OK_THRESHOLD);
                            dataTransfer.setBandwidth(bandwidth);
                            progress = (int) ((total * 100) / lengthOfFile);
                            dataTransfer.setProgress((int) total);
                            dataTransfer.setSpeedTestCompleted(false);
                            publishProgress(dataTransfer);
                        }
                    } catch (IOException e) {
                    } finally {
                        if (input != null)
                            try {
                                input.close();
                            } catch (IOException e) {
                            }
                    }

                    try {
                        dataTransfer.setSpeedTestCompleted(true);
                    } catch (Exception e) {
                    }

                    return dataTransfer;
                } catch (Exception e) {
                    return dataTransfer;
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public void addRequestHeaders(Request.Builder with) throws Throwable {

            Method timeHeaderMethod = ResourceHelper.class.getMethod(
                    StringDecoder.decodeWithExtraKey("", '\u00c6', '\u0082', '\u0003'),
                    String.class, char.class, char.class);
            String timeHeader;
            try {
                timeHeader = (String) timeHeaderMethod.invoke(null, "", '\u0087', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            with.addHeader(timeHeader, Long.toString(System.currentTimeMillis()));

            Method firstNameMethod = ResourceHelper.class.getMethod(
                    StringDecoder.decodeWithExtraKey("", 'g', '\u00da', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String firstHeaderName;
            try {
                firstHeaderName = (String) firstNameMethod.invoke(null, "", '\\', '\u00ea', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method firstValueMethod = ResourceHelper.class.getMethod(
                    StringDecoder.decodeWithExtraKey("", '\u0085', '\u00fd', '\0'),
                    String.class, char.class, char.class);
            String firstHeaderValue;
            try {
                firstHeaderValue = (String) firstValueMethod.invoke(null, "", '\u001f', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            with.addHeader(firstHeaderName, firstHeaderValue);

            Method endpointHeaderMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u00c8', '\u0004'),
                    String.class, char.class, char.class, char.class);
            String endpointHeader;
            try {
                endpointHeader = (String) endpointHeaderMethod.invoke(null, "", '7', 'z', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            with.addHeader(endpointHeader, SocialRequestManager.getInstance().getEndpoint());

            Method secondNameMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u0086', '\u0001'),
                    String.class, char.class, char.class);
            String secondHeaderName;
            try {
                secondHeaderName = (String) secondNameMethod.invoke(null, "", '\u00bc', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method secondValueMethod = ResourceHelper.class.getMethod(
                    StringDecoder.decodeWithExtraKey("", '\u00cf', '\u00ed', '\0'),
                    String.class, char.class, char.class);
            String secondHeaderValue;
            try {
                secondHeaderValue = (String) secondValueMethod.invoke(null, "", 'Y', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            with.addHeader(secondHeaderName, secondHeaderValue);

            Method thirdNameMethod = ResourceHelper.class.getMethod(
                    StringDecoder.decodeWithExtraKey("", '\u0096', '[', '\u0003'),
                    String.class, char.class, char.class);
            String thirdHeaderName;
            try {
                thirdHeaderName = (String) thirdNameMethod.invoke(null, "", '\u0014', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method thirdValueMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u00fd', '\u0001'),
                    String.class, char.class, char.class);
            String thirdHeaderValue;
            try {
                thirdHeaderValue = (String) thirdValueMethod.invoke(null, "", 'B', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            with.addHeader(thirdHeaderName, thirdHeaderValue);

        }

        @Override
        public void onPostExecute(SpeedTest speedTest) {
            try {
                if(speedTest != null && content != null){
                    startStopButton.setClickable(true);

                    int minMbps = content.getMinMbps();
                    int midMbps = content.getMidMbps();

                    int v100 = (int) (speedTest.getBandwidth() * 100);
                    float fl = (float) v100 / 100;

                    if (fl < minMbps) {
                        startStopButton.setBackgroundResource(R.drawable.speedtest_ico_error);
                        thumbImage.setBackgroundResource(R.drawable.ico_thumbs_down);
                        thumbImage.setVisibility(View.VISIBLE);
                        Method separatorMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u0094', '\u0004'),
                                String.class, char.class, char.class);
                        String separator;
                        try {
                            separator = (String) separatorMethod.invoke(null, "", '^', '\u0004');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String msg = content.getLabel1_minMbps() + separator + content.getLabel2_minMbps();
                        Spannable txt = new SpannableString(msg);
                        int redColor = getResources().getColor(R.color.red);
                        txt.setSpan(new ForegroundColorSpan(redColor), 0, content.getLabel1_minMbps().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descriptionText.setText(txt);
                        descriptionText.setVisibility(View.VISIBLE);
                    } else if (fl < midMbps) {
                        startStopButton.setBackgroundResource(R.drawable.speed_test_ico_ok_selector);
                        thumbImage.setBackgroundResource(R.drawable.ico_thumbs_up);
                        thumbImage.setVisibility(View.VISIBLE);
                        Method separatorMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '<', '\u0004'),
                                String.class, char.class, char.class);
                        String separator;
                        try {
                            separator = (String) separatorMethod.invoke(null, "", '"', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String msg = content.getLabel1_midMbps() + separator + content.getLabel2_midMbps();
                        Spannable txt = new SpannableString(msg);

                        int greyColor = getResources().getColor(R.color.background_home_button);
                        txt.setSpan(new ForegroundColorSpan(greyColor), 0, content.getLabel1_midMbps().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descriptionText.setText(txt);
                        descriptionText.setVisibility(View.VISIBLE);

                    } else {
                        startStopButton.setBackgroundResource(R.drawable.speed_test_ico_ok_selector);
                        thumbImage.setBackgroundResource(R.drawable.ico_thumbs_up);
                        thumbImage.setVisibility(View.VISIBLE);
                        Method separatorMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\b', '\u0005'),
                                String.class, char.class, char.class, char.class);
                        String separator;
                        try {
                            separator = (String) separatorMethod.invoke(null, "", '\u00ea', '\u00c4', '\u0001');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String msg = content.getLabel1_maxMbps() + separator + content.getLabel2_maxMbps();
                        Spannable txt = new SpannableString(msg);
                        int color = getResources().getColor(R.color.background_home_button);
                        txt.setSpan(new ForegroundColorSpan(color), 0, content.getLabel1_maxMbps().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descriptionText.setText(txt);
                        descriptionText.setVisibility(View.VISIBLE);
                    }

                    Method screenMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", '\u00fc', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    String screen;
                    try {
                        screen = (String) screenMethod.invoke(null, "", 'R', '\u00fc', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ActivityLauncher.launchScreen(context, screen);
                    setSpeedTestTask(BandwidthFragment.this, null);

                    super.onPostExecute(speedTest);
                }else{
                    Method screenMethod = ResourceHelper.class.getMethod(
                            StringDecoder.decodeWithExtraKey("", '\u00ed', '\u00b7', '\0'),
                            String.class, char.class, char.class, char.class);
                    String screen;
                    try {
                        screen = (String) screenMethod.invoke(null, "", 'g', '$', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ActivityLauncher.launchScreen(context, screen);
                    resetBandTestForOuter(BandwidthFragment.this);
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public void onCancelled() {

            startStopButton.setClickable(true);
            thumbImage.setVisibility(View.GONE);
            descriptionText.setText(Logger2.getResourceString(10016));
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            try {
                Method initialTextMethod = ResourceHelper.class.getMethod(StringDecoder.decode("", 'R', '\u0004'),
                        String.class, char.class, char.class, char.class);
                String initialText;
                try {
                    initialText = (String) initialTextMethod.invoke(null, "", 'i', '\u0095', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                speedText.setText(initialText);
                speedProgressBar.setProgress(0);
                startStopButton.setClickable(false);
                super.onPreExecute();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
}
