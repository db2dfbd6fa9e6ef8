// Stand-in for the media engine's DrmSessionManager: the DRM session a renderer would decrypt through.
package com.obmelia.android.exoplayer.drm;

import android.media.MediaCrypto;

public interface DrmSessionManager
{
  void open(DrmInitData drmInitData);

  void close();

  int getState();

  MediaCrypto getMediaCrypto();

  boolean requiresSecureDecoderComponent(String mimeType);

  Exception getError();
}
