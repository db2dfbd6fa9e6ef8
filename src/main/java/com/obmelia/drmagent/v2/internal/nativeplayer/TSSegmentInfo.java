/*
 * Holds one transport-stream segment's size, throughput, bitrate, subtitles and a native buffer
 * handle. free() releases the handle through DRMAgentNativeBridge and zeroes it under the object's
 * lock. finalize() logs and frees any handle that is still nonzero at collection.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.qos.QOSInfo;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.util.List;

/**
 * Segment data with a reference to a native buffer, released by free().
 */

public class TSSegmentInfo {
    public QOSInfo.MediaFragment _mediaFragment;
    public int _segmentSize;
    public int _throughPut;
    public int _videoBitRate;
    /**
     * Zero means no native buffer is held.
     */
    public long _dataReference;
    public List<Subtitle> _subtitles;

    @Override
    protected void finalize() throws Throwable {
        // A nonzero handle here means free() was never called; the log reports _segmentSize before
        // freeing.
        if (_dataReference != 0) {
            DRMUtilities
                    .logError(
                            "TSSegmentInfo",
                            "Being finalized but still have a fresh data reference of size "
                                    + _segmentSize + " bytes");
            free();
        }

        super.finalize();
    }

    public void free() {
        // The lock makes the release and the zeroing one step with respect to other free() calls
        // on the same object.
        synchronized (this) {
            DRMAgentNativeBridge.free(_dataReference);
            _dataReference = 0;
        }
    }
}
