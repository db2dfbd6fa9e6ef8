// Stand-in for the media engine's HlsMediaPlaylist: the segments of a media playlist, kept as given.
package com.obmelia.android.exoplayer.hls;

import com.obmelia.android.exoplayer.drm.DrmInitData;

import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist
{
  public static final class Segment
  {
    public final String url;

    public final double durationSecs;

    public final int discontinuitySequenceNumber;

    public final long startTimeUs;

    public final boolean isEncrypted;

    public final String encryptionKeyUri;

    public final String encryptionIV;

    public final long byteRangeOffset;

    public final long byteRangeLength;

    public Segment(String url, double durationSecs, int discontinuitySequenceNumber, long startTimeUs, boolean isEncrypted, String encryptionKeyUri, String encryptionIV, long byteRangeOffset, long byteRangeLength)
    {
      this.url = url;
      this.durationSecs = durationSecs;
      this.discontinuitySequenceNumber = discontinuitySequenceNumber;
      this.startTimeUs = startTimeUs;
      this.isEncrypted = isEncrypted;
      this.encryptionKeyUri = encryptionKeyUri;
      this.encryptionIV = encryptionIV;
      this.byteRangeOffset = byteRangeOffset;
      this.byteRangeLength = byteRangeLength;
    }
  }

  public final int mediaSequence;

  public final int targetDurationSecs;

  public final int version;

  public final DrmInitData drmInitData;

  public final List<Segment> segments;

  public final boolean hasEndTag;

  public HlsMediaPlaylist(String baseUri, int mediaSequence, int targetDurationSecs, int version, DrmInitData drmInitData, List<Segment> segments, boolean hasEndTag)
  {
    super(baseUri);
    this.mediaSequence = mediaSequence;
    this.targetDurationSecs = targetDurationSecs;
    this.version = version;
    this.drmInitData = drmInitData;
    this.segments = segments;
    this.hasEndTag = hasEndTag;
  }
}
