// Stand-in for the media engine's TextTrackRenderer: a subtitle renderer that renders nothing.
package com.obmelia.android.exoplayer.text;

import android.os.Looper;

import com.obmelia.android.exoplayer.SampleSource;
import com.obmelia.android.exoplayer.TrackRenderer;

public final class TextTrackRenderer extends TrackRenderer
{
  public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper)
  {
  }
}
