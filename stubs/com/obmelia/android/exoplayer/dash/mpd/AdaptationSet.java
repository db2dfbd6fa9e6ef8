// Stand-in for the media engine's AdaptationSet: the representations of one MPD adaptation set, kept as given.
package com.obmelia.android.exoplayer.dash.mpd;

import java.util.List;

public final class AdaptationSet
{
  public final List<Representation> representations;

  public AdaptationSet(List<Representation> representations)
  {
    this.representations = representations;
  }
}
