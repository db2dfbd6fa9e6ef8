// Stand-in for the media engine's DashSegmentIndex: the numbered segments of one representation.
package com.obmelia.android.exoplayer.dash;

import com.obmelia.android.exoplayer.dash.mpd.RangedUri;

public interface DashSegmentIndex
{
  int getFirstSegmentNum();

  int getLastSegmentNum(long periodDurationUs);

  long getDurationUs(int segmentNum, long periodDurationUs);

  RangedUri getSegmentUrl(int segmentNum);
}
