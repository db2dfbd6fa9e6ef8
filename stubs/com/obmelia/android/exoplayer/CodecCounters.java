// Stand-in for the media engine's CodecCounters: decoder counters; a plain renderer leaves them at zero.
package com.obmelia.android.exoplayer;

public final class CodecCounters
{
  public int codecInitCount;

  public int codecReleaseCount;

  public int inputBufferCount;

  public int outputFormatChangedCount;

  public int outputBuffersChangedCount;

  public int renderedOutputBufferCount;

  public int skippedOutputBufferCount;

  public int droppedOutputBufferCount;

  public int maxConsecutiveDroppedOutputBufferCount;

  public synchronized void ensureUpdated()
  {
  }
}
