/*
 * Wraps an input stream so each array read is timed and added to counters taken from a pool. On
 * close, those counters become a BandwidthStatistics snapshot for the URL, which is published on
 * the statistics field, and the counters go back to the pool. The counters are taken in the
 * constructor and released on the first close only.
 */
package com.obmelia.drmagent.v2.internal.bandwidth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This stream calculates bandwidth information as bytes are read from it.
 * 
 */
public final class BandwidthInputStream extends FilterInputStream {

    /**
     * Null until close has run.
     */
    public BandwidthStatistics statistics;

    private URL url;
    
    private BandwidthCounters counters;
    
    public BandwidthInputStream(final InputStream inputStream, final URL url) {
        super(inputStream);
        this.url = url;
        this.counters = (BandwidthCounters) ObjectPool.getBandwidthMonitorPool().acquire();
    }

    @Override
    public final void close() throws IOException {
        final BandwidthCounters counters = this.counters;
        // After the first close the counters are null, so later closes only close the wrapped
        // stream.
        if (counters == null) {
            super.close();
            return;
        }
        final URL url = this.url;
        
        BandwidthStatistics statistics;
        if (counters.samples == 0) {
            DRMUtilities.logError("BandwidthMonitor", "No samples to return");
            statistics = new BandwidthStatistics();
            statistics.populate(url, 0, 0, 0, 0, 0);
        } else if (counters.operationNanos <= 0) {
            DRMUtilities.logError("BandwidthMonitor", "Could not get the average rate calculated over zero operation time (no data samples?)");
            statistics = new BandwidthStatistics();
            statistics.populate(url, 0, 0, 0, 0, 0);
            counters.reset();
        } else {
            statistics = new BandwidthStatistics();
            statistics.populate(url, counters.samples, counters.byteCount, counters.operationNanos, counters.firstTime, counters.lastTime);
            counters.reset();
        }

        this.statistics = statistics;
        ObjectPool.getBandwidthMonitorPool().release(this.counters);
        this.counters = null;

        super.close();
    }

    /**
     * Reads bytes and updates the bandwidth counters.
     */
    @Override
    public final int read(final byte[] buffer, final int offset, final int byteCount) throws IOException {
        // Wall-clock millis mark the span from the first read to the last, while nanoTime measures
        // only time inside each read. For example, three 10 ms reads spread over one second give
        // 30 ms of operationNanos but a 1000 ms span.
        long startTime = System.currentTimeMillis();
        long startNanos = System.nanoTime();
        int bytesRead = super.read(buffer, offset, byteCount);
        long endNanos = System.nanoTime();
        long endTime = System.currentTimeMillis();

        // -1 means end of stream and is not counted, but a zero-byte read still counts as a
        // sample.
        if (bytesRead >= 0) {
            BandwidthCounters c = this.counters;
            ++c.samples;
            c.byteCount += bytesRead;
            if (c.firstTime < 0) {
                c.firstTime = startTime;
            }
            c.lastTime = endTime;
            c.operationNanos += endNanos - startNanos;
        }

        return bytesRead;
    }
    
}
