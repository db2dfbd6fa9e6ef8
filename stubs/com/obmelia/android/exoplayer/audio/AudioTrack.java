// Stand-in for the media engine's AudioTrack: only its error types; it plays nothing.
package com.obmelia.android.exoplayer.audio;

public final class AudioTrack
{
  public static final class InitializationException extends Exception
  {
    public InitializationException(String message)
    {
      super(message);
    }
  }

  public static final class WriteException extends Exception
  {
    public WriteException(String message)
    {
      super(message);
    }
  }

  private AudioTrack()
  {
  }
}
