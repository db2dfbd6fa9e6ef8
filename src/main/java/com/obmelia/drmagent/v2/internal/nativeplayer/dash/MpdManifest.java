/*
 * Exposes a parsed MPD through MediaManifest, reading its fields on every call so that setMpd
 * changes what later calls return; each getter throws if mpd is null.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.drmagent.v2.MediaManifest;

public final class MpdManifest implements MediaManifest {
  MediaPresentationDescription mpd;

  public MpdManifest(MediaPresentationDescription mpd) {
    this.mpd = mpd;
  }

  public final void setMpd(MediaPresentationDescription mpd) {
    this.mpd = mpd;
  }

  @Override
  public final long getDVRWindowSize() {
    return mpd.timeShiftBufferDepth;
  }

  @Override
  public final long getDuration() {
    return mpd.duration;
  }

  @Override
  public final long getStartTimestamp() {
    return mpd.availabilityStartTime;
  }

  @Override
  public final boolean isLive() {
    return mpd.dynamic;
  }
}
