// Stand-in for the media engine's MimeTypes: the MIME type names the DRM agent uses.
package com.obmelia.android.exoplayer.util;

public final class MimeTypes
{
  public static final String VIDEO_MP4 = "video/mp4";

  private MimeTypes()
  {
  }
}
