// Stand-in for the media engine's ChunkSampleSource: a sample source over a chunk source; loads and yields no samples.
package com.obmelia.android.exoplayer.chunk;

import android.os.Handler;

import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.MediaFormat;
import com.obmelia.android.exoplayer.MediaFormatHolder;
import com.obmelia.android.exoplayer.SampleHolder;
import com.obmelia.android.exoplayer.SampleSource;

import java.io.IOException;

public final class ChunkSampleSource implements SampleSource, SampleSource.SampleSourceReader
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

  private static final int NOTHING_READ = -2;

  private static final long NO_DISCONTINUITY = Long.MIN_VALUE;

  private final ChunkSource chunkSource;

  public ChunkSampleSource(ChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution, Handler eventHandler, EventListener eventListener, int eventSourceId)
  {
    this.chunkSource = chunkSource;
  }

  @Override
  public SampleSourceReader register()
  {
    return this;
  }

  @Override
  public void maybeThrowError() throws IOException
  {
    this.chunkSource.maybeThrowError();
  }

  @Override
  public boolean prepare(long positionUs)
  {
    return false;
  }

  @Override
  public int getTrackCount()
  {
    return 0;
  }

  @Override
  public MediaFormat getFormat(int track)
  {
    throw new IndexOutOfBoundsException("No track " + track);
  }

  @Override
  public void enable(int track, long positionUs)
  {
  }

  @Override
  public boolean continueBuffering(int track, long positionUs)
  {
    return false;
  }

  @Override
  public long readDiscontinuity(int track)
  {
    return NO_DISCONTINUITY;
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder)
  {
    return NOTHING_READ;
  }

  @Override
  public void seekToUs(long positionUs)
  {
  }

  @Override
  public long getBufferedPositionUs()
  {
    return 0;
  }

  @Override
  public void disable(int track)
  {
  }

  @Override
  public void release()
  {
  }
}
