// Stand-in for the media engine's MediaChunk: a chunk of media samples with its time span and index, kept as given.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;

public abstract class MediaChunk extends Chunk
{
  public final long startTimeUs;

  public final long endTimeUs;

  public final int chunkIndex;

  protected MediaChunk(DataSource dataSource, DataSpec dataSpec, int trigger, Format format, long startTimeUs, long endTimeUs, int chunkIndex, int parentId)
  {
    super(dataSource, dataSpec, trigger, format, parentId);
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
    this.chunkIndex = chunkIndex;
  }
}
