package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMError;

/**
 * Intermediate low-level native download listener
 */
public interface NativeDownloadListener {

    void onStarted(int numVideoChunksCached, int totalVideoChunks, int totalSeconds);

    /**
     * Unlike the other callbacks, this reports seconds and bytes cached along with chunk counts.
     */
    void onStopped(int numSecondsCached, int bytesCached, int numVideoChunksCached, int numAudioChunksCached);

    void onComplete(int numVideoChunksCached, int numAudioChunksCached);

    void onError(DRMError cause);

    void onSegmentDownloaded(int cachedSegmentId, int totalToDownload, int bytesDownloaded);
}
