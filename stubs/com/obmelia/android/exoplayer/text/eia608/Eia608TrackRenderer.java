// Stand-in for the media engine's Eia608TrackRenderer: a closed caption renderer that renders nothing.
package com.obmelia.android.exoplayer.text.eia608;

import android.os.Looper;

import com.obmelia.android.exoplayer.SampleSource;
import com.obmelia.android.exoplayer.TrackRenderer;
import com.obmelia.android.exoplayer.text.TextRenderer;

public final class Eia608TrackRenderer extends TrackRenderer
{
  public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper)
  {
  }
}
