package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;

import java.net.URL;

/**
 * Encapsulates content of progressive download header. PIFF and CFF formats are handled.
 */
public final class ProgressiveHeader extends MediaSource implements Comparable {
    /**
     * Maximum header size, unless a player property specifies a larger size.
     */
    private int maxHeaderSize = 1400000;

    private DRMScheme scheme;
    private byte[] headerData;

    /**
     * Constructor.
     *
     * @param url              the header URL from manifest
     * @param drmScheme        the DRM scheme that will be used to handle DRM protection inside the header
     * @param drmContentFormat the DRM Content format
     */
    private ProgressiveHeader(URL url, DRMScheme drmScheme, DRMContentFormat drmContentFormat) {
        super(url, false);

        DRMUtilities.checkNotNull("drmScheme", drmScheme);
        DRMUtilities.checkNotNull("drmContentFormat", drmContentFormat);

        this.scheme = drmScheme;
        // The property can only raise the limit: 2000000 replaces 1400000, while 1000000 is
        // ignored. It must hold an Integer or the cast throws.
        Object obj = PlayerProperties.getProperty(PlayerProperties.ProgressiveDownloadProperties
                .initialDownloadSize);
        if (obj != null) {
            Integer maxHeaderFromProperty = (Integer) obj;
            if (maxHeaderFromProperty > maxHeaderSize) {
                maxHeaderSize = maxHeaderFromProperty;
            }
        }
    }

    /**
     * Loads header data from server or from the cache.
     *
     * @param manifestUrl the header URL from manifest
     * @param drmScheme   the DRM scheme that will be used to handle DRM protection inside the
     *                    header
     * @return the header object
     * @throws Exception on error
     */
    public static ProgressiveHeader load(URL manifestUrl, DRMScheme drmScheme, DRMContentFormat
            drmContentFormat)
            throws Exception {
        ProgressiveHeader header = new ProgressiveHeader(manifestUrl, drmScheme, drmContentFormat);

        // Other formats are capped at 50000 bytes; CFF and PIFF use maxHeaderSize, which is at
        // least 1400000.
        int maxlen = 50000;
        // A header built just above has no data yet, so this branch and the inner check always
        // pass and the data is always loaded here.
        if (header.headerData == null) {
            if (drmContentFormat == DRMContentFormat.CFF || drmContentFormat == DRMContentFormat
                    .PIFF) {
                maxlen = header.maxHeaderSize;
            }
            final String TAG = "ProgressiveDownloadHeader";
            DRMUtilities.logDebug(TAG, "Retrieving header data: " + maxlen);
            if (header.headerData == null) {
                byte[] urlBytes = header.getUrl().toString().getBytes();
                // Key is the MD5 hex of the URL bytes in the platform charset plus ".mseg", so a
                // given header URL always maps to the same cache entry.
                final String cacheMapKey = DRMUtilities.md5Hex(urlBytes) + ".mseg";
                if (CacheManager.isCached(cacheMapKey)) {
                    header.headerData = CacheManager.loadMediaContent(cacheMapKey).loadData();
                } else {
                    HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams
                            (cacheMapKey,
                                    HttpDataRetriever.RequestMethod.GET, header.getUrl(), maxlen, true);
                    params.clearCache = header.cacheEnabled;
                    header.headerData = HttpDataRetriever.retrieve(params, header
                            .callback).data;
                }
            }
            header.headerData = truncate(header.headerData, maxlen);
        }
        return header;
    }

    /**
     * Fetches the content of the header.
     *
     * @return the header data
     */
    public final byte[] getHeaderData() {
        return headerData;
    }

    @Override
    public final int compareTo(Object obj) {
        // Headers are ordered by URL string alone; a non-header argument throws
        // ClassCastException.
        ProgressiveHeader other = (ProgressiveHeader) obj;
        return (getUrl().toString().compareTo(other.getUrl().toString()));
    }
}
