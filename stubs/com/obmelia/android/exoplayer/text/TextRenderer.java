// Stand-in for the media engine's TextRenderer: receives the cues to show.
package com.obmelia.android.exoplayer.text;

import java.util.List;

public interface TextRenderer
{
  void onCues(List<Cue> cues);
}
