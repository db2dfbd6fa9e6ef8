package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton class that rewrites URLs into generated identifiers and keeps a map from those
 * identifiers back to the original entries.
 * 
 */
public final class URLMapper {
    public static String logTag = "URLMapper";

    /* Map containing mapped URLs (Target => Entry) */
    private static Map<String, MappedEntry> mappedUrls = new ConcurrentHashMap<String, MappedEntry>(10000);

    private static String separator = "/";

    /* Guards the shared buffer and builder */
    private static Lock lock = new ReentrantLock();

    /**
     * The first 8 bytes always hold seedTime, big-endian. URL bytes are copied in after them.
     */
    private static byte[] buffer;

    private static StringBuilder builder;

    private static long seedTime;

    /**
     * The single instance of URLMapper; creating it seeds the buffer.
     */
    private static URLMapper instance;

    /**
     * Whether URLs are encoded with DRMUtilities.appendHash() instead of DRMUtilities.appendHex().
     */
    public static boolean useAlternateEncoding = false;

    // Statically initialize our only instance
    static {
        // Runs the private constructor once, so buffer, builder and seedTime exist before any
        // static method uses them.
        instance = new URLMapper();
    }

    /**
     * Creates the buffer and builder and seeds the buffer with the current time.
     */
    private URLMapper() {
        buffer = new byte[500];

        builder = new StringBuilder(500);

        seedTime = System.currentTimeMillis();

        DRMUtilities.putLongBigEndian(seedTime, buffer);

        // The builder always starts with the separator. encodeUrl truncates back to this prefix
        // and never past it.
        builder.append(separator);
    }

    /**
     * Returns the mapping for a given URL.
     * 
     * @param target
     *            the target that should be retrieved
     * @return The entry or null
     */
    public static MappedEntry getMapping(String target) {
        // Returns null when the target is unknown. A null target throws NullPointerException.
        return mappedUrls.get(target);
    }

    /**
     * Add a new mapping to the Map and returns it.
     * 
     * @param target
     *            the URL (i.e. target) to map to
     * @param uuid
     *            the UUID of the issuing DRMContent
     * @param url
     *            the original URL to add to the Map
     * @param type
     *            the type of entry
     * @param extension
     *            the extension
     * @param cacheable
     *            whether it can be cached
     * @param content
     *            the content (if all in memory)
     * @param nestedUrl
     *            the content type of the entry (or null)
     * @param mediaSequenceNumber
     *            the media sequence number (if set)
     * @param startsAt
     *            the start position (if set)
     * @param bandwidth
     *            the advertised bandwidth (if set)
     * @param byteRangeStart
     *            the byte range start (if set)
     * @param byteRangeLen
     *            the byte range len (if set)
     * @return The newly added entry; an entry previously mapped to the same target is replaced
     */
    public static MappedEntry addMapping(String target, UUID uuid, String url, EntryType type, String extension,
            boolean cacheable, byte[] content, String nestedUrl, int mediaSequenceNumber, float startsAt,
            int bandwidth, long byteRangeStart, long byteRangeLen) {
        MappedEntry newEntry = new MappedEntry(url, extension);

        newEntry.cacheable = cacheable;
        newEntry.target = target;
        newEntry.url = url;
        newEntry.content = content;
        newEntry.uuid = uuid;
        newEntry.contentType = nestedUrl;
        newEntry.entryType = type;
        newEntry.mediaSequenceNumber = mediaSequenceNumber;
        newEntry.startsAt = startsAt;
        newEntry.bandwidth = bandwidth;
        
        // A non-positive length leaves both byte range fields at 0, so hasByteRange() reports
        // false. A start without a length is dropped.
        if (byteRangeLen > 0) {
            newEntry.byteRangeStart = byteRangeStart;
            newEntry.byteRangeLen = byteRangeLen;
        }

        // A duplicate target replaces the old entry. The old entry is only logged, not returned.
        MappedEntry oldEntry = mappedUrls.put(target, newEntry);

        if (oldEntry != null) {
            DRMUtilities.logWarning(logTag, "Newly mapped URL is already present in the map: %s => %s vs %s", target,
                    newEntry.url, oldEntry.url);
        }

        return newEntry;
    }

    /**
     * Add a new mapping to the Map and returns it.
     * 
     * This is simplest method for regular usage.
     * 
     * @param uuid
     *            the UUID of the issuing DRMContent
     * @param url
     *            the original URL to add to the Map
     * @param type
     *            the type of entry
     * @param extension
     *            the extension
     * @param cacheable
     *            whether it can be cached
     * @param content
     *            the content (if all in memory)
     * @param nestedUrl
     *            the content type of the entry (or null)
     * @param bandwidth
     *            the advertised bandwidth (if set)
     * @return The newly added entry
     */
    public static MappedEntry addMapping(UUID uuid, String url, EntryType type, String extension, boolean cacheable,
            byte[] content, String nestedUrl, int bandwidth) {
        // The target comes from the URL and the current seed. The -1 values mark the sequence
        // number, start position and byte range as unset, and a byte range length of -1 leaves the
        // entry without a byte range.
        return addMapping(encodeUrl(url, extension), uuid, url, type, extension, cacheable, content, nestedUrl, -1,
                -1, bandwidth, -1, -1);
    }

    /**
     * Public access method to URL encoding.
     * 
     * @param url
     *            the URL to encode/rewrite
     * @param extension
     *            the original extension to preserve
     * @return the rewritten URL
     */
    public static String encodeUrl(String url, String extension) {
        // Encoded outside the lock. Uses the platform default charset.
        byte[] source = url.getBytes();

        lock.lock();

        try {
            if (source.length + 8 > buffer.length) {
                DRMUtilities
                        .logWarning(
                                logTag,
                                "Source length %d is greater than the current buffer length %d, will increase it to %d (reserving 8 bytes extra)",
                                source.length, buffer.length, source.length + 8);

                // Resize it and write the seed again
                byte[] temp = new byte[source.length + 8];

                // A fresh array is all zeros, so the seed has to be written back into its first 8
                // bytes.
                buffer = temp;

                DRMUtilities.putLongBigEndian(seedTime, buffer);
            }

            // Do not change the first 8 bytes
            System.arraycopy(source, 0, buffer, 8, source.length);

            // Reset builder to just the separator
            builder.setLength(separator.length());

            if (useAlternateEncoding) {
                // Only the first source.length + 8 bytes are encoded. Bytes beyond that, left over
                // from a longer earlier URL, are ignored. For example, a 6-byte URL encodes 14
                // bytes.
                DRMUtilities.appendHash(builder, buffer, source.length + 8);
            }
            else {
                DRMUtilities.appendHex(builder, buffer, source.length + 8);
            }

            // The extension is kept as a suffix, so a URL ending in "ts" yields a target ending in
            // ".ts".
            if (extension != null) {
                builder.append(".").append(extension);
            }

            // The same URL yields the same target only while seedTime is unchanged. clearByUuid
            // reseeds, so later encodings of that URL differ.
            return builder.toString();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Logs (debug) out the content of the mapped URLs.
     */
    public static void dumpMap() {
        DRMUtilities.logDebug(logTag, "Dumping content of URL map");

        Set<Map.Entry<String, MappedEntry>> entries = mappedUrls.entrySet();

        for (Map.Entry<String, MappedEntry> entry : entries) {
            DRMUtilities.logDebug(logTag, entry.getKey() + " -> " + entry.getValue());
        }
    }

    /**
     * Reset the Map, will create one with the requested capacity (and discard the previous one).
     * 
     * @param newSize
     *            the new size
     */
    public static void resetWithCapacity(int newSize) {
        // This is not done under the lock. Entries added between the clear and the reassignment
        // land in the discarded map.
        mappedUrls.clear();

        mappedUrls = new ConcurrentHashMap<String, MappedEntry>(newSize);
    }

    /**
     * Removes all mapped URLs by the given UUID (or all if null).
     * 
     * @param uuid
     *            if set, only mapped URLs for the given UUID will be removed, else all will be
     *            removed
     */
    public static void clearByUuid(UUID uuid) {
        DRMUtilities.logDebug(logTag, "Clearing out map");

        lock.lock();

        try {
            if (uuid != null) {
                // Removing while iterating is allowed here because ConcurrentHashMap iterators are
                // weakly consistent.
                for (Map.Entry<String, MappedEntry> entry : mappedUrls.entrySet()) {
                    if (entry.getValue().uuid.equals(uuid)) {
                        mappedUrls.remove(entry.getKey());
                    }
                }
            }
            else {
                mappedUrls.clear();
            }

            // The reseed happens whether entries were removed by UUID or all were cleared.
            seedTime = System.currentTimeMillis();

            DRMUtilities.putLongBigEndian(seedTime, buffer);
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        return "URLMapper{" + "mMappedURLs=" + mappedUrls + '}';
    }

    /**
     * Type of a mapped entry
     */
    public static enum EntryType {
        /* The root playlist */
        ROOT_PLAYLIST,

        /* A nested Playlist */
        PLAYLIST,

        /* A Media segment */
        MEDIA_SEGMENT,

        /* The encryption key */
        ENCRYPTION_KEY,

        /* Other types not listed above */
        OTHER;
    }

    /**
     * Class representing a single entry in the URLMapper map.
     */
    public static final class MappedEntry {
        /* ENTRY TYPE */

        public EntryType entryType;

        /* LAST MODIFIED */

        public long lastModified;

        /* TARGET */

        public String target;

        /* THE ORIGINAL URL AS POINTED BY TARGET/MAPPEDURL */

        public String url;

        /* EXTENSION */

        public String extension;

        /* IN-MEMORY CONTENT */

        public byte[] content;

        /* CAN BE CACHED ? */

        public boolean cacheable;

        /*
         * MEDIA SEQUENCE NUMBER (-1 if unknown).
         */

        public int mediaSequenceNumber;

        /* BANDWIDTH */

        public int bandwidth;

        /* ACTUAL BANDWIDTH */

        public int actualBandwidth;

        /*
         * STARTS AT. -1.0 if unknown.
         */

        public float startsAt;

        /*
         * UUID OF THE CONTENT THE ENTRY BELONGS TO
         */

        public UUID uuid;

        /*
         * ENCRYPTION KEY (NULL if not present)
         */

        public byte[] encryptionKey;

        /*
         * CONTENT TYPE - CAN BE NULL
         */

        public String contentType;

        /*
         * IV (NULL if not present)
         */

        public byte[] iv;

        /*
         * BYTE RANGE START AND LENGTH, if byte range used, len is > 0
         */

        public long byteRangeStart;

        public long byteRangeLen;

        /**
         * Constructor.
         */
        public MappedEntry(String url, String extension) {

            this.url = url;

            this.extension = extension;

        }

        /**
         * Returns whether the entry targets a byte range within a resource or the entire resource.
         * 
         * @return true if it is byte range
         */
        public boolean hasByteRange() {
            // Any non-zero length counts, but addMapping only ever stores positive lengths.
            return byteRangeLen != 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof MappedEntry)) {
                return false;
            }

            MappedEntry other = (MappedEntry) o;

            // Compares the same fields that hashCode mixes in, so equal entries always hash alike.
            // Arrays are compared by content.
            if (actualBandwidth != other.actualBandwidth || bandwidth != other.bandwidth
                    || byteRangeLen != other.byteRangeLen || byteRangeStart != other.byteRangeStart
                    || cacheable != other.cacheable || lastModified != other.lastModified
                    || mediaSequenceNumber != other.mediaSequenceNumber
                    || Float.compare(other.startsAt, startsAt) != 0 || !Arrays.equals(content, other.content)
                    || (contentType != null ? !contentType.equals(other.contentType) : other.contentType != null)
                    || !Arrays.equals(encryptionKey, other.encryptionKey)
                    || (extension != null ? !extension.equals(other.extension) : other.extension != null)
                    || !Arrays.equals(iv, other.iv) || entryType != other.entryType
                    || (target != null ? !target.equals(other.target) : other.target != null)
                    || (url != null ? !url.equals(other.url) : other.url != null)
                    || (uuid != null ? !uuid.equals(other.uuid) : other.uuid != null)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = entryType != null ? entryType.hashCode() : 0;
            result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
            result = 31 * result + (target != null ? target.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (extension != null ? extension.hashCode() : 0);
            result = 31 * result + (content != null ? Arrays.hashCode(content) : 0);
            result = 31 * result + (cacheable ? 1 : 0);
            result = 31 * result + mediaSequenceNumber;
            result = 31 * result + bandwidth;
            result = 31 * result + actualBandwidth;
            // Both +0.0f and -0.0f hash to 0. equals still tells them apart through Float.compare,
            // which is allowed because unequal objects may share a hash.
            result = 31 * result + (startsAt != +0.0f ? Float.floatToIntBits(startsAt) : 0);
            result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
            result = 31 * result + (encryptionKey != null ? Arrays.hashCode(encryptionKey) : 0);
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            result = 31 * result + (iv != null ? Arrays.hashCode(iv) : 0);
            result = 31 * result + (int) (byteRangeStart ^ (byteRangeStart >>> 32));
            result = 31 * result + (int) (byteRangeLen ^ (byteRangeLen >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "MappedEntry{" + "mMappedEntryType=" + entryType + ", mLastModified=" + lastModified + ", mTarget='"
                    + target + '\'' + ", mURL='" + url + '\'' + ", mExtension='" + extension + '\'' + ", mContent="
                    + Arrays.toString(content) + ", mCacheable=" + cacheable + ", mMediaSequenceNumber="
                    + mediaSequenceNumber + ", mBandwidth=" + bandwidth + ", mActualBandwidth=" + actualBandwidth
                    + ", mStartsAt=" + startsAt + ", mUUID=" + uuid + ", mEncryptionKey="
                    + Arrays.toString(encryptionKey) + ", mContentType='" + contentType + '\'' + ", mIV="
                    + Arrays.toString(iv) + ", mByteRangeStart=" + byteRangeStart + ", mByteRangeLen=" + byteRangeLen
                    + "} " + super.toString();
        }
    }

}
