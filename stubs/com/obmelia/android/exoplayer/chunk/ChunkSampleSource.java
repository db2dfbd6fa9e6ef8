// Stand-in for the media engine's ChunkSampleSource: a sample source over a chunk source; loads and yields no samples.
package com.obmelia.android.exoplayer.chunk;

import android.os.Handler;

import com.obmelia.android.exoplayer.EmptySampleSource;
import com.obmelia.android.exoplayer.LoadControl;

import java.io.IOException;

public final class ChunkSampleSource extends EmptySampleSource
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

  private final ChunkSource chunkSource;

  public ChunkSampleSource(ChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution, Handler eventHandler, EventListener eventListener, int eventSourceId)
  {
    this.chunkSource = chunkSource;
  }

  @Override
  public void maybeThrowError() throws IOException
  {
    this.chunkSource.maybeThrowError();
  }
}
