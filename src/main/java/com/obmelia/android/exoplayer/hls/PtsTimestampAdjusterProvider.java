package com.obmelia.android.exoplayer.hls;

import android.util.SparseArray;

import com.obmelia.android.exoplayer.extractor.ts.PtsTimestampAdjuster;

/**
 * Creates HLS {@link PtsTimestampAdjuster}s for a single HLS session, keyed by sequence number.
 */
public final class PtsTimestampAdjusterProvider
{
  /**
   * Adjusters are kept per sequence number until reset. This class has no locking.
   */
  private final SparseArray<PtsTimestampAdjuster> ptsTimestampAdjusters = new SparseArray<PtsTimestampAdjuster>();

  /**
   * Returns a {@link PtsTimestampAdjuster} for a given HLS segment.
   *
   * @param allowNew Whether a new adjuster may be created if none exists for the sequence number.
   * @param sequenceNumber The sequence number of the segment.
   * @param firstSampleTimestampUs The desired timestamp for the first sample in the segment.
   * @return The corresponding {@link PtsTimestampAdjuster}, or null if new ones are not allowed and no
   *         initialized adjuster exists.
   */
  public PtsTimestampAdjuster getAdjuster(boolean allowNew, int sequenceNumber, long firstSampleTimestampUs)
  {
    PtsTimestampAdjuster ptsTimestampAdjuster = this.ptsTimestampAdjusters.get(sequenceNumber);

    // An adjuster is created and stored only when allowNew is true. An existing one is reused even
    // if it was made with another timestamp.
    if (allowNew && ptsTimestampAdjuster == null)
    {
      ptsTimestampAdjuster = new PtsTimestampAdjuster(firstSampleTimestampUs);
      this.ptsTimestampAdjusters.put(sequenceNumber, ptsTimestampAdjuster);
    }

    // With allowNew, the adjuster is returned even if uninitialized. Without it, only an
    // initialized adjuster is returned, otherwise null.
    return (!allowNew && (ptsTimestampAdjuster == null || !ptsTimestampAdjuster.isInitialized())) ? null : ptsTimestampAdjuster;
  }

  /**
   * Resets the provider.
   */
  public void reset()
  {
    // This drops every adjuster, so the next request for any sequence number needs allowNew to get
    // one.
    this.ptsTimestampAdjusters.clear();
  }
}
