/*
 * Mutable totals for timed reads: read count, bytes, summed read nanoseconds, and the wall-clock
 * start and end.
 */
package com.obmelia.drmagent.v2.internal.bandwidth;

/**
 * Aggregate input data for calculating bandwidth.
 */
public final class BandwidthCounters {
    
    int samples = 0;
    /**
     * -1 means no counted read has happened yet.
     */
    long firstTime = -1;
    long lastTime = -1;
    long byteCount = 0;
    long operationNanos = 0;
    
    public final void reset() {
        samples = 0;
        firstTime = -1;
        lastTime = -1;
        byteCount = 0;
        operationNanos = 0;
    }

}
