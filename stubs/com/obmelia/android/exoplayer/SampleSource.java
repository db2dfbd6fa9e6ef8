// Stand-in for the media engine's SampleSource: a source of media samples and its reader.
package com.obmelia.android.exoplayer;

import java.io.IOException;

public interface SampleSource
{
  interface SampleSourceReader
  {
    void maybeThrowError() throws IOException;

    boolean prepare(long positionUs);

    int getTrackCount();

    MediaFormat getFormat(int track);

    void enable(int track, long positionUs);

    boolean continueBuffering(int track, long positionUs);

    long readDiscontinuity(int track);

    int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder);

    void seekToUs(long positionUs);

    long getBufferedPositionUs();

    void disable(int track);

    void release();
  }

  SampleSourceReader register();
}
