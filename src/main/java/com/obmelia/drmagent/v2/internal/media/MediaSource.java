/*
 * Base for fetched media: holds the source URL, a cache flag and the byte-fetch callback that
 * subclasses pass to their HTTP requests, plus a helper to cap fetched bytes.
 */
package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;

import java.net.URL;
import java.util.Arrays;

public abstract class MediaSource {
    protected boolean cacheEnabled;
    protected URL url;
    protected HttpDataRetriever.ByteFetcher callback;
    protected boolean ready = false;

    protected MediaSource(URL url, boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        this.url = url;
    }

    public boolean isAvailable() {
        return true;
    }

    protected static byte[] truncate(byte[] truncateMe, int maxLen)
    {
        // Returns the same array when its length equals maxLen; otherwise copies at most maxLen
        // bytes, so a 500-byte array with maxLen 20000 still becomes a new 500-byte copy.
        if (truncateMe.length != maxLen) {
            truncateMe = Arrays.copyOfRange(truncateMe, 0, Math.min(truncateMe.length, maxLen));
        }
        return truncateMe;
    }

    public final URL getUrl()
    {
        return url;
    }

    public final void setCallback(HttpDataRetriever.ByteFetcher callback)
    {
        this.callback = callback;
    }

    public final void setUrl(URL url)
    {
        this.url = url;
    }
}
