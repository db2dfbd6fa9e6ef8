package com.obmelia.drmagent.v2.internal.cache;

import com.obmelia.android.exoplayer.upstream.DataSpec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * This type of cache item represents the cache indexes.
 *
 */
public final class CacheIndex extends CacheItem {

    /**
     * The cache names contained in this index.
     */
    public Set<String> cacheNames;

    /**
     * Builds an empty cache index always using the latest version we currently support.
     */
    public CacheIndex() {
        // 8 matches the version that writeHeader always writes.
        this(8);
    }

    /**
     * Builds an empty cache item index for writing a new cache index for the given version of the format.
     *
     * @param version The version of the format that this index will have in the cache (should be the latest one)
     */
    protected CacheIndex(final int version) {
        super(CacheItemType.CACHE_INDEX, version);
        this.name = "cache.idx";
        // The index always uses the same name, and overwriting is allowed so that each save
        // replaces the previous index.
        this.allowOverwrite = true;
        this.cacheNames = new HashSet<String>();
    }

    /**
     * The buffer size of cache indexes grows with the number of cache names they contain.
     */
    @Override
    protected final int getBufferSize() {
        // Estimates 33 bytes per name, rounded up to whole kilobytes. For example, 0 names give
        // 1024, 31 names (1023 bytes) give 1024, and 32 names (1056 bytes) give 2048.
        return ((this.cacheNames.size() * 33)/1024 + 1) * 1024;
    }

    @Override
    protected final void readBody(final DataInputStream input, final DataSpec spec) throws IOException {
        int itemCount;
        // The body is an int count followed by that many UTF strings. Duplicates collapse in the
        // set, and a count of zero or less reads nothing.
        itemCount = input.readInt();
        for (int i = 0; i < itemCount; ++i) {
            this.cacheNames.add(input.readUTF());
        }
        this.cacheNames.size();
    }

    @Override
    protected final void writeBody(final DataOutputStream output) throws IOException {
        this.cacheNames.size();
        output.writeInt(this.cacheNames.size());
        // HashSet iteration order is unspecified, so names may be written in a different order
        // than they were read.
        for (String cacheName : this.cacheNames) {
            output.writeUTF(cacheName);
        }
    }

    @Override
    public final boolean isIndex() {
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheIndex)) return false;
        if (!super.equals(o)) return false;

        CacheIndex that = (CacheIndex) o;

        if (cacheNames != null ? !cacheNames.equals(that.cacheNames) : that.cacheNames != null) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (cacheNames != null ? cacheNames.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CacheIndex{");
        sb.append("mCacheNames=").append(this.cacheNames);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }

}
