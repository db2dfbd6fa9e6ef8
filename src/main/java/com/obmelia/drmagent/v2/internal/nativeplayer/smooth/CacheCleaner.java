package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper.Target;

import java.util.Set;

/**
 * Cache cleanup thread. Will cleanup segments that are about to be replaced by
 * segments from another bitrate.
 */
public final class CacheCleaner extends SmoothStreamingThread {
	
	/**
	 * Cache to clean
	 */
	private SmoothSegmentCache _cache;
	
	/**
	 * Factor with which to determine if a segment is outside the window of the
	 * current segment.
	 * 
	 * A segment is dropped if its first chunk index is below the current first
	 * chunk index or above current first chunk index + capacity * windowFactor
	 */
	private int windowFactor;
	
	/**
	 * Creates a new CacheCleaner instance.
	 * 
	 * @param factor
	 *            how many times the cache size before the segment is deemed to
	 *            old
	 */
	public CacheCleaner(int factor, SmoothSegmentCache cache) {
		_cache = cache;
		windowFactor = factor;
	}
	
	@Override
	public final void run() {
		DRMUtilities.logInfo("CacheCleaner", "Cache cleaner starting");
		while (keepRunning) {
			try {
			
				/*
				 * Check every 1.5 seconds
				 */
				Thread.sleep(1500);

				Set<String> segmentKeys = _cache
						.getSegmentKeys();
				
				int removed = 0;
				// The keys come from a live concurrent view, so removing segments inside this loop
				// is allowed.
				for (String key : segmentKeys) {
					Target target = SmoothStreamingHelper.parseTarget(key);
					
					// The current target is read again for each key, so a bitrate switch takes
					// effect partway through a pass.
					Target ct = _cache.getCurrentTarget();
					
					if (target.streamIndex != (ct).streamIndex) {
						TSSegmentInfo info = _cache.removeSegment(target);
						if (info != null) {
							info.free();
							// Clearing the in-progress mark lets the feeder claim this path again
							// later.
							_cache.finishProgress(key);
							removed++;
						}
						continue;
					} else {
						// Only segments inside the window are kept. With capacity 2, windowFactor
						// 3 and a current first chunk of 10, first chunks 10 to 16 stay.
						if (target.firstChunk < ct.firstChunk || target.firstChunk > ct.firstChunk + _cache.getCapacity() * windowFactor) {
							TSSegmentInfo info = _cache.removeSegment(target);
							if (info != null) {
								info.free();
								_cache.finishProgress(key);
								removed++;
							}
						}
						
					}

					if (Thread.currentThread().isInterrupted()) {
						break;
					}
				}
			} catch (InterruptedException ie) {
				// interrupted while sleeping, the loop re-checks keepRunning
			} catch (Throwable t) {
				// Any Throwable is logged and swallowed so the cleaner keeps looping until
				// keepRunning is false.
				DRMUtilities.logError("CacheCleaner", "Error while cleaning cache: " + t.getMessage(), t);
			}
		}
		
		DRMUtilities.logInfo("CacheCleaner", "Cache cleaner finished");
	}
}
