// Stand-in for the media engine's ExoPlaybackException: an error raised during playback.
package com.obmelia.android.exoplayer;

public final class ExoPlaybackException extends Exception
{
  public ExoPlaybackException(Throwable cause)
  {
    super(cause);
  }
}
