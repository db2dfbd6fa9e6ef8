// Stand-in for the media engine's StreamingDrmSessionManager: only its listener type is used.
package com.obmelia.android.exoplayer.drm;

public final class StreamingDrmSessionManager
{
  public interface EventListener
  {
    void onDrmKeysLoaded();

    void onDrmSessionManagerError(Exception e);
  }

  private StreamingDrmSessionManager()
  {
  }
}
