// Stand-in for the media engine's DefaultSmoothStreamingTrackSelector: selects every track of the stream elements of one type as a fixed track.
package com.obmelia.android.exoplayer.smoothstreaming;

public final class DefaultSmoothStreamingTrackSelector implements SmoothStreamingTrackSelector
{
  private final int streamElementType;

  private DefaultSmoothStreamingTrackSelector(int streamElementType)
  {
    this.streamElementType = streamElementType;
  }

  public static DefaultSmoothStreamingTrackSelector newVideoInstance()
  {
    return new DefaultSmoothStreamingTrackSelector(1);
  }

  public static DefaultSmoothStreamingTrackSelector newAudioInstance()
  {
    return new DefaultSmoothStreamingTrackSelector(0);
  }

  public static DefaultSmoothStreamingTrackSelector newTextInstance()
  {
    return new DefaultSmoothStreamingTrackSelector(2);
  }

  @Override
  public void selectTracks(SmoothStreamingManifest manifest, Output output)
  {
    for (int i = 0; i < manifest.streamElements.length; i++)
    {
      SmoothStreamingManifest.StreamElement element = manifest.streamElements[i];
      if (element.type == this.streamElementType)
      {
        for (int j = 0; j < element.tracks.length; j++)
        {
          output.fixedTrack(manifest, i, j);
        }
      }
    }
  }
}
