// Stand-in for the media engine's FragmentedMp4Extractor: holds its flags and track; extracts nothing.
package com.obmelia.android.exoplayer.extractor.mp4;

public final class FragmentedMp4Extractor
{
  public static final int WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME = 1;

  private final int flags;

  private final Track sideloadedTrack;

  public FragmentedMp4Extractor(int flags, Track sideloadedTrack)
  {
    this.flags = flags;
    this.sideloadedTrack = sideloadedTrack;
  }
}
