/*
 * Wraps a source stream given through setStream and forwards every read, skip, mark and reset call
 * to it. When closed, it closes the source stream and records timing and size in the RequestStats
 * media fragment. It then reports that fragment to the DRM content. Every method dereferences the
 * source stream and close() dereferences stats.mediaFragment, so both must be set before use.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This InputStream wrapper reports data/fragment usage
 * to the associated content when it is closed.
 */
public final class TrackingInputStream extends InputStream {

    /**
     * startTime, dataTime and the close time share the System.currentTimeMillis clock; a
     * rangeLength of 0 means the request was not ranged.
     */
    public final static class RequestStats {
        public String contentType;
        public int dataSize;
        public QOSInfo.MediaFragment mediaFragment;
        public long rangeLength;
        public long rangeIndex;
        public long dataTime;
        public long startTime;
        public URL url;
    }

    /** Associated DRMContent */
    private DRMContentImpl content;

    /** Source stream for read operations */
    private InputStream stream;

    /** Request statistics information */
    private RequestStats stats;

    /**
     * Construct a new TrackingInputStream for the provided DRMContent and
     * information object.
     *
     * @param content the content object to report fragment usage
     * @param stats   information about the request
     */
    public TrackingInputStream(DRMContentImpl content, RequestStats stats) {
        this.content = content;
        this.stats = stats;
    }

    public final void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Reads are not counted; the reported size comes only from stats.dataSize.
     */
    @Override
    public final int available() throws IOException {
        return stream.available();
    }

    @Override
    public final void close() throws IOException {
        super.close();

        // A failure while closing the source stream is only logged, so the fragment is still
        // recorded and reported.
        try {
            stream.close();
        } catch (Exception e) {
            DRMUtilities.logWarning("CustomInputStream", "Error occurred while closing input stream: " + e.getMessage());
        }

        // With startTime 1000, dataTime 1200 and endTime 1700, the fragment duration is 700, the
        // time until data is 200 and the time in IO is 500.
        long endTime = System.currentTimeMillis();

        QOSInfo.MediaFragment fragment = stats.mediaFragment;

        fragment.mDataSize = stats.dataSize;
        fragment.mDuration = endTime - stats.startTime;

        // Status 200 is fixed here, and the index is taken from the fragment.
        final QOSInfo.DownloadedDataFragment df = new QOSInfo.DownloadedDataFragment(stats.contentType, stats.dataSize,
                endTime - stats.startTime, 200, fragment.mIndex);

        // how long until we received first bytes
        df.mDurationUntilData = stats.dataTime - stats.startTime;

        // how long from first bytes until we received the last one
        df.mDurationInIO = endTime - stats.dataTime;

        df.mEndTime = endTime;
        df.mStartTime = stats.startTime;

        // Range index and length are copied only when rangeLength is non-zero.
        boolean ranged = stats.rangeLength != 0L;
        if( ranged ) {
            df.mRangeIndex = stats.rangeIndex;
            df.mRangeLength = stats.rangeLength;
        }

        df.setURL(stats.url);
        fragment.addDownloadedDataFragment(df);

        // Nothing guards repeated calls, so each close() adds one more downloaded fragment and
        // reports the fragment again.
        content.reportMediaFragment(fragment);
    }

    @Override
    public final void mark(int readlimit) {
        // Only mark and reset synchronize on this wrapper; the read methods do not.
        synchronized (this) {
            stream.mark(readlimit);
        }
    }

    @Override
    public final boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
        return stream.read();
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return stream.read(buffer, byteOffset, byteCount);
    }

    @Override
    public final void reset() throws IOException {
        synchronized (this) {
            stream.reset();
        }
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }
}
