// Stand-in for the media engine's sample sources: a source with no tracks that loads and yields no samples.
package com.obmelia.android.exoplayer;

import java.io.IOException;

public abstract class EmptySampleSource implements SampleSource, SampleSource.SampleSourceReader
{
  private static final int NOTHING_READ = -2;

  private static final long NO_DISCONTINUITY = Long.MIN_VALUE;

  @Override
  public SampleSourceReader register()
  {
    return this;
  }

  @Override
  public void maybeThrowError() throws IOException
  {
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
