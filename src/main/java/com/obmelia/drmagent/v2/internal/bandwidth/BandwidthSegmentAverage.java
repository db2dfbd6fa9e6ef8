/*
 * Holds rates from BandwidthStatistics.computeAverage in bytes per second. realAverage divides
 * total bytes by each segment's longer wall-clock or read time, and effectiveAverage divides by
 * summed read time.
 */
package com.obmelia.drmagent.v2.internal.bandwidth;

/**
 * Average bandwidth calculation for a given URL in a time segment.
 */
public final class BandwidthSegmentAverage {
    
    public long realAverage;
    public long effectiveAverage;
    public long byteCount;

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer("BandwidthSegmentAverage{");
        sb.append("_realAverage=").append(this.realAverage);
        sb.append(", _effectiveAverage=").append(this.effectiveAverage);
        sb.append(", _byteCount=").append(this.byteCount);
        sb.append('}');
        return sb.toString();
    }
    
}
