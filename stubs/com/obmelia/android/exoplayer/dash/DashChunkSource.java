// Stand-in for the media engine's DashChunkSource: the chunk source of one DASH adaptation set; offers no chunks.
package com.obmelia.android.exoplayer.dash;

import android.os.Handler;

import com.obmelia.android.exoplayer.MediaFormat;
import com.obmelia.android.exoplayer.TimeRange;
import com.obmelia.android.exoplayer.chunk.Chunk;
import com.obmelia.android.exoplayer.chunk.ChunkOperationHolder;
import com.obmelia.android.exoplayer.chunk.ChunkSource;
import com.obmelia.android.exoplayer.chunk.FormatEvaluator;
import com.obmelia.android.exoplayer.chunk.MediaChunk;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.util.ManifestFetcher;

import java.util.List;

public final class DashChunkSource implements ChunkSource
{
  public interface EventListener
  {
    void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
  }

  public DashChunkSource(ManifestFetcher<MediaPresentationDescription> manifestFetcher, DefaultDashTrackSelector trackSelector, DataSource dataSource, FormatEvaluator adaptiveFormatEvaluator, long liveEdgeLatencyMs, long elapsedRealtimeOffsetMs, Handler eventHandler, EventListener eventListener, int eventSourceId)
  {
  }

  @Override
  public void maybeThrowError()
  {
  }

  @Override
  public boolean prepare()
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
  public void enable(int track)
  {
  }

  @Override
  public void continueBuffering(long playbackPositionUs)
  {
  }

  @Override
  public void getChunkOperation(List<? extends MediaChunk> queue, long playbackPositionUs, ChunkOperationHolder out)
  {
    out.chunk = null;
  }

  @Override
  public void onChunkLoadCompleted(Chunk chunk)
  {
  }

  @Override
  public void onChunkLoadError(Chunk chunk, Exception e)
  {
  }

  @Override
  public void disable(List<? extends MediaChunk> queue)
  {
  }
}
