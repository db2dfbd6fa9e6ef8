// Stand-in for the media engine's ChunkSource: provides the chunks a chunk sample source loads.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.MediaFormat;

import java.io.IOException;
import java.util.List;

public interface ChunkSource
{
  void maybeThrowError() throws IOException;

  boolean prepare();

  int getTrackCount();

  MediaFormat getFormat(int track);

  void enable(int track);

  void continueBuffering(long playbackPositionUs);

  void getChunkOperation(List<? extends MediaChunk> queue, long playbackPositionUs, ChunkOperationHolder out);

  void onChunkLoadCompleted(Chunk chunk);

  void onChunkLoadError(Chunk chunk, Exception e);

  void disable(List<? extends MediaChunk> queue);
}
