/*
 * Callbacks for a download session's low-level events: start counts, per-segment progress, segment
 * downloads, completion totals and errors; prepareDownload requires one for each download.
 */
package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMError;

/**
 * Intermediate low-level native download listener
 */
public interface NativeDownloadListener {

    void onStarted(int numVideoChunksCached, int totalVideoChunks, int totalSeconds);

    void onProgress(int segmentIndex, int numSegmentsCached, int totalSegments, int numSecondsCached);

    void onComplete(int numSegmentsCached, int totalSegments, int numSecondsCached);

    void onError(DRMError cause);

    void onSegmentDownloaded(int totalSegments, int numSecondsCached);
}
