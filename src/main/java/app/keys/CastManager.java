package app.keys;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;

import it.sky.river.RiverApplication;
import it.sky.river.cast.CastCustomChannel;
import it.sky.river.cast.CustomMessageRequest;
import it.sky.river.cast.CustomTextTrackStyle;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.SettingsChromeCastRow;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class CastManager {

    private static final Class<?>[] TWO_CHAR_PARAMS = {String.class, char.class, char.class};
    private static final Class<?>[] THREE_CHAR_PARAMS = {String.class, char.class, char.class, char.class};

    private static TextTrackStyle currentStyle;
    public static String blankValue;
    public static List<CastStateListener> castStateListeners;
    public static List<SubTextChangeListener> subTextListeners;
    public static List<CastActionListener> castActionListeners;
    private static CastCustomChannel customChannel;
    private static AtomicInteger requestCounter;
    public static int lastPlayerState;
    public static boolean statusReceived;
    private static RemoteMediaClient.Listener remoteListener;

    static {
        try {
            CastManager.blankValue = "";
            CastManager.blankValue = invokeDecoder(StringDecoder.decodeExtended("", '\u00ab', '4', '\0'), THREE_CHAR_PARAMS, CastManager.blankValue, '\u00e2', '@', '\u0001');
            CastManager.castStateListeners = new ArrayList<CastStateListener>();
            CastManager.subTextListeners = new ArrayList<SubTextChangeListener>();
            CastManager.castActionListeners = new ArrayList<CastActionListener>();
            CastManager.customChannel = new CastCustomChannel();
            CastManager.requestCounter = new AtomicInteger(1);
            CastManager.lastPlayerState = 0;
            CastManager.statusReceived = false;
            CastManager.remoteListener = new RemoteMediaClient.Listener() {
                @Override
                public void onStatusUpdated() {
                    try {
                        final int playerState = getPlayerState2();
                        if (isConnected() && hasMediaInfo()) {
                            final TextTrackStyle textTrackStyle = getRemoteMediaClient2().getMediaInfo().getTextTrackStyle();
                            if (textTrackStyle != null) {
                                if (CastManager.currentStyle != null) {
                                    applyTextTrackStyle(textTrackStyle);
                                }
                                setCurrentStyle(textTrackStyle);
                            }
                            else {
                                resetStyleToDefaults();
                            }
                        }
                        if (playerState != CastManager.lastPlayerState) {
                            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00b7', '\u0001'), THREE_CHAR_PARAMS, "", '\u0099', '\u00fb', '\u0003'));
                            CastManager.lastPlayerState = playerState;
                            if (isPlaying2()) {
                                if (CastManager.castStateListeners != null) {
                                    for (final CastStateListener castStateListener : CastManager.castStateListeners) {
                                        castStateListener.isPlaying();
                                    }
                                }
                            }
                            else if (isBuffering2()) {
                                if (CastManager.castStateListeners != null) {
                                    for (final CastStateListener castStateListener2 : CastManager.castStateListeners) {
                                        castStateListener2.isBuffering();
                                    }
                                }
                            }
                            else if (isPaused2() && CastManager.castStateListeners != null) {
                                for (final CastStateListener castStateListener4 : CastManager.castStateListeners) {
                                    castStateListener4.isPaused();
                                }
                            }
                            if (isIdle2() && CastManager.castStateListeners != null) {
                                for (final CastStateListener castStateListener3 : CastManager.castStateListeners) {
                                    castStateListener3.isIdle();
                                }
                            }
                        }
                        CastManager.statusReceived = true;
                    }
                    catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @Override
                public void onMetadataUpdated() {
                }

                @Override
                public void onPreloadStatusUpdated() {
                }

                @Override
                public void onQueueStatusUpdated() {
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                }

                @Override
                public void onAdBreakStatusUpdated() {
                }
            };
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void handleSessionEnd() throws IllegalAccessException, NoSuchMethodException {
        if (isConnected()) {
            if (CastManager.castStateListeners != null) {
                for (final CastStateListener castStateListener : CastManager.castStateListeners) {
                    castStateListener.isIdle();
                }
            }
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().removeListener(CastManager.remoteListener);
        }
    }

    public static void registerMessageCallbacks() throws Throwable {
        try {
            getCastContext().getSessionManager().getCurrentCastSession().setMessageReceivedCallbacks(CastManager.customChannel.getNamespace(), CastManager.customChannel);
        }
        catch (IOException ex) {
            AppUtils.logError(invokeDecoder(StringDecoder.decodeExtended("", 'n', '4', '\u0003'), TWO_CHAR_PARAMS, "", '\u00c4', '\u0001'), ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    public static void mute() {
        if (hasMediaStatus()) {
            try {
                getCastContext().getSessionManager().getCurrentCastSession().setVolume(0.0);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void unmute() {
        if (hasMediaStatus()) {
            try {
                getCastContext().getSessionManager().getCurrentCastSession().setVolume(1.0);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void addCastStateListener(final CastStateListener e) {
        CastManager.castStateListeners.add(e);
    }

    public static void addSubTextListener(final SubTextChangeListener e) {
        CastManager.subTextListeners.add(e);
    }

    public static void addCastActionListener(final CastActionListener e) {
        CastManager.castActionListeners.add(e);
    }

    public static void resetListeners() {
        CastManager.castStateListeners = new ArrayList<CastStateListener>();
        CastManager.subTextListeners = new ArrayList<SubTextChangeListener>();
        CastManager.castActionListeners = new ArrayList<CastActionListener>();
    }

    public static void pause2() throws Throwable {
        if (isConnected()) {
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().pause();
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u001a', '\0'), TWO_CHAR_PARAMS, "", '=', '\u0003'));
        }
    }

    public static void play2() {
        try {
            if (isConnected()) {
                getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
                AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u008d', '\u0003'), TWO_CHAR_PARAMS, "", '!', '\u0002'));
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void stopPlayback() {
        stop(null);
    }

    public static void seek2(final long n, final int n2, final JSONObject jsonObject) {
        if (isConnected()) {
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().seek(n, n2, jsonObject);
            if (isPlaying2()) {
                play2();
            }
        }
    }

    public static void seekTo(final long n) {
        seek2(n, 0, null);
    }

    public static void stop(final JSONObject jsonObject) {
        if (isConnected()) {
            final RemoteMediaClient remoteMediaClient = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
            remoteMediaClient.removeListener(CastManager.remoteListener);
            remoteMediaClient.stop(jsonObject);
        }
    }

    public static void sendCustomMessage(final CustomMessageRequest request) {
        try {
            if (CastManager.customChannel != null) {
                try {
                    final String json = new ObjectMapper().writeValueAsString(request);
                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u0081', '`', '\0'), TWO_CHAR_PARAMS, "", '\u001f', '\0') + json);
                    getCastContext().getSessionManager().getCurrentCastSession().sendMessage(CastManager.customChannel.getNamespace(), json).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(final Status status) {
                            try {
                                if (!status.isSuccess()) {
                                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u0015', 'u', '\u0001'), TWO_CHAR_PARAMS, "", '\u00b7', '\0'));
                                }
                                else {
                                    AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00f2', '\u0001'), TWO_CHAR_PARAMS, "", '\u001d', '\u0003'));
                                }
                            }
                            catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }
                    });
                }
                catch (Exception ex) {
                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", 's', '\u000e', '\u0003'), TWO_CHAR_PARAMS, "", '/', '\u0005'));
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void loadMedia(final GoogleCastMedia googleCastMedia, final boolean b) {
        try {
            final SharedPreferences sharedPreferences = RiverApplication.getInstance().getSharedPreferences(AppUtils.getPreferencesName(), 0);
            final int int1 = sharedPreferences.getInt(invokeDecoder(StringDecoder.decodeExtended("", 'i', '\b', '\u0003'), THREE_CHAR_PARAMS, "", 'U', '{', '\u0002'), 6);
            final boolean boolean1 = sharedPreferences.getBoolean(invokeDecoder(StringDecoder.decode("", '\u0081', '\u0004'), THREE_CHAR_PARAMS, "", 'S', '\u009d', '\u0003'), true);
            CastManager.requestCounter = new AtomicInteger(0);
            if (isConnected()) {
                final MediaMetadata mediaMetadata = new MediaMetadata(0);
                mediaMetadata.putString(invokeDecoder(StringDecoder.decodeExtended("", '\u00c7', '\u0083', '\u0003'), THREE_CHAR_PARAMS, "", '\u00ee', 'r', '\u0002'), googleCastMedia.getTitle());
                mediaMetadata.addImage(new WebImage(Uri.parse(googleCastMedia.getBigImageUrl())));
                mediaMetadata.addImage(new WebImage(Uri.parse(googleCastMedia.getImageUrl())));
                mediaMetadata.addImage(new WebImage(Uri.parse(googleCastMedia.getImageUrl())));
                mediaMetadata.addImage(new WebImage(Uri.parse(googleCastMedia.getBigImageUrl())));
                mediaMetadata.addImage(new WebImage(Uri.parse(googleCastMedia.getBigImageUrl())));
                mediaMetadata.putInt(invokeDecoder(StringDecoder.decode("", '\u0017', '\u0005'), TWO_CHAR_PARAMS, "", '\u0085', '\u0001'), googleCastMedia.getIsHD() ? 1 : 0);
                mediaMetadata.putString(invokeDecoder(StringDecoder.decodeExtended("", '\u00a2', '\u00ec', '\u0003'), TWO_CHAR_PARAMS, "", '\u00b6', '\u0004'), googleCastMedia.getCCtoken());
                mediaMetadata.putInt(invokeDecoder(StringDecoder.decode("", '\u00b0', '\u0003'), TWO_CHAR_PARAMS, "", '\\', '\u0001'), googleCastMedia.getStartPosition() / 1000);
                AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", 'K', '\u00d7', '\u0003'), TWO_CHAR_PARAMS, "", '\u00e1', '\u0005') + googleCastMedia.getStartPosition());
                int int2;
                if (!TextUtils.isEmpty(googleCastMedia.getSDChannel())) {
                    int2 = Integer.parseInt(googleCastMedia.getSDChannel());
                }
                else {
                    int2 = 0;
                }
                mediaMetadata.putInt(invokeDecoder(StringDecoder.decodeExtended("", 'e', 't', '\u0001'), THREE_CHAR_PARAMS, "", '\u00ba', '\u008d', '\u0003'), int2);
                if (boolean1) {
                    mediaMetadata.putInt(invokeDecoder(StringDecoder.decodeExtended("", '\u0098', '\u001f', '\u0003'), TWO_CHAR_PARAMS, "", '-', '\u0001'), int1);
                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u001d', '\u00fe', '\u0001'), THREE_CHAR_PARAMS, "", '\u00cd', '\b', '\u0003') + int1);
                }
                mediaMetadata.putString(invokeDecoder(StringDecoder.decodeExtended("", 'M', '\u00e6', '\u0003'), THREE_CHAR_PARAMS, "", '\u00e9', '\u00d2', '\u0001'), googleCastMedia.getParentalControl());
                AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00a3', '\u0004'), TWO_CHAR_PARAMS, "", '\u00d5', '\u0003') + googleCastMedia.getParentalControl());
                mediaMetadata.putString(invokeDecoder(StringDecoder.decodeExtended("", '\u00a2', '\u000e', '\u0001'), THREE_CHAR_PARAMS, "", 'q', '\u00a6', '\u0001'), DeviceUtils.formatCurrentDate());
                String s;
                if (googleCastMedia.isLinear()) {
                    s = googleCastMedia.getSDChannel();
                }
                else {
                    s = googleCastMedia.getContentID();
                }
                mediaMetadata.putString(invokeDecoder(StringDecoder.decode("", '\r', '\u0001'), THREE_CHAR_PARAMS, "", 'k', '\u00a6', '\u0001'), s);
                final String key = invokeDecoder(StringDecoder.decode("", '\u00bf', '\u0001'), TWO_CHAR_PARAMS, "", '\u00fa', '\u0005');
                mediaMetadata.putString(key, invokeDecoder(StringDecoder.decode("", 'e', '\u0001'), THREE_CHAR_PARAMS, "", 'F', '\u00bc', '\u0003'));
                mediaMetadata.putString(invokeDecoder(StringDecoder.decode("", '\u00a4', '\u0005'), TWO_CHAR_PARAMS, "", '\u00bf', '\u0005'), googleCastMedia.getProvider());
                mediaMetadata.putString(invokeDecoder(StringDecoder.decodeExtended("", '\u00bb', 'J', '\u0002'), THREE_CHAR_PARAMS), googleCastMedia.getFullBackground());
                mediaMetadata.putInt(invokeDecoder(StringDecoder.decode("", '\u00a4', '\u0004'), TWO_CHAR_PARAMS, "", 'r', '\0'), googleCastMedia.isTrailer() ? 1 : 0);
                if (googleCastMedia.isLinear()) {
                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '9', 'u', '\0'), TWO_CHAR_PARAMS, "", 'Q', '\u0001'));
                }
                else {
                    AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u0007', 'd', '\0'), THREE_CHAR_PARAMS, "", '\u00a9', 'I', '\u0001'));
                }
                final MediaInfo build = new MediaInfo.Builder(googleCastMedia.getUrl()).setStreamType(googleCastMedia.isLinear() ? 2 : 1).setContentType(invokeDecoder(StringDecoder.decodeExtended("", '\u00da', '\u00f9', '\u0001'), THREE_CHAR_PARAMS, "", '\u0017', '\u00a1', '\u0001')).setMetadata(mediaMetadata).build();
                final RemoteMediaClient remoteMediaClient = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
                remoteMediaClient.addListener(CastManager.remoteListener);
                remoteMediaClient.load(build, b).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(@NonNull final RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        try {
                            AppUtils.log(invokeDecoder(StringDecoder.decode("", 'W', '\u0002'), TWO_CHAR_PARAMS, "", '\u0006', '\u0003') + (mediaChannelResult.getStatus().getStatusCode() == 0));
                        }
                        catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }
                });
                CastManager.requestCounter = new AtomicInteger(0);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setForegroundColor(final String s) {
        final int parseColor = Color.parseColor(s);
        CastManager.currentStyle.setForegroundColor(parseColor);
        pushTextTrackStyle(CastManager.currentStyle);
    }

    public static void setBackgroundAlpha(String substring) throws IllegalAccessException, NoSuchMethodException {
        try {
            final String replace = String.format(invokeDecoder(StringDecoder.decode("", '\u0004', '\u0001'), TWO_CHAR_PARAMS, "", '\b', '\u0004'), CastManager.currentStyle.getBackgroundColor()).replace(invokeDecoder(StringDecoder.decode("", '\u00ce', '\0'), TWO_CHAR_PARAMS, "", '\u00e0', '\0'), "");
            final StringBuilder sb = new StringBuilder();
            sb.append(invokeDecoder(StringDecoder.decodeExtended("", '\u00b3', '\u00c8', '\u0001'), THREE_CHAR_PARAMS, "", '9', '\'', '\u0003')).append(replace.substring(0, 2));
            substring = substring.substring(3, substring.length());
            final int parseColor = Color.parseColor(sb.append(substring).toString());
            CastManager.currentStyle.setBackgroundColor(parseColor);
            pushTextTrackStyle(CastManager.currentStyle);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setBackgroundColor(final String s) throws IllegalAccessException, NoSuchMethodException {
        try {
            String string = String.format(invokeDecoder(StringDecoder.decode("", 'Y', '\u0002'), THREE_CHAR_PARAMS, "", '\u00bf', '\u00c8', '\u0001'), 0xFFFFFF & CastManager.currentStyle.getBackgroundColor());
            final String replace = string.replace(invokeDecoder(StringDecoder.decodeExtended("", '\u00b0', '\u0095', '\u0001'), THREE_CHAR_PARAMS, "", '\u00be', 'R', '\u0001'), "");
            final StringBuilder sb = new StringBuilder();
            string = sb.append(invokeDecoder(StringDecoder.decode("", '\u00a1', '\u0002'), TWO_CHAR_PARAMS, "", 'D', '\u0001')).append(s).append(replace).toString();
            if (string.equalsIgnoreCase(invokeDecoder(StringDecoder.decodeExtended("", '[', 'J', '\u0002'), THREE_CHAR_PARAMS, "O]^_`abcd", '\u00cb', '\u00de', '\u0003'))) {
                string = invokeDecoder(StringDecoder.decode("", '\u001e', '\u0003'), THREE_CHAR_PARAMS, "", '\u00c4', '`', '\u0003');
            }
            final int parseColor = Color.parseColor(string);
            CastManager.currentStyle.setBackgroundColor(parseColor);
            pushTextTrackStyle(CastManager.currentStyle);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setFontStyle(final String s) throws IllegalAccessException, NoSuchMethodException {
        final int fontStyle = parseFontStyle(s);
        CastManager.currentStyle.setFontStyle(fontStyle);
        pushTextTrackStyle(CastManager.currentStyle);
    }

    public static int parseFontStyle(final String s) throws IllegalAccessException, NoSuchMethodException {
        try {
            return s.equalsIgnoreCase(invokeDecoder(StringDecoder.decode("", '\u001d', '\0'), THREE_CHAR_PARAMS, "", 'X', '\u00ba', '\u0001')) ? 1 : (s.equalsIgnoreCase(invokeDecoder(StringDecoder.decode("", '\n', '\0'), THREE_CHAR_PARAMS, "", '$', '\u00fd', '\0')) ? 2 : 0);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setFontScale(final String s) {
        CastManager.currentStyle.setFontScale(Float.parseFloat(s));
        pushTextTrackStyle(CastManager.currentStyle);
    }

    public static boolean isConnected() {
        return getCastContext().getSessionManager().getCurrentCastSession() != null && getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null;
    }

    public static TextTrackStyle setCurrentStyle(final TextTrackStyle currentStyle) {
        CastManager.currentStyle = currentStyle;
        return currentStyle;
    }

    public static RemoteMediaClient getRemoteMediaClient2() {
        if (getCastContext() != null && getCastContext().getSessionManager() != null && getCastContext().getSessionManager().getCurrentCastSession() != null) {
            return getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        }
        return null;
    }

    public static boolean hasCurrentMedia() {
        return isConnected() && hasCurrentItem() && getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem().getMedia() != null;
    }

    public static boolean hasMediaStatus() {
        return isConnected() && getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus() != null;
    }

    public static boolean hasMediaInfo() {
        return isConnected() && getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo() != null;
    }

    public static boolean hasCurrentItem() {
        return isConnected() && getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem() != null;
    }

    public static boolean isLiveStream() {
        try {
            if (hasMediaStatus() && isConnected() && hasCurrentItem() && hasCurrentMedia()) {
                final int streamType = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem().getMedia().getStreamType();
                final StringBuilder sb = new StringBuilder();
                AppUtils.log(sb.append(invokeDecoder(StringDecoder.decode("", '\u001b', '\u0001'), TWO_CHAR_PARAMS, "", '\u00cf', '\u0003')).append(streamType).toString());
                return streamType == 2;
            }
            return false;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static int getPlayerState2() {
        int playerState;
        if (hasMediaStatus()) {
            playerState = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus().getPlayerState();
        }
        else {
            playerState = 0;
        }
        return playerState;
    }

    private static boolean isState(final int n) {
        return hasMediaStatus() && getPlayerState2() == n;
    }

    public static boolean isBuffering2() {
        return isState(4);
    }

    public static boolean isIdle2() {
        return isState(1);
    }

    public static boolean isPaused2() {
        return isState(3);
    }

    public static boolean isPlaying2() {
        return isState(2);
    }

    public static void setStatusReceived(final boolean statusReceived) {
        CastManager.statusReceived = statusReceived;
    }

    public static boolean checkStatusPending() {
        final boolean statusReceived = CastManager.statusReceived;
        if (!CastManager.statusReceived) {
            CastManager.remoteListener.onStatusUpdated();
        }
        return !statusReceived;
    }

    public static String getCurrentItemTitle() {
        try {
            if (hasCurrentMedia()) {
                return getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getString(invokeDecoder(StringDecoder.decodeExtended("", 'y', '&', '\0'), THREE_CHAR_PARAMS, "", '\u00ce', '\u00c4', '\0'));
            }
            return "";
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isHd() throws Throwable {
        boolean b = false;
        if (hasMediaStatus() && isConnected() && hasCurrentItem() && hasCurrentMedia()) {
            if (getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getInt(invokeDecoder(StringDecoder.decode("", '\u00a4', '\0'), TWO_CHAR_PARAMS, "", 'H', '\u0002')) == 1) {
                b = true;
            }
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '8', '\u0003'), THREE_CHAR_PARAMS) + b);
        }
        return b;
    }

    public static void setMetadataString(final String szKey) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (hasMediaInfo()) {
                final MediaMetadata metadata = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata();
                final String zKey = invokeDecoder(StringDecoder.decode("", '\u00be', '\u0003'), THREE_CHAR_PARAMS, "", '\r', '\u0098', '\u0002');
                final String szValue = szKey;
                metadata.putString(zKey, szValue);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void clearMetadata() {
        if (hasMediaInfo()) {
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata().clear();
        }
    }

    public static void clearImages2() {
        if (hasMediaInfo()) {
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata().clearImages();
        }
    }

    public static void addImageUrl(final String s) {
        if (hasMediaInfo()) {
            getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata().addImage(new WebImage(Uri.parse(s)));
        }
    }

    public static String getMediaTitle() throws Throwable {
        String string = null;
        if (hasMediaInfo()) {
            string = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata().getString(invokeDecoder(StringDecoder.decode("", '@', '\u0003'), TWO_CHAR_PARAMS, "", '_', '\u0005'));
        }
        return string;
    }

    public static CastContext getCastContext() {
        return CastContext.getSharedInstance(RiverApplication.getInstance());
    }

    public static List<WebImage> getImages2() {
        return hasMediaInfo() ? getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getMetadata().getImages() : null;
    }

    public static long getStreamPosition() {
        long approximateStreamPosition;
        if (hasMediaInfo()) {
            approximateStreamPosition = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
        }
        else {
            approximateStreamPosition = 0L;
        }
        return approximateStreamPosition;
    }

    public static long getStreamDuration() {
        return hasMediaInfo() ? getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getStreamDuration() : 0L;
    }

    public static int getVolumePercent() {
        try {
            int n = 0;
            if (hasMediaStatus() && getCastContext() != null && getCastContext().getSessionManager() != null && getCastContext().getCastState() == 4 && getCastContext().getSessionManager().getCurrentCastSession() != null) {
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                Double n2 = 0.0;
                if (getCastContext() != null && getCastContext().getSessionManager() != null && getCastContext().getSessionManager().getCurrentCastSession() != null) {
                    n2 = getCastContext().getSessionManager().getCurrentCastSession().getVolume();
                }
                final Double n3 = n2 * 100.0;
                AppUtils.log(invokeDecoder(StringDecoder.decode("", '"', '\u0004'), THREE_CHAR_PARAMS) + n3);
                n = n3.intValue();
            }
            return n;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setVolumePercent(final int n) {
        try {
            if (hasMediaStatus()) {
                try {
                    getCastContext().getSessionManager().getCurrentCastSession().setVolume(n / 100.0);
                    AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00f5', '\u0004'), TWO_CHAR_PARAMS, "", '\u0083', '\u0005') + n / 100.0);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static CastDevice getCastDevice(final CastContext castContext) {
        final CastSession currentCastSession = castContext.getSessionManager().getCurrentCastSession();
        CastDevice castDevice;
        if (currentCastSession != null) {
            castDevice = currentCastSession.getCastDevice();
        }
        else {
            castDevice = null;
        }
        return castDevice;
    }

    public static void logMetadataDetails() throws Throwable {
        if (hasCurrentMedia()) {
            final MediaMetadata metadata = getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem().getMedia().getMetadata();
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00a6', '\u0005'), THREE_CHAR_PARAMS, "", 'K', 'R', '\0') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u00a1', '\u0001'), TWO_CHAR_PARAMS, "", '5', '\u0003')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", 's', 'M', '\u0002'), TWO_CHAR_PARAMS, "", '\u0017', '\u0004') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u00c9', '\u0005'), THREE_CHAR_PARAMS)));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '^', '\u0003'), THREE_CHAR_PARAMS, "", '\u00b1', '\u008e', '\u0001') + metadata.getString(invokeDecoder(StringDecoder.decode("", '0', '\u0004'), THREE_CHAR_PARAMS, "", '\u0004', 'M', '\u0003')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '*', '\u00dd', '\u0001'), THREE_CHAR_PARAMS) + metadata.getString(invokeDecoder(StringDecoder.decode("", 'k', '\u0003'), TWO_CHAR_PARAMS, "", '\u00e0', '\u0003')));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00a0', '\0'), TWO_CHAR_PARAMS, "", '\u0084', '\u0001') + metadata.getString(invokeDecoder(StringDecoder.decodeExtended("", '\u00c4', '\u0089', '\u0003'), TWO_CHAR_PARAMS, "", '\u0014', '\u0001')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '0', '\u00fe', '\u0001'), TWO_CHAR_PARAMS, "", '1', '\u0003') + metadata.getString(invokeDecoder(StringDecoder.decodeExtended("", 's', '.', '\u0003'), THREE_CHAR_PARAMS, "", '\u00e2', '\u00d7', '\0')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", 'A', '\u00ae', '\u0001'), THREE_CHAR_PARAMS, "", '!', 'O', '\u0001') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u0082', '\0'), TWO_CHAR_PARAMS, "", '.', '\0')));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u0087', '\0'), TWO_CHAR_PARAMS, "", 'Y', '\0') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u00d2', '\u0004'), TWO_CHAR_PARAMS, "", '\u00a7', '\u0005')));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00e0', '\u0005'), THREE_CHAR_PARAMS, "", 'w', '\u0099', '\u0003') + metadata.getString(invokeDecoder(StringDecoder.decode("", 'q', '\u0004'), THREE_CHAR_PARAMS, "", '\u00ad', '\u00d7', '\u0002')));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u0095', '\u0001'), THREE_CHAR_PARAMS, "", '\u0082', '\u00e8', '\0') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u0094', '\u0003'), TWO_CHAR_PARAMS, "", '!', '\u0001')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u00db', '\u00b2', '\u0002'), THREE_CHAR_PARAMS, "", '\n', '\u0007', '\u0002') + metadata.getString(invokeDecoder(StringDecoder.decodeExtended("", '\u00b5', '?', '\0'), TWO_CHAR_PARAMS, "", '\u009f', '\0')));
            AppUtils.log(invokeDecoder(StringDecoder.decode("", '\u00f5', '\u0001'), THREE_CHAR_PARAMS, "", '\u00f1', '\u00b6', '\u0001') + metadata.getString(invokeDecoder(StringDecoder.decodeExtended("", '\u00e7', '\u0082', '\u0002'), TWO_CHAR_PARAMS, "", '\u00a4', '\u0003')));
            AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '/', '\u0080', '\u0002'), TWO_CHAR_PARAMS, "", '\'', '\u0003') + metadata.getString(invokeDecoder(StringDecoder.decode("", '\u00e3', '\u0001'), THREE_CHAR_PARAMS, "", '\u001d', '<', '\u0003')));
        }
    }

    public static void logMetadataSummary() throws IllegalAccessException, NoSuchMethodException {
        try {
            final String b = invokeDecoder(StringDecoder.decode("", '9', '\u0004'), THREE_CHAR_PARAMS, "", '\u007f', '\'', '\u0003');
            AppUtils.log(b);
            if (isConnected()) {
                getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient().addListener(CastManager.remoteListener);
                AppUtils.log(invokeDecoder(StringDecoder.decodeExtended("", '\u00e5', '\u00f3', '\u0002'), THREE_CHAR_PARAMS, "", '\u00d3', '\u0011', '\0'));
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void applyTextTrackStyle(final TextTrackStyle textTrackStyle) throws Throwable {
        syncTextTrackStyle(textTrackStyle);
    }

    private static void loadDefaultStyle() throws Throwable {
        final TextTrackStyle currentStyle = new TextTrackStyle();
        try {
            final List<SettingsChromeCastRow> rows = RiverSession.getInstance().getConfigContent().getConfigChromeCastSettings().getRows();
            currentStyle.setFontScale(Float.parseFloat(rows.get(RiverSession.getInstance().indexOfChromeCastRow(invokeDecoder(StringDecoder.decode("", '\u0091', '\u0002'), TWO_CHAR_PARAMS, "", '1', '\u0001'))).getDefault_value()));
            currentStyle.setForegroundColor(Color.parseColor(rows.get(RiverSession.getInstance().indexOfChromeCastRow(invokeDecoder(StringDecoder.decode("", '\u00bc', '\u0001'), THREE_CHAR_PARAMS, "", '\u000e', ')', '\0'))).getDefault_value()));
            currentStyle.setBackgroundColor(Color.parseColor(rows.get(RiverSession.getInstance().indexOfChromeCastRow(invokeDecoder(StringDecoder.decodeExtended("", 'T', '\u0098', '\u0002'), TWO_CHAR_PARAMS, "", '\u00c2', '\u0003'))).getDefault_value()));
            currentStyle.setFontStyle(parseFontStyle(rows.get(RiverSession.getInstance().indexOfChromeCastRow(invokeDecoder(StringDecoder.decode("", '-', '\u0004'), TWO_CHAR_PARAMS, "", '\u00a7', '\u0004'))).getDefault_value()));
        }
        catch (Exception ex) {
            final StringBuilder sb = new StringBuilder();
            AppUtils.log(sb.append(invokeDecoder(StringDecoder.decodeExtended("", '\u00fb', '\u00a2', '\u0001'), TWO_CHAR_PARAMS, "", 'z', '\0')).append(ex.getMessage()).toString());
        }
        CastManager.currentStyle = currentStyle;
    }

    public static void resetStyleToDefaults() throws Throwable {
        loadDefaultStyle();
    }

    private static void syncTextTrackStyle(final TextTrackStyle textTrackStyle) throws Throwable {
        final float fontScale = textTrackStyle.getFontScale();
        final String string = String.format(invokeDecoder(StringDecoder.decode("", '\u00b4', '\u0005'), THREE_CHAR_PARAMS, "", 'T', '?', '\0'), 0xFFFFFF & textTrackStyle.getForegroundColor());
        final String string2 = String.format(invokeDecoder(StringDecoder.decodeExtended("", '\u0087', '\u00ad', '\0'), THREE_CHAR_PARAMS, "", '\u0015', 'h', '\0'), textTrackStyle.getBackgroundColor());
        final String s = (string2.length() == 7) ? invokeDecoder(StringDecoder.decode("", '\u000e', '\u0005'), TWO_CHAR_PARAMS, "", '\u0098', '\0') : string2.substring(1, 3);
        final int fontStyle = textTrackStyle.getFontStyle();
        final String format = String.format(invokeDecoder(StringDecoder.decode("", '\u00d0', '\u0005'), TWO_CHAR_PARAMS, "", '\u00c2', '\u0001'), CastManager.currentStyle.getBackgroundColor());
        if (fontScale != CastManager.currentStyle.getFontScale()) {
            CastManager.currentStyle.setFontScale(fontScale);
            final Iterator<SubTextChangeListener> iterator = CastManager.subTextListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().update(invokeDecoder(StringDecoder.decode("", '_', '\u0002'), TWO_CHAR_PARAMS, "", 'R', '\u0004'), Float.toString(fontScale));
            }
        }
        else if (Color.parseColor(string) != CastManager.currentStyle.getForegroundColor()) {
            CastManager.currentStyle.setForegroundColor(Color.parseColor(string));
            final Iterator<SubTextChangeListener> iterator2 = CastManager.subTextListeners.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().update(invokeDecoder(StringDecoder.decode("", '\u00f3', '\0'), TWO_CHAR_PARAMS, "", '\u008a', '\0'), string);
            }
        }
        else if (Color.parseColor(string2) != CastManager.currentStyle.getBackgroundColor()) {
            if (!s.equalsIgnoreCase(format.substring(1, 3))) {
                final StringBuilder sb = new StringBuilder();
                final String string3 = sb.append(invokeDecoder(StringDecoder.decodeExtended("", '\u0097', '\u0003', '\u0001'), TWO_CHAR_PARAMS, "", '\u00d8', '\u0005')).append(s).append(string2.subSequence(3, string2.length())).toString();
                CastManager.currentStyle.setBackgroundColor(Color.parseColor(string3));
                final Iterator<SubTextChangeListener> iterator3 = CastManager.subTextListeners.iterator();
                while (iterator3.hasNext()) {
                    iterator3.next().update(invokeDecoder(StringDecoder.decodeExtended("", '\u0085', '\u00cc', '\u0002'), THREE_CHAR_PARAMS, "", '\u00f1', '\u009c', '\u0003'), s);
                }
            }
            else if (!string2.equalsIgnoreCase(format)) {
                CastManager.currentStyle.setBackgroundColor(Color.parseColor(string2));
                final Iterator<SubTextChangeListener> iterator4 = CastManager.subTextListeners.iterator();
                while (iterator4.hasNext()) {
                    iterator4.next().update(invokeDecoder(StringDecoder.decode("", '\u00ea', '\u0002'), TWO_CHAR_PARAMS, "", 'P', '\u0004'), string2);
                }
            }
        }
        else if (fontStyle != CastManager.currentStyle.getFontStyle()) {
            CastManager.currentStyle.setFontStyle(fontStyle);
            final Iterator<SubTextChangeListener> iterator5 = CastManager.subTextListeners.iterator();
            while (iterator5.hasNext()) {
                iterator5.next().update(invokeDecoder(StringDecoder.decode("", '\u00e8', '\u0003'), THREE_CHAR_PARAMS, "", '\u00d8', '\u00ee', '\u0003'), fontStyleName(fontStyle));
            }
        }
    }

    public static String fontStyleName(int n) throws Throwable {
        String string = invokeDecoder(StringDecoder.decodeExtended("", '\u00d0', '\u00a7', '\u0003'), TWO_CHAR_PARAMS, "", '\u00f7', '\0');
        if (n == 1) {
            string = invokeDecoder(StringDecoder.decode("", 'o', '\u0001'), TWO_CHAR_PARAMS, "", '\u00c4', '\u0005');
        }
        else if (n == 2) {
            string = invokeDecoder(StringDecoder.decode("", 'r', '\u0002'), TWO_CHAR_PARAMS, "", '\u00d4', '\u0001');
        }
        return string;
    }

    private static CustomTextTrackStyle toCustomStyle(final TextTrackStyle textTrackStyle) {
        try {
            final CustomTextTrackStyle customTextTrackStyle = new CustomTextTrackStyle();
            customTextTrackStyle.setFont(String.valueOf(textTrackStyle.getFontScale()));
            customTextTrackStyle.setBackground(String.format(invokeDecoder(StringDecoder.decode("", '\f', '\0'), THREE_CHAR_PARAMS, "", '\u00de', '@', '\0'), textTrackStyle.getBackgroundColor() & 0xFFFFFF));
            customTextTrackStyle.setFontColor(String.format(invokeDecoder(StringDecoder.decodeExtended("", 'e', '\u0004', '\u0003'), TWO_CHAR_PARAMS, "", '@', '\0'), textTrackStyle.getForegroundColor() & 0xFFFFFF));
            customTextTrackStyle.setStyle(fontStyleName(textTrackStyle.getFontStyle()));
            customTextTrackStyle.setAlpha(String.format(invokeDecoder(StringDecoder.decodeExtended("", '\u0006', '\u009e', '\u0003'), TWO_CHAR_PARAMS, "", '\u00bb', '\0'), textTrackStyle.getBackgroundColor()).substring(1, 3));
            return customTextTrackStyle;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static CustomTextTrackStyle getCustomStyle() {
        CustomTextTrackStyle customStyle;
        if (CastManager.currentStyle != null) {
            customStyle = toCustomStyle(CastManager.currentStyle);
        }
        else {
            customStyle = null;
        }
        return customStyle;
    }

    public static void pushTextTrackStyle(final TextTrackStyle textTrackStyle) {
        if (isConnected()) {
            getRemoteMediaClient2().setTextTrackStyle(textTrackStyle).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(final Result result) {
                    try {
                        if (!result.getStatus().isSuccess()) {
                            final StringBuilder sb = new StringBuilder();
                            AppUtils.log(sb.append(invokeDecoder(StringDecoder.decode("", '\u00aa', '\u0005'), TWO_CHAR_PARAMS, "", 'X', '\u0003')).append(result.getStatus().getStatusCode()).toString());
                        }
                    }
                    catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            });
        }
    }

    /**
     * Looks up a decoding method of {@link TextDecoder} by its encoded name and invokes it,
     * rethrowing whatever the decoder itself throws.
     */
    private static String invokeDecoder(final String methodName, final Class<?>[] parameterTypes, final Object... args) throws Throwable {
        final Method method = TextDecoder.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface SubTextChangeListener
    {
        void update(final String p0, final String p1) throws IllegalAccessException, NoSuchMethodException;
    }

    public interface CastActionListener
    {
        void onMediaRouteAudioChanged(final String p0) throws IllegalAccessException, NoSuchMethodException;
        
        void onMediaRouteAudioAdded(final ArrayList<String> p0, final String p1) throws IllegalAccessException, NoSuchMethodException;
        
        void onMediaRouteSubtitleChanged(final String p0) throws IllegalAccessException, NoSuchMethodException;
        
        void onMediaRouteSubtitleAdded(final ArrayList<String> p0, final String p1) throws IllegalAccessException, NoSuchMethodException;

    }

    public interface CastStateListener
    {
        void isBuffering() throws IllegalAccessException, NoSuchMethodException;

        void isIdle() throws IllegalAccessException, NoSuchMethodException;

        void isPaused() throws IllegalAccessException, NoSuchMethodException;

        void isPlaying() throws IllegalAccessException, NoSuchMethodException;

    }
}
