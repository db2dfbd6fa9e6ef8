package app.keys;

import android.media.MediaCodec;

import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.Format;

import it.sky.river.net.model.Bitrate;

import java.io.IOException;

public interface PlaybackListener {
    void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e);
    void onDecoderReady();
    void onAudioInitError(AudioTrack.InitializationException e);
    void onStreamStart() throws IllegalAccessException, NoSuchMethodException;
    void onLoadError(int sourceId, IOException e);

    void onBitrateChanged(Bitrate bitrate) throws IllegalAccessException, NoSuchMethodException;

    void onException(Exception e);

    void onBufferEmpty();

    void onStreamEnd() throws IllegalAccessException, NoSuchMethodException;

    void onSeek();

    void onMetadata(String method, String frameRate);

    void onCryptoError(MediaCodec.CryptoException e);

    void onPause(TrackEvent trackEvent) throws IllegalAccessException, NoSuchMethodException;
    void onWarning(String warning, Throwable e);

    void onError(Throwable error) throws IllegalAccessException, NoSuchMethodException;

    void onResume() throws IllegalAccessException, NoSuchMethodException;

    void onFormatChanged(int id, long bitrate, int i5, int other, Format format, long label, long time, long duration, long something, String url) throws IllegalAccessException, NoSuchMethodException;

    void onRebuffer();

    void onStreamReset();

    void onStreamEnd2() throws IllegalAccessException, NoSuchMethodException;


    void onWriteError(AudioTrack.WriteException e);
    void onPlaybackStart() throws IllegalAccessException, NoSuchMethodException;
    void onPlaybackStop() throws IllegalAccessException, NoSuchMethodException;
}
