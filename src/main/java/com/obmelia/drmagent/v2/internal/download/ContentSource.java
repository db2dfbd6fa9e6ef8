package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;

import java.io.IOException;
import java.net.URL;

/**
 * Abstract model for a source of content to be downloaded
 */
public abstract class ContentSource {

    /**
     * Builds a cache key from the given url and data
     *
     * @param url
     * 		the url to process
     * @param data
     * 		the content to combine with the URL
     *
     * @return the key to be used for caching purposes
     */
    public static String readUrl(URL url, String data) {
        // The key is built from the URL's string form and the data only; the third argument to
        // buildCacheKey is always null here.
        return CacheManager.buildCacheKey(url.toString(), data, null);
    }

    /**
     * Helper call to see if a cached version exists
     *
     * @param drmContentHolder
     * 		the DRM content request
     *
     * @return cached info for the url held by the DRM content instance or null if no such data exists
     */
    public final CachedMediaInfo findCached(DownloadRequest drmContentHolder) {
        // getCacheKey throws in this base class, so findCached works only on subclasses that
        // override it.
        final String key = getCacheKey(drmContentHolder);
        // A missing entry gives null rather than an exception, so callers must check the result
        // before use.
        return CacheManager.isCached(key) ? CacheManager.loadContentInfo(key) : null;
    }

    /**
     * Creates a download session for the given request and returns a download listener associated with the session
     *
     * @param drmContentHolder
     * 		the DRM content request
     *
     * @return download listener
     */
    public DownloadAndPlayHelper.DownloadListener createSession(DownloadRequest drmContentHolder) {
        // The base class supports no sessions and always throws; formats that can create a session
        // override this.
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Returns the key for the cache operation of the given request
     *
     * @param drmContentHolder
     * 		the DRM content request
     *
     * @return the cache key
     */
    protected String getCacheKey(DownloadRequest drmContentHolder) {
        // Subclasses must override this for findCached to work.
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Downloads the content that'll be cached for later session access
     *
     * @param drmContent
     * 		the DRM content request
     *
     * @return cached content info on the downloaded data
     *
     * @throws IOException if the download fails
     */
    public CachedMediaInfo download(DownloadRequest drmContent) throws IOException {
        // Always throws here; each downloader that can fill the cache overrides it.
        throw new UnsupportedOperationException("Not supported");
    }
}
