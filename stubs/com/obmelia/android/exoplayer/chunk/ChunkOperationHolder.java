// Stand-in for the media engine's ChunkOperationHolder: what a chunk source answers for the next load.
package com.obmelia.android.exoplayer.chunk;

public final class ChunkOperationHolder
{
  public int queueSize;

  public Chunk chunk;

  public boolean endOfStream;
}
