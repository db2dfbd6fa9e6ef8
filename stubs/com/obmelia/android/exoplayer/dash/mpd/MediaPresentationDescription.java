// Stand-in for the media engine's MediaPresentationDescription: a parsed MPD, kept as the parser gives it.
package com.obmelia.android.exoplayer.dash.mpd;

import java.util.List;

public final class MediaPresentationDescription
{
  public final long availabilityStartTime;

  public final long duration;

  public final boolean dynamic;

  public final long timeShiftBufferDepth;

  private final List<Period> periods;

  public MediaPresentationDescription(long availabilityStartTime, long duration, boolean dynamic, long timeShiftBufferDepth, List<Period> periods)
  {
    this.availabilityStartTime = availabilityStartTime;
    this.duration = duration;
    this.dynamic = dynamic;
    this.timeShiftBufferDepth = timeShiftBufferDepth;
    this.periods = periods;
  }

  public Period getPeriod(int index)
  {
    return this.periods.get(index);
  }

  public long getPeriodDuration(int index)
  {
    if (index == this.periods.size() - 1)
    {
      return this.duration == -1 ? -1 : this.duration - this.periods.get(index).startMs;
    }
    return this.periods.get(index + 1).startMs - this.periods.get(index).startMs;
  }
}
