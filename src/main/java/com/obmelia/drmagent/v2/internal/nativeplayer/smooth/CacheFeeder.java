package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper.Target;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.Chunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingSegmentator.SegmentInfo;
import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads the segments and puts them in cache. Will wait when the cache is
 * full until it has more space.
 */
public final class CacheFeeder extends SmoothStreamingThread {
	
	/**
	 * If {@link #signal()} has been called
	 */
	private final AtomicBoolean waitLock = new AtomicBoolean(false);
	
	/**
	 * If stop has been requested
	 */
	private AtomicBoolean stopRequested = new AtomicBoolean(false);

	private SmoothSegmentCache _cache;
	
	private SmoothStreamingSegmentator _segmentator;

	private Target _currentTarget;
	
	/**
	 * Creates a new CacheFeeder instance.
	 * 
	 * @param helper
	 *            helper to be used for feeding the cache
	 * @param cache
	 *            cache to be fed
	 */
	public CacheFeeder(SmoothStreamingSegmentator helper, SmoothSegmentCache cache) {
		_segmentator = helper;
		_cache = cache;
	}
	
	/**
	 * Wait for signal, return immediatelly if signal is already received
	 */
	private void waitForSignal() {
		synchronized (waitLock) {
			// getAndSet consumes a signal sent before this call, so a signal is not lost when it
			// arrives early. There is a single wait, so a spurious wakeup also returns.
			if (waitLock.getAndSet(false) == false) {
				try {
					waitLock.wait();
				} catch (InterruptedException ie) {
					// the interrupt ends the wait
				}
			}
		}
	}
	
	/**
	 * Signal sendet by another thread that waiting can end
	 */
	public final void signal() {
		synchronized (waitLock) {
			waitLock.set(true);
			waitLock.notifyAll();
		}
	}
	
	/**
	 * Called when bitrate is changed, can be called from another thread.
	 * 
	 * @param newBitrate
	 *            new bitrate (stream index)
	 */
	public final void onBitrateChanged(int newBitrate) {
		// Interrupting makes the download loop drop its current target and re-read the cache's
		// target.
		if (_currentTarget != null && _currentTarget.streamIndex != newBitrate) {
			DRMUtilities.logInfo("CacheFeeder", "Bitrate is not yet handled, will interrupt myself");
			this.interrupt();
		}
	}
	
	/**
	 * Requests that this thread is stopped.
	 */
	public final void requestStop() {
		// The flag is set before the interrupt so the catch block already sees it.
		stopRequested.set(true);
		this.interrupt();
	}
	
	@Override
	public final void run() {
		_currentTarget = _cache.getCurrentTarget();

		// Feeding starts only once the cache has a current target and signal() has woken this
		// thread.
		while (_currentTarget == null) {
			waitForSignal();
			_currentTarget = _cache.getCurrentTarget();
		}

		DRMUtilities.logInfo("CacheFeeder", "Download thread starting: " + keepRunning);

		SmoothStreamingManifest2 m = _segmentator.getManifest();
		StreamIndex streamIndex = m.isVideoMissing() ? m.getAudioStream(null) : m.getVideoStream();
		
		int chunksInSegment = m.isLive() ? 0 : streamIndex.getChunkCount();
		
		while (keepRunning) {
			Target target = null;
			
			try {
				/*
				 * Set the current target
				 */
				_currentTarget = _cache.getCurrentTarget();
				
				_currentTarget.getPath();
				
				while (keepRunning) {
					checkInterrupted();

					/*
					 * Not exceeding cache size?
					 */
					if (_cache.getSegmentCount() < _cache.getCapacity()) {

						int chunkCount = chunksInSegment;

						target = SmoothStreamingHelper.createTarget(_currentTarget.streamIndex,
								_currentTarget.startTime, _currentTarget.firstChunk, _currentTarget.chunkCount,
								chunkCount);

						/*
						 * We do not already have this segment?
						 */
						if (!_cache.hasSegment(target)) {

							/*
							 * Is this segment already being downloaded?
							 */
							if (_cache.markInProgress(target.getPath())) {
								
								target.getPath();
								
								try {
									/*
									 * No, not being downloaded
									 */
									SegmentInfo seg = _segmentator.createSegmentInfo(target);
									checkInterrupted();

									seg.toString();
									
									long startTime = System.currentTimeMillis();
									
									TSSegmentInfo segInfo = _segmentator.prepareSegment(seg);
									if (segInfo == null) {
										DRMUtilities.logWarning("CacheFeeder", "Got null from segment download/mux");
										
										// A null result ends the inner loop. The outer loop then
										// re-reads the target and tries again.
										break;
									}

									DRMUtilities.logInfo("CacheFeeder", "Segment downloaded and muxed: " + seg.path + " ("
											+ (System.currentTimeMillis() - startTime) + " ms)");
									
									QOSInfo.MediaFragment fragment = segInfo._mediaFragment;
									_segmentator.content.reportMediaFragment(fragment);
									
									// If interrupted after muxing, the segment never enters the
									// cache, so it is freed here.
									try {
										checkInterrupted();

										_cache.putSegment(target, segInfo);
										
										DRMUtilities.logInfo("CacheFeeder", "Segment %s put into cache", target.getPath());
									} catch (InterruptedException e) {
										DRMUtilities.logInfo("CacheFeeder", "Interrupted before putting segment %s into cache", target.getPath());
										segInfo.free();
									}

								} finally {
									// The mark is cleared on every exit, including exceptions, so
									// the path can be downloaded again.
									_cache.finishProgress(target.getPath());
								}
							} else {
								DRMUtilities
										.logWarning("CacheFeeder",
												"Next target %s is already in progress, should only happen in extreme circumstances",
												target.getPath());
							}
						} else {
							DRMUtilities.logInfo("CacheFeeder", "Segment %s already cached, proceeding", target.getPath());
						}
						
						Target current = _currentTarget;
						
						/*
						 * Compute the next target from the chunk list of the
						 * manifest
						 */
						StreamIndex nextStreamIndex = m.isVideoMissing() ? m.getAudioStream(null) : m.getVideoStream();
						// The next segment starts right after the current one. For example,
						// firstChunk 10 and chunkCount 2 give 12.
						int startFrom = current.firstChunk + current.chunkCount;

						List<Chunk> chunks = nextStreamIndex.getChunks();
						Target next;
						if (SmoothStreamingManifest2.containsChunk(chunks, startFrom)) {
							Chunk c = SmoothStreamingManifest2.findChunk(chunks, startFrom);
							// For live streams, the chunk at startFrom + chunkCount must also be
							// listed, so the next segment is complete. In the example above, that
							// is chunk 14.
							if (!m.isLive() || SmoothStreamingManifest2.containsChunk(chunks, current.chunkCount + startFrom)) {
								next = new Target();
								next.streamIndex = current.streamIndex;
								next.chunkCount = current.chunkCount;
								next.firstChunk = startFrom;
								next.startTime = c.startTime;
							} else {
								next = null;
							}
						} else {
							next = null;
						}
						
						if (next != null) {
							_currentTarget = next;
							target.getPath();
						} else {
							// With no next target yet, the feeder waits for a signal and then
							// restarts from the cache's target.
							waitForSignal();
							break;
						}
						

					} else {
						// With the cache full, the feeder waits until another thread signals that
						// space or a new target is available.
						waitForSignal();
						break;
					}
				}

			} catch (InterruptedException ie) {
		        // Clearing the interrupt status keeps the following waits and checks from failing
		        // at once. After a stop request, the thread waits for a signal before re-checking
		        // keepRunning.
		        Thread.interrupted();
		        
		        if (stopRequested.get()) {
					waitForSignal();
				}
			} catch (Exception e) {
				String msg = "Exception occurred while filling cache: " + e.getMessage();
				DRMUtilities.logError("CacheFeeder", msg +" (keepRunning: " + (keepRunning ? "true)" :"false)"), e);
			}
		}

		DRMUtilities.logInfo("CacheFeeder", "Download thread exited");
	}
}
