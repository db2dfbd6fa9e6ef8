package com.obmelia.drmagent.v2.internal.cache;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base type for any item that can be cached in the DRMAgent DASH cache.
 *
 */
public abstract class CacheItem {

    /**
     * The cache item name assigned to it during its creation.
     */
    public String name;

    /**
     * The type of cache item this cache item represents.
     */
    private CacheItemType itemType;

    /**
     * The version of this cache item.
     */
    private int version;

    /**
     * Time this item was created in the cache.
     */
    private long created;

    /**
     * Last time this cache item was read from the cache.
     */
    private long lastRead;

    /**
     * Last time this cache item was written to the cache.
     */
    private long lastWrite;

    /**
     * Overwriting this item is permitted.
     */
    public boolean allowOverwrite;

    /**
     * Builds a cache item specifying the type of item it is and a version number.
     *
     * @param itemType The type of cache item this is
     * @param version  The version of this cache item
     */
    protected CacheItem(final CacheItemType itemType, final int version) {
        this.itemType = itemType;
        this.version = version;
    }

    /**
     * Loads the indicated DASH cache item type from the given input stream and the given version number and
     * then fills it with data from the existing cache item.
     *
     * @param input The input stream where the cache item is
     * @param spec  The data spec being read from the cache or null if there is no upstream data in the load
     * @return The loaded cache item instance
     */
    public static final CacheItem load(final InputStream input, final DataSpec spec) {
        // The stream holds an int type ordinal and an int version, then header fields for version
        // 5 or later, then the body.
        CacheItem cacheItem;

        try {
            // The buffer is the available() size clamped to between 4 KB and 64 KB. For example, 0
            // gives 4096 and 1 MB gives 65536.
            final int bufferSize = Math.min(1024 * 64, Math.max(input.available(), 1024 * 4));
            final DataInputStream dataInput = new CountingStream(new CountingInputStream(new BufferedInputStream(input, bufferSize)));

            try {
                final int typeIndex = dataInput.readInt();
                // An out-of-range index throws IllegalArgumentException, which the generic catch below
                // turns into CACHE_CONSISTENCY_ERROR.
                final CacheItemType itemType = CacheItemType.fromIndex(typeIndex);
                final int version = dataInput.readInt();

                switch (itemType) {
                    case CACHED_MEDIA_INFO:
                        cacheItem = new CachedMediaInfo(version);
                        break;

                    case CACHED_MEDIA_CONTENT:
                        cacheItem = new CachedMediaContent(version);
                        break;

                    case CACHE_INDEX:
                        cacheItem = new CacheIndex(version);
                        break;

                    default:
                        throw new DRMAgentException("Unhandled cache item type: " + typeIndex, DRMError.IO_ERROR);
                }

                // Items older than version 5 carry no header fields, so these keep their defaults:
                // null name, zero times and no overwrite.
                if (cacheItem.version >= 5) {
                    cacheItem.created = dataInput.readLong();
                    cacheItem.lastRead = dataInput.readLong();
                    cacheItem.lastWrite = dataInput.readLong();
                    cacheItem.name = dataInput.readUTF();
                    cacheItem.allowOverwrite = dataInput.readBoolean();
                }
            } catch (final Exception e) {
                dataInput.close();
                throw e;
            }

            try {
                cacheItem.readBody(dataInput, spec);
            } finally {
                // A subclass returning false from shouldCloseStream keeps the stream open after
                // readBody, even when readBody throws.
                if (cacheItem.shouldCloseStream()) {
                    dataInput.close();
                }
            }
        } catch (final DRMAgentException e) {
            // A DRMAgentException is rethrown unchanged so its own error code survives. Anything
            // else, including EOF from a truncated item, becomes CACHE_CONSISTENCY_ERROR.
            throw e;
        } catch (final Exception e) {
            DRMUtilities.logError("CacheItem", "Error while loading cache item: " + e.getMessage(), e);
            throw new DRMAgentException("Error while loading cache item: " + e.getMessage(), DRMError.CACHE_CONSISTENCY_ERROR, e);
        }

        return cacheItem;
    }

    /**
     * The buffer size for input operations if input is to be buffered when reading this cache entry.
     * By default there will be 1 page of 80K.
     *
     * @return The number of bytes for the input buffer
     */
    protected int getBufferSize() {
        // 1024 * 80 is 81,920 bytes.
        return 1024 * 80;
    }

    /**
     * Returns the last time the cache item was written.
     *
     * @return The last time the cache item was written
     */
    public final long getLastWrite() {
        return this.lastWrite;
    }

    /**
     * Returns the type of cache item this cache item is.
     *
     * @return The type of cache item this cache item is
     */
    public final CacheItemType getItemType() {
        return this.itemType;
    }

    /**
     * Update the time this item was last read from cache.
     *
     * @param lastRead The time this item was last read from cache
     */
    public final void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * Reads the cache item from the given input stream.
     *
     * @param input The input stream from which reading from the cache item
     * @param spec  The data spec being read or null if there is no upstream data in the load
     * @throws IOException If there is an error while reading from the given stream
     */
    protected abstract void readBody(DataInputStream input, DataSpec spec) throws IOException;

    /**
     * Writes the body of the cache item into the given output stream.
     *
     * @param output The output stream in which the contents of the cache item should be written
     * @throws IOException If there is an error while writing into the given stream
     */
    protected abstract void writeBody(final DataOutputStream output) throws IOException;

    protected boolean shouldCloseStream() {
        return true;
    }

    /**
     * Returns whether this cache item is an index. Any index shall override this method.
     *
     * @return True if this cache item is an index, false otherwise
     */
    public boolean isIndex() {
        return false;
    }

    /**
     * Returns the version used to read and write this cache item from/into physical media.
     *
     * @return The version used to read and write this cache item from/into physical media
     */
    public final int getVersion() {
        return this.version;
    }

    /**
     * Returns the last time this cache item was read.
     *
     * @return The last time this cache item was read
     */
    public final long getLastRead() {
        return this.lastRead;
    }

    /**
     * Update the time this item was last written to cache.
     *
     * @param lastWrite The time this item was last written to cache
     */
    public final void setLastWrite(long lastWrite) {
        this.lastWrite = lastWrite;
    }

    /**
     * Writes header and payload into the stream.
     *
     * @param output The stream
     * @throws IOException If there is an error while writing into the given stream
     */
    protected final void writeItem(final DataOutputStream output) throws IOException {
        // Header before body, the same order load reads them.
        writeHeader(output);
        writeBody(output);
    }

    public final void setCreated(long created) {
        this.created = created;
    }

    protected final void writeHeader(DataOutputStream output) throws IOException {
        // Every write uses format 8 and all header fields, so an older item that was loaded gets
        // rewritten in the current layout and reports version 8 afterwards. name must be set,
        // because writeUTF fails on null and on strings over 65,535 encoded bytes.
        this.version = 8;
        // The ordinal is what fromIndex decodes, so stored items depend on the order of the enum
        // constants.
        output.writeInt(this.itemType.ordinal());
        output.writeInt(this.version);
        output.writeLong(this.created);
        output.writeLong(this.lastRead);
        output.writeLong(this.lastWrite);
        output.writeUTF(this.name);
        output.writeBoolean(this.allowOverwrite);
    }

    public boolean isVolatile() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheItem)) return false;
        CacheItem cacheItem = (CacheItem) o;
        // All header fields take part, including timestamps, so updating lastRead or lastWrite
        // makes an item unequal to its earlier state. name must be non-null here.
        return this.allowOverwrite == cacheItem.allowOverwrite &&
               this.created == cacheItem.created &&
               this.lastRead == cacheItem.lastRead &&
               this.lastWrite == cacheItem.lastWrite &&
               this.version == cacheItem.version &&
               this.itemType == cacheItem.itemType &&
               this.name.equals(cacheItem.name);
    }

    @Override
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + this.itemType.hashCode();
        result = 31 * result + this.version;
        // The long fields are folded by xoring their high and low halves, which keeps hashCode
        // consistent with equals.
        result = 31 * result + (int) (this.created ^ (this.created >>> 32));
        result = 31 * result + (int) (this.lastRead ^ (this.lastRead >>> 32));
        result = 31 * result + (int) (this.lastWrite ^ (this.lastWrite >>> 32));
        result = 31 * result + (this.allowOverwrite ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CacheItem{");
        sb.append("mCacheName='").append(name).append('\'');
        sb.append(", mCacheItemType=").append(itemType);
        sb.append(", mVersion=").append(version);
        sb.append(", mCreated=").append(created);
        sb.append(", mLastRead=").append(lastRead);
        sb.append(", mLastWrite=").append(lastWrite);
        sb.append(", mAllowOverwrite=").append(allowOverwrite);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }

}
