package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelia.drmagent.v2.AcquireLicenseRequest;
import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentConfiguration;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMPurgeOption;
import com.obmelia.drmagent.v2.DRMRights;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.JoinDomainRequest;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.utils.AbstractDRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.utils.PlayReadyDRMJoinDomainHandler;
import com.obmelia.drmagent.v2.utils.PlayReadyDRMLicenseAcquisitionHandler;

import it.sky.river.RiverApplication;
import it.sky.river.drm.DRMAgentDelegate;
import it.sky.river.drm.model.AcquireLicenseResponse;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.F5Element;

import keys.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

abstract public class DrmFragment extends Fragment {
    public static String playbackUrl;
    public static String defaultFriendlyName;
    private static final String logTag = DrmFragment.class.getSimpleName();

    private static int requestCode = 1;
    public String contentUri;
    public MediaPlayer retrievedPlayer;
    public MediaPlayer mediaPlayer;
    private String friendlyName;
    private DRMContent drmContent;
    private AcquireLicenseResponse licenseResponse;
    private AcquireLicenseRequest licenseRequest;
    private Executor executor = Executors.newSingleThreadScheduledExecutor();
    private JoinDomainDialog joinDomainDialog;
    private Handler handler = new Handler();

    static {
        try {
            defaultFriendlyName = "";
            playbackUrl = "";
            playbackUrl = decrypt(StringDecoder.decode("", '\u00e2', '\u0003'), playbackUrl, '\u00da', '\u0004');
            defaultFriendlyName = decrypt(StringDecoder.decode("", ']', '\u0005'), defaultFriendlyName, 'w', '\u0005');
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void joinDomain(final byte[] response) throws Throwable {

        final DRMAgent agent = DRMAgentDelegate.DRMAGENT;
        class JoinHandler extends PlayReadyDRMJoinDomainHandler {
            public boolean joinRequested = false;

            public JoinHandler(DRMAgent agent) {
                super(agent);
            }

            @Override
            public void joinDomainInstalled() throws IllegalAccessException, NoSuchMethodException {
                try {
                    licenseRequest.setCustomData(licenseResponse.getGuardEID()
                            + decrypt(StringDecoder.decodeWithKey("", '\u00d0', 'L', '\u0003'), "", '\u00a0', '\u0004')
                            + LicenseResponseParser.buildAddDeviceRequest(getActivity().getApplicationContext(), agent.getPlayReadyDeviceID().toString()));
                    boolean res = agent.acquireLicense(licenseRequest);
                    if (res) {
                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00da', '-', '\u0003'), "", '\u0081', '\u0003'));
                        joinRequested = res;
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }

            @Override
            public void processResponse(byte[] response) throws IllegalAccessException, NoSuchMethodException {
                try {
                    try {
                        Logger2.debug(decrypt(StringDecoder.decode("", '\u0087', '\u0004'), "", '\u00a6', '\u0003'));
                        String responseStr = LicenseResponseParser.extractValue(response);
                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", 'e', '9', '\u0003'), "", '\'', '\u00db', '\u0002') + responseStr);

                        licenseResponse = LicenseResponseParser.parseAddDeviceResponse(responseStr);

                        if (licenseResponse.isAddDeviceOk()) {
                            Logger2.debug(decrypt(StringDecoder.decode("", '\u00c7', '\u0001'), "", '-', '\u0003'));
                            LicenseResponseParser.storeSecureValue(licenseResponse.getDeviceID());
                            return;
                        }

                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00c9', 't', '\u0001'), "", 'r', '\u00c8', '\u0003'));

                        Intent failByeRefresh = new Intent(decrypt(StringDecoder.decodeWithKey("", '\u00c6', '_', '\u0003'), "", '"', '\u0001'));
                        failByeRefresh.putExtra(decrypt(StringDecoder.decode("", '\u00d5', '\u0002'), "", '\u00c9', '\u0004'), licenseResponse.getResultCode());
                        failByeRefresh.putExtra(decrypt(StringDecoder.decodeWithKey("", '\u00f7', '\u00cb', '\0'), "", '\u00fd', '\u0001'),
                                decrypt(StringDecoder.decodeWithKey("", '\u00b4', '\u007f', '\u0003'), "", '*', ':', '\0'));
                        failByeRefresh.putExtra(decrypt(StringDecoder.decode("", '\u00b2', '\u0003'), "", '\u00db', '\u0005'), licenseResponse.getResultCode());
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(failByeRefresh);
                    } catch (IllegalStateException x) {
                        Logger2.error(x);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }

            @Override
            public void error(String error, Exception ex) {
                try {
                    if (!joinRequested) {
                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00e9', '~', '\u0001'), "", '\u0093', '\n', '\u0002') + error);
                        Intent intent = new Intent(decrypt(StringDecoder.decodeWithKey("", 'r', '\u00b6', '\u0003'), "", '\u00e5', '\u001a', '\u0002'));
                        intent.putExtra(decrypt(StringDecoder.decode("", '\u00b6', '\u0005'), "", '\u00f5', '\u0003'), 4104);
                        intent.putExtra(decrypt(StringDecoder.decode("", 'S', '\u0002'), "", '\u00a3', '\u0005'),
                                decrypt(StringDecoder.decode("", '\u008d', '\u0002'), "", '\u00d0', '\u0001'));
                        intent.putExtra(decrypt(StringDecoder.decodeWithKey("", '\u00d6', '\u00ed', '\0'), "", '\u00a2', 'k', '\u0002'), Integer.toString(4104));

                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        joinRequested = false;
                    }
                    super.error(error, ex);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }

            @Override
            public URL rewriteURL(HTTPConnectionHelper.RequestType requestType, URL url) {
                try {
                    Logger2.debug(decrypt(StringDecoder.decode("", '\u0016', '\u0005'), "", '\u0099', '\u00dd', '\u0003') + url.getProtocol()
                            + decrypt(StringDecoder.decodeWithKey("", '\u00cf', '\u0090', '\0'), "", 'x', '\u0001') + url.getHost()
                            + decrypt(StringDecoder.decodeWithKey("", 'k', '\u00e9', '\0'), "", 'x', '\u0004') + url.getPath()
                            + decrypt(StringDecoder.decodeWithKey("", '\u008e', '\u00b4', '\u0003'), "", '\u00d1', '\u0003'));

                    try {
                        ConfigContent configContent = RiverSession.getInstance().getConfigContent();
                        return super.rewriteURL(requestType, new URL(configContent.getLink(
                                decrypt(StringDecoder.decode("", '\u00d8', '\u0005'), "", 'p', '\u0018', '\u0003'))));
                    } catch (MalformedURLException e) {
                        Logger2.warn(e);
                    }
                    return super.rewriteURL(requestType, url);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }
        }

        JoinDomainRequest request = new JoinDomainRequest(response, new JoinHandler(DRMAgentDelegate.DRMAGENT));
        try {
            DRMAgentConfiguration drmAgentConfiguration = agent.getDRMAgentConfiguration();
            drmAgentConfiguration.setJoinDomainFriendlyName(friendlyName);
            agent.setDRMAgentConfiguration(drmAgentConfiguration);
        } catch (Exception x) {
            Logger2.error(x);
        }

        Logger2.debug(decrypt(StringDecoder.decode("", 'm', '\u0005'), "", '\u00a2', '8', '\0')
                + agent.getDRMAgentConfiguration().getJoinDomainFriendlyName()
                + decrypt(StringDecoder.decode("", '\u000f', '\u0005'), "", 'C', '"', '\u0001')
                + friendlyName
                + decrypt(StringDecoder.decode("", '@', '\u0002'), "", '\u00fc', '\u0003'));

        request.setCustomData(licenseResponse.getGuardEID()
                + decrypt(StringDecoder.decode("", 'y', '\0'), "", '\u00f8', '\u0005')
                + LicenseResponseParser.buildAcquireLicenseRequest(getActivity(), friendlyName, agent.getPlayReadyDeviceID().toString()));

        boolean result = agent.joinDomain(request);
        if (result) {
            Logger2.debug(decrypt(StringDecoder.decode("", '\u0019', '\u0004'), "", '\u00b4', '\0'));
        }
    }

    public boolean startPlayback(final String url, final boolean useDrm) throws Throwable {

        String packageCodePath = ((Context) callStatic(ContextHolder.class,
                StringDecoder.decode("", '\u00c1', '\u0004'), new Class<?>[0])).getPackageCodePath();
        callStatic(IntegrityChecker.class, StringDecoder.decodeWithKey("", '\u00a2', 'D', '\u0001'),
                new Class<?>[]{String.class}, packageCodePath);
        callStatic(IntegrityChecker.class, StringDecoder.decode("", '\u000e', '\0'), new Class<?>[0]);
        Context applicationContext = ((Context) callStatic(ContextHolder.class,
                StringDecoder.decodeWithKey("", '\u00d1', ' ', '\0'), new Class<?>[0])).getApplicationContext();
        callStatic(IntegrityChecker.class, StringDecoder.decode("", '\u00c4', '\u0005'),
                new Class<?>[]{Context.class}, applicationContext);

        try {
            if (retrievedPlayer != null) {
                releasePlayer();
            }

            DRMAgent agent = DRMAgentDelegate.DRMAGENT;
            if (drmContent != null) {
                drmContent.release();
            }

            DRMAgentDelegate.DRMAGENT.cleanup(DRMPurgeOption.ALL);

            if (agent.performSecureDeviceCheck(getActivity()).isSecureDevice()) {

                Logger2.info(decrypt(StringDecoder.decodeWithKey("", '^', 'u', '\u0001'), "", '{', '\0'));
                Logger2.info(decrypt(StringDecoder.decodeWithKey("", '\r', '\u00d0', '\u0003'), "", '\u00bf', '\u0001'));

                class ContentCallable implements Callable<DRMContent> {

                    @Override
                    public DRMContent call() throws Exception {
                        return DRMAgentDelegate.getDRMContent(getActivity(), URI.create(url), DRMContentFormat.HTTP_LIVE_STREAMING, useDrm ? DRMScheme.PLAYREADY : DRMScheme.CLEARTEXT);
                    }
                }
                ContentCallable contentCallable = new ContentCallable();
                FutureTask<DRMContent> futureTask = new FutureTask<DRMContent>(contentCallable);
                executor.execute(futureTask);
                drmContent = futureTask.get();

                if (drmContent != null) {
                    if (!useDrm || drmContent.getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.VALID) {

                        Log.d(logTag, decrypt(StringDecoder.decodeWithKey("", '\u00a1', '\u00e3', '\u0002'), "", '\u00ee', '\u0002'));

                        try {
                            final AtomicReference<Exception> playerError = new AtomicReference<Exception>();
                            class PlayerRunnable implements Runnable {
                                @Override
                                public void run() {
                                    try {
                                        try {
                                            DRMAgentDelegate.setMediaPlayer(getActivity());
                                            retrievedPlayer = drmContent.retrieveMediaPlayer(getActivity());
                                            mediaPlayer = retrievedPlayer;
                                            Log.d(logTag, decrypt(StringDecoder.decode("", '\u000f', '\u0005'), "", '\u00d8', '\u0016', '\u0001'));
                                            onStreamReady(url);
                                        } catch (Exception x) {
                                            playerError.set(x);
                                        }
                                    } catch (Throwable t) {
                                        throw rethrow(t);
                                    }
                                }
                            }

                            Thread t = new Thread(new PlayerRunnable());
                            t.start();
                            t.join();

                            if (playerError.get() != null) {
                                throw playerError.get();
                            }
                        } catch (Exception x) {
                            Log.e(logTag, decrypt(StringDecoder.decodeWithKey("", '\u00a7', '\u00d5', '\u0003'), "", '\u00d2', '\u0013', '\0') + x.getMessage(), x);
                            getActivity().finish();
                        }

                    } else {
                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '8', '~', '\u0002'), "", '\u00b4', '\u00d6', '\u0001'));

                        DRMAgent licenseAgent = DRMAgentDelegate.DRMAGENT;
                        class LicenseHandler extends PlayReadyDRMLicenseAcquisitionHandler {
                            public LicenseHandler(DRMAgent agent) {
                                super(agent);
                            }

                            @Override
                            public void error(String error, Exception ex) {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decode("", '\u00c6', '\0'), "", '\u008e', '\u0001') + error);
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }

                            @Override
                            public boolean joinDomainRequired(byte[] histWords, String customData) throws IllegalAccessException,
                                    NoSuchMethodException {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\r', '\u007f', '\u0002'), "", '4', '\0'));
                                    String responseStr = LicenseResponseParser.extractValue(histWords);
                                    Logger2.debug(decrypt(StringDecoder.decode("", 'u', '\u0003'), "", '\u00d2', '\u0004') + responseStr);

                                    licenseResponse = LicenseResponseParser.parseDeviceSlotsResponse(responseStr);

                                    if (licenseResponse.isDeviceSlotsOk()) {

                                        Integer freeSlotCount = Integer.valueOf(licenseResponse.getFreeSlots());
                                        if (freeSlotCount.intValue() > 0) {

                                            joinDomainDialog = JoinDomainDialog.newInstanceWithCount(histWords, freeSlotCount);
                                            joinDomainDialog.setTargetFragment(DrmFragment.this, requestCode);
                                            joinDomainDialog.show(getFragmentManager(),
                                                    decrypt(StringDecoder.decodeWithKey("", '\u0081', '\u00b2', '\u0003'), "", '\u00cb', '\u0005'));

                                        } else {
                                            Logger2.debug(decrypt(StringDecoder.decode("", '\u00a7', '\u0005'), "", '\u00d2', 'J', '\u0003'));

                                            Intent errorDevice = new Intent(decrypt(StringDecoder.decode("", '\u00e5', '\u0005'), "", 'q', '\0'));
                                            errorDevice.putExtra(decrypt(StringDecoder.decode("", '\u00c8', '\0'), "", '\u00a0', '\u0002'), 1092);
                                            errorDevice.putExtra(decrypt(StringDecoder.decodeWithKey("", 'f', '\u001e', '\u0003'), "", '\u00cb', 'A', '\u0003'), 1092);
                                            errorDevice.putExtra(decrypt(StringDecoder.decode("", '\u0091', '\u0005'), "", '\u00db', '\0'), String.valueOf(1092));
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(errorDevice);
                                        }

                                    } else {
                                        Logger2.debug(decrypt(StringDecoder.decode("", '\u00f7', '\u0001'), "", '\u00dc', '\u00be', '\u0003'));

                                        Intent errorDevice = new Intent(decrypt(StringDecoder.decode("", '\u00ba', '\u0001'), "", '\u00a7', '\u0005'));
                                        errorDevice.putExtra(decrypt(StringDecoder.decode("", '\u00c3', '\0'), "", '\u00dd', '\u009e', '\0'), 1110);
                                        errorDevice.putExtra(decrypt(StringDecoder.decode("", '\u00d2', '\u0005'), "", 'h', 'k', '\u0001'),
                                                decrypt(StringDecoder.decodeWithKey("", '\u0010', '\u00a0', '\u0001'), "", '~', ':', '\0'));
                                        errorDevice.putExtra(decrypt(StringDecoder.decodeWithKey("", 'w', '\u00cf', '\u0003'), "", 'i', '\u00cd', '\u0003'), String.valueOf(1110));
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(errorDevice);
                                    }
                                    return false;
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }

                            private void handleResponse(byte[] response) throws Throwable {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decode("", '\u0088', '\u0005'), "", '\u00f5', '\u00f4', '\u0001'));
                                    String responseStr = LicenseResponseParser.extractValue(response);
                                    Logger2.debug(decrypt(StringDecoder.decodeWithKey("", 'F', '\u00e6', '\u0003'), "", '\u009b', '\u0003') + responseStr);

                                    licenseResponse = LicenseResponseParser.parseAcquireLicenseResponse(responseStr);

                                    if (licenseResponse == null) {
                                        joinDomainRequired(response, responseStr);
                                    } else if (licenseResponse.isCheckRightsOk()) {

                                        Logger2.debug(decrypt(StringDecoder.decode("", '$', '\u0003'), "", '\n', '\u0001'));

                                        String deviceType = LicenseResponseParser.loadSecureValue();
                                        if (deviceType.equalsIgnoreCase(decrypt(StringDecoder.decodeWithKey("", 'o', '\u00a3', '\0'), "", '\u0010', '\u0002')))
                                            LicenseResponseParser.storeSecureValue(licenseResponse.getDeviceID());
                                    } else {

                                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u001c', '\u00c1', '\u0003'), "", 'e', '\u008c', '\u0001'));

                                        Intent responseAcquireLicense = new Intent(decrypt(StringDecoder.decode("", '\u00e5', '\u0001'), "", '\u00a8', '\0'));
                                        responseAcquireLicense.putExtra(decrypt(StringDecoder.decode("", '\u0019', '\u0001'), "", '\u00f4', '\u0004'), licenseResponse.getResultCode());
                                        responseAcquireLicense.putExtra(decrypt(StringDecoder.decodeWithKey("", '\u0014', 'w', '\u0003'), "", '\u0089', '\u0002'),
                                                decrypt(StringDecoder.decodeWithKey("", '\u00fc', '\n', '\u0002'), "", 'c', 'P', '\0'));
                                        responseAcquireLicense.putExtra(decrypt(StringDecoder.decode("", '\u00b3', '\u0005'), "", '\u00b2', '\u0003'), licenseResponse.getResultCode());
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(responseAcquireLicense);
                                    }

                                } catch (IllegalStateException x) {
                                    Logger2.error(x);
                                }
                            }

                            @Override
                            public void processResponse(final byte[] response) throws IllegalAccessException,
                                    NoSuchMethodException {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00e7', '\u008d', '\0'), "", '\u00a9', '\u0005') + new String(response));

                                    try {
                                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", 'r', 'e', '\u0002'), "", '\u0094', '\u0001'));

                                        ObjectMapper mapper = new ObjectMapper();
                                        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                                        F5Element f5Element = mapper.readValue(response, F5Element.class);

                                        int errorCode;
                                        if (f5Element != null && f5Element.getF5Error() != null
                                                && f5Element.getF5Error().getError() != null) {
                                            errorCode = f5Element.getF5Error().getError().getCode();
                                        } else {
                                            errorCode = -1;
                                        }

                                        if (errorCode == 4001 || errorCode == 127) {
                                            Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u0089', '\t', '\0'), "", '\u00f7', '\u00cc', '\0') + errorCode);
                                            Logger2.debug(decrypt(StringDecoder.decode("", 'u', '\u0003'), "", '\u0095', '\u0001'));

                                            // Logs in again before retrying playback or handling the response
                                            class AcknowledgeRunnable implements Runnable {
                                                @Override
                                                public void run() {
                                                    RiverApplication.initNetwork();
                                                    new AccountManager().loginWithoutRemember(RiverApplication.getInstance(), Logger2.getUserName(), Logger2.getPassword(), new ErrorLogger() {
                                                        @Override
                                                        public void logStartup() throws IllegalAccessException, NoSuchMethodException {
                                                            try {
                                                                Logger2.debug(decrypt(StringDecoder.decode("", '\u0086', '\0'), "", 'Q', '\u008f', '\0'));
                                                            } catch (Throwable t) {
                                                                throw rethrow(t);
                                                            }
                                                        }

                                                        @Override
                                                        public void logError(it.sky.river.net.model.Error ex) throws IllegalAccessException,
                                                                NoSuchMethodException {
                                                            try {
                                                                Logger2.debug(decrypt(StringDecoder.decode("", '\u00f6', '\u0004'), "", '\u00be', '\u0005'));
                                                                handleResponse(response);
                                                            } catch (Throwable t) {
                                                                throw rethrow(t);
                                                            }
                                                        }

                                                        @Override
                                                        public void logWarning() throws IllegalAccessException, NoSuchMethodException {
                                                            try {
                                                                Logger2.debug(decrypt(StringDecoder.decodeWithKey("", 'T', '\u0095', '\0'), "", '\u00d8', '\u0005'));
                                                                startPlayback(url, useDrm);
                                                            } catch (Throwable t) {
                                                                throw rethrow(t);
                                                            }
                                                        }
                                                    }, "");
                                                }
                                            }
                                            Handler acquireHandler = new Handler(Looper.getMainLooper());
                                            acquireHandler.postDelayed(new AcknowledgeRunnable(), 100L);
                                            return;
                                        }

                                        Logger2.debug(decrypt(StringDecoder.decodeWithKey("", 'O', '\u00f1', '\u0001'), "", '<', 'D', '\0'));
                                        handleResponse(response);
                                        return;
                                    } catch (Throwable x) {
                                        // Any failure falls back to the plain response handling below
                                    }

                                    Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00a0', '\u0080', '\u0002'), "", 'q', '\u0004'));
                                    handleResponse(response);
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }

                            @Override
                            public URL rewriteURL(HTTPConnectionHelper.RequestType requestType, URL url) {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decode("", '\u0080', '\0'), "", '\u00a0', '\u0003') + url.getProtocol()
                                            + decrypt(StringDecoder.decodeWithKey("", '\u0002', '\u00df', '\u0003'), "", '\u00d1', '\u0011', '\u0002') + url.getHost()
                                            + decrypt(StringDecoder.decodeWithKey("", '\u0013', '-', '\u0003'), "", '\u00a9', '\u0005') + url.getPath()
                                            + decrypt(StringDecoder.decode("", '\u00c7', '\0'), "", '8', 'q', '\0'));

                                    try {
                                        ConfigContent configContent = RiverSession.getInstance().getConfigContent();
                                        return super.rewriteURL(requestType, new URL(configContent.getLink(
                                                decrypt(StringDecoder.decodeWithKey("", 'Y', ',', '\u0002'), "", '\u00ce', 'z', '\u0002'))));
                                    } catch (MalformedURLException e) {
                                        Logger2.warn(e);
                                    }
                                    return super.rewriteURL(requestType, url);
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }

                            @Override
                            public void requestComplete(long delay, int code) {
                                super.requestComplete(delay, code);
                            }

                            @Override
                            public void licenseInstalled() {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decode("", '\u00f4', '\u0002'), "", '/', '\0'));

                                    DRMAgentDelegate.setMediaPlayer(getActivity());
                                    String setPlayer = decrypt(StringDecoder.decodeWithKey("", '\u00d7', '\u0012', '\u0002'), "", '\u000b', '\u00eb', '\u0003');
                                    Log.d(AbstractDRMLicenseAcquisitionHandler.TAG, setPlayer);

                                    try {
                                        final AtomicReference<Exception> playerError = new AtomicReference<Exception>();
                                        class LicenseRunnable implements Runnable {

                                            public void run() {
                                                try {
                                                    try {
                                                        retrievedPlayer = drmContent.retrieveMediaPlayer(getActivity());
                                                        mediaPlayer = retrievedPlayer;

                                                        String log = decrypt(StringDecoder.decode("", '\u00d2', '\u0002'), "", '\u00fd', 'W', '\u0001');
                                                        Log.d(AbstractDRMLicenseAcquisitionHandler.TAG, log);
                                                        onStreamReady(url);
                                                    } catch (Exception x) {
                                                        playerError.set(x);
                                                    }
                                                } catch (Throwable t) {
                                                    throw rethrow(t);
                                                }
                                            }
                                        }
                                        Thread thread = new Thread(new LicenseRunnable());
                                        thread.start();
                                        thread.join();

                                        if (playerError.get() != null) {
                                            throw playerError.get();
                                        }
                                    } catch (Exception x) {
                                        String ex = decrypt(StringDecoder.decode("", ')', '\u0004'), "", 'T', '\u001a', '\u0002');
                                        Log.e(AbstractDRMLicenseAcquisitionHandler.TAG, ex + x.getMessage(), x);
                                        getActivity().finish();
                                    }
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }

                            @Override
                            public void licenseAcknowledged() throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    Logger2.debug(decrypt(StringDecoder.decode("", ' ', '\u0004'), "", 'G', '\u0004'));
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }
                        }

                        LicenseHandler licenseHandler = new LicenseHandler(licenseAgent);
                        licenseRequest = new AcquireLicenseRequest(drmContent, licenseHandler);
                        licenseRequest.setCustomData(LicenseResponseParser.buildAddDeviceRequest(getActivity().getApplicationContext(), agent.getPlayReadyDeviceID().toString()));
                        boolean res = agent.acquireLicense(licenseRequest);
                        if (res) {
                            Logger2.debug(decrypt(StringDecoder.decode("", 'r', '\u0005'), "", '\u0086', '\u00c9', '\u0002'));
                        }
                    }
                } else {
                    Logger2.debug(decrypt(StringDecoder.decodeWithKey("", '\u00af', '\u00aa', '\u0002'), "", 'c', '\u0004') + url);

                    Intent contentError = new Intent(decrypt(StringDecoder.decodeWithKey("", '^', '6', '\0'), "", '\u00c3', '\0'));
                    contentError.putExtra(decrypt(StringDecoder.decode("", 'G', '\u0003'), "", '\u00c1', '/', '\u0002'), 4114);
                    contentError.putExtra(decrypt(StringDecoder.decode("", '\u0096', '\u0003'), "", '\u00c8', '\u00db', '\u0002'),
                            decrypt(StringDecoder.decodeWithKey("", '\u000e', '+', '\u0001'), "", 'L', '\u00c6', '\u0003'));
                    contentError.putExtra(decrypt(StringDecoder.decode("", '\f', '\0'), "", '}', '\u0003'), Integer.toString(4114));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(contentError);
                }
            } else {
                Intent insecureDevice = new Intent(decrypt(StringDecoder.decode("", '\u00cf', '\u0001'), "", '0', '\u0004'));
                insecureDevice.putExtra(decrypt(StringDecoder.decode("", '\u00ee', '\u0004'), "", '\u00ed', '\u009b', '\0'), 1130);
                insecureDevice.putExtra(decrypt(StringDecoder.decode("", '\u00a3', '\u0005'), "", '\u009b', '\u0002'),
                        decrypt(StringDecoder.decode("", '\u00a6', '\u0002'), "", '\u000f', '\u0005'));
                insecureDevice.putExtra(decrypt(StringDecoder.decode("", '\u00ad', '\u0003'), "", '\u0019', '\u0004'), Integer.toString(1130));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(insecureDevice);
            }

            return true;
        } catch (Exception x) {
            Logger2.error(x);
            return false;
        }

    }

    public void onPlaybackReady() {

    }

    abstract public void onStreamReady(String url) throws IllegalAccessException, NoSuchMethodException;

    abstract public void releasePlayer();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == DrmFragment.requestCode) {
                if (resultCode == Activity.RESULT_OK) {

                    friendlyName = data.getStringExtra(decrypt(StringDecoder.decodeWithKey("", '\u00db', '8', '\u0001'), "", '\u008e', '\u0004'));
                    byte[] response = data.getByteArrayExtra(decrypt(StringDecoder.decode("", '\u00a4', '\u0004'), "", '\u00a4', '\u0002'));

                    try {
                        DRMAgentDelegate.DRMAGENT.getDRMAgentConfiguration().setJoinDomainFriendlyName(friendlyName);
                    } catch (Exception x) {
                        Logger2.warn(x);
                    }

                    joinDomain(response);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Logger2.debug(decrypt(StringDecoder.decode("", 'v', '\u0003'), "", '\u0013', '\u0001'));

                    Intent behaviorCredential = new Intent(decrypt(StringDecoder.decode("", 'B', '\u0003'), "", '\u00e8', '\u0002'));
                    behaviorCredential.putExtra(decrypt(StringDecoder.decode("", '\u008b', '\0'), "", ':', '\u0002'), 1110);
                    behaviorCredential.putExtra(decrypt(StringDecoder.decode("", 'n', '\u0001'), "", '\u00c0', '\u00ad', '\u0003'), String.valueOf(1110));
                    behaviorCredential.putExtra(decrypt(StringDecoder.decodeWithKey("", 'T', '\u00e6', '\0'), "", '\u001f', '\u0002'), Integer.toString(1110));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(behaviorCredential);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Resolves an obfuscated string by calling the named StringCipher method reflectively;
    // the first argument is a String, the remaining ones are chars.
    private static String decrypt(String methodName, Object... args) throws Throwable {
        Class<?>[] types = new Class<?>[args.length];
        types[0] = String.class;
        for (int i = 1; i < types.length; i++) {
            types[i] = char.class;
        }
        return (String) callStatic(StringCipher.class, methodName, types, args);
    }

    // Invokes a public static method by name, unwrapping the exception it throws.
    private static Object callStatic(Class<?> owner, String methodName, Class<?>[] types, Object... args) throws Throwable {
        Method method = owner.getMethod(methodName, types);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
