package app.keys;

import android.media.MediaCodec;

import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.Format;

import it.sky.river.net.model.Bitrate;

import java.io.IOException;

public interface RemoteLogListener {
    void onTrackEvent(TrackEvent event);

    void onMetadata(String id, String value);

    void onDecoderReady();

    void onFormatChanged(int trackType, long trackStartTimeUs, int formatId, int bitrate, Format format, long trackDuration,
                         long initializationDuration, long timeSinceReset, long mediaTime, String trackName);

    void onLoadError(int sourceId, IOException e);

    void onCryptoError(MediaCodec.CryptoException e);

    void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e);

    void onWriteError(AudioTrack.WriteException e);

    void onAudioInitError(AudioTrack.InitializationException e);

    void onStreamReset();

    void onException(Exception e);

    void onError(Throwable e);

    void onPlaybackStart();

    void onSeek();

    void onRebuffer();

    void onBitrateChanged(Bitrate bitrate);

    void onStreamEnd();

    void onPlaybackStop();

    void onStreamStart();

    void onWarning(String source, Throwable e);

    void onBufferEmpty();

    void onPause();

    void onResume();
}
