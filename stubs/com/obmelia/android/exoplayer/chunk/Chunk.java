// Stand-in for the media engine's Chunk: one load of media data, kept as given; nothing loads it.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;

public abstract class Chunk
{
  public final DataSource dataSource;

  public final DataSpec dataSpec;

  public final int trigger;

  public final Format format;

  public final int parentId;

  protected Chunk(DataSource dataSource, DataSpec dataSpec, int trigger, Format format, int parentId)
  {
    this.dataSource = dataSource;
    this.dataSpec = dataSpec;
    this.trigger = trigger;
    this.format = format;
    this.parentId = parentId;
  }
}
