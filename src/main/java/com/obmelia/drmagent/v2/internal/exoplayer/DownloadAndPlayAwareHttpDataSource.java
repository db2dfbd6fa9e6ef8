/*
 * An HTTP data source that serves each request from the content's cache when the resource is
 * stored there, and otherwise falls back to the parent network source. open turns the request URI
 * into a cache path under the content's original URI and claims it through
 * CacheManager.beginDownload. It then opens either a cached InputStream or the network connection;
 * read draws from whichever was opened, and close releases the claim. Each open needs a matching
 * close, since the claim on a cache path is held until then.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import android.net.Uri;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.android.exoplayer.upstream.TransferListener;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaContent;
import com.obmelia.drmagent.v2.internal.exoplayer.datasource.InsideHttpDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class DownloadAndPlayAwareHttpDataSource extends InsideHttpDataSource {

    private DRMContentImpl content;
    private String originalUri;
    /**
     * Cache path claimed by the current open; close releases it with endDownload and clears it. It
     * is null while no claim is held.
     */
    public String cachePath;
    /**
     * Request of the last open, kept for the exceptions thrown by read.
     */
    private DataSpec dataSpec2;
    private InputStream inputStream;

    public DownloadAndPlayAwareHttpDataSource(DRMContentImpl content, String userAgent,
            TransferListener listener, int connectTimeoutMillis,
            int readTimeoutMillis) {
        super(userAgent, listener, connectTimeoutMillis, readTimeoutMillis);
        this.content = content;
        // Read once; every cache key this source builds is scoped to this URI.
        originalUri = this.content.getOriginalContentURI().toString();
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        try {
            // A cached stream means super.open was never called, so only the stream is closed and
            // super.close is skipped. The finally block still releases the claim on this early
            // return, on the network path and when closing the stream throws.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new DRMAgentException("Exception occurred while closing: " + e.getMessage(), DRMError.IO_HTTP_READ_ERROR, e);
                }
                inputStream = null;
                return;
            }
        } finally {
            if (cachePath != null) {
                CacheManager.endDownload(cachePath);
                cachePath = null;
            }
        }
        super.close();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {

        dataSpec2 = dataSpec;
        if (content.getDRMContentFormat() == DRMContentFormat.MPEG_DASH && 
                !dataSpec.uri.toString().startsWith("http")) {
            // Relative DASH URIs are resolved against the original URI's directory: an original
            // URI ending in /v/manifest.mpd with uri seg-1.m4s gives the same prefix ending in
            // /v/seg-1.m4s. dataSpec.uri is overwritten, so the caller's DataSpec now carries the
            // absolute URI.
            int indexOfLastSlash = originalUri.lastIndexOf("/");
            String newUrl = originalUri.substring(0, indexOfLastSlash) + "/" + dataSpec.uri;
            dataSpec.uri = Uri.parse(newUrl);
        }

        String segmentKey;
        switch (content.getDRMContentFormat()) {

        case HTTP_LIVE_STREAMING:
        case MPEG_DASH:
            segmentKey = dataSpec.uri.toString();
            break;
        default:
            // Other formats prefix "GET: ", matching the part keys SmoothStreamingDownloader
            // builds for fragment URLs.
            segmentKey = "GET: " + dataSpec.uri.toString();
            break;
        }

        // Partial ranges get their position appended to the key
        boolean fullSegment = false;
        if (content.getDRMContentFormat() == DRMContentFormat.MPEG_DASH) {
            // A request of unbounded length (-1) counts as the whole resource. DASH content
            // flagged as single-segment is always treated as whole, so all its byte ranges share
            // one key.
            fullSegment = content.isSingleSegment() || dataSpec.length == -1 ? true :false;
        } else {
            fullSegment = dataSpec.length == -1 ? true :false;
        }
        if (!fullSegment) {
            // Ranged requests get their own key; a request at position 4096 keys as "GET:
            // <uri>@4096" for formats that use the prefix.
            segmentKey = segmentKey + '@' + dataSpec.position;
        }
        cachePath = CacheManager.buildCacheKey(originalUri, segmentKey, null);
        // A false result means the path cannot be claimed yet. It is polled every 100 ms until the
        // claim succeeds, so a second open of the same resource waits for the first close.
        while (false == CacheManager.beginDownload(cachePath)) {
            // If the engine tries to download the same content multiple times
            // simultaneously, block until a download is complete.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                DRMUtilities.logWarning("DownloadAndPlayAwareHttpDataSource", //
                        "Interrupted while waiting ");
                throw new DRMAgentException("Interrupted while waiting: " + e.getMessage(), DRMError.CACHE_CONTENT_RETRIEVAL_ERROR);
            }
        }
        long contentLength = 0;
        // Checked only after the claim, so content stored by the previous holder is found.
        boolean isCached = CacheManager.isCached(cachePath);
        if (isCached) {
            // Only DASH passes the DataSpec to loadMediaContent; other formats pass null.
            DataSpec indexDataSpec = content.getDRMContentFormat() != DRMContentFormat.MPEG_DASH ?  // 
                    null : dataSpec;
            CachedMediaContent cachedMediaContent = CacheManager.loadMediaContent(cachePath, indexDataSpec);
            inputStream = cachedMediaContent.getInputStream();
            contentLength = cachedMediaContent.getBodySize();
        } else {
            // With no cached copy, offline mode fails here instead of reaching the network.
            if (DRMUtilities.offlineMode) {
                DRMUtilities.logWarning("DownloadAndPlayAwareHttpDataSource", //
                        "In offline mode, will not download required data");
                throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
            }
            try {
                // Failures are rethrown as DRMAgentException carrying the caught exception's
                // cause, not the exception itself.
                contentLength = super.open(dataSpec);
            } catch (Exception e) {
                throw new DRMAgentException("Exception occurred while opening: " + e.getMessage(), DRMError.IO_HTTP_ERROR, e.getCause());
            }
        }
        return contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {

        int read = 0;

        if (null != inputStream) {
            // An interrupted thread stops reading from the cache with a read-type exception; the
            // network branch has no such check here.
            if (Thread.currentThread().isInterrupted()) {
                throw new HttpDataSource.HttpDataSourceException("Interrupted while waiting for read", dataSpec2,
                        HttpDataSource.HttpDataSourceException.TYPE_READ);
            }
            try {
                // Returns the InputStream's count, which is -1 once the cached body is used up.
                read = inputStream.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new HttpDataSource.HttpDataSourceException(e, dataSpec2, HttpDataSource.HttpDataSourceException.TYPE_READ);
            }
        } else {
            try {
                read = super.read(buffer, offset, readLength);
            } catch (Exception e) {
                throw new DRMAgentException("Exception occurred while opening: " + e.getMessage(), DRMError.IO_HTTP_READ_ERROR, e.getCause());
            }
        }
        return read;
    }

}
