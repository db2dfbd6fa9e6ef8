// Stand-in for the media engine's MPD Period: its start and adaptation sets, kept as given.
package com.obmelia.android.exoplayer.dash.mpd;

import java.util.List;

public final class Period
{
  public final long startMs;

  public final List<AdaptationSet> adaptationSets;

  public Period(long startMs, List<AdaptationSet> adaptationSets)
  {
    this.startMs = startMs;
    this.adaptationSets = adaptationSets;
  }
}
