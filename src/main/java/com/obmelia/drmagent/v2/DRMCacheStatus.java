package com.obmelia.drmagent.v2;

/**
 * A class which provides detail on the current state by providing status
 * on the size of the cached data and number of cache entries.
 */
public class DRMCacheStatus
{
    /**
     * Both values are fixed at construction; this class offers no setters.
     */
    private long mCachedDataSize;
    private int  mNumberOfCachedEntries;

    /**
     * Creates the cache status.
     * @param cachedDataSize The total cached data size
     * @param numberOfCachedEntries The number of cached entries
     */
    public DRMCacheStatus(long cachedDataSize, int numberOfCachedEntries) {
        this.mCachedDataSize = cachedDataSize;
        this.mNumberOfCachedEntries = numberOfCachedEntries;
    }

    /**
     * Equal only when both the data size and the entry count match.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DRMCacheStatus)) return false;

        DRMCacheStatus that = (DRMCacheStatus) o;

        if (mCachedDataSize != that.mCachedDataSize) return false;
        if (mNumberOfCachedEntries != that.mNumberOfCachedEntries) return false;

        return true;
    }

    /**
     * The total cached data size.
     * @return The total cached data size
     */
    public long getCachedDataSize()
    {
        return mCachedDataSize;
    }

    /**
     * The number of cached entries in the current cache.
     * @return The number of cached entries
     */
    public int getNumberOfCachedEntries()
    {
        return mNumberOfCachedEntries;
    }

    /**
     * For example, 2 entries with a data size of 10 give 2 * 31 + 10 = 72. Sizes below 2^32 fold
     * to themselves.
     */
    @Override
    public int hashCode()
    {
        int result = mNumberOfCachedEntries;
        result = 31 * result + (int) (mCachedDataSize ^ (mCachedDataSize >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "DRMCacheStatus{" +
                "mCachedDataSize=" + mCachedDataSize +
                ", mNumberOfCachedEntries=" + mNumberOfCachedEntries +
                '}';
    }
}
