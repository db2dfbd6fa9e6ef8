package com.obmelia.drmagent.v2.internal.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthCounters;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthInputStream;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthSegmentAverage;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthStatistics;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoolsAndBandwidthTest {

    @Test
    public void releasedObjectsAreReused() {
        BandwidthMonitorPool pool = ObjectPool.getBandwidthMonitorPool();
        Object first = pool.acquire();
        pool.release(first);
        Object second = pool.acquire();
        assertSame(first, second);
        assertNotSame(second, pool.acquire());

        ByteArrayPool arrays = ObjectPool.getByteArrayPool();
        byte[] small = arrays.acquireSized(1000);
        assertEquals(256000, small.length);
        arrays.release(small);
        byte[] large = arrays.acquireSized(300000);
        assertEquals(300000, large.length);
        assertNotSame(small, large);
    }

    @Test
    public void releasingTwiceOrForeignObjectsFails() {
        BandwidthMonitorPool pool = ObjectPool.getBandwidthMonitorPool();
        Object counters = pool.acquire();
        pool.release(counters);
        try {
            pool.release(counters);
            fail();
        } catch (DRMAgentException expected) {
        }
        try {
            pool.release(new BandwidthCounters());
            fail();
        } catch (DRMAgentException expected) {
        }
    }

    @Test
    public void streamReadGivesBandwidthStatistics() throws Exception {
        byte[] data = new byte[50000];
        BandwidthInputStream in = new BandwidthInputStream(new ByteArrayInputStream(data), new URL("http://127.0.0.1/seg.ts"));
        byte[] buffer = new byte[8192];
        int reads = 0;
        while (in.read(buffer, 0, buffer.length) != -1) {
            reads++;
        }
        in.close();
        BandwidthStatistics statistics = in.statistics;
        assertEquals(50000, statistics.byteCount);
        assertEquals(reads, statistics.samplesCount);
        assertTrue(statistics.operationTime > 0);

        BandwidthStatistics other = new BandwidthStatistics();
        other.populate(statistics.url, 1, 100000, 500000000L, 0, 2000);
        BandwidthStatistics one = new BandwidthStatistics();
        one.populate(statistics.url, 1, 100000, 500000000L, 0, 2000);
        BandwidthSegmentAverage average = BandwidthStatistics.computeAverage(Arrays.asList(other, one));
        assertEquals(50000, average.realAverage);
        assertEquals(200000, average.effectiveAverage);
        assertEquals(200000, average.byteCount);

        BandwidthStatistics sameMillisecond = new BandwidthStatistics();
        sameMillisecond.populate(statistics.url, 1, 1000, 500000L, 7, 7);
        assertEquals(2000000, BandwidthStatistics.computeAverage(Arrays.asList(sameMillisecond)).realAverage);
    }

    @Test
    public void emptyStreamGivesZeroStatistics() throws Exception {
        BandwidthInputStream in = new BandwidthInputStream(new ByteArrayInputStream(new byte[0]), new URL("http://127.0.0.1/e.ts"));
        assertEquals(-1, in.read(new byte[16], 0, 16));
        in.close();
        in.close();
        assertEquals(0, in.statistics.byteCount);
        assertEquals(0, in.statistics.samplesCount);
    }
}
