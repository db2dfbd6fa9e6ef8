// Stand-in for the media engine's DefaultDashTrackSelector: plain, as the DASH chunk source it selects for plays nothing.
package com.obmelia.android.exoplayer.dash;

import android.content.Context;

public final class DefaultDashTrackSelector
{
  private DefaultDashTrackSelector()
  {
  }

  public static DefaultDashTrackSelector newVideoInstance(Context context, boolean filterVideoRepresentations, boolean filterProtectedHdContent)
  {
    return new DefaultDashTrackSelector();
  }

  public static DefaultDashTrackSelector newAudioInstance()
  {
    return new DefaultDashTrackSelector();
  }

  public static DefaultDashTrackSelector newTextInstance()
  {
    return new DefaultDashTrackSelector();
  }
}
