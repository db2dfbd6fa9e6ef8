package com.obmelia.drmagent.v2.internal.cache;

/**
 * The types of cache entries.
 *
 */
public enum CacheItemType {

    /**
     * Ordinals are stored in cache files, so constants must not be reordered or inserted before
     * existing ones.
     */
    CACHE_INDEX(true), CACHED_MEDIA_INFO(true), CACHED_MEDIA_CONTENT(false);

    private final boolean withHeader;

    /**
     * Some cache item types include a fixed header others do not.
     */
    CacheItemType(final boolean withHeader) {
        this.withHeader = withHeader;
    }

    /**
     * Returns the cache item type for the given integer value.
     *
     * @param value The index for the cache item type
     * @return The cache item type for the given integer index
     */
    public static CacheItemType fromIndex(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException("value < 0");
        } else if (value > 2) {
            throw new IllegalArgumentException("Unknown value: " + value);
        }
        return CacheItemType.values()[value];
    }

    /**
     * Returns whether this cache item has a fixed header or no.
     *
     * @return Whether this cache item has a fixed header or no
     */
    public final boolean hasHeader() {
        return this.withHeader;
    }

}
