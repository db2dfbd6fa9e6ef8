package app.keys;

import android.media.MediaCodec;
import android.net.Uri;

import helpers.StringDecoder;

import com.obmelia.android.exoplayer.ExoPlaybackException;
import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.Format;

import it.sky.river.net.model.Bitrate;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import keys.EventRecorder;

public class PlaybackSession {
   
    private boolean needsInit = true;
    private String lastCodecName = "";
    private String lastUrl = "";
    private StreamConfig sessionLog = new StreamConfig();
    private String lastTrackId = "";
    private int lastBitrate = 0;
    private static String reflectedKey;
    static {
        // The value is resolved through a reflectively looked-up decoding method.
        try {
            Method method = StringResolver.class.getMethod(StringDecoder.decode("", '9', 'b', '\0'), String.class, char.class, char.class, char.class);
            Object[] os = {"", (char)10, (char)77, (char)1};

            Object o;
            try {
                o = method.invoke(null, os);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
            reflectedKey = ((String) o);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static String setLastUrl(PlaybackSession receiver, String a) {
        receiver.lastUrl = a;
        return a;
    }

    public static String setLastTrackId(PlaybackSession receiver, String a) {
        receiver.lastTrackId = a;
        return a;
    }

    public static boolean setNeedsInit(PlaybackSession receiver, boolean a) {
        receiver.needsInit = a;
        return a;
    }

    public static String setLastCodecName(PlaybackSession receiver, String a) {
        receiver.lastCodecName = a;
        return a;
    }

    public static StreamConfig getSessionLog(PlaybackSession receiver) {
        return receiver.sessionLog;
    }

    public static int setLastBitrate(PlaybackSession receiver, int a) {
        receiver.lastBitrate = a;
        return a;
    }

    public static String getLastUrl(PlaybackSession receiver) {
        return receiver.lastUrl;
    }

    public static String getLastTrackId(PlaybackSession receiver) {
        return receiver.lastTrackId;
    }

    public static boolean isNeedsInit(PlaybackSession receiver) {
        return receiver.needsInit;
    }

    public static String getLastCodecName(PlaybackSession receiver) {
        return receiver.lastCodecName;
    }

    public static int getLastBitrate(PlaybackSession receiver) {
        return receiver.lastBitrate;
    }

    public static String getReflectedKey() {
        return reflectedKey;
    }

   
    public PlaybackListener buildRequestEvent(RemoteLogRequest requestInfo) {
        sessionLog.setStreamId(requestInfo.getExternalId());
        sessionLog.setContentType(requestInfo.getUrl());
        sessionLog.setQuality(requestInfo.getClientName());
        sessionLog.setLabel(requestInfo.getClientVersion());

        sessionLog.setRetryCount(Integer.toString(requestInfo.getRetryCount()));
        sessionLog.setTimeout(Integer.toString(requestInfo.getTimeout()));
        sessionLog.setRegion(requestInfo.getDelta() > 0 ? DeviceUtils.formatTimestamp(requestInfo.getDelta()) : "");
        String rawUrl = requestInfo.getDelta2();
        String host = Uri.parse(rawUrl).getHost();
        sessionLog.setUrl(rawUrl);
        sessionLog.setLanguage(host);

        return new PlaybackListener() {
            @Override
            public void onPause(TrackEvent trackEvent) throws IllegalAccessException, NoSuchMethodException {
                EventRecorder.getInstance().recordDeviceInfo(trackEvent);
            }

            @Override
            public void onResume() throws IllegalAccessException, NoSuchMethodException {
                setLastUrl(PlaybackSession.this, DeviceUtils.formatCurrentDate());
                EventRecorder.getInstance().recordEventPair(PlaybackSession.getLastCodecName(PlaybackSession.this), PlaybackSession.getLastUrl(PlaybackSession.this));
            }

            @Override
            public void onLoadError(int sourceId, IOException e) {

            }

            @Override
            public void onSeek() {
                if (PlaybackSession.isNeedsInit((PlaybackSession.this))) {
                    PlaybackSession.setNeedsInit(PlaybackSession.this, false);

                    PlaybackSession.getSessionLog(PlaybackSession.this).setTitle(DeviceUtils.formatCurrentDate());
                }
            }

            @Override
            public void onBitrateChanged(Bitrate bitrate) throws IllegalAccessException, NoSuchMethodException {
                int firstEventType = getSessionLog(PlaybackSession.this).getLastBitrate();
                final int secondEventType = bitrate.getId();
                EventRecorder.getInstance().recordPair(firstEventType + "", secondEventType + "");
                getSessionLog(PlaybackSession.this).setStreamUrl(bitrate.getUrl());
                getSessionLog(PlaybackSession.this).setBitrateId(secondEventType);
            }

            @Override
            public void onWarning(String warning, Throwable e) {

            }

            @Override
            public void onError(Throwable error) throws IllegalAccessException, NoSuchMethodException {
                String host = "";
                try {
                    host = DeviceUtils.extractHost(getSessionLog(PlaybackSession.this).getUrl());
                } catch (Throwable e) {
                }

                try {
                    throw error;
                } catch (ExoPlaybackException e) {
                    Throwable exception = e.getCause() != null ? e.getCause() : e;
                    String message = exception.getMessage();
                    TrackEvent trackEvent = new TrackEvent(message, exception.getClass().getName(), reflectedKey, "", "", "", getSessionLog(PlaybackSession.this).getDeviceId(), "", getSessionLog(PlaybackSession.this).getTimeout(), DeviceUtils.getStackTraceString(exception), host);
                    onPause(trackEvent);
                } catch (Throwable e) {
                    TrackEvent trackEvent = new TrackEvent(e.getMessage(), e.getClass().getName(), reflectedKey, "", "", "", getSessionLog(PlaybackSession.this).getDeviceId(), "", getSessionLog(PlaybackSession.this).getTimeout(), DeviceUtils.getStackTraceString(e), host);
                    onPause(trackEvent);
                }
            }

            @Override
            public void onRebuffer() {
                getSessionLog(PlaybackSession.this).setRebufferDate(DeviceUtils.formatCurrentDate());
            }

            @Override
            public void onFormatChanged(int id, long bitrate, int i5, int other, Format format, long label, long time, long duration, long something, String url) throws IllegalAccessException, NoSuchMethodException {
                try {
                    String mimeType = format.mimeType;
                    Method method = StringResolver.class.getMethod(StringDecoder.decode("", 'O', 'V', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] os = {"", '[', '}', '\0'};
                    Object o;
                    try {
                        o = method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (mimeType.equalsIgnoreCase((String) o)) {
                        String trackId = format.id;
                        if (!trackId.equalsIgnoreCase(getLastTrackId(PlaybackSession.this))) {
                            if (getLastTrackId(PlaybackSession.this).equals("")) {
                                setLastTrackId(PlaybackSession.this, trackId);
                                setLastBitrate(PlaybackSession.this, format.bitrate);
                            } else {
                                EventRecorder.getInstance().recordPair(getLastBitrate(PlaybackSession.this) + "", format.bitrate + "");
                                setLastTrackId(PlaybackSession.this, trackId);
                                setLastBitrate(PlaybackSession.this, format.bitrate);
                            }
                        }
                    }
                    ContentItem details = new ContentItem();
                    details.setDescription(format.id);
                    details.setImageUrl(url);
                    if (format.frameRate != -1) {
                        details.setSubtitle(format.frameRate + "");
                    }
                    details.setPrice(format.mimeType);
                    details.setDate(bitrate + "");
                    details.setLocation(something + "");
                    details.setRating(duration + "");

                    try {
                        String host = DeviceUtils.extractHost(getSessionLog(PlaybackSession.this).getUrl());
                        details.setLink(host);
                    } catch (URISyntaxException e) { }
                    EventRecorder.getInstance().recordWith(details);
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public void onStreamEnd() throws IllegalAccessException, NoSuchMethodException {
                EventRecorder.getInstance().recordDetail();
            }

            @Override
            public void onStreamStart() throws IllegalAccessException, NoSuchMethodException {
                getSessionLog(PlaybackSession.this).setDate(DeviceUtils.formatCurrentDate());
                EventRecorder.getInstance().recordStart(getSessionLog(PlaybackSession.this));
            }

            @Override
            public void onStreamReset() {
                setLastCodecName(PlaybackSession.this, DeviceUtils.formatCurrentDate());
            }

            @Override
            public void onPlaybackStop() throws IllegalAccessException, NoSuchMethodException {
                EventRecorder.getInstance().updateSession(false);
            }

            @Override
            public void onWriteError(AudioTrack.WriteException e) {

            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {

            }

            @Override
            public void onAudioInitError(AudioTrack.InitializationException e) {

            }

            @Override
            public void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e) {

            }

            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onPlaybackStart() throws IllegalAccessException, NoSuchMethodException {
                getSessionLog(PlaybackSession.this).setDate(DeviceUtils.formatCurrentDate());
                EventRecorder.getInstance().recordEvent(getSessionLog(PlaybackSession.this));
            }

            @Override
            public void onDecoderReady() {
                getSessionLog(PlaybackSession.this).setDecoderReadyDate(DeviceUtils.formatCurrentDate());
            }

            @Override
            public void onBufferEmpty() {

            }

            @Override
            public void onMetadata(String paramName, String frameRate) {

            }

            @Override
            public void onStreamEnd2() throws IllegalAccessException, NoSuchMethodException {
                EventRecorder.getInstance().recordHeartbeat();
            }
        };
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
