package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper.Target;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cache holding information about TS resources. Tracks what segments are in the
 * cache, and has logic to determine if a segment is about to be replaced by a
 * segment of another bitrate. Also keeps a simple cache of downloaded chunks
 * for premuxed chunks.
 */
public final class SmoothSegmentCache {

	/**
	 * Lock used for operations involving chunks
	 */
	private static Lock chunkLock = new ReentrantLock();

	/**
	 * Lock used for operations involving segments
	 */
	private static Lock segmentLock = new ReentrantLock();
	
	/**
	 * Current target (needed for bitrate switching) FIXME: Do we really need
	 * this? can't we use the segments as a holder instead?
	 */
	private SmoothStreamingHelper.Target currentTarget;
	
	/**
	 * The segments themselves mapped by the segment path
	 */
	private Map<String, TSSegmentInfo> segments = new ConcurrentHashMap<String, TSSegmentInfo>();
	
	/**
	 * Contains the segments currently being downloaded
	 */
	private Set<String> inProgress = new CopyOnWriteArraySet<String>();
	
	/**
	 * How big is our cache
	 */
	private int capacity = 2;
	
	/**
	 * Contains the chunks mapped by chunk URL
	 */
	private Map<String, CachedChunk> chunks = new LinkedHashMap<String, CachedChunk>() {

		/**
         * Called by {@link LinkedHashMap#put(Object, Object)} to ensure that
         * old chunks are properly freed internally (byte buffer and native
         * allocations).
         */
        @Override
        protected final boolean removeEldestEntry(final Map.Entry<String, CachedChunk> eldest) {
        	
        	// The chunk cache holds at most 30 entries. The check runs after put has added the new
        	// entry, so the 31st put evicts the eldest, which is the first inserted since this
        	// LinkedHashMap keeps insertion order.
        	final boolean removeEldest = size() > 30;
        	
        	if (removeEldest) {
        		if (DRMUtilities.isDetailLevel()) {
					URL url = eldest.getValue().url;
					int index = eldest.getValue().index;
					size();
					Chunkinator.ChunkKind type = eldest.getValue().type;
        		}
				// Chunk data sits in native memory or a pooled buffer, so it is released here
				// before the map drops the entry; otherwise nothing would free it.
				eldest.getValue().releaseData();
				
				if (DRMUtilities.isDetailLevel()) {
					URL url = eldest.getValue().url;
					int index = eldest.getValue().index;
				}
			}
			
			return removeEldest;
		}
	};
	
	public final int getCapacity() {
		return capacity;
	}
	
	/**
	 * Segments are keyed by the target's path, so targets with equal paths share one slot.
	 */
	public final TSSegmentInfo removeSegment(Target target) {
		try {
	
			segmentLock.lock();
			
			return segments.remove(target.getPath());
			
		} finally {
			segmentLock.unlock();
		}
	}
	
	public final TSSegmentInfo putSegment(Target target, TSSegmentInfo segInfo) {
		try {
	
			segmentLock.lock();
			
			// A second put for the same path replaces the earlier segment and returns it; the
			// returned one is not freed here.
			return segments.put(target.getPath(), segInfo);
			
		} finally {
			segmentLock.unlock();
		}
	}
	
	/**
	 * Gets a chunk from the cache.
	 * 
	 * @param URL
	 *            URL of the chunk
	 * @return chunk or null if chunk not found
	 */
	public final CachedChunk getChunk(String URL) {
		try {

			// The chunk map is a plain LinkedHashMap, so every access in this class goes through
			// chunkLock.
			chunkLock.lock();
			
			return chunks.get(URL);
			
		} finally {
			chunkLock.unlock();
		}
	}
	
	public final Target getCurrentTarget() {
		return currentTarget;
	}
	
	public final Map<String, CachedChunk> getChunks() {
		return chunks;
	}
	
	public final Set<String> getSegmentKeys() {
		
		try {
			segmentLock.lock();
			
			// Returns the live key view of the concurrent map, not a copy. The lock covers only
			// obtaining it, and later iteration is weakly consistent.
			return segments.keySet();
			
		} finally {
			segmentLock.unlock();
		}
	}
	
	/**
	 * Frees and removes all cached segments and clears the in-progress set.
	 */
	public final void clearSegments() {
		try {
			segmentLock.lock();

			segments.size();
			
			// Removing while iterating is allowed on a ConcurrentHashMap key view and throws no
			// ConcurrentModificationException.
			for (String URL : segments.keySet()) {
				
				TSSegmentInfo segInfo = segments.remove(URL);
				if (segInfo != null) {
					segInfo.free();
				}
			}
			if (!segments.isEmpty()) {
				DRMUtilities.logWarning("CacheBox", "Iterated the cache and there is still items in the cache, will do again");
				// The lock is reentrant, so this recursive call can take it again. It repeats
				// until the map is empty.
				clearSegments();
			}
			
			inProgress.clear();
			
		} finally {
			segmentLock.unlock();
		}
	}
	
	public final void setCapacity(int cacheSize) {
		this.capacity = cacheSize;
	}
	
	/**
	 * Puts chunkData into the cache.
	 * 
	 * @param URL
	 *            URL of the chunk
	 * @param chunk
	 *            chunkData data
	 */
	public final void putChunk(String URL, CachedChunk chunk) {
		try {
			chunkLock.lock();
			chunks.put(URL, chunk);
			
		} finally {
			chunkLock.unlock();
		}
	}
	
	/**
	 * Sets the current target of the cache.
	 * 
	 * @param target
	 *            the new current target
	 * @return true if the stream index differs from the previous target
	 */
	public final boolean switchBitrate(Target target) {
		
		// With no previous target, the index counts as -1, so the first call reports a switch
		// unless the new index is also -1.
		final int currentStreamIndex = this.currentTarget == null ? -1 : currentTarget.streamIndex;
		boolean switchDone = target.streamIndex != currentStreamIndex;
		
		if (switchDone) {
			new StringBuilder("Bitrate switch: ").append(currentStreamIndex).append("->").append(target.streamIndex);
		}

		if (DRMUtilities.isDetailLevel()) {
			if (this.currentTarget != null) {
				currentTarget.getPath();
			}
			target.getPath();
		}
		
		this.currentTarget = target;

		return switchDone;
	}
	
	/**
	 * Returns false if the path is already marked, so only the caller that added it owns the
	 * download.
	 */
	final boolean markInProgress(String pathAndQuery) {
		return inProgress.add(pathAndQuery);
	}
	
	public final int getSegmentCount() {
		return segments.size();
	}

	public final Set getInProgress() {
		return inProgress;
	}

	final void reset() {
		clearSegments();
	}

	public final boolean hasSegment(Target target) {
	
		try {
			segmentLock.lock();
	
			return segments.containsKey(target.getPath());
			
		} finally {
			segmentLock.unlock();
		}
	}

	public final boolean finishProgress(String path) {
		return inProgress.remove(path);
	}

	/**
	 * Releases the data of all cached chunks and empties the chunk cache.
	 */
	public final void clearChunks() {
		try {
			chunkLock.lock();

			// Every chunk is released first, because clear() does not go through
			// removeEldestEntry.
			Set<Map.Entry<String, CachedChunk>> entries = chunks.entrySet();
			for (Map.Entry<String, CachedChunk> entry : entries) {
				entry.getValue().releaseData();
			}

			chunks.clear();

		} finally {
			chunkLock.unlock();
		}
	}

	public final boolean isInProgress(String target) {
		return inProgress.contains(target);
	}
}
