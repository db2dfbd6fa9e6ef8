package com.obmelia.drmagent.v2.internal.bandwidth;

import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.net.URL;
import java.util.List;

/**
 * Bandwidth statistics and average calculations.
 */
public final class BandwidthStatistics {

    public URL url;

    public int samplesCount;
    public long byteCount;

    /**
     * Time in nanoseconds for the whole operation.
     */
    public long operationTime;
    /**
     * Wall-clock milliseconds, as elapsedSeconds(true) divides them by 1000.
     */
    public long startTime;
    public long endTime;

    /**
     * The wall-clock span runs from the first read's start to the last read's end and includes
     * gaps between reads. The other figure counts only nanoseconds spent inside reads.
     */
    private float elapsedSeconds(boolean wallClock) {
        return wallClock
                ? (float) (this.endTime - this.startTime) / 1000.0f
                : (float) this.operationTime / 1000000000.0f;
    }

    /**
     * Calculate the average rate based on the time period between the first and last data sample.
     * @param list a list of non-overlapping time segment statistics for the same URL
     * @return real and effective bandwidth in bytes/second. The average is weighed by the byte count
     * for each individual segment.
     */
    public static BandwidthSegmentAverage computeAverage(List<BandwidthStatistics> list) {
        long byteCount = 0;
        float seconds = 0.0f;
        float effectiveSeconds = 0.0f;
        for (BandwidthStatistics statistics : list) {
            byteCount += statistics.byteCount;
            seconds += Math.max(statistics.elapsedSeconds(true), statistics.elapsedSeconds(false));
            effectiveSeconds += statistics.elapsedSeconds(false);
        }

        // For example, 2,000,000 bytes over 4 s wall-clock and 1 s inside reads gives 500,000 real
        // and 2,000,000 effective bytes per second. An empty list gives NaN, which Math.round
        // turns into 0.
        long bandwidth = Math.round((float) byteCount / seconds);
        long effectiveBandwidth = Math.round((float) byteCount / effectiveSeconds);

        // Taken from the shared pool; every field read by its toString is overwritten here.
        BandwidthSegmentAverage average = (BandwidthSegmentAverage) ObjectPool.getBandwidthSegmentAveragePool().acquire();
        average.realAverage = bandwidth;
        average.effectiveAverage = effectiveBandwidth;
        average.byteCount = byteCount;

        return average;
    }

    /**
     * Populates the statistic bean.
     */
    public final void populate(URL url, int sampleCount, long byteCount, long operationTime, long startTime, long endTime) {
        this.url = url;
        this.samplesCount = sampleCount;
        this.byteCount = byteCount;
        this.operationTime = operationTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer("BandwidthMonitorStatistics{");
        sb.append("URL=").append(this.url);
        sb.append(", _samplesCount=").append(this.samplesCount);
        sb.append(", byteCount=").append(this.byteCount);
        sb.append(", operationTime=").append(this.operationTime);
        sb.append(", startTime=").append(this.startTime);
        sb.append(", endTime=").append(this.endTime);
        sb.append('}');
        return sb.toString();
    }
    
}
