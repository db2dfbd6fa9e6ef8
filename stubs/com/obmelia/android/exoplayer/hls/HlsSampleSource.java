// Stand-in for the media engine's HlsSampleSource: a sample source over an HLS chunk source; loads and yields no samples.
package com.obmelia.android.exoplayer.hls;

import android.os.Handler;

import com.obmelia.android.exoplayer.EmptySampleSource;
import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.chunk.Format;

import java.io.IOException;

public final class HlsSampleSource extends EmptySampleSource
{
  public interface EventListener
  {
    void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs);

    void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(int sourceId, long bytesLoaded);

    void onLoadError(int sourceId, IOException e);

    void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

    void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
  }

  public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution)
  {
    this(chunkSource, loadControl, bufferSizeContribution, null, null, 0);
  }

  public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution, Handler eventHandler, EventListener eventListener, int eventSourceId)
  {
  }

  public void enforceVariant(int variantIndex)
  {
  }
}
