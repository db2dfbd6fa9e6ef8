package com.obmelia.drmagent.v2.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;

import com.obmelia.drmagent.v2.DRMAgentConfiguration;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrackType;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMLogCallback;
import com.obmelia.drmagent.v2.DRMLogLevel;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.PKIType;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener.ProxyDetails;
import com.obmelia.drmagent.v2.internal.media.TextEncoding;
import com.obmelia.drmagent.v2.internal.events.QosStatisticsManager;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.util.Assertions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Only for internal use.
 * 
 */
public final class DRMUtilities {

    /**
     * The tag used for logging.
     */
    private static final String LOG_TAG = "DRMUtilities";

    /**
     * The selected log level.
     */
    private static int logLevel = DRMLogLevel.DETAIL.ordinal();

    /**
     * The log callback handler.
     */
    private static LogCallbackHandler logCallbackHandler;

    /**
     * The detail logging flag.
     */
    private static boolean detailLogging = false;

    public static boolean ready = false;

    /**
     * The in-memory cache of the application data directory.
     */
    public static String cachedDataDir;

    public final static QosStatisticsManager qosStatisticsManager = new QosStatisticsManager();

    /**
     * The default User Agent for communication with the DRM Server.
     */
    public final static String defaultUserAgent = "ObmeLia/" + VersionInfo.VERSION + " (DRM Fusion Agent for Android)";

    /**
     * The DRMAgentConfiguration object which the DRM Agent was initialized
     * with.
     */
    public static DRMAgentConfiguration configuration;

    /**
     * The connection helper implementation.
     */
    public static HTTPConnectionHelper connectionHelper;

    public static ConnectionOpener connectionOpener;

    /**
     * The {@link ProxyDetails} instance.
     */
    public static ProxyDetails proxyDetails;

    public static boolean offlineMode = false;

    public static boolean useInMemoryCache = false;

    public static boolean fullVirtualization = false;

    /*
     * Maps the subtitle track type to the strings representing such track type
     * in a manifest.
     */
    private final static Map<SubtitleTrackType, List<String>> subtitleTrackMappings
            = new HashMap<DRMContent.SubtitleTrackType, List<String>>();

    /*
     * Maps the player types to formats they are *not* compatible with.
     */
    private final static Map<PlayerType, List<String>> playerFormatTags
            = new HashMap<PlayerType, List<String>>();

    /*
     * The initialization of the static fields of Utilities (needs to be placed
     * after their declaration).
     */
    static {
        // subtitleTrackMappings
        subtitleTrackMappings.put(SubtitleTrackType.SUBTITLE, Arrays.asList("SUBTITLES", "SUBT"));
        subtitleTrackMappings.put(SubtitleTrackType.CLOSED_CAPTIONS, Arrays.asList("CLOSED-CAPTIONS", "CAPT"));

        // playerFormatTags
        playerFormatTags.put(PlayerType.EXOPLAYER, Arrays.asList("DTSE"));
        playerFormatTags.put(PlayerType.NXP_LIFEVIBES, Collections.<String>emptyList());
        playerFormatTags.put(PlayerType.NEXPLAYER, Collections.<String>emptyList());
    }

    private static final List<PKIType> requiredPkiTypes = Arrays.asList(
            PKIType.WMDRMPD_PRIVATE_KEY,
            PKIType.WMDRMPD_TEMPLATE_CERTIFICATE,
            PKIType.PLAYREADY_MODEL_PRIVATE_KEY,
            PKIType.PLAYREADY_MODEL_CERTIFICATE);

    public static int httpConnectionTimeout = 15;

    public static int httpConnectionDataTimeout = 15;

    /**
     * Returns a byte array as an int, assuming the input array is big
     * endian.
     * 
     * @param b
     *            the byte array to be converted.
     * @return the byte array represented as an int.
     */
    public static int bytesToInt(byte[] b) {
        // The cast keeps only the low 32 bits, so only the last four bytes affect the result.
        return (int) bytesToLong(b);
    }

    /**
     * Returns a byte array as a long, assuming that the input is in big
     * endian format.
     * 
     * @param b
     *            the byte array to be converted.
     * @return a long resulting from the conversion.
     */
    public static long bytesToLong(final byte[] b) {
        long res = 0;
        int shift = 0;
        // Bytes are read from the last (least significant) backwards, each masked with 0xffL so a
        // negative byte does not sign-extend. Example: {0x01, 0x02} gives 0x0102 = 258. An empty
        // array gives 0.
        for (int i = b.length; --i >= 0; shift += 8) {
            res += ((0xffL & b[i]) << shift);
        }
        return res;
    }

    /**
     * Returns the {@link SubtitleTrackType} matching the specified track type
     * falling back to {@link SubtitleTrackType#UNKNOWN}.
     * 
     * @param trackType
     *            the track type in manifest.
     * @return the SubtitleTrackType matching the specified track type.
     */
    public static SubtitleTrackType subtitleTrackTypeOf(final String trackType) {
        // Matching is exact and case-sensitive. The two lists share no strings, so HashMap
        // iteration order cannot change the result. A null input yields UNKNOWN.
        for (final Map.Entry<SubtitleTrackType, List<String>> mapping : subtitleTrackMappings.entrySet()) {
            if (mapping.getValue().contains(trackType)) {
                return mapping.getKey();
            }
        }
        return SubtitleTrackType.UNKNOWN;
    }

    /**
     * Gets the player type.
     * 
     * @return the player type.
     */
    public static PlayerType getPlayerType() {
        final String playerType = PlayerProperties
                .getProperty(PlayerProperties.GeneralProperties.selectedMediaPlayer);
        // ANDROID_NATIVE is rejected by name here, whatever PlayerType contains. "INSIDE_SECURE"
        // is an alias for EXOPLAYER. A null or unknown name makes valueOf throw, and that is
        // reported the same way.
        if ("ANDROID_NATIVE".equals(playerType)) {
            final String msg = "Invalid media player type specified: " + playerType;
            DRMUtilities.logError(LOG_TAG, msg);
            throw new DRMAgentException(msg, DRMError.INVALID_CONFIGURATION_PARAMETER);
        }

        try {
            return "INSIDE_SECURE".equals(playerType) ? PlayerType.EXOPLAYER : PlayerType.valueOf(playerType);
        } catch (Exception e) {
            final String msg = "Invalid media player type specified: " + playerType;
            DRMUtilities.logError(LOG_TAG, msg);
            throw new DRMAgentException(msg, DRMError.INVALID_CONFIGURATION_PARAMETER);
        }
    }

    public static boolean isAllowedForPlayer(String fmtName) {
        List<String> fmtNames = playerFormatTags.get(getPlayerType());
        // Names are upper-cased before lookup, so "dtse" is refused on EXOPLAYER as well. A null
        // name is always allowed.
        return fmtName == null || !fmtNames.contains(fmtName.toUpperCase());
    }

    /**
     * Gets the value to use as User-Agent string which describes the system.
     * 
     * @return the User-Agent string.
     */
    public static String getUserAgent() {
        // A user agent set in the configuration wins. Otherwise the built-in default is used.
        if (configuration != null) {
            final String customUserAgent = configuration.getUserAgent();
            if (customUserAgent != null) {
                return customUserAgent;
            }
        }
        return defaultUserAgent;
    }

    /**
     * Formats a number of bytes into a human readable format.
     * 
     * @param bytes
     *            The number of bytes.
     * @return The human readable format with a unity suffix (like KB, MB, ...)
     */
    public static String formatByteSize(long bytes) {
        // Zero and negative sizes return "0" before the logarithm, which is undefined for them.
        if (bytes <= 0) {
            return "0";
        }
        final String[] units = {
                "B", "KB", "MB", "GB", "TB"
        };
        // The unit index is floor(log1024(bytes)). Example: 1536 gives 1, so 1536 / 1024 prints as
        // "1.5 KB". 1023 prints as "1,023 B".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

    /**
     * Gets the application data directory.
     * 
     * @param context
     *            the Context.
     * @return the application data directory.
     * @throws DRMAgentException
     *             when the directory cannot be retrieved or evaluated.
     */
    public static String getApplicationDataDirectory(final Context context) {
        // Check cache first:
        if (cachedDataDir != null) {
            return cachedDataDir;
        }

        String dataDir = null;

        // Try to resolve it by reflexion
        try {
            dataDir = (String) ApplicationInfo.class.getField("dataDir").get(context.getApplicationInfo());
            DRMUtilities.logDebug(LOG_TAG, "Found application directory in the application info: " +
                    dataDir);
        } catch (Exception e) {
            DRMUtilities
                    .logWarning(LOG_TAG, "Error evaluating application directory from application info, will try good old way");
            // We failed to resolve from reflexion, instant fallback to the good
            // old way
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                DRMUtilities.logDebug(LOG_TAG, "Application directory in context: " + filesDir.getAbsolutePath());
                dataDir = filesDir.getParent();
            }
        }

        if (dataDir == null) {
            final String msg = "Unable to resolve application data directory";
            DRMUtilities.logError(LOG_TAG, msg);
            throw new DRMAgentException(msg, DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        }

        // Verify directory (exists, readable)
        File f = new File(dataDir);
        if (!f.exists()) {
            final String msg = "Application data directory not found: " + dataDir;
            throw new DRMAgentException(msg, DRMError.IO_FILE_NOT_FOUND);
        }
        if (!f.canRead()) {
            final String msg = "Application data directory can not be read: " + dataDir;
            throw new DRMAgentException(msg, DRMError.IO_FILE_ACCESS_DENIED);
        }

        // Normalize
        if (!dataDir.endsWith("/")) {
            dataDir = dataDir + "/";
        }

        DRMUtilities.logDebug(LOG_TAG, "Application data directory resolved and verified to: " + dataDir);

        // Cache it
        cachedDataDir = dataDir;

        return dataDir;
    }

    /**
     * Get MD5 Hex of input data.
     * 
     * @param data
     *            the data to compute the MD5 Hex string upon
     * @return the MD5 Hex string
     */
    public static String md5Hex(byte[] data) {
        // The whole array is hashed, giving 32 hex characters.
        return toHexString(md5Digest(data, data.length));
    }

    /**
     * Gather first DRMAgentException from root exception.
     * 
     * @param th
     *            input exception to start with
     * @return first DRMAgentException from root exception
     */
    public static Throwable findDRMAgentException(Throwable th) {
        while (th != null) {
            if (th instanceof DRMAgentException) {
                return th;
            }
            th = th.getCause();
        }
        return null;
    }

    public static List<String[]> parseHttpHeaders(final String headers) {
        final List<String[]> result = new ArrayList<String[]>();

        if (headers == null) {
            return result;
        }

        // Request start lines such as "GET /x HTTP/1.1" are skipped, so only header lines reach
        // the colon split.
        final Pattern startLinePattern = Pattern.compile("^(POST|GET|HEAD) .* HTTP/1.[012]$");

        // Only CRLF separates lines. Text using bare LF arrives as a single line.
        final String[] headerArrays = headers.split("\r\n");

        for (final String headerArray : headerArrays) {
            if (headerArray.trim().equals("") || startLinePattern.matcher(headerArray).matches()) {
                continue;
            }

            // The split happens at the first colon, so "Host: a:80" yields {"Host", "a:80"}. Lines
            // without a colon are skipped. Repeated header names stay as separate entries in
            // input order.
            int colon = headerArray.indexOf(":");
            if (colon < 0) {
                continue;
            }
            String name = headerArray.substring(0, colon).trim();
            String value = headerArray.substring(colon + 1).trim();
            new StringBuilder("Found header: ").append(name).append(" = ").append(value);
            result.add(new String[] {
                    name, value
                });
        }

        return result;
    }

    /**
     * Resets the log system to its uninitialized state if required (disables
     * native log and eliminates the Java callback).
     */
    static void resetLogging() {
        // Disable native logging
        DRMAgentNativeBridge.enableNativeLogging(false);

        // Remove Java log handler if any
        if (logCallbackHandler != null) {
            logCallbackHandler.shutdown();
            logCallbackHandler = null;
        }
    }

    /**
     * Forwards a message with the given log level ordinal to the log callback
     * handler, if any.
     */
    protected static void logAtLevel(final int level, final String tag, final String message) {
        if (logCallbackHandler != null) {
            // level is a DRMLogLevel ordinal. A value outside the enum throws
            // ArrayIndexOutOfBoundsException.
            logCallbackHandler.log(DRMLogLevel.values()[level], tag, message);
        }
    }

    /**
     * Sets the log callback.
     * 
     * @param callback
     *            the callback or <code>null</code> to remove
     */
    public static void setLogCallback(final DRMLogCallback callback) {

        // First clean up current settings (if any)
        resetLogging();

        // Create new Java log handler (if any)
        if (callback != null) {
            logCallbackHandler = new LogCallbackHandler(callback);
            logCallbackHandler.activate();

            // Enable native logging
            DRMAgentNativeBridge.enableNativeLogging(true);
        }
    }

    /**
     * Sets the log level.
     * 
     * @param logLevel
     *            the log level
     */
    public static void setLogLevel(final DRMLogLevel logLevel) {
        DRMUtilities.logLevel = logLevel.ordinal();
    }

    /*
     * HDCP-HDMI IMPL
     */

    private static HdcpCheckThread hdcpCheckThread;

    /**
     * Starts the background thread which periodically checks for an external
     * screen and HDCP state.
     * 
     * @param context
     *            Android application context used for getting the
     *            DisplayManager service
     * @param checkInterval
     *            interval in milliseconds between checks, clamped to the
     *            range 5000 - 300000
     */
    public static void startHdcpCheck(final Context context, final int checkInterval) {
        // This takes the same class lock as stopHdcpCheck, so start and stop cannot interleave. A
        // second start without a stop fails the assertion.
        synchronized (DRMUtilities.class) {
            Assertions.assertTrue(hdcpCheckThread == null);
            int checkIntervalModified = checkInterval;
            // Example of the clamp: 1000 becomes 5000, 600000 becomes 300000, and 60000 is kept.
            if (checkInterval < 5000) {
                checkIntervalModified = 5000;
            } else if (checkInterval > 300000) {
                checkIntervalModified = 300000;
            }
            hdcpCheckThread = new HdcpCheckThread(context, checkIntervalModified);
            hdcpCheckThread.start();
        }
    }

    /*
     * Background thread that periodically checks for external displays and
     * HDCP state and reports them to the native layer.
     */
    private static final class HdcpCheckThread extends Thread {

        private static final class HdcpStatus {
            public boolean externalOutput;
            public boolean hdcpActive;

            public HdcpStatus() {
                this.externalOutput = false;
                this.hdcpActive = false;
            }
        }

        private boolean running = true;
        int presentationFlag = 1;
        private Context context;
        private int intervalMillis;

        public HdcpCheckThread(Context context, int intervalMillis) {
            super("INSIDE/HDCPCheckProcess");
            this.context = context;
            this.intervalMillis = intervalMillis;
        }

        @SuppressWarnings("boxing")
        private HdcpStatus detectExternalOutput(final Context context) {

            final HdcpStatus result = new HdcpStatus();

            // Below API 17 this always reports no external output and no HDCP.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // DisplayManager requires API level 17
                return result;
            }

            try {
                final Class<?> clzDisplayManager = Class.forName("android.hardware.display.DisplayManager");

                final Object displayManagerSystemService = context.getSystemService(Context.DISPLAY_SERVICE);

                if (displayManagerSystemService == null) {
                    DRMUtilities.logWarning(LOG_TAG, "Could not obtain DisplayManager instance");
                    return result;
                }

                // Only displays in the presentation category count as external, and only the first
                // one is inspected.
                final Object[] displays = (Object[]) clzDisplayManager
                        .getDeclaredMethod("getDisplays", String.class)
                        .invoke(displayManagerSystemService, "android.hardware.display.category.PRESENTATION");

                if (displays.length > 0) {
                    result.externalOutput = true;
                    final Object firstDisplay = displays[0];

                    final Class<?> clzDisplay = Class.forName("android.view.Display");
                    final int flags = ((Integer) clzDisplay
                            .getDeclaredMethod("getFlags")
                            .invoke(firstDisplay)).intValue();
                    // Either flag bit on the display counts as HDCP being active.
                    if (((flags & 0x0002) == 0x0002) ||
                            ((flags & presentationFlag) == presentationFlag)) {
                        result.hdcpActive = true;
                    }
                }

                final boolean isShield = Build.MODEL.equals("SHIELD Console") ||
                        Build.MODEL.equals("SHIELD Android TV");
                final boolean isAmazonFireTvStick = Build.MODEL.equals("AFTS") && Build.MANUFACTURER.equals("Amazon");
                final boolean isAmazonFireTvBox = Build.MODEL.equals("AFTB") && Build.MANUFACTURER.equals("Amazon");
                final boolean shouldCheckExternalScreenByMethods = isShield | isAmazonFireTvStick | isAmazonFireTvBox;
                // On these models the first display from the uncategorised getDisplays() is
                // inspected. If it is flagged, both external output and HDCP are reported.
                if (shouldCheckExternalScreenByMethods) {
                    // On these devices the flags of the main display are checked
                    final Method getDisplays = clzDisplayManager.getDeclaredMethod("getDisplays");
                    getDisplays.invoke(displayManagerSystemService);
                    final Object[] tmpdisplays = (Object[]) getDisplays.invoke(displayManagerSystemService);
                    final Object mainDisplay = tmpdisplays[0];
                    final Class<?> clz = Class.forName("android.view.Display");
                    final int flag = ((Integer) clz.getDeclaredMethod("getFlags").invoke(mainDisplay)).intValue();
                    if (((flag & 0x0002) == 0x0002) ||
                            ((flag & presentationFlag) == presentationFlag)) {
                        result.externalOutput = true;
                        result.hdcpActive = true;
                    }
                }

            } catch (final Exception e) {
                DRMUtilities.logError(LOG_TAG, "Error checking external output: " + e.getMessage(), e);
            }

            return result;
        }

        public final void requestStop() {
            this.running = false;
        }

        @SuppressWarnings("boxing")
        @Override
        public final void run() {
            DRMUtilities.logDebug(LOG_TAG, "HDCP check background thread starting");
            while (this.running) {
                try {
                    HdcpStatus hdcpStatus = detectExternalOutput(this.context);
                    DRMUtilities.logDebug(LOG_TAG, "HDCP check result: External Screen: %b HDCP: %b",
                            hdcpStatus.externalOutput, hdcpStatus.hdcpActive);
                    // Notify native layer of device capabilities.
                    DRMAgentNativeBridge.setHDMIState(hdcpStatus.externalOutput);
                    DRMAgentNativeBridge.setHDCPState(hdcpStatus.hdcpActive);
                    Thread.sleep(this.intervalMillis);
                } catch (final InterruptedException e) {
                } catch (final Exception e) {
                    DRMUtilities.logError(LOG_TAG, "Error occurred while checking status: " + e.getMessage(), e);
                }
            }
            DRMUtilities.logDebug(LOG_TAG, "HDCP check background thread stopped");
            // The context is dropped once stopped, so the finished thread no longer holds a
            // reference to it.
            this.context = null;

        }

    }

    /**
     * Stops and waits for the HDCP check thread to stop.
     */
    public static void stopHdcpCheck() {
        synchronized (DRMUtilities.class) {
            if (hdcpCheckThread != null) {
                // The flag is cleared before the interrupt, so the wakened loop sees it and exits
                // instead of sleeping again. join then waits for the final native state update to
                // finish.
                hdcpCheckThread.requestStop();
                hdcpCheckThread.interrupt();
                try {
                    hdcpCheckThread.join();
                } catch (final InterruptedException e) {
                    DRMUtilities.logError(LOG_TAG, "Ignoring this exception for now: " + e.getMessage());
                }
                hdcpCheckThread = null;
            }
        }
    }

    /**
     * Validates that the specified PKI information, when not empty, contains
     * all required {@link PKIType} values.
     * 
     * @param pkiInformation
     *            the list of pki values.
     * 
     * @throws NullPointerException
     *             if pkiInformation is null.
     * 
     * @throws DRMAgentException
     *             if the PKI information is incomplete.
     */
    public static void validatePkiInformation(final List<Pair<PKIType, InputStream>> pkiInformation) {

        checkNotNull("pkiInformation", pkiInformation);

        // validate that we have a complete set of keys
        if (!pkiInformation.isEmpty()) {
            Set<PKIType> set = new HashSet<PKIType>();
            for (Pair<PKIType, InputStream> entry : pkiInformation) {
                set.add(entry.first);
            }
            if (!set.containsAll(requiredPkiTypes)) {
                throw new DRMAgentException("PKI information is incomplete",
                        DRMError.PKI_INSTALLATION_INVALID_DATA);
            }
        }
    }

    /**
     * Keys are upper-cased first, then need at least two characters, and the final run must be
     * letters, dots or hyphens. "http.timeout" passes. "KEY1" fails because it ends in a digit,
     * and "HTTP_TIMEOUT" fails because underscores are not allowed.
     */
    static final Pattern deviceKeyPattern = Pattern
            .compile("[A-Z0-9]+[A-Z.-]+");

    /**
     * Validates the device properties.
     * <p>
     * Checks keys for syntax and checks values for null (no empty string check
     * or anything like that).
     * <p>
     * The upper cased keys must match {@link #deviceKeyPattern}.
     * 
     * @param props
     *            the device properties as a map.
     */
    public static void validateDeviceProperties(final Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            String key = entry.getKey();
            String upperCaseKey = key.toUpperCase();
            if (!deviceKeyPattern.matcher(upperCaseKey).matches()) {
                final String msg = "Invalid device properties key '" + key + "'";
                throw new DRMAgentException(msg, DRMError.INVALID_CONFIGURATION_PARAMETER);
            }
            if (entry.getValue() == null) {
                final String msg = "Invalid null device properties value for key '" +
                        key + "'";
                throw new DRMAgentException(msg, DRMError.INVALID_CONFIGURATION_PARAMETER);
            }
            // Do not allow "ANDROID_NATIVE" at this stage.
            if (PlayerProperties.getPropertyKey(
                    PlayerProperties.GeneralProperties.selectedMediaPlayer).equals(key) &&
                    "ANDROID_NATIVE".equals(entry.getValue())) {
                final String msg = "Unsupported device properties value for key '" +
                        key + "'";
                throw new DRMAgentException(msg, DRMError.INVALID_CONFIGURATION_PARAMETER);
            }
        }
    }

    /**
     * Sets the detail logging flag.
     * 
     * @param detailLogging
     *            the detail logging flag
     */
    public static void setDetailLogging(final boolean detailLogging) {
        DRMUtilities.detailLogging = detailLogging;
    }

    /**
     * Validates that the runtime activation data starts with the expected
     * "INSI" marker.
     */
    public static void validateRuntimeActivationData(final byte[] runtimeActivationData) {
        checkNotNull("runtimeActivationData", runtimeActivationData);

        // The array needs at least four bytes. A shorter one throws ArrayIndexOutOfBoundsException
        // rather than DRMAgentException.
        if (runtimeActivationData[0] != 'I' || runtimeActivationData[1] != 'N' ||
                runtimeActivationData[2] != 'S' || runtimeActivationData[3] != 'I') {
            throw new DRMAgentException("RAD file isn't valid.",
                    DRMError.RAD_PARSE_ERROR);
        }
    }

    /**
     * Returns true if the current log level is set to DETAIL.
     * 
     * @return true if the current log level is set to DETAIL.
     */
    public static boolean isDetailLogging() {
        return logLevel == DRMLogLevel.DETAIL.ordinal();
    }

    // /
    // PRIMITIVE / SIMPLE IMPLS
    // /

    /**
     * Checks input argument for null value and throws
     * {@link NullPointerException}
     * 
     * @param message
     *            message to report as exception
     * @param o
     *            object to test
     */
    public static void checkNotNull(String message, final Object o) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean deleteRecursively(File target) {
        boolean success = false;
        // Children are deleted first because a directory that is not empty cannot be deleted. A
        // target that cannot be removed is scheduled for deletion at exit. The result reflects
        // only the target itself, not its children, and is false when the target does not exist.
        if (target.exists()) {
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        deleteRecursively(file);
                    }
                }
            }
            target.getAbsolutePath();
            if (!target.delete()) {
                target.deleteOnExit();
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Only the contents are removed. The directory itself is kept.
     */
    public static void deleteDirectoryContents(File parentDir) {
        if (!parentDir.exists()) {
            throw new DRMAgentException(
                    "Input directory " +
                            parentDir.getAbsolutePath() +
                            " does not exist, check your logic?",
                    DRMError.INVALID_STATE);
        }
        if (!parentDir.isDirectory()) {
            throw new DRMAgentException(
                    "Input directory " +
                            parentDir.getAbsolutePath() +
                            " is not a directory, can not delete",
                    DRMError.INVALID_STATE);
        }

        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    public static boolean isDetailLevel() {
        return logLevel == DRMLogLevel.DETAIL.ordinal();
    }

    /**
     * Appends the hex form of a 64-bit MurmurHash64A of the first
     * effectiveLength bytes of the input.
     * 
     * @param builder
     *            the builder to append to
     * @param input
     *            the data to hash
     * @param effectiveLength
     *            the number of bytes to hash
     */
    public static void appendHash(
            StringBuilder builder,
            byte[] input,
            int effectiveLength) {
        // This is 64-bit MurmurHash64A with a fixed seed. Input is read as little-endian 8-byte
        // blocks, so the hex output must not change if downstream values are to stay comparable.
        // effectiveLength must not exceed input.length. The int length is multiplied as a long
        // because MAGIC is a long.
        final long MAGIC = 0xc6a4a7935bd1e995L;
        long h = 0xe17a1465L ^ (effectiveLength * MAGIC);

        int n8 = effectiveLength / 8;

        for (int k = 0; k < n8; k++) {
            long k2 = (input[k * 8 + 0] & 0xffL)
                    + ((input[k * 8 + 1] & 0xffL) << 8) + ((input[k * 8 + 2] & 0xffL) << 16)
                    + ((input[k * 8 + 3] & 0xffL) << 24) + ((input[k * 8 + 4] & 0xffL) << 32)
                    + ((input[k * 8 + 5] & 0xffL) << 40) + ((input[k * 8 + 6] & 0xffL) << 48)
                    + ((input[k * 8 + 7] & 0xffL) << 56);

            k2 *= MAGIC;
            k2 ^= k2 >>> 47;
            k2 *= MAGIC;
            h ^= k2;
            h *= MAGIC;
        }

        // The missing breaks are deliberate: a remainder of r bytes falls through every lower case
        // and folds in all r tail bytes, then mixes once. Example: effectiveLength 13 gives one
        // full block (bytes 0-7), tail start 13 & ~7 = 8, and case 5 folds bytes 8-12. A remainder
        // of 0 skips tail mixing entirely.
        switch (effectiveLength % 8) {
            case 7:
                h ^= ((long) (input[(effectiveLength & ~7) + 6] & 0xff)) << 48;
            case 6:
                h ^= ((long) (input[(effectiveLength & ~7) + 5] & 0xff)) << 40;
            case 5:
                h ^= ((long) (input[(effectiveLength & ~7) + 4] & 0xff)) << 32;
            case 4:
                h ^= ((long) (input[(effectiveLength & ~7) + 3] & 0xff)) << 24;
            case 3:
                h ^= ((long) (input[(effectiveLength & ~7) + 2] & 0xff)) << 16;
            case 2:
                h ^= ((long) (input[(effectiveLength & ~7) + 1] & 0xff)) << 8;
            case 1:
                h ^= ((long) (input[(effectiveLength & ~7)] & 0xff));
                h *= MAGIC;

        }

        // The final avalanche runs even for an empty input, so length 0 still yields a
        // 16-character hex string.
        h ^= h >>> 47;
        h *= MAGIC;
        h ^= h >>> 47;

        // Append 64 bits (8 bytes):
        appendHex(builder, longToBytes(h, 8));
    }

    public static void appendHex(
            StringBuilder builder,
            byte[] input,
            int effectiveLength) {
        // Append 128 bits (16 bytes):
        appendHex(builder, md5Digest(input, effectiveLength));
    }

    private static void appendHex(StringBuilder builder, byte[] buffer) {
        final char[] result = new char[buffer.length * 2];

        for (int i = 0; i < buffer.length; i++) {
            result[i * 2] = hexDigits[(buffer[i] & 0xf0) >>> 4];
            result[i * 2 + 1] = hexDigits[buffer[i] & 0x0f];
        }

        builder.append(result);
    }

    /**
     * Bytes are written big-endian and only the low noBytes bytes are kept. Example: (0x01020304,
     * 2) gives {0x03, 0x04}.
     */
    public static byte[] longToBytes(final long value, final int noBytes) {
        if (noBytes > 8) {
            throw new IllegalArgumentException("Argument length is to long: " +
                    noBytes);
        }
        byte[] b = new byte[noBytes];
        int shift = 0;
        for (int i = noBytes; --i >= 0; shift += 8) {
            b[i] = (byte) (value >> shift);
        }
        return b;
    }

    public static final void reverseBytes(byte[] data) {
        long length = data.length;
        // Bytes are swapped in place from both ends. For an odd length the middle byte stays put.
        for (int i = 0; i < data.length / 2; i++) {
            length--;
            byte temp = data[(int) length];
            data[(int) length] = data[i];
            data[i] = temp;
        }
    }

    public static byte[] hexToBytes(String hex) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The index advances by two per pass, one step in the body and one in the header. An odd
        // trailing character is ignored, so "0a1" gives {0x0a}. Non-hex characters throw
        // NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i++) {
            String byteStr = "" + hex.charAt(i) + hex.charAt(i + 1);
            byte b = (byte) Integer.parseInt(byteStr, 16);
            bos.write(b);
            i++;
        }
        return bos.toByteArray();
    }

    private static ThreadLocal<Map<String, MessageDigest>> digestCache = new ThreadLocal<Map<String, MessageDigest>>() {
        @Override
        protected Map<String, MessageDigest> initialValue() {
            return new HashMap<String, MessageDigest>();
        }
    };

    /**
     * MessageDigest instances are not thread-safe, so each thread keeps its own. digest() resets
     * the instance, which lets the cached one be reused on the next call without leftover state.
     * Any failure, including effectiveLength beyond the array, surfaces as DRMAgentException.
     */
    private static byte[] md5Digest(byte[] input, int effectiveLength) {
        try {
            // Digest instances are cached per thread:
            MessageDigest md = digestCache.get().get("MD5");
            if (md == null) {
                md = MessageDigest.getInstance("MD5");
                digestCache.get().put("MD5", md);
            }
            md.update(input, 0, effectiveLength);
            return md.digest();
        } catch (Exception e) {
            throw new DRMAgentException(e.getMessage());
        }
    }

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * Output is lowercase, two characters per byte.
     */
    public static String toHexString(byte[] buffer) {
        final char[] result = new char[buffer.length * 2];

        for (int i = 0; i < buffer.length; i++) {
            result[i * 2] = hexDigits[(buffer[i] & 0xf0) >>> 4];
            result[i * 2 + 1] = hexDigits[buffer[i] & 0x0f];
        }

        return new String(result);
    }

    public static void logInfo(final String tag, final String message) {
        // With a callback installed, logLevel is ignored and every message goes to the callback.
        // Otherwise higher ordinals count as more verbose, so INFO is printed at INFO level or
        // above.
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.INFO, tag, message);
        } else if (logLevel >= DRMLogLevel.INFO.ordinal()) {
            try {
                Log.i(tag, message);
            } catch (IllegalFormatException e) {
                logFormatError(LOG_TAG, e);
            } catch (Exception e) {
                System.out.println(String.format("[INFO][%s] %s", tag, message));
            }
        }
    }

    public static void logInfo(final String tag, final String message, final Object... elements) {
        if (logCallbackHandler != null) {
            // In the callback branch a format error is not caught and reaches the caller
            // unchanged.
            logCallbackHandler.log(DRMLogLevel.INFO, tag, String.format(message, elements));
        } else if (logLevel >= DRMLogLevel.INFO.ordinal()) {
            try {
                Log.i(tag, String.format(message, elements));
            } catch (IllegalFormatException e) {
                logFormatError(LOG_TAG, e);
            } catch (Exception e) {
                System.out.println(String.format("[INFO][%s] %s", tag, String.format(message, elements)));
            }
        }
    }

    public static void logDebug(final String tag, final String message) {
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.DETAIL, tag, message);
        } else if (logLevel == DRMLogLevel.DETAIL.ordinal()) {
            try {
                Log.d(tag, message);
            } catch (IllegalFormatException e) {
                logFormatError(LOG_TAG, e);
            } catch (Exception e) {
                System.out.println(String.format("[DEBUG][%s] %s", tag, message));
            }
        }
    }

    public static void logDebug(final String tag, final String message, final Object... elements) {
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.DETAIL, tag, String.format(message, elements));
        } else if (logLevel == DRMLogLevel.DETAIL.ordinal()) {
            try {
                Log.d(tag, String.format(message, elements));
            } catch (IllegalFormatException e) {
                logFormatError(tag, e);
            } catch (Exception e) {
                System.out.println(String.format("[DEBUG][%s] %s", tag, String.format(message, elements)));
            }
        }
    }

    public static void logDetail(final String tag, final String message) {
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.DETAIL, tag, message);
        } else if (logLevel == DRMLogLevel.DETAIL.ordinal()) {
            try {
                Log.d(tag, message);
            } catch (IllegalFormatException e) {
                logFormatError(LOG_TAG, e);
            } catch (Exception e) {
                System.out.println(String.format("[DEBUG][%s] %s", tag, message));
            }
        }
    }

    /**
     * The message is always run through String.format, even without arguments, so a literal '%'
     * must be written as "%%". Extra arguments are ignored.
     */
    public static void logWarning(final String tag, final String message, final Object... args) {
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.WARNING, tag, String.format(message, args));
        } else if (logLevel >= DRMLogLevel.WARNING.ordinal()) {
            try {
                Log.w(tag, String.format(message, args));
            } catch (IllegalFormatException e) {
                logFormatError(LOG_TAG, e);
            } catch (Exception e) {
                System.out.println(String.format("[WARN][%s] %s", tag, String.format(message, args)));
                e.printStackTrace();
            }
        }
    }

    public static void logError(final String tag, final String message, final Throwable t) {
        if (logCallbackHandler != null) {
            // The callback receives only the message. The Throwable goes only to logcat or
            // standard output.
            logCallbackHandler.log(DRMLogLevel.ERROR, tag, message);
        } else if (logLevel != DRMLogLevel.NONE.ordinal()) {
            try {
                Log.e(tag, message, t);
            } catch (IllegalFormatException e) {
                Log.e(LOG_TAG, "Log format error: " + e.getMessage(), e);
            } catch (Exception e) {
                System.out.println(String.format("[ERROR][%s] %s", tag, message));
                t.printStackTrace();
            }
        }
    }

    public static void logError(final String tag, final String message) {
        if (logCallbackHandler != null) {
            logCallbackHandler.log(DRMLogLevel.ERROR, tag, message);
        } else if (logLevel != DRMLogLevel.NONE.ordinal()) {
            try {
                Log.e(tag, message);
            } catch (IllegalFormatException e) {
                Log.e(LOG_TAG, "Log format error: " + e.getMessage(), e);
            } catch (Exception e) {
                System.out.println(String.format("[ERROR][%s] %s", tag, message));
            }
        }
    }

    private static void logFormatError(String tag, Exception e) {
        // A missing format argument is raised as DRMAgentException. Other format errors are only
        // logged.
        if (e instanceof MissingFormatArgumentException) {
            throw new DRMAgentException("Missing format argument exception: " + e.getMessage(),
                    DRMError.INVALID_STATE, e);
        }
        logError(tag, "Logging format error: " + e.getMessage(), e);
    }

    /**
     * Logs the Akamai debug response headers when detail logging is active
     * and Akamai cache debug headers are enabled.
     * 
     * @param connection
     */
    public static void logAkamaiHeaders(HttpURLConnection connection) {
        // Headers are logged only at DETAIL level, and only when the debug headers were requested.
        if (!isDetailLogging()) {
            return;
        }

        final boolean sendAkamaiHeaders = (boolean) PlayerProperties
                .getProperty(PlayerProperties.GeneralProperties.HttpProperties.sendAkamaiCacheDebugHeaders);

        if (sendAkamaiHeaders) {
            logDebug(LOG_TAG, "Akamai Server Info");

            String xCache = connection.getHeaderField("X-Cache");
            if (xCache != null) {
                logDebug(LOG_TAG, "  X-Cache:                  " + xCache);
            }

            String xCacheKey = connection.getHeaderField("X-Cache-Key");
            if (xCacheKey != null) {
                logDebug(LOG_TAG, "  X-Cache-Key:              " + xCacheKey);
            }

            String xTrueCacheKey = connection.getHeaderField("X-True-Cache-Key");
            if (xTrueCacheKey != null) {
                logDebug(LOG_TAG, "  X-True-Cache-Key:         " + xTrueCacheKey);
            }

            String xCheckCacheable = connection.getHeaderField("X-Check-Cacheable");
            if (xCheckCacheable != null) {
                logDebug(LOG_TAG, "  X-Check-Cacheable:        " + xCheckCacheable);
            }

            String xAkamaiSessionInfo = connection.getHeaderField("X-Akamai-Session-Info");
            if (xAkamaiSessionInfo != null) {
                logDebug(LOG_TAG, "  X-Akamai-Session-Info:    " + xAkamaiSessionInfo);
            }

            String xSerial = connection.getHeaderField("X-Serial");
            if (xSerial != null) {
                logDebug(LOG_TAG, "  X-Serial:                 " + xSerial);
            }
        }

    }

    /**
     * Adds the Akamai debug Pragma header when Akamai cache debug headers are
     * enabled.
     * 
     * @param connection
     */
    public static void addAkamaiPragma(HttpURLConnection connection) {

        final boolean sendAkamaiHeaders = (boolean) PlayerProperties
                .getProperty(PlayerProperties.GeneralProperties.HttpProperties.sendAkamaiCacheDebugHeaders);

        if (sendAkamaiHeaders) {
            // Request properties can only be added before the connection is opened, so this must
            // be called before connect or getInputStream.
            connection
                    .addRequestProperty(
                            "Pragma",
                            "akamai-x-cache-on, akamai-x-cache-remote-on, akamai-x-check-cacheable, akamai-x-get-cache-key, akamai-x-get-extracted-values, akamai-x-get-nonces, akamai-x-get-ssl-client-session-id, akamai-x-get-true-cache-key, akamai-x-serial-no");
        }

    }

    public static void closeQuietly(HttpURLConnection connection, InputStream is) {
        // The stream is closed before the connection is disconnected.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                DRMUtilities.logWarning(LOG_TAG, "Error while closing request objects: " + e.getMessage(), e);
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void putLongBigEndian(long value, byte[] b) {
        int shift = 0;
        // Exactly b[0..7] are written, so b needs at least eight bytes.
        for (int i = 8; --i >= 0; shift += 8) {
            b[0 + i] = (byte) (value >> shift);
        }
    }

    public static void writeIntLittleEndian(OutputStream os, int value) throws IOException {
        // Example: 0x01020304 is written as 04 03 02 01.
        final byte[] data = longToBytes(value, 4);
        reverseBytes(data);
        os.write(data);
    }

    public static void writeUnsignedShort(OutputStream os, int value) throws IOException {
        // Only the low 16 bits are written, little-endian. Example: 0x1234 is written as 34 12.
        final byte[] data = longToBytes(value, 2);
        reverseBytes(data);
        os.write(data);
    }

    public static final class FixedSizeByteArrayOutputStream extends ByteArrayOutputStream {

        private int expectedSize;

        public FixedSizeByteArrayOutputStream(final int expectedSize) {
            super(expectedSize);
            this.expectedSize = expectedSize;
        }

        /**
         * This returns the stream's own buffer, not a copy. The check passes only while the buffer
         * was never grown, i.e. at most expectedSize bytes were written. Bytes never written stay
         * zero.
         */
        @Override
        public final byte[] toByteArray() {
            synchronized (this) {
                if (this.buf.length != expectedSize) {
                    throw new IllegalStateException("Buffer is not the exact size you'd expected");
                }
                return this.buf;
            }
        }
    }

    /**
     * Returns whether the whole list video quality levels only contain
     * {@link DRMContent#AUDIO_ONLY_VIDEO_QUALITY_LEVEL}
     * 
     * @param videoQualityLevels the video quality levels.
     * @return if the whole list video quality levels only contain
     *         {@link DRMContent#AUDIO_ONLY_VIDEO_QUALITY_LEVEL}
     */
    public static boolean isSingleAudioOnly(final List<VideoQualityLevel> videoQualityLevels) {
        // True only for a one-element list whose element is the audio-only level.
        return videoQualityLevels != null && !videoQualityLevels.isEmpty() &&
                videoQualityLevels.size() == 1 &&
                videoQualityLevels.contains(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL);
    }

    /**
     * Returns whether a list of {@link VideoQualityLevel} <b>contains</b> the
     * {@linkplain DRMContent#AUDIO_ONLY_VIDEO_QUALITY_LEVEL} entry.
     * 
     * @param videoQualityLevels the list of {@link VideoQualityLevel}
     * @return if the {@link VideoQualityLevel} <b>contains</b> the
     *         {@linkplain DRMContent#AUDIO_ONLY_VIDEO_QUALITY_LEVEL} entry.
     */
    public static boolean containsAudioOnly(final List<VideoQualityLevel> videoQualityLevels) {
        // The list must not be null here. Each element is compared by identity with the audio-only
        // level.
        if (!isSingleAudioOnly(videoQualityLevels)) {
            for (final VideoQualityLevel videoQualityLevel : videoQualityLevels) {
                if (videoQualityLevel == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    public static boolean isHttpUri(URI uri) {
        // Scheme matching is case-sensitive. A relative URI has a null scheme and yields false.
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Gets the path to the native library directory.
     * 
     * @param context
     *            the application context.
     * 
     * @return the path within the finally resolved native library directory
     *         reflected value.
     * 
     * @throws DRMAgentException
     *             if the native library directory could not be evaluated.
     */
    public static String getNativeLibraryDirectory(final Context context) {
        final ApplicationInfo appInfo = context.getApplicationInfo();

        String appNativeLibDir = null;
        try {
            appNativeLibDir = (String) ApplicationInfo.class.getField("nativeLibraryDir").get(appInfo);
            DRMUtilities.logDebug(LOG_TAG, "Found native library directory in the application info: " +
                    appNativeLibDir);
        } catch (Exception e) {
            DRMUtilities.logDebug(LOG_TAG, "Error evaluating directory from application info, will try good old way");
            // This throws rather than returning null when the data directory cannot be resolved.
            final String applicationDataDirectory = getApplicationDataDirectory(context);
            if (applicationDataDirectory != null && !TextUtils.isEmpty(applicationDataDirectory)) {
                appNativeLibDir = applicationDataDirectory + "/lib";
                DRMUtilities.logDebug(LOG_TAG, "Native library directory good old way: " + appNativeLibDir);
            }
        }

        if (appNativeLibDir == null) {
            final String msg = "Could not resolve a good native library directory";
            DRMUtilities.logError(LOG_TAG, msg);
            throw new DRMAgentException(msg, DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        }

        final File f = new File(appNativeLibDir);
        if (!f.exists()) {
            DRMUtilities.logError(LOG_TAG, "Native library directory does not exists: " + appNativeLibDir);
            throw new DRMAgentException("Specified native library directory does not exist: " + appNativeLibDir,
                    DRMError.IO_FILE_NOT_FOUND);
        } else if (!f.canRead()) {
            DRMUtilities.logError(LOG_TAG, "Native library directory can not be reaed: " + appNativeLibDir);
            throw new DRMAgentException("Specified native library directory can not be read: " + appNativeLibDir,
                    DRMError.IO_FILE_ACCESS_DENIED);
        }
        DRMUtilities.logDebug(LOG_TAG, "Found and validated native library directory: " + appNativeLibDir);
        // The returned path always ends with "/".
        return appNativeLibDir + (appNativeLibDir.endsWith("/") ? "" : "/");
    }

    /**
     * Asserts it is not called in main thread.
     * 
     * @throws {@link
     *             DRMError#DRM_INVALID_OPERATION} if called from main thread.
     */
    public static void assertNotMainThread() {
        // A thread without a looper returns null here, so it never matches the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new DRMAgentException(
                    "This method should not be called in the main thread",
                    DRMError.DRM_INVALID_OPERATION);
        }
    }

    /**
     * Detects the text encoding of the specified data and returns the
     * matching charset name, defaulting to UTF-8.
     * 
     * @param data
     *            the data to inspect
     * @return the charset name
     */
    public static String detectXmlEncoding(byte[] data) {
        TextEncoding enc = TextEncoding.detect(data);
        Xml.Encoding e = null;
        switch (enc) {
            case UTF8:
                e = Xml.Encoding.UTF_8;
                break;
            case UTF16_BE:
            case UTF16_LE:
                e = Xml.Encoding.UTF_16;
                break;
            // Data with no detected encoding is treated as UTF-8. Other unlisted encodings fall
            // back to US-ASCII.
            case NONE:
                e = Xml.Encoding.UTF_8;
                break;
            default:
                e = Xml.Encoding.US_ASCII;
        }

        DRMUtilities.logDebug(LOG_TAG, "Detected encoding: " + e);

        String charsetName = null;
        // This maps to Java charset names so the result can be passed to String and Charset APIs.
        switch (e) {
            case ISO_8859_1:
                charsetName = "ISO-8859-1";
                break;
            case US_ASCII:
                charsetName = "US-ASCII";
                break;
            case UTF_16:
                charsetName = "UTF-16";
                break;
            case UTF_8:
                charsetName = "UTF-8";
                break;
            default:
                DRMUtilities.logWarning(LOG_TAG, "Unhandled encoding, will default to UTF8");
                charsetName = "UTF-8";
        }

        return charsetName;
    }
}
