// Stand-in for the media engine's MediaCodecTrackRenderer: a decoder-based renderer that decodes nothing.
package com.obmelia.android.exoplayer;

import android.media.MediaCodec;

public abstract class MediaCodecTrackRenderer extends TrackRenderer
{
  public static class DecoderInitializationException extends Exception
  {
    public DecoderInitializationException(String message, Throwable cause)
    {
      super(message, cause);
    }
  }

  public interface EventListener
  {
    void onDecoderInitializationError(DecoderInitializationException e);

    void onCryptoError(MediaCodec.CryptoException e);

    void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
  }

  public final CodecCounters codecCounters = new CodecCounters();

  private MediaCodecFacade mediaCodecFacade;

  public void setMediaCodecFacade(MediaCodecFacade mediaCodecFacade)
  {
    this.mediaCodecFacade = mediaCodecFacade;
  }
}
