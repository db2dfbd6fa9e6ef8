// Stand-in for the media engine's SmoothStreamingManifest: a Smooth Streaming manifest, kept as given, with its chunk timing and URLs.
package com.obmelia.android.exoplayer.smoothstreaming;

import android.net.Uri;

import com.obmelia.android.exoplayer.chunk.Format;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class SmoothStreamingManifest
{
  private static final long MICROS_PER_SECOND = 1000000L;

  public static final class ProtectionElement
  {
    public final UUID uuid;

    public final byte[] data;

    public ProtectionElement(UUID uuid, byte[] data)
    {
      this.uuid = uuid;
      this.data = data;
    }
  }

  public static final class TrackElement
  {
    public final Format format;

    public final byte[][] csd;

    public TrackElement(int index, int bitrate, String mimeType, byte[][] csd, int maxWidth, int maxHeight, int sampleRate, int numChannels, String language)
    {
      this.csd = csd;
      this.format = new Format(String.valueOf(index), mimeType, maxWidth, maxHeight, -1, numChannels, sampleRate, bitrate, language, null);
    }
  }

  public static final class StreamElement
  {
    public final int type;

    public final String subType;

    public final long timescale;

    public final String name;

    public final int qualityLevels;

    public final int maxWidth;

    public final int maxHeight;

    public final int displayWidth;

    public final int displayHeight;

    public final String language;

    public final TrackElement[] tracks;

    public final int chunkCount;

    private final String baseUri;

    private final String chunkTemplate;

    private final List<Long> chunkStartTimes;

    private final long lastChunkDuration;

    public StreamElement(String baseUri, String chunkTemplate, int type, String subType, long timescale, String name, int qualityLevels, int maxWidth, int maxHeight, int displayWidth, int displayHeight, String language, TrackElement[] tracks, List<Long> chunkStartTimes, long lastChunkDuration)
    {
      this.baseUri = baseUri;
      this.chunkTemplate = chunkTemplate;
      this.type = type;
      this.subType = subType;
      this.timescale = timescale;
      this.name = name;
      this.qualityLevels = qualityLevels;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
      this.displayWidth = displayWidth;
      this.displayHeight = displayHeight;
      this.language = language;
      this.tracks = tracks;
      this.chunkStartTimes = chunkStartTimes;
      this.chunkCount = chunkStartTimes.size();
      this.lastChunkDuration = lastChunkDuration;
    }

    public int getChunkIndex(long timeUs)
    {
      long time = timeUs * this.timescale / MICROS_PER_SECOND;
      int index = Collections.binarySearch(this.chunkStartTimes, time);
      if (index < 0)
      {
        index = Math.max(0, -index - 2);
      }
      return index;
    }

    public long getStartTimeUs(int chunkIndex)
    {
      return this.chunkStartTimes.get(chunkIndex) * MICROS_PER_SECOND / this.timescale;
    }

    public long getChunkDurationUs(int chunkIndex)
    {
      long duration = chunkIndex == this.chunkCount - 1 ? this.lastChunkDuration : this.chunkStartTimes.get(chunkIndex + 1) - this.chunkStartTimes.get(chunkIndex);
      return duration * MICROS_PER_SECOND / this.timescale;
    }

    public Uri buildRequestUri(int track, int chunkIndex)
    {
      String chunkUrl = this.chunkTemplate
          .replace("{bitrate}", String.valueOf(this.tracks[track].format.bitrate))
          .replace("{Bitrate}", String.valueOf(this.tracks[track].format.bitrate))
          .replace("{start time}", String.valueOf(this.chunkStartTimes.get(chunkIndex)))
          .replace("{start_time}", String.valueOf(this.chunkStartTimes.get(chunkIndex)));
      return Uri.parse(URI.create(this.baseUri).resolve(chunkUrl).toString());
    }
  }

  public final int majorVersion;

  public final int minorVersion;

  public final int lookAheadCount;

  public final boolean isLive;

  public final ProtectionElement protectionElement;

  public final StreamElement[] streamElements;

  public final long durationUs;

  public final long dvrWindowLengthUs;

  public SmoothStreamingManifest(int majorVersion, int minorVersion, long timescale, long duration, long dvrWindowLength, int lookAheadCount, boolean isLive, ProtectionElement protectionElement, StreamElement[] streamElements)
  {
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.lookAheadCount = lookAheadCount;
    this.isLive = isLive;
    this.protectionElement = protectionElement;
    this.streamElements = streamElements;
    this.durationUs = duration * MICROS_PER_SECOND / timescale;
    this.dvrWindowLengthUs = dvrWindowLength * MICROS_PER_SECOND / timescale;
  }
}
