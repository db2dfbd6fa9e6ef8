/*
 * Describes one media segment of a playlist and fetches the start of its bytes. Setters fill in
 * position, byte-range and playlist metadata; loadData resolves a fetch address from the root
 * playlist, reads it from CacheManager or over HTTP, keeps the full bytes in data and returns at
 * most 20000 of them. hasPlayReadyHeader and storeInCache work on that same data, and every fetch
 * or store needs setPlaylistNode called first.
 */
package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistLevel;

import java.net.URL;
import java.util.Arrays;

public final class MediaSegment extends MediaSource implements Comparable {
    private int segmentNumber;
    private String tag;
    private String location;
    /**
     * totalDuration and startsAt hold -1 until a setter assigns them.
     */
    private float totalDuration = -1.0f;
    private float startsAt = -1.0f;
    /**
     * Full downloaded bytes, kept after the first load so later calls skip the network; only the
     * returned copy is truncated.
     */
    private byte[] data;
    private int bitRate;
    private String mediaUrlStr;
    private long byteRangeStart;
    private long byteRangeLength;
    private PlaylistLevel playlistLevel;
    private Playlist playlistNode;

    public MediaSegment(URL mediaUrl) {
        // The caching flag is passed as false, and loadData copies it into clearCache on its
        // request.
        super(mediaUrl, false);
    }

    /**
     * Optimization: start off with trying to get small segment of data first by appending this "url" parameter to original segment request.
     *
     * @param segment the input media segment descriptor
     * @return the resolved address of the small segment
     */
    private static String resolveUrl(MediaSegment segment) {
        // Walks parent links up to the root playlist, whose URL is the base passed to readUrl; a
        // segment with no playlist node set fails here with a NullPointerException.
        Playlist topmost = segment.playlistNode;
        for (Playlist nextAncestor = topmost.getParent(); nextAncestor != null; nextAncestor = nextAncestor
                .getParent()) {
            topmost = nextAncestor;
        }

        URL rootMediaUrl = topmost.url;
        String url = segment.getUrl().toString();
        // The marker is appended to the segment's full URL string, so seg1.ts becomes
        // seg1.ts?smallsegment.
        String fetchAddress = url + "?smallsegment";

        return ContentSource.readUrl(rootMediaUrl, fetchAddress);
    }

    public final float getStartsAt() {
        return startsAt;
    }

    public final int getSegmentNumber() {
        return segmentNumber;
    }

    public final long getByteRangeLength() {
        return byteRangeLength;
    }

    public final PlaylistLevel getPlaylistLevel() {
        return playlistLevel;
    }

    public final String getLocation() {
        return location;
    }

    public final void setStartsAt(float startsAt) {
        this.startsAt = startsAt;
    }

    public final void setSegmentNumber(int segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    public final void setByteRangeLength(long byteRangeLength) {
        this.byteRangeLength = byteRangeLength;
    }

    public final void setPlaylistLevel(PlaylistLevel playlistLevel) {
        this.playlistLevel = playlistLevel;
    }

    public final void setPlaylistNode(Playlist playlistNode) {
        this.playlistNode = playlistNode;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final byte[] loadData() throws Exception {
        final String TAG = "MediaDescriptor";

        // fetch only first X bytes
        final int maxlen = 20000;
        DRMUtilities.logDebug(TAG, "Retrieving media segment data: " + maxlen);

        // A second call reuses the stored bytes and never consults the cache or the network again.
        if (data != null) {
            return truncate(data, maxlen);
        }

        String url = resolveUrl(this);
        // The resolved address is the cache key, the same one storeInCache writes under, so a
        // segment stored earlier is found here.
        if (CacheManager.isCached(url)) {
            data = CacheManager.loadMediaContent(url).loadData();
        } else {
            // The request carries the same 20000-byte limit and this segment's own URL alongside
            // the resolved address.
            HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(url,
                    HttpDataRetriever.RequestMethod.GET, this.url, maxlen, true);
            params.clearCache = cacheEnabled;
            data = HttpDataRetriever.retrieve(params, callback).data;
        }

        DRMUtilities.logDebug(TAG, "Retrieved media segment data");
        // Returns a copy capped at 20000 bytes: a 50000-byte body yields its first 20000, while
        // data still holds all 50000.
        return truncate(data, maxlen);
    }

    public final float getTotalDuration() {
        return totalDuration;
    }

    public final int getBitRate() {
        return bitRate;
    }

    public final long getByteRangeStart() {
        return byteRangeStart;
    }

    public final String getTag() {
        return tag;
    }

    public final URL getMediaUrl() {
        return super.getUrl();
    }

    public final void setTotalDuration(float totalDuration) {
        this.totalDuration = totalDuration;
    }

    public final void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public final void setByteRangeStart(long byteRangeStart) {
        this.byteRangeStart = byteRangeStart;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final boolean hasPlayReadyHeader() throws Exception {
        if (data == null) {
            loadData();
        }
        // True only when the first four bytes equal this fixed signature; data shorter than four
        // bytes throws ArrayIndexOutOfBoundsException, and loadData must succeed first.
        return !(data[0] != 0x50 || data[1] != 0x52 || data[2] != 0x45 || data[3] != 0x07);
    }

    public final String getMediaUrlStr() {
        return mediaUrlStr;
    }

    public final void setMediaUrlStr(String mediaUrlStr) {
        this.mediaUrlStr = mediaUrlStr;
    }

    public final boolean storeInCache() {
        String url = resolveUrl(this);
        // Reads data.length directly, so loadData must have filled data first or this throws
        // NullPointerException; the entry goes under the same resolved address loadData looks up,
        // and the method always returns true.
        CacheManager.storeCacheItem(CacheManager.createMediaContent(url, "", 200, null, data.length, data));
        return true;
    }

    @Override
    public final int compareTo(Object obj) {
        MediaSegment other = (MediaSegment) obj;
        // Orders segments by the string form of their URLs; comparing with anything other than a
        // MediaSegment throws ClassCastException.
        return (getMediaUrl().toString().compareTo(other.getMediaUrl().toString()));
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MediaSegment{");
        sb.append("_byteRangeLen=").append(byteRangeLength);
        sb.append(", mMediaSegmentNumber=").append(segmentNumber);
        sb.append(", mMediaSegmentTag='").append(tag).append('\'');
        sb.append(", mMediaSegmentLocation='").append(location).append('\'');
        sb.append(", mTotalDuration=").append(totalDuration);
        sb.append(", mStartsAt=").append(startsAt);
        // Writes every byte of the loaded data, so the string grows with the payload.
        sb.append(", mMediaSegmentData=").append(Arrays.toString(data));
        sb.append(", mBitRate=").append(bitRate);
        sb.append(", _mediaSegmentURLStr='").append(mediaUrlStr).append('\'');
        sb.append(", _byteRangeStart=").append(byteRangeStart);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }

    public final boolean hasByteRange() {
        // A length of zero, the default, means the segment has no byte range regardless of
        // byteRangeStart.
        return byteRangeLength != 0;
    }

    public final boolean hasActiveLevel() {
        // A segment with no level set counts as not active.
        return (playlistLevel != null && playlistLevel.isActive());
    }
}
