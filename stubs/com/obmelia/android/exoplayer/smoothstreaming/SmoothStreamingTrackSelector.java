// Stand-in for the media engine's SmoothStreamingTrackSelector: selects the tracks of a manifest into an output.
package com.obmelia.android.exoplayer.smoothstreaming;

import java.io.IOException;

public interface SmoothStreamingTrackSelector
{
  interface Output
  {
    void adaptiveTrack(SmoothStreamingManifest manifest, int element, int[] tracks);

    void fixedTrack(SmoothStreamingManifest manifest, int element, int track);
  }

  void selectTracks(SmoothStreamingManifest manifest, Output output) throws IOException;
}
