// Stand-in for the media engine's MediaCodecAudioTrackRenderer: an audio renderer that plays nothing.
package com.obmelia.android.exoplayer;

import android.os.Handler;

import com.obmelia.android.exoplayer.audio.AudioCapabilities;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer
{
  public interface EventListener extends MediaCodecTrackRenderer.EventListener
  {
    void onAudioTrackInitializationError(AudioTrack.InitializationException e);

    void onAudioTrackWriteError(AudioTrack.WriteException e);

    void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
  }

  private int audioSessionId;

  private int auxEffectId;

  public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener, AudioCapabilities audioCapabilities, int streamType)
  {
  }

  public void setAudioSessionId(int audioSessionId)
  {
    this.audioSessionId = audioSessionId;
  }

  public void setAuxEffectId(int auxEffectId)
  {
    this.auxEffectId = auxEffectId;
  }
}
