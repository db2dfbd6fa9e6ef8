/*
 * Tracks download-and-play downloads and answers queries about the offline cache. prepareDownload
 * picks a downloader and request type from the content format, builds a DownloadAndPlayHelper
 * session from player properties, and registers it under a random UUID in pendingDownloads;
 * startDownload and the cancel methods then act on that entry. download() opens the content on a
 * worker thread, wraps its event listener so events also reach the global listeners, and on error
 * or stop drops the pending entry. All access to pendingDownloads that checks and then changes it
 * runs under one lock. Once releaseAll has run, the shutdown check makes most calls throw
 * IllegalStateException.
 */
package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMCacheState;
import com.obmelia.drmagent.v2.DRMCacheStatus;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.download.DownloadManager;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.cache.CacheIndex;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.download.dash.DashFetcher;
import com.obmelia.drmagent.v2.internal.download.dash.DashRequest;
import com.obmelia.drmagent.v2.internal.download.hls.HlsDownloadRequest;
import com.obmelia.drmagent.v2.internal.download.hls.HlsDownloader;
import com.obmelia.drmagent.v2.internal.download.mp4.Mp4DownloadRequest;
import com.obmelia.drmagent.v2.internal.download.mp4.Mp4Downloader;
import com.obmelia.drmagent.v2.internal.download.smooth.SmoothDownloadRequest;
import com.obmelia.drmagent.v2.internal.download.smooth.SmoothStreamingDownloader;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Exchanger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static com.obmelia.drmagent.v2.internal.DRMUtilities.checkNotNull;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.logDebug;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.logError;

public final class DownloadManagerImpl implements DownloadManager {

    /**
     * Set once by releaseAll and never cleared, so shutdown is permanent for this instance.
     */
    private boolean shutdown = false;

    /**
     * Reentrant, so releaseAll can call cancelAllInternal, which takes the lock again, while
     * already holding it.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Null until the first prepareDownload registers an entry. It is a ConcurrentHashMap so
     * dropPending can remove entries from listener callbacks without taking the lock.
     */
    private Map<UUID,PendingDownload> pendingDownloads;

    /**
     * A copy-on-write set: listener callbacks iterate a snapshot, so adding or removing listeners
     * during event delivery does not break that loop, and adding the same listener twice keeps one
     * copy.
     */
    private Set<DownloadEventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Called from the error and stopped callbacks; a null id or a missing map is ignored, as is an
     * id that is no longer present.
     */
    private void dropPending(UUID id) {
        // Reads the field once into a local so the null check and the remove use the same map.
        final Map<UUID,PendingDownload> downloads = pendingDownloads;
        if (downloads != null && id != null) {
            downloads.remove(id);
        }
    }

    /**
     * releaseAll passes true because it has already set shutdown, and the check would otherwise
     * throw. Returns the number of downloads stopped, 0 when none are pending.
     */
    private int cancelAllInternal(boolean skipShutdownCheck) {
        lock.lock();
        try {
            if (!skipShutdownCheck) {
                checkNotShutdown();
            }

            if (pendingDownloads == null || pendingDownloads.isEmpty()) {
                logDebug("DownloadManager", "No downloads to cancel");
                return 0;
            }

            logDebug("DownloadManager", "Cancelling all pending downloads");

            // The map is copied and cleared before any session is stopped, so lookups such as
            // isDownloading that run while sessions wind down no longer see these entries.
            final Map<UUID, PendingDownload> copy = new HashMap<>(pendingDownloads);
            pendingDownloads.clear();

            int downloadsCancelled = 0;
            for (PendingDownload pd : copy.values()) {
                // Each session is stopped and its download thread awaited before the content is
                // released, so no thread is still writing for content that has been released.
                pd.session.stop();
                pd.session.awaitDownloadThreadStop();
                pd.content.release();
                pd.session = null;
                pd.content = null;
                downloadsCancelled++;
            }
            copy.clear();

            return downloadsCancelled;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Validation and the shutdown check run before the try block, so their exceptions propagate
     * unchanged. Failures inside the try that are not DRMAgentException come back wrapped with
     * GENERAL_DRM_ERROR.
     */
    public final UUID prepareDownload(final DRMContent.DownloadAndPlayRequest downloadAndPlayRequest, final DRMContentImpl drmContent, NativeDownloadListener nativeDownloadNotificationListener) {
        checkNotNull("downloadAndPlayRequest", downloadAndPlayRequest);
        checkNotNull("nativeDownloadNotificationListener", nativeDownloadNotificationListener);
        checkNotNull("drmContent", drmContent);

        validateDownloadable(drmContent);
        checkNotShutdown();

        // Early rejection before building the session; the check is repeated under the lock below.
        if (isDownloading(drmContent.getOriginalContentURI())) {
            throw new DRMAgentException(
                "Content located at " + drmContent.getOriginalContentURI() + " is being actively downloaded, make sure you cancel the download first",
                DRMError.INVALID_STATE
            );
        }

        try {
            // Base request carrying the caller's quality and track choices; each format-specific
            // request below is built from it.
            final DownloadRequest origRequest = new DownloadRequest();
            origRequest.videoQualityLevel = downloadAndPlayRequest.mVideoQualityLevel;
            origRequest.audioTracks       = downloadAndPlayRequest.mAudioTracks;
            origRequest.subtitleTracks    = downloadAndPlayRequest.mSubtitleTracks;

            final ContentSource contentSource;
            final DownloadRequest drmContentHolder;
            final DRMContentFormat format = drmContent.getDRMContentFormat();
            switch (format) {
                case HTTP_LIVE_STREAMING:
                    contentSource   = new HlsDownloader();
                    drmContentHolder   = new HlsDownloadRequest(origRequest, drmContent.getOfflineCache());
                    break;

                case SMOOTH_STREAMING:
                    contentSource = new SmoothStreamingDownloader();
                    final SmoothStreamingManifest2 manifest = drmContent.getSmoothManifest();

                    final SmoothDownloadRequest holder = new SmoothDownloadRequest(origRequest, manifest);
                    // The seconds per chunk is 1 for ExoPlayer; for any other player it comes from
                    // the numSecondsPerSegment property.
                    final Integer secsPerChunk = DRMUtilities.getPlayerType() == PlayerType.EXOPLAYER ? 1 : (Integer) PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.numSecondsPerSegment);
                    // The audio stream is used when the manifest has no video or the caller asked
                    // for the audio-only quality level; otherwise the video stream is used.
                    final SmoothStreamingManifest2.StreamIndex si = manifest.isVideoMissing() || (downloadAndPlayRequest.mVideoQualityLevel == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL) ? manifest.getFirstAudioStream() : manifest.getVideoStream();
                    // retryCount is set to the chunks-per-segment count that SmoothStreamingHelper
                    // derives from the chosen stream and the seconds per chunk.
                    holder.retryCount = SmoothStreamingHelper.getChunksPerSegment(si, secsPerChunk);
                    drmContentHolder = holder;
                    break;

                case CFF:
                case PIFF:
                    contentSource = new Mp4Downloader();
                    drmContentHolder = new Mp4DownloadRequest(origRequest, drmContent.getMp4Manifest());
                    break;

                case MPEG_DASH:
                    contentSource = new DashFetcher();
                    drmContentHolder = new DashRequest(origRequest, drmContent.getPresentationDescription(), drmContent.getOriginalContentURI().toString());
                    break;

                default:
                    throw new DRMAgentException(
                        "Unsupported DRM content format: " + format, DRMError.NOT_SUPPORTED
                    );
            }

            // Thread counts, shakedown interval and validation flag are read from player
            // properties for each download, not cached in this class.
            final Integer downloadThreads = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.numDownloadThreads);
            final Integer jobThreads = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.numDownloadJobThreads);
            final Integer shakedownInterval = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.cacheShakedownInterval);
            final Boolean performValidation = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.performValidation);
            final DownloadAndPlayHelper session = new DownloadAndPlayHelper(
                drmContent, contentSource, drmContentHolder, nativeDownloadNotificationListener, downloadThreads, jobThreads, shakedownInterval, performValidation
            );

            final Integer maxRetries = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.maxRetries);
            final Boolean sleepOnRetry = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.sleepOnError);
            final Integer sleepTimeS = PlayerProperties.getProperty(PlayerProperties.GeneralProperties.DownloadProperties.sleepTimeOnError);
            session.setMaxRetries(maxRetries);
            session.setRetryDelayEnabled(sleepOnRetry);
            session.setRetryDelaySeconds(sleepTimeS);

            // A random UUID keys the entry; callers use it for startDownload, cancelDownload and
            // setMaxBitrate.
            final UUID id = UUID.randomUUID();
            final PendingDownload pendingDownload = new PendingDownload();
            pendingDownload.session = session;
            pendingDownload.downloadId = id;
            pendingDownload.content = drmContent;

            // Shutdown and an active download of the same URI are checked again under the lock,
            // because the session was built without it and releaseAll or another prepareDownload
            // may have run in the meantime.
            checkNotShutdown();
            lock.lock();
            try {
                checkNotShutdown();
                if (isDownloading(drmContent.getOriginalContentURI())) {
                    throw new DRMAgentException(
                        "Content located at " + drmContent.getOriginalContentURI() + " is being actively downloaded, make sure you cancel the download first",
                        DRMError.INVALID_STATE
                    );
                }
                // Lazy creation under the lock, so two concurrent first calls cannot each install
                // a separate map.
                if (pendingDownloads == null) {
                    pendingDownloads = new ConcurrentHashMap<>();
                }
                pendingDownloads.put(id, pendingDownload);
            } finally {
                lock.unlock();
            }

            return id;
        } catch (DRMAgentException drme) {
            throw drme;
        } catch (Exception e) {
            throw new DRMAgentException(e.getMessage(), DRMError.GENERAL_DRM_ERROR, e);
        }
    }

    /**
     * Calling it again after shutdown does nothing. Pending downloads are cancelled and the global
     * listeners cleared while the lock is held.
     */
    public final void releaseAll() {
        lock.lock();
        try {
            if (shutdown) {
                return;
            }

            // Set before cancelling so that any call waiting for the lock sees shutdown once it
            // gets it.
            shutdown = true;
            logDebug("DownloadManager", "Shutting down download manager: " + (pendingDownloads != null ? pendingDownloads.size() : 0) + " download(s) pending");
            cancelAllInternal(true);
            logDebug("DownloadManager", "Shutdown completed");
            listeners.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Throws IllegalArgumentException for an unknown id or a second start of the same id.
     */
    public final void startDownload(UUID downloadId) {
        checkNotNull("uuid", downloadId);
        lock.lock();
        try {
            checkNotShutdown();

            if (pendingDownloads == null || pendingDownloads.isEmpty()) {
                throw new IllegalArgumentException("No prepared downloads found for " + downloadId);
            }

            final PendingDownload download = pendingDownloads.get(downloadId);
            if (download == null) {
                throw new IllegalArgumentException("No prepared downloads found for " + downloadId);
            }

            if (download.initiated) {
                throw new IllegalArgumentException("Download already initiated for " + downloadId);
            }

            // initiated is set only after startDownload returns, so a session start that throws
            // leaves the entry startable again.
            download.session.startDownload();
            download.initiated  = true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Scans a copy of the index's cache names in order and returns the first cached entry whose
     * URI equals the given one. Throws RESOURCE_NOT_FOUND when the index is null, has no names, or
     * nothing matches.
     */
    private static DRMCacheInfo findCachedInfo(URI uri) {
        final CacheIndex index = CacheManager.loadCacheIndex();

        List<String> entries = new ArrayList<>();
        if (index != null) {
            if (index.cacheNames != null) {
                entries = new ArrayList<>(index.cacheNames);
            }
        }

        for (String key : entries) {
            if (CacheManager.isCached(key)) {
                final DRMCacheInfo cacheInfo = CacheManager.getCacheInfo(key);
                if (cacheInfo.getURI().equals(uri)) {
                    return cacheInfo;
                }
            }
        }

        throw new DRMAgentException("No cached content available", DRMError.RESOURCE_NOT_FOUND);
    }

    /**
     * Accepts only content with download & play enabled, and only in one of the five formats
     * prepareDownload can build a request for.
     */
    private static void validateDownloadable(DRMContent drmContent) {
        checkNotNull("drmContent", drmContent);
        if (!drmContent.isDownloadAndPlay()) {
            throw new DRMAgentException(
                "Only 'download & play' enabled content may be registered to complete download",
                DRMError.INVALID_STATE
            );
        } else {
            switch (drmContent.getDRMContentFormat()) {
                case HTTP_LIVE_STREAMING:
                case SMOOTH_STREAMING:
                case CFF:
                case PIFF:
                case MPEG_DASH:
                    break;

                default:
                    throw new DRMAgentException(
                        "'Download & Play' is only supported for PIFF, CFF, HTTP_LIVE_STREAMING, SMOOTH_STREAMING and MPEG-DASH content formats",
                        DRMError.NOT_SUPPORTED
                    );
            }
        }
    }

    /**
     * A linear scan over pending entries, comparing each content's original URI. It also throws
     * once shut down, so callers such as clearCachedData fail after releaseAll.
     */
    private boolean isDownloading(URI uri) {
        lock.lock();
        try {
            checkNotShutdown();
            if (pendingDownloads == null) {
                return false;
            }

            for (PendingDownload pendingDownload : pendingDownloads.values()) {
                if (uri.equals(pendingDownload.content.getOriginalContentURI())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * IllegalStateException rather than DRMAgentException. Where this runs inside
     * prepareDownload's try block, it is rethrown wrapped as GENERAL_DRM_ERROR.
     */
    private void checkNotShutdown() {
        if (shutdown) {
            throw new IllegalStateException("Download manager is shutdown which usually hints at DRMAgent also being released.  Please check for possible threading issues");
        }
    }

    @Override
    public final boolean addGlobalDownloadEventListener(DownloadEventListener downloadEventListener) {
        // Returns false when the listener is already registered.
        return listeners.add(downloadEventListener);
    }

    @Override
    public final int cancelAllPendingDownloads() {
        checkNotShutdown();
        return cancelAllInternal(false);
    }

    @Override
    public final boolean cancelDownload(UUID downloadAndPlayIdentifier) {
        checkNotNull("uuid", downloadAndPlayIdentifier);

        lock.lock();
        try {
            checkNotShutdown();
            if (pendingDownloads == null || !pendingDownloads.containsKey(downloadAndPlayIdentifier)) {
                return false;
            }

            final PendingDownload pendingDownload = pendingDownloads.remove(downloadAndPlayIdentifier);
            pendingDownload.session.stop();
            pendingDownload.session.awaitDownloadThreadStop();
            pendingDownload.session     = null;
            pendingDownload.content     = null;
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean clearCachedData(URI uri) {
        checkNotNull("uri", uri);
        if (isDownloading(uri)) {
            throw new DRMAgentException(
                "Content located at " + uri + " is being actively downloaded, make sure you cancel the download for the URL first",
                DRMError.INVALID_STATE
            );
        }

        final String key = CacheManager.cacheKey(uri.toString());
        boolean result = false;
        if (CacheManager.isCached(key)) {
            result = true;
            CacheManager.deleteCacheItem(key);
        }
        return result;
    }

    @Override
    public final UUID download(final DRMContent drmContent) {
        validateDownloadable(drmContent);
        checkNotShutdown();
        switch (drmContent.getDRMContentState()) {
            case DOWNLOADING:
            case OPEN_AND_DOWNLOADING:
                throw new DRMAgentException(
                    "Content located at " + drmContent.getOriginalContentURI() + " is already being actively downloaded, make sure you cancel the download first",
                    DRMError.INVALID_STATE
                );
        }

        final DownloadEventListener previousListener = drmContent.getDownloadEventListener();
        // The wrapper forwards each event to the listener that was set before, then to each global
        // listener, in that order.
        drmContent.setDownloadEventListener(new DownloadEventListener() {
                @Override
                public final void complete(DRMContent content, int numVideoChunksCached, int numAudioChunksCached) {
                    logDebug("DownloadManager", "Download complete signaled, will propagate: " + previousListener);
                    if (previousListener != null) {
                        previousListener.complete(content, numVideoChunksCached, numAudioChunksCached);
                    }

                    for (DownloadEventListener listener : listeners) {
                        listener.complete(content, numVideoChunksCached, numAudioChunksCached);
                    }
                }

                @Override
                public final void error(DRMContent content, DRMError error) {
                    logDebug("DownloadManager", "Error signaled, will propagate: " + previousListener + " : " + error);
                    if (previousListener != null) {
                        previousListener.error(content, error);
                    }

                    for (DownloadEventListener listener : listeners) {
                        listener.error(content, error);
                    }

                    // An error ends the download, so the entry keyed by the content's
                    // download-and-play identifier is dropped, as is also done on stop.
                    dropPending(content.getDownloadAndPlayIdentifier());
                }

                @Override
                public final void segmentDownloaded(DRMContent content, int cachedSegmentId, int totalNumSegments, int bytesDownloaded, int totalBytesToDownload) {
                    logDebug("DownloadManager", "Segment downloaded signaled, will propagate: " + previousListener);
                    if (previousListener != null) {
                        previousListener.segmentDownloaded(content, cachedSegmentId, totalNumSegments, bytesDownloaded, totalBytesToDownload);
                    }

                    for (DownloadEventListener listener : listeners) {
                        listener.segmentDownloaded(content, cachedSegmentId, totalNumSegments, bytesDownloaded, totalBytesToDownload);
                    }
                }

                @Override
                public final void started(DRMContent content, int numVideoChunksCached, int totalVideoChunks, int totalSeconds) {
                    logDebug("DownloadManager", "Download start signaled, will propagate: " + previousListener);
                    if (previousListener != null) {
                        previousListener.started(content, numVideoChunksCached, totalVideoChunks, totalSeconds);
                    }

                    for (DownloadEventListener listener : listeners) {
                        listener.started(content, numVideoChunksCached, totalVideoChunks, totalSeconds);
                    }
                }

                @Override
                public final void stopped(DRMContent content, int numVideoChunksCached, int numAudioChunksCached, int numVideoChunks) {
                    logDebug("DownloadManager", "Download stopped signaled, will propagate: " + previousListener);
                    if (previousListener != null) {
                        previousListener.stopped(content, numVideoChunksCached, numAudioChunksCached, numVideoChunks);
                    }

                    for (DownloadEventListener listener : listeners) {
                        listener.stopped(content, numVideoChunksCached, numAudioChunksCached, numVideoChunks);
                    }

                    dropPending(content.getDownloadAndPlayIdentifier());
                }
            });

        // Open the content on a separate thread and hand any failure back through the exchanger
        final Exchanger<Exception> exchanger = new Exchanger<>();
        final Thread worker = new Thread(new Runnable() {
            @Override
            public final void run() {
                logDebug("DownloadManager", "Initiating download of content: " + drmContent.getOriginalContentURI());
                Exception result = null;
                try {
                    ((DRMContentImpl)drmContent).prepareContent();
                    logDebug("DownloadManager", "Download of content initiated: " + drmContent.getOriginalContentURI());
                } catch (Exception e) {
                    logError("DownloadManager", "Error occurred while initiating opening of content for download: " + e.getMessage(), e);
                    // The content is released here on failure, so the caller does not need to
                    // release it after the exception.
                    drmContent.release();
                    result = e;
                }

                try {
                    exchanger.exchange(result);
                } catch (InterruptedException ignore) {
                    logError("DownloadManager", "Error while exchanging");
                    // If the exchange is interrupted, nobody will pick up the outcome. Content
                    // opened successfully is released; failed content was already released above.
                    if (result == null) {
                        drmContent.release();
                    }
                }
            }
        });
        worker.start();

        try {
            // A DRMAgentException from prepareContent is rethrown as is; any other exception is
            // wrapped with UNEXPECTED_CONTENT_ERROR.
            final Exception result = exchanger.exchange(null);
            if (result != null) {
                if (result instanceof DRMAgentException) {
                    throw (DRMAgentException)result;
                }

                throw new DRMAgentException(
                    result.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, result
                );
            }
        } catch (InterruptedException ie) {
            logError("DownloadManager", "Interrupted while waiting to exchange");
            // Interrupting the worker breaks its pending exchange, so it takes the path above that
            // releases the content.
            worker.interrupt();
            throw new DRMAgentException("Interrupted while waiting to exchange", DRMError.INVALID_STATE);
        }

        // Reached only after prepareContent succeeded on the worker.
        return drmContent.getDownloadAndPlayIdentifier();
    }

    @Override
    public final DRMCacheState getCacheState(URI uri) {
        checkNotNull("uri", uri);
        checkNotShutdown();
        checkNotShutdown();
        final String key = CacheManager.cacheKey(uri.toString());
        // NONE when no entry is cached under the URI's key; otherwise COMPLETE or PARTIAL
        // depending on whether the stored content info is complete.
        return !CacheManager.isCached(key) ? DRMCacheState.NONE : CacheManager.loadContentInfo(key).isComplete() ? DRMCacheState.COMPLETE : DRMCacheState.PARTIAL;
    }

    @Override
    public final DRMCacheState isCached(URI uri) {
        return getCacheState(uri);
    }

    @Override
    public final DRMContent loadDRMContentForDownload(URI originalContentURI, DRMContentFormat drmContentFormat, DRMScheme drmScheme) {
        checkNotShutdown();
        checkNotNull("uri", originalContentURI);
        switch (getCacheState(originalContentURI)) {
            case COMPLETE:
            case PARTIAL:
                final DRMCacheInfo cacheInfo = findCachedInfo(originalContentURI);
                final DRMContent drmContent = DRMAgent.DRMAgentFactory.getInstance().getDRMContent(
                    cacheInfo.getURI(), drmContentFormat, drmScheme
                );
                drmContent.enableDownloadAndPlay(cacheInfo.getDownloadAndPlayRequest());
                return drmContent;
        }

        throw new DRMAgentException("No cached content available", DRMError.RESOURCE_NOT_FOUND);
    }

    @Override
    public final boolean removeGlobalDownloadEventListener(DownloadEventListener downloadEventListener) {
        return listeners.remove(downloadEventListener);
    }

    @Override
    public final DRMCacheInfo retrieveDRMCacheInfo(URI uri) {
        checkNotShutdown();
        // Only COMPLETE and PARTIAL states reach the index scan; NONE throws RESOURCE_NOT_FOUND
        // without loading the index.
        switch (getCacheState(uri)) {
            case COMPLETE:
            case PARTIAL:
                return findCachedInfo(uri);
        }

        throw new DRMAgentException("No cached content available", DRMError.RESOURCE_NOT_FOUND);
    }

    @Override
    public final List<DRMCacheInfo> retrieveDRMCacheInfo() {
        checkNotShutdown();
        try {
            checkNotShutdown();

            final CacheIndex index = CacheManager.loadCacheIndex();
            List<DRMCacheInfo> result = new ArrayList<>();
            if (index != null) {
                List<String> cacheNames = new ArrayList<>();
                if (index.cacheNames != null) {
                    cacheNames = new ArrayList<>(index.cacheNames);
                }

                for (String cacheName : cacheNames) {
                    if (CacheManager.isCached(cacheName)) {
                        final DRMCacheInfo cacheInfo = CacheManager.getCacheInfo(cacheName);
                        if (cacheInfo != null) {
                            result.add(cacheInfo);
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            logError("DownloadManager", "Error loading cache index data: " + e.getMessage(), e);
            throw new DRMAgentException("Error loading cache index data: " + e.getMessage(), DRMError.INVALID_STATE, e);
        }
    }

    @Override
    public final DRMCacheStatus retrieveDRMCacheStatus() {
        checkNotShutdown();
        checkNotShutdown();

        final CacheIndex index = CacheManager.loadCacheIndex();
        final DRMCacheStatus result;
        if (index == null || index.cacheNames == null) {
            result = new DRMCacheStatus(0, 0);
        } else {
            long spaceTaken = 0;
            int items = 0;
            for (String cacheName :index.cacheNames) {
                if (CacheManager.isCached(cacheName)) {
                    spaceTaken += CacheManager.getSpaceOccupied(cacheName);
                    items++;
                }
            }
            result = new DRMCacheStatus(spaceTaken, items);
        }

        return result;
    }

    @Override
    public final List<DRMContent> retrieveDownloadingDRMContent() {
        checkNotShutdown();

        lock.lock();
        try {
            checkNotShutdown();
            if (pendingDownloads == null) {
                return Collections.emptyList();
            }

            final List<DRMContent> result = new ArrayList<>();
            for (PendingDownload download : pendingDownloads.values()) {
                result.add(download.content);
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void setMaxBitrate(UUID identifier, long maxBitrate) {
        lock.lock();
        try {
            checkNotShutdown();
            if (pendingDownloads == null || !pendingDownloads.containsKey(identifier)) {
                return;
            }

            final PendingDownload pendingDownload = pendingDownloads.get(identifier);
            pendingDownload.session.setMaxDuration(maxBitrate);
        } finally {
            lock.unlock();
        }
    }

    /**
     * One prepared download: its session, its id, the content it downloads, and whether
     * startDownload has already run for it.
     */
    private static final class PendingDownload {

        DownloadAndPlayHelper session;

        UUID              downloadId;

        DRMContent        content;

        /**
         * Guards startDownload against starting the same session twice.
         */
        boolean           initiated;
    }
}
