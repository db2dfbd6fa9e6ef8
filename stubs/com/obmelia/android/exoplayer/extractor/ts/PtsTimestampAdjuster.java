// Stand-in for the media engine's PtsTimestampAdjuster: holds the timestamp a segment's first sample should get; no sample ever reaches it.
package com.obmelia.android.exoplayer.extractor.ts;

public final class PtsTimestampAdjuster
{
  public final long firstSampleTimestampUs;

  private boolean initialized;

  public PtsTimestampAdjuster(long firstSampleTimestampUs)
  {
    this.firstSampleTimestampUs = firstSampleTimestampUs;
  }

  public boolean isInitialized()
  {
    return this.initialized;
  }
}
