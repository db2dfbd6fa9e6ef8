package com.obmelia.drmagent.v2.download;

import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMCacheState;
import com.obmelia.drmagent.v2.DRMCacheStatus;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMScheme;

import java.net.URI;
import java.util.List;
import java.util.UUID;

/**
 *
 * The Download Manager is the DRM Agent sub component that is responsible for downloading DRM content, managing its cached data and notifying
 * listeners of download events.
 */
public interface DownloadManager {

    /**
     * Bitrate value meaning that no bitrate limit applies.
     */
    long UNLIMITED_BITRATE = Long.MAX_VALUE;

    /**
     * The DownloadEventListener listens to Download Events sent during a download operation.
     * See {@link DownloadManager#addGlobalDownloadEventListener(DownloadEventListener)}.
     *
     */
    public static interface DownloadEventListener {

        /**
         * Callback method called by the DRM Agent's Download Manager to notify that a rendition has started downloading for a given {@link DRMContent} instance.
         *
         * @param drmContent
         *            the DRMContent instance for which a rendition has started downloading
         * @param variantIndex
         *            the index of the stream variant that has started downloading
         * @param bitrate
         *            the variant's bitrate
         * @param segmentCount
         *            the number of segments that make up the variant
         */
        void started(DRMContent drmContent, int variantIndex, int bitrate, int segmentCount);

        /**
         * Callback method called by the DRM Agent's Download Manager to notify that a rendition has stopped downloading for a given {@link DRMContent} instance.
         *
         * @param drmContent
         *            the DRMContent instance for which a rendition has stopped downloading
         * @param variantIndex
         *            the index of the stream variant that has stopped downloading
         * @param bitrate
         *            the variant's bitrate
         * @param segmentCount
         *            the number of segments that make up the variant
         */
        void stopped(DRMContent drmContent, int variantIndex, int bitrate, int segmentCount);

        /**
         * Callback method called by the DRM Agent's Download Manager to notify that a rendition has finished downloading for a given {@link DRMContent} instance.
         *
         * @param drmContent
         *            the DRMContent instance for which a rendition has finished downloading
         * @param segmentCount
         *            the number of segments that make up the variant
         * @param duration
         *            the variant's duration in seconds
         */
        void complete(DRMContent drmContent, int segmentCount, int duration);

        /**
         * Callback method called by the DRM Agent's Download Manager to notify that a segment has finished downloading for a given {@link DRMContent} instance.
         *
         * @param drmContent
         *            the DRMContent instance for which a segment has finished downloading
         * @param variantIndex
         *            the index of the stream variant whose segment is now ready
         * @param bitrate
         *            the variant's bitrate
         * @param segmentIndex
         *            the index of the segment that is now ready
         * @param segmentCount
         *            the number of segments that make up the variant
         */
        void segmentDownloaded(DRMContent drmContent, int variantIndex, int bitrate, int segmentIndex, int segmentCount);

        /**
         * Callback method called by the DRM Agent's Download Manager to notify that an error has occurred during download operation.
         *
         * @param drmContent
         *            the DRMContent instance for which the error has occurred
		 * @param drmError
		 *            the DRMError that is triggered
         */
        void error(DRMContent drmContent, DRMError drmError);
    }

    /**
     * Retrieves a {@link DRMContent} instance to be downloaded.
     *
     * @param uri
     *            the URI identifying the DRM Content.
     * @param drmContentFormat
     *            the format of the DRM Content
     * @param scheme
     *            the DRM scheme of the DRM Content
     * @return a DRMContent instance
     */
    DRMContent loadDRMContentForDownload(final URI uri, final DRMContentFormat drmContentFormat, final DRMScheme scheme);

    /**
     * Starts a download operation.
     *
     * @param drmContent
     *            the DRMContent instance for which to trigger a download operation.
     * @return the UUID identifying the download process.
     */
    UUID download(final DRMContent drmContent);

    /**
     * Cancels the download operation identified by the specified UUID.
     *
     * @param downloadUUID
     *            the UUID of the download operation
     *
     * @return True if the download was cancelled successfully.
     *
     */
    boolean cancelDownload(final UUID downloadUUID);

    /**
     * Cancels all pending download operations.
     *
     * @return the number of downloads operations cancelled.
     */
    int cancelAllPendingDownloads();

    /**
     * Checks the given content URI for a valid caching state.
     *
     * @param uri
     *            the URI of the content being queried for its storage state.
     * @return the cache state of a given URI.
     */
    DRMCacheState isCached(final URI uri);

    /**
     * Retrieves the {@link DRMCacheInfo} for the content identified by a URI.
     *
     * @param uri
     *            the URI identifying the content
     * @return a DRMCacheInfo instance containing relevant information
     */
    DRMCacheInfo retrieveDRMCacheInfo(final URI uri);

    /**
     * Retrieves the {@link DRMCacheInfo} collection of the cached content.
     *
     * @return a DRMCacheInfo collection
     */
    List<DRMCacheInfo> retrieveDRMCacheInfo();

    /**
     * Remove all the entries for a given URI from the caching database.
     *
     * @param uri
     *            the URI of the entry to remove
     * @return True if the cached data of the specified content was removed successfully, false otherwise.
     *
     */
    boolean clearCachedData(final URI uri);

    /**
     * Get the caching state for a given content.
     *
     * @return the caching state
     *
     */
    DRMCacheState getCacheState(final URI uri);

    /**
     * Retrieves the {@link DRMCacheStatus} instance representing the Storage Status.
     *
     * @return the {@link DRMCacheStatus} instance representing the Storage Status
     */
    DRMCacheStatus retrieveDRMCacheStatus();

    /**
     * Adds a DownloadEventListener to be notified of Download Events triggered during a download operation.
     *
     * @param downloadEventListener
     *            a DownloadEventListener instance to be notified of Download Events
     * @return {@code true} if added successfully, {@code false} otherwise
     */
    boolean addGlobalDownloadEventListener(DownloadEventListener downloadEventListener);

    /**
     * Removes a previously added DownloadEventListener.
     *
     * @param downloadEventListener
     *            the DownloadEventListener instance to be removed
     * @return {@code true} if removed successfully, {@code false} otherwise
     */
    boolean removeGlobalDownloadEventListener(DownloadEventListener downloadEventListener);

    /**
     * Retrieves the list of DRMContent objects that are in a downloading state.
     *
     * @return the list of downloading DRMContent objects
     */
    List<DRMContent> retrieveDownloadingDRMContent();

    /**
     * Limits the maximum download bitrate for the content being downloaded.
     *
     * @param downloadUUID
     *            UUID of the download being limited
     * @param bitrate
     *            the maximum bitrate
     *
     */
    void setMaxBitrate(final UUID downloadUUID, final long bitrate);
}
