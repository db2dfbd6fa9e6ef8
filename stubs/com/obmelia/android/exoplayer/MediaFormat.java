// Stand-in for the media engine's MediaFormat: the format of one track, kept as given.
package com.obmelia.android.exoplayer;

import java.util.Collections;
import java.util.List;

public final class MediaFormat
{
  public static final int NO_VALUE = -1;

  public final String trackId;

  public final String mimeType;

  public final int bitrate;

  public final int maxInputSize;

  public final long durationUs;

  public final int width;

  public final int height;

  public final int channelCount;

  public final int sampleRate;

  public final List<byte[]> initializationData;

  public final String language;

  private MediaFormat(String trackId, String mimeType, int bitrate, int maxInputSize, long durationUs, int width, int height, int channelCount, int sampleRate, List<byte[]> initializationData, String language)
  {
    this.trackId = trackId;
    this.mimeType = mimeType;
    this.bitrate = bitrate;
    this.maxInputSize = maxInputSize;
    this.durationUs = durationUs;
    this.width = width;
    this.height = height;
    this.channelCount = channelCount;
    this.sampleRate = sampleRate;
    this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
    this.language = language;
  }

  public static MediaFormat createVideoFormat(String trackId, String mimeType, int bitrate, int maxInputSize, long durationUs, int width, int height, List<byte[]> initializationData)
  {
    return new MediaFormat(trackId, mimeType, bitrate, maxInputSize, durationUs, width, height, NO_VALUE, NO_VALUE, initializationData, null);
  }

  public static MediaFormat createAudioFormat(String trackId, String mimeType, int bitrate, int maxInputSize, long durationUs, int channelCount, int sampleRate, List<byte[]> initializationData, String language)
  {
    return new MediaFormat(trackId, mimeType, bitrate, maxInputSize, durationUs, NO_VALUE, NO_VALUE, channelCount, sampleRate, initializationData, language);
  }

  public static MediaFormat createTextFormat(String trackId, String mimeType, int bitrate, long durationUs, String language)
  {
    return new MediaFormat(trackId, mimeType, bitrate, NO_VALUE, durationUs, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, null, language);
  }
}
