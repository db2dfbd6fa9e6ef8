package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.internal.cache.CacheManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that provides information on a cache item.
 */
public class DRMCacheInfo
{
    /**
     * Used only to ask CacheManager for the occupied space. It is left out of equals, hashCode and
     * toString.
     */
    private final String                                    mCacheName;
    private DRMCacheState                                   mDRMCacheState;
    private long                                            mDurationCached;
    private long                                            mLastRead;
    private long                                            mLastWrite;
    private URI                                             mURI;
    private DRMContent.VideoQualityLevel                    mCachedVideoQualityLevel;
    /**
     * The track lists are kept as given, not copied, so a caller's later changes show through the
     * getters.
     */
    private List<DRMContent.AudioTrack>                     mCachedAudioTracks;
    private List<DRMContent.SubtitleTrack>                  mCachedSubtitleTracks;

    private long mDuration;

    /**
     * Creates the information for a cache entry
     * @param uri The URI of the cache entry
     * @param cacheName The cache entry name
     * @param DRMCacheState The DRMCacheState of the cached entry
     * @param cachedVideoQualityLevel The cached video quality level
     * @param cachedAudioTracks The cached audio track(s)
     * @param cachedSubtitleTracks The cached subtitle track(s)
     * @param duration The duration of the cached entry
     * @param durationCached The duration that has been cached
     * @param lastRead The lastRead value
     * @param lastWrite The lastWrite value
     * @see com.obmelia.drmagent.v2.DRMCacheState
     */
    public DRMCacheInfo(URI uri, String cacheName, DRMCacheState DRMCacheState, DRMContent.VideoQualityLevel cachedVideoQualityLevel, List<DRMContent.AudioTrack> cachedAudioTracks, List<DRMContent.SubtitleTrack> cachedSubtitleTracks, long duration, long durationCached, long lastRead, long lastWrite) {
        mCacheName = cacheName;
        mDRMCacheState = DRMCacheState;
        mDurationCached = durationCached;
        mLastRead = lastRead;
        mLastWrite = lastWrite;
        this.mURI = uri;
        this.mCachedVideoQualityLevel = cachedVideoQualityLevel;
        this.mCachedAudioTracks = cachedAudioTracks;
        this.mCachedSubtitleTracks = cachedSubtitleTracks;
        this.mDuration = duration;
    }

    /**
     * Includes mCachedDataSize, which stays null until getCachedDataSize is called. So an entry
     * compares unequal to an otherwise identical one that has already fetched its size.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DRMCacheInfo)) return false;

        DRMCacheInfo that = (DRMCacheInfo) o;

        if (mCachedDataSize != null ? !mCachedDataSize.equals(that.mCachedDataSize) : that.mCachedDataSize != null)
            return false;
        if (mDuration != that.mDuration) return false;
        if (mDurationCached != that.mDurationCached) return false;
        if (mLastRead != that.mLastRead) return false;
        if (mLastWrite != that.mLastWrite) return false;
        if (mCachedAudioTracks != null ? !mCachedAudioTracks.equals(that.mCachedAudioTracks) : that.mCachedAudioTracks != null)
            return false;
        if (mCachedSubtitleTracks != null ? !mCachedSubtitleTracks.equals(that.mCachedSubtitleTracks) : that.mCachedSubtitleTracks != null)
            return false;
        if (mCachedVideoQualityLevel != null ? !mCachedVideoQualityLevel.equals(that.mCachedVideoQualityLevel) : that.mCachedVideoQualityLevel != null)
            return false;
        if (mDRMCacheState != that.mDRMCacheState) return false;
        if (mURI != null ? !mURI.equals(that.mURI) : that.mURI != null)
            return false;

        return true;
    }

    /**
     * The cached audio track(s).
     * @return A list of DRMContent.AudioTracks
     */
    public List<DRMContent.AudioTrack> getCachedAudioTracks()
    {
        return mCachedAudioTracks;
    }

    /**
     * This method allows you to query the space taken up by this content.
     * @param useCachedValue a boolean indicating if we should return the last cached value or not
     * @return The space taken up by this cache entry.
     */
    public long getCachedDataSize(boolean useCachedValue)
    {
        long cachedDataSize;
        // A true flag with no stored value still queries CacheManager. False always queries and
        // replaces the stored value.
        if (useCachedValue && mCachedDataSize != null)
        {
            cachedDataSize = mCachedDataSize;
        }
        else
        {
            mCachedDataSize = CacheManager.getSpaceOccupied(mCacheName);

            cachedDataSize = mCachedDataSize;
        }

        return cachedDataSize;
    }

    /**
     * The cached subtitle track(s).
     * @return A list of DRMContent.SubtitleTracks
     */
    public List<DRMContent.SubtitleTrack> getCachedSubtitleTracks()
    {
        return mCachedSubtitleTracks;
    }

    /**
     * The cached video quality level.
     * @return DRMContent.VideoQualityLevel
     */
    public DRMContent.VideoQualityLevel getCachedVideoQualityLevel()
    {
        return mCachedVideoQualityLevel;
    }

    /**
     * The DRMCacheState of the current cache entry.
     * @return DRMCacheState
     * @see com.obmelia.drmagent.v2.DRMCacheState
     */
    public DRMCacheState getDRMCacheState()
    {
        return mDRMCacheState;
    }

    /**
     * Builds a DownloadAndPlayRequest from the cached tracks and quality level
     * @return DRMContent.DownloadAndPlayRequest
     */
    public DRMContent.DownloadAndPlayRequest getDownloadAndPlayRequest()
    {
        DRMContent.DownloadAndPlayRequest downloadAndPlayRequest = new DRMContent.DownloadAndPlayRequest();

        // The lists are copied so edits to the request leave this entry's lists unchanged. A null
        // track list makes the ArrayList copy constructor throw NullPointerException.
        downloadAndPlayRequest.mAudioTracks = new ArrayList<>(mCachedAudioTracks);
        downloadAndPlayRequest.mSubtitleTracks = new ArrayList<>(mCachedSubtitleTracks);
        downloadAndPlayRequest.mVideoQualityLevel = mCachedVideoQualityLevel;
        // The audio quality level is always the default, because no cached audio level is kept.
        downloadAndPlayRequest.mAudioQualityLevel = DRMContent.DEFAULT_AUDIO_QUALITY_LEVEL;

        return downloadAndPlayRequest;
    }

    /**
     * The duration of the cached entry.
     * @return The duration of the cached entry
     */
    public long getDuration()
    {
        return mDuration;
    }

    /**
     * The duration that has been cached.
     * @return The duration that has been cached
     */
    public long getDurationCached()
    {
        return mDurationCached;
    }

    /**
     * The last read of the cached entry.
     * @return The last read of the cached entry.
     */
    public long getLastRead()
    {
        return mLastRead;
    }

    /**
     * The last write of the cached entry.
     * @return The last write of the cached entry.
     */
    public long getLastWrite()
    {
        return mLastWrite;
    }

    /**
     * The URI of the content
     * @return The URI of the content
     */
    public URI getURI()
    {
        return mURI;
    }

    /**
     * Each long is folded to an int as its high 32 bits XOR its low 32 bits; for example, 5 gives
     * 5 and 1L << 32 gives 1. The result changes once the data size is fetched, so fetch it before
     * using an instance as a hash key.
     */
    @Override
    public int hashCode()
    {
        int result = mURI != null ? mURI.hashCode() : 0;
        result = 31 * result + (mDRMCacheState != null ? mDRMCacheState.hashCode() : 0);
        result = 31 * result + (int) (mDurationCached ^ (mDurationCached >>> 32));
        result = 31 * result + (int) (mDuration ^ (mDuration >>> 32));
        result = 31 * result + (mCachedDataSize != null ? (int) (mCachedDataSize ^ (mCachedDataSize >>> 32)) : 0);
        result = 31 * result + (int) (mLastWrite ^ (mLastWrite >>> 32));
        result = 31 * result + (int) (mLastRead ^ (mLastRead >>> 32));
        result = 31 * result + (mCachedVideoQualityLevel != null ? mCachedVideoQualityLevel.hashCode() : 0);
        result = 31 * result + (mCachedAudioTracks != null ? mCachedAudioTracks.hashCode() : 0);
        result = 31 * result + (mCachedSubtitleTracks != null ? mCachedSubtitleTracks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "DRMCacheInfo{" +
                "mURI=" + mURI +
                ", mDRMCacheState=" + mDRMCacheState +
                ", mDurationCached=" + mDurationCached +
                ", mDuration=" + mDuration +
                ", mCachedDataSize=" + mCachedDataSize +
                ", mLastWrite=" + mLastWrite +
                ", mLastRead=" + mLastRead +
                ", mCachedVideoQualityLevel=" + mCachedVideoQualityLevel +
                ", mCachedAudioTracks=" + mCachedAudioTracks +
                ", mCachedSubtitleTracks=" + mCachedSubtitleTracks +
                '}';
    }

    /**
     * Null means the size has not been fetched yet.
     */
    private Long mCachedDataSize;
}
