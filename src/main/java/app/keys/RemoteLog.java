package app.keys;

import android.media.MediaCodec;

import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.Format;

import it.sky.river.net.model.Bitrate;

import java.io.IOException;
import keys.EventRecorder;

public class RemoteLog {
    private static long startTimeMillis = 0;
    private static int errorCode = -1;
    private static int attemptCount = 0;
    private static PlaybackListener logger;
    private static boolean initialized = false;

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    public static void setInitialized(boolean initialized) {
        RemoteLog.initialized = initialized;
    }

    private static synchronized PlaybackListener createNoOpListener() {
        return new PlaybackListener() {
            @Override
            public void onPause(TrackEvent event) {
            }

            @Override
            public void onMetadata(String id, String value) {
            }

            @Override
            public void onDecoderReady() {
            }

            @Override
            public void onFormatChanged(int trackType, long trackStartTimeUs, int formatId, int bitrate, Format format, long trackDuration,
                                        long initializationDuration, long timeSinceReset, long mediaTime, String trackName) {
            }

            @Override
            public void onLoadError(int sourceId, IOException e) {
            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {
            }

            @Override
            public void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e) {
            }

            @Override
            public void onWriteError(AudioTrack.WriteException e) {
            }

            @Override
            public void onAudioInitError(AudioTrack.InitializationException e) {
            }

            @Override
            public void onStreamReset() {
            }

            @Override
            public void onException(Exception e) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onPlaybackStart() {
            }

            @Override
            public void onSeek() {
            }

            @Override
            public void onRebuffer() {
            }

            @Override
            public void onBitrateChanged(Bitrate bitrate) {
            }

            @Override
            public void onStreamEnd() {
            }

            @Override
            public void onPlaybackStop() {
            }

            @Override
            public void onStreamStart() {
            }

            @Override
            public void onWarning(String source, Throwable e) {
            }

            @Override
            public void onBufferEmpty() {
            }

            @Override
            public void onStreamEnd2() {
            }

            @Override
            public void onResume() {
            }
        };
    }

    public static void setErrorCode(int errorCode) {
        RemoteLog.errorCode = errorCode;
    }

    public static int getAttemptCount() {
        return attemptCount;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setStartTimeMillis(long startTimeMillis) {
        RemoteLog.startTimeMillis = startTimeMillis;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setAttemptCount(int attemptCount) {
        RemoteLog.attemptCount = attemptCount;
    }

    public static synchronized PlaybackListener initialize(String clientVersion, String clientName, String externalId, String delta, String url) {
        if (isInitialized()) {
            return createNoOpListener();
        }
        logger = new PlaybackSession().buildRequestEvent(new RemoteLogRequest(clientVersion, clientName, externalId, delta, url, attemptCount, errorCode, startTimeMillis));
        // The pending counters are handed to the new listener and reset
        attemptCount = 0;
        errorCode = -1;
        startTimeMillis = 0;
        initialized = false;
        return logger;
    }

    public static void reportIfEnabled() {
        if (!isLoggingAllowed()) {
            return;
        }
        if (RiverSession.getInstance().getConfigContent().getRemoteLogging().isEnabled()) {
            EventRecorder.getInstance().stopSession();
        }
    }

    private static boolean isLoggingAllowed() {
        return false;
    }

    public static synchronized PlaybackListener getLogger() {
        if (logger == null || isInitialized()) {
            return createNoOpListener();
        }
        return logger;
    }

    public static void sendRemoteLog() throws Throwable {
        if (!isLoggingAllowed() || RiverSession.getInstance().getLoginContent() == null) {
            return;
        }
        EventRecorder.getInstance().init(RiverSession.getInstance().getLoginContent().getExternalId() == null ? "" : RiverSession.getInstance().getLoginContent().getExternalId(), RiverSession.getInstance().getConfigContent().getRemoteLogging().getUrl(), RiverSession.getInstance().getConfigContent().getRemoteLogging().getDelta(), RiverSession.getInstance().getConfigContent().getRemoteLogging().isEnabled());
    }
}
