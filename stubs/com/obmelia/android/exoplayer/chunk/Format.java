// Stand-in for the media engine's chunk Format: the description of one stream rendition, kept as given.
package com.obmelia.android.exoplayer.chunk;

public class Format
{
  public final String id;

  public final String mimeType;

  public final int width;

  public final int height;

  public final float frameRate;

  public final int audioChannels;

  public final int audioSamplingRate;

  public final int bitrate;

  public final String language;

  public final String codecs;

  public Format(String id, String mimeType, int width, int height, float frameRate, int numChannels, int audioSamplingRate, int bitrate)
  {
    this(id, mimeType, width, height, frameRate, numChannels, audioSamplingRate, bitrate, null, null);
  }

  public Format(String id, String mimeType, int width, int height, float frameRate, int numChannels, int audioSamplingRate, int bitrate, String language, String codecs)
  {
    this.id = id;
    this.mimeType = mimeType;
    this.width = width;
    this.height = height;
    this.frameRate = frameRate;
    this.audioChannels = numChannels;
    this.audioSamplingRate = audioSamplingRate;
    this.bitrate = bitrate;
    this.language = language;
    this.codecs = codecs;
  }
}
