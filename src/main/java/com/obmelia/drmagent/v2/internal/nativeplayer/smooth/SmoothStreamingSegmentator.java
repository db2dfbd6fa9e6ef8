/*
 * Builds Smooth Streaming segments on demand and keeps a cache of them filled ahead of the player.
 * requestSegment serves a target from the shared segment cache, waits for another thread that
 * already has it in progress, or downloads it itself through prepareSegment. prepareSegment takes
 * a SegmentInfo built by createSegmentInfo from the manifest and the current bitrate, audio,
 * selector and subtitle choices. It fans chunk downloads out to Chunkinator tasks, joins them on a
 * barrier, parses subtitles and muxes video and audio through a native call. When the bitrate is
 * not fixed, download throughput feeds a bandwidth calculator that picks a target bandwidth. start
 * launches the cache feeder and cleaner, and shutdown stops them and the thread pool.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthCalculator;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthSegmentAverage;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthStatistics;
import com.obmelia.drmagent.v2.internal.media.ImageSubtitleExtractor;
import com.obmelia.drmagent.v2.internal.media.ImageSubtitleExtractor.SubtitleFragment;
import com.obmelia.drmagent.v2.internal.media.SubtitleParser;
import com.obmelia.drmagent.v2.internal.nativeplayer.DataChunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.Chunkinator.ChunkKind;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper.Target;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.Chunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;
import com.obmelia.drmagent.v2.qos.QOSInfo.MediaFragment;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SmoothStreamingSegmentator {
	
	/**
	 * Poll interval in milliseconds for waitForSegment; the wait length divided by it gives the
	 * number of polls.
	 */
	private static final int MIN_SLEEP_TIME = 100;
	
	/**
	 * Upper bound on Chunkinator tasks per media type for one segment, whatever the download
	 * thread ratio yields.
	 */
	private static final int MAX_CHUNKINATORS = 3;
	
	/**
	 * Shared with the CacheFeeder and CacheCleaner threads; shutdown sets it to null, so any later
	 * call that touches the cache fails.
	 */
	private SmoothSegmentCache segmentCache = new SmoothSegmentCache();
	
	private CacheFeeder cacheFeeder;

	/**
	 * Sorted ascending by setBitrates; computeTargetBandwidth reads the last entry as the top
	 * bitrate and walks the list from the top down.
	 */
	private List<Integer> bitrates;
	
	/**
	 * Fragments per target, set by setFragmentWindow; used for target creation, the cache cleaner
	 * and the wait timeout. setWindowSize sets the bandwidth calculator's window instead.
	 */
	private int windowSize;
	
	private SmoothStreamingThread cacheCleaner;
		
	private DRMContent.AudioQualityLevel audioQualityLevel;
	
	private DRMContent.AudioTrack audioTrack;
	
	private DRMContent.VideoQualityLevel videoQualityLevel;

	/**
	 * Set by setVideoQualityLevel and never cleared here. When true, start creates no feeder or
	 * cleaner, throughput is not computed, and waitForSegment uses a bandwidth-based timeout.
	 */
	private boolean bitrateFixed = false;
	
	private DRMContent.SubtitleTrack subtitleTrack = DRMContent.NO_SUBTITLE_TRACK;
	
	/**
	 * This and the counters below are only read by the detail logging in requestSegment; they are
	 * plain ints updated without the lock.
	 */
	private int cacheHits = 0;
	
	private int cacheMisses = 0;
	
	private int bitrateSwitches = 0;

	private int successfulWaits = 0;
	
	private int uselessWaits = 0;
	
	private int errorWaits = 0;
	
	private int interruptedWaits = 0;

	private int tooLongWaits;
	
	private int ownDownloads = 0;
	
	private int beatings = 0;
	
	private BandwidthCalculator bandwidthCalculator = new BandwidthCalculator();
	
	/**
	 * Guards the reused videoDataChunks, audioDataChunks and muxRequest, because several threads
	 * can reach createSegment at once.
	 */
	private Lock lock = new ReentrantLock();
	
	/**
	 * Throughput of the most recently muxed segment, stamped onto segments served straight from
	 * the cache.
	 */
	private AtomicInteger lastThroughput = new AtomicInteger(0);

	private List<DataChunk> videoDataChunks;

	private List<DataChunk> audioDataChunks;

	private boolean started;

	private String selectorKey;

	private String selectorValue;

	private int maxRetries;

	private int downloadThreadRatio;
	
	/**
	 * Margin applied to a bitrate before it is compared with throughput; 1.05 by default, and
	 * setReductionFactor stores 1 plus its argument.
	 */
	private float bandwidthReductionFactor;
	
	DRMContentImpl content;

	private List<DRMHeaderInfo> headers;

	/**
	 * True until start runs and again after shutdown; waitForSegment stops polling as soon as it
	 * sees true.
	 */
	private boolean shutDown = true;

	private SmoothStreamingManifest2 manifest;

	private URL manifestUrl;

	/**
	 * Ten threads shared by every segment preparation, including concurrent ones; shutdown calls
	 * shutdownNow on it.
	 */
	private ExecutorService executor;
	
	/**
	 * A single reusable request object, refilled for each mux while the lock is held.
	 */
	private MuxSegmentRequest muxRequest;

	public SmoothStreamingSegmentator(List<DRMHeaderInfo> headers, URL manifestUrl, SmoothStreamingManifest2 manifest, DRMContentImpl content) {
		// Defaults that the setters below may override before start: 5% bandwidth margin, 3
		// retries per chunk, and half as many download tasks as chunks.
		this.bandwidthReductionFactor = 1.05f;
		this.selectorKey = null;
		this.selectorValue = null;
		this.maxRetries = 3;
		this.downloadThreadRatio = 50;
		this.videoDataChunks = new ArrayList<DataChunk>();
		this.audioDataChunks = new ArrayList<DataChunk>();
		
		this.manifestUrl = manifestUrl;
		this.headers = headers;
		this.manifest = manifest;
		this.content = content;
		this.executor = Executors.newFixedThreadPool(10);
		this.muxRequest = new MuxSegmentRequest();
	}
	
	/**
	 * Downloads every chunk of the target on the pool, waits for all of them, then parses
	 * subtitles and muxes. Returns null when the barrier breaks or the mux fails while no feeder
	 * is running. Throws DRMAgentException on a download or mux error, and InterruptedException
	 * when the calling thread is interrupted.
	 */
	public final TSSegmentInfo prepareSegment(SegmentInfo target) throws InterruptedException {
		String threadId = String.valueOf(Thread.currentThread().getId()); 
		MediaFragment fragment = new MediaFragment();
		try {
			
			// Math.round rounds half up. With ratio 50, 5 parts give round(2.5) = 3 and min(3, 3)
			// = 3 tasks; 1 part gives round(0.5) = 1; 0 parts give 0.
			int expectedVideoChunkins = target.audioOnly ? 0 : Math.min(MAX_CHUNKINATORS, Math.round(target.videoParts.size() * ((float) downloadThreadRatio / 100f)));
			int expectedAudioChunkins = Math.min(MAX_CHUNKINATORS, Math.round(target.audioParts.size() * ((float) downloadThreadRatio / 100f)));
			int expectedTotalChunkins = expectedVideoChunkins + expectedAudioChunkins;
			
			// Every submitted task is configured with this barrier, and this thread awaits it too,
			// so the party count must match exactly the tasks submitted below plus one. Otherwise
			// await would hang or trip early.
			expectedTotalChunkins = expectedTotalChunkins + 1; // Calling thread
			
			if (!target.textParts.isEmpty()) {
				// The text party pairs with the single text task, which is submitted exactly when
				// textParts is non-empty.
				expectedTotalChunkins = expectedTotalChunkins + 1; // Text
			}

			CyclicBarrier muxBarrier = new CyclicBarrier(expectedTotalChunkins);
			
			DRMUtilities.logInfo("SmoothStreamingSegmentator", "[" + threadId + "] Downloading " + target.path + ". " + (expectedTotalChunkins - 1) + " DL threads for " + (target.videoParts.size() + target.audioParts.size() + target.textParts.size()) + " chunks.");
			
			List<CachedChunk> videoChunks = new ArrayList<CachedChunk>();
			List<CachedChunk> audioChunks = new ArrayList<CachedChunk>();
			List<CachedChunk> textChunks = new ArrayList<CachedChunk>();
			
			if (!target.audioOnly) {
				for (SegmentInfo.SegmentPart v : target.videoParts) {
					CachedChunk chunk = new CachedChunk();
					chunk.url = v.url;
					// Video and audio chunks are flagged native-backed; text chunks are not and
					// are copied into a Java array in parseSubtitles.
					chunk.nativeBacked = true;
					chunk.bitRate = target.videoBitRate;
					chunk.index = target.index;
					chunk.type = ChunkKind.Video;
					chunk.fragment = fragment;
					videoChunks.add(chunk);
				}
			}
			
			// One byte counter shared by all tasks of this segment; its total over the elapsed
			// time gives the throughput.
			AtomicLong bytesRead = new AtomicLong();
			
			for (SegmentInfo.SegmentPart audioPart : target.audioParts) {
				CachedChunk chunk = new CachedChunk();
				chunk.url = audioPart.url;
				chunk.nativeBacked = true;
				// Audio and text chunks carry the video bitrate of the segment, which is 0 for
				// audio-only segments.
				chunk.bitRate = target.videoBitRate;
				chunk.index = target.index;
				chunk.type = ChunkKind.Audio;
				chunk.fragment = fragment;
				audioChunks.add(chunk);
			}
			
			for (SegmentInfo.SegmentPart text : target.textParts) {
				CachedChunk chunk = new CachedChunk();
				chunk.url = text.url;
				// parseSubtitles needs the chunk start time for subtitle timestamps and for
				// marking the chunk as seen.
				chunk.startTime = text.chunk.startTime;
				chunk.nativeBacked = false;
				chunk.bitRate = target.videoBitRate;
				chunk.index = target.index;
				chunk.type = ChunkKind.Text;
				chunk.fragment = fragment;
				textChunks.add(chunk);
			}
			
			long prepareSegmentStartedAt = System.currentTimeMillis();
			List<Future<Chunkinator>> results = new ArrayList<Future<Chunkinator>>();
			
			checkInterrupted();
			
			// The bitrateFixed test short-circuits, so videoQualityLevel is only read once
			// setVideoQualityLevel has set it.
			boolean forceReferent = bitrateFixed && target.videoBitRate == videoQualityLevel.mBitRate;
			
			if (!(target.audioOnly)) {
				// Each media type gets its own cursor, shared only by the tasks working over that
				// type's chunk list.
				AtomicInteger cursor = new AtomicInteger();
				
				for (int i = 0; i < expectedVideoChunkins; i++) {
					Chunkinator video = new Chunkinator(manifestUrl, forceReferent, maxRetries);
					video.configure(target.firstNativeHandle(), muxBarrier, videoChunks, cursor, bytesRead, null);
					Future<Chunkinator> future = executor.submit(video);
					results.add(future);
				}
			}
			
			AtomicInteger audioCursor = new AtomicInteger();
			for (int i = 0; i < expectedAudioChunkins; i++) {
				Chunkinator audio = new Chunkinator(manifestUrl, forceReferent, maxRetries);
				// Only audio tasks receive the segment cache; video and text tasks get null.
				audio.configure(target.firstNativeHandle(), muxBarrier, audioChunks, audioCursor, bytesRead, segmentCache);
				Future<Chunkinator> future = executor.submit(audio);
				results.add(future);
			}
			
			if (!(textChunks.isEmpty())) {
				AtomicInteger cursor = new AtomicInteger();
				Chunkinator text = new Chunkinator(manifestUrl, forceReferent, maxRetries);
				text.configure(target.firstNativeHandle(), muxBarrier, textChunks, cursor, bytesRead, null);
				Future<Chunkinator> future = executor.submit(text);
				results.add(future);
			}
			
			DRMError error = null;
			
			try {
				checkInterrupted();
				if (!muxBarrier.isBroken()) {
					// Returns once every party has arrived, which means each task has finished its
					// share of the downloads.
					muxBarrier.await();
				}
				
				DRMUtilities.logDebug("SmoothStreamingSegmentator", "[%s] Barrier broken, evaluating chunkinator state(s)", threadId);
			
				boolean erred = false;
				DRMError erredError = null;
				String message = null;
				
				// f.get() only returns results, since the tasks have already reached the barrier.
				// The first task that reports an error decides the error and message.
				for (Future<Chunkinator> f : results) {
					if (f.get().hasError()) {
						erred = true;
						DRMUtilities.logError("SmoothStreamingSegmentator", "Error occurred: " + f.get().getErrorMessage());
						erredError = f.get().getError();
						message = f.get().getErrorMessage();
						break; 
					}
				}
				
				if (erred) {
					DRMUtilities.logError("SmoothStreamingSegmentator", "Error detected during chunkination (for download)" + message + " (" + erredError + ")");
					DRMUtilities.logError("SmoothStreamingSegmentator", "Freeing all decrypted chunks due to error");
					releaseChunks(videoChunks);
					// Errors are reported to the native side before the exception goes up; the
					// DRMAgentException catch below rethrows it unchanged.
					DRMAgentNativeBridge.nativeErrorCallback(erredError, manifestUrl);
					throw new DRMAgentException("Error while downloading data: " + message, erredError);	
				}
			} catch (BrokenBarrierException e) {
				DRMUtilities.logError("SmoothStreamingSegmentator", "Barrier broken while attempting to wait for chunkinators to complete");
				cancelAll(results);
				releaseChunks(videoChunks);
				// A broken barrier is not treated as an error: the tasks are cancelled and null is
				// returned, so requestSegment logs that nothing was obtained.
				return null;
			} catch (InterruptedException e) {
				// Tasks are cancelled with interruption before the interrupt is rethrown to the
				// caller.
				cancelAll(results);
				releaseChunks(videoChunks);
				throw new InterruptedException("Interrupted while waiting for threads to complete");
			}
			
			int throughPut = 0;
			
			// With a fixed bitrate no target bandwidth is computed, and throughPut stays 0 on the
			// segment.
			if (!bitrateFixed) {
				throughPut = computeTargetBandwidth(target, bytesRead, prepareSegmentStartedAt, results);
			}
			
			List<Subtitle> parsed = parseSubtitles(target, textChunks);
			
			checkInterrupted();
			long muxStart = System.currentTimeMillis();
			
			TSSegmentInfo muxed;
			
			if (DRMUtilities.fullVirtualization) {
				// Under full virtualization the mux is skipped and an empty segment is returned
				// with the fragment info filled in.
				muxed = new TSSegmentInfo();
			} else {
				muxed = createSegment(target, videoChunks, audioChunks, throughPut, error);
			}
			
			if (muxed == null) {
				return null;
			}
			
			// Only segments that muxed successfully update the throughput that later cache hits
			// report.
			lastThroughput.set(throughPut);
			
			muxed._throughPut = throughPut;
			long completedAt = System.currentTimeMillis();
			long duration = completedAt - prepareSegmentStartedAt;
			long muxDuration = completedAt - muxStart;
			
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "[%s] Target %s : %d byte(s) created in %d ms (muxed in %d ms) with an average throughput of %d Bps.", Thread.currentThread().getName(), target.path, muxed._segmentSize, duration, muxDuration, throughPut);
			
			//Construct media fragment info
			fragment.mIndex = target.index;
			fragment.mBitrate = target.videoBitRate;
			fragment.mDataSize = muxed._segmentSize;
			fragment.mDuration = duration;
			muxed._mediaFragment = fragment;
			muxed._subtitles = parsed;
			
			return muxed;
		} catch (InterruptedException e) {
			throw e;
		} catch (DRMAgentException e) {
			throw e;
		} catch (Exception e) {
			DRMUtilities.logError("SmoothStreamingSegmentator", "Error occurred during segment preparation: " + e.getMessage(), e);
			throw new DRMAgentException("Error occurred during segment preparation: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
		}
	}
	
	/**
	 * Returns the target bandwidth in bytes per second, or 0 when there is no choice to make:
	 * video is missing, there is a single bitrate, or the top bitrate is already sustained.
	 * Requires setBitrates and setAudio to have been called.
	 */
	private int computeTargetBandwidth(SegmentInfo target, AtomicLong bytesRead, long prepareSegmentStartedAt, List<Future<Chunkinator>> results) throws InterruptedException, ExecutionException {
		int targetBandwidth;
		long dlTime = System.currentTimeMillis() - prepareSegmentStartedAt;
		
		// Avoid divide by 0
		int throughPut = (int) (((bytesRead.get() / (dlTime == 0 ? 1 : dlTime)) * 1000));
		
		checkInterrupted();
			
		if (manifest.isVideoMissing() || bitrates.size() == 1) {
			targetBandwidth = 0;
		} else {
			// Both values are converted from bits to bytes per second; the current target's
			// streamIndex is the same value createSegmentInfo uses as the video bitrate.
			int maxBitrate = bitrates.get(bitrates.size() - 1) / 8;
			int currentBitrate = segmentCache.getCurrentTarget().streamIndex / 8;
			
			new StringBuilder("Top:").append(maxBitrate)
			.append(" Last:").append(currentBitrate);
			
			// Example: top 3,000,000 bps gives 375,000 B/s, and audio 128,000 bps adds 16,000. The
			// sum × 1.05 is 410,550, so a throughput above that at the top bitrate returns 0.
			if (currentBitrate == maxBitrate && throughPut > (int) (((maxBitrate + (audioQualityLevel.mBitRate / 8)) * bandwidthReductionFactor))) {
				targetBandwidth = 0;
			} else {
				List<BandwidthStatistics> threadStats;
				long realBandwidth = 0;
				long effectiveBandwidth = 0;
				int count = 0;
				
				// Each task's statistics are averaged separately. Tasks whose real or effective
				// average is 0 are left out of the mean, and each average object goes back to its
				// pool.
				for (Future<Chunkinator> cm : results) {
					threadStats = cm.get().getStatistics();
					if (!threadStats.isEmpty()) {
						BandwidthSegmentAverage msg = BandwidthStatistics.computeAverage(threadStats);
						if (msg.realAverage != 0 && msg.effectiveAverage != 0) {
							realBandwidth += msg.realAverage;
							effectiveBandwidth += msg.effectiveAverage;
							count++;
						}
						ObjectPool.getBandwidthSegmentAveragePool().release(msg);
					}
				}
				
				// Dividing by 1 when count is 0 turns an empty sample set into 0 rather than an
				// exception.
				long avgRealBandwidth = realBandwidth / (count == 0 ? 1 : count);
				long avgEffectiveBandwidth = effectiveBandwidth / (count == 0 ? 1 : count);
				
				// The calculator smooths the new sample with earlier ones; the smoothed value, not
				// the raw throughput, drives the choice below.
				long averaged = bandwidthCalculator.addSample(avgRealBandwidth);
				DRMUtilities.logDebug("SmoothStreamingSegmentator", "Target %s statistics: Data(B), Time(ms), Throughput(Bps): macro, adjusted, real, effective: %d, %d, %d, %d , %d, %d",target.path, bytesRead.get(), dlTime, throughPut, averaged, avgRealBandwidth, avgEffectiveBandwidth);
				
				int averagedThroughput = Math.abs((int) averaged);
				
				int targetCandidate = 0;
				
				// The walk goes from the top bitrate down. It keeps the requirement of each
				// bitrate still at or above the smoothed throughput and stops at the first one
				// below it. Example: bitrates 500k, 1M and 2M bps with 128k audio give
				// requirements 82,425, 148,050 and 279,300 B/s. A throughput of 150,000 keeps
				// 279,300, then stops at 148,050.
				ListIterator<Integer> iterator = bitrates.listIterator(bitrates.size());

				while (iterator.hasPrevious()) {
					int bitrate = iterator.previous();
					int check = (int) ((bitrate + audioQualityLevel.mBitRate) / 8 * bandwidthReductionFactor);
					if (check < averagedThroughput) {
						break;
					}
					targetCandidate = check;
				}
				
				// Guard against incoherent target bandwidth
				targetBandwidth = targetCandidate > 0 ? targetCandidate : averagedThroughput;
				
				DRMUtilities.logInfo("SmoothStreamingSegmentator", "Segment DL rate: " + (throughPut * 8) / 1000 + " Kbps, target bandwidth: " + (targetBandwidth * 8) / 1000 + " Kbps");
			}
		}
		
		return targetBandwidth;
	}

	/**
	 * Copies each text chunk into a pooled array, extracts image subtitle fragments and parses
	 * them, passing the start time divided by 10000. It then marks the chunk as seen so
	 * prepareSubtitleSegments skips it later. Every text chunk's data is released in the finally
	 * block, even when parsing fails.
	 */
	private List<Subtitle> parseSubtitles(SegmentInfo target, List<CachedChunk> textChunks) {
		if (textChunks.isEmpty()) {
			return Collections.emptyList();
		}
		
		List<Subtitle> parsed;
		try {
		    long startedAt = System.currentTimeMillis();
		    
			parsed = new ArrayList<Subtitle>();
			for (CachedChunk chunk : textChunks) {
				DataChunk c = chunk.getData();
				int capacity = c._dataSize;
				ByteBuffer b = chunk.getData()._data;
				// The pool may return a larger array than requested; the check below guards
				// against one that is too small.
				byte[] backingArray = ObjectPool.getByteArrayPool().acquireSized(capacity);
				try {
					if (capacity > backingArray.length) {
						throw new IllegalArgumentException("Buffer is too small: " + backingArray.length + " < " + capacity);
					}
					// Rewinding makes the copy start at position 0 whatever reads happened on the
					// buffer before.
					b.rewind();
					b.get(backingArray, 0, capacity);
					List<SubtitleFragment> decoded = ImageSubtitleExtractor.extract(backingArray);
					List<Subtitle> subtitles = SubtitleParser.parse(target.subtitleStreamName, decoded, chunk.startTime / 10000L, true);
					content.getSubtitleController().markSeen(target.subtitleStreamName, chunk.startTime);
					parsed.addAll(subtitles);
				} finally {
					ObjectPool.getByteArrayPool().release(backingArray);	
				}
			}
			
			long elapsed = System.currentTimeMillis() - startedAt;
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Subtitles parsed in %d ms", elapsed);
		} finally {
			for (CachedChunk chunk : textChunks) {
				chunk.releaseData();
			}
		}
		
		return parsed;
		
	}

	private TSSegmentInfo createSegment(SegmentInfo target,
			List<CachedChunk> videoChunks, List<CachedChunk> audioChunks, int throughPut, DRMError erredError) {
		byte[] videoPrivateData = target.videoPrivateData;
		byte[] audioPrivateData = target.audioPrivateData;
		if (DRMUtilities.isDetailLevel()) {
			if (!target.audioOnly) {
				int videoPrivateDataLength = videoPrivateData.length;
			}
			int audioPrivateDataLength = audioPrivateData.length;
		}
		
		final TSSegmentInfo segmentInfo = new TSSegmentInfo();

		try {
			// The lock spans both filling the shared lists and the native mux, because the lists
			// and muxRequest are fields reused across calls.
			lock.lock();
			
			// These lists still hold the previous segment's chunks and must be emptied first.
			this.videoDataChunks.clear();
			this.audioDataChunks.clear();
			
			for (CachedChunk c : videoChunks) {
				this.videoDataChunks.add(c.getData());
			}
			for (CachedChunk c : audioChunks) {
				this.audioDataChunks.add(c.getData());
			}
									
			muxRequest.setMuxSegmentRequest(target.audioOnly, target.videoStartTimeStamp, target.audioStartTimeStamp, target.index, 
									this.videoDataChunks.toArray(new DataChunk[videoDataChunks.size()]), videoPrivateData,
									this.audioDataChunks.toArray(new DataChunk[audioDataChunks.size()]), audioPrivateData);

			segmentInfo._throughPut = throughPut;
			segmentInfo._videoBitRate = target.videoBitRate;
			long muxStart = System.currentTimeMillis();
			// Status 0 means success; any other value is handled as a mux failure.
			int status = muxSegment(this.muxRequest, segmentInfo);
			long muxComplete = System.currentTimeMillis();
			if (status == 0) {
				DRMUtilities.logDebug("SmoothStreamingSegmentator", "[%s] Mux completed in %d millisecond(s) resulting in a %d byte(s) segment", Thread.currentThread().getName(), (muxComplete - muxStart), segmentInfo._segmentSize);
			} else {
				DRMUtilities.logError("SmoothStreamingSegmentator", "Error while muxing, will free decrypted chunks");
				releaseChunks(videoChunks);
				if (erredError == null){
					DRMAgentNativeBridge.nativeErrorCallback(DRMError.SEGMENT_MUX_ERROR, manifestUrl);
				}
				// While the feeder runs, a mux failure is thrown to the caller; otherwise null is
				// returned, which prepareSegment passes on as null.
				if (cacheFeeder != null && cacheFeeder.isRunning()) {
					throw new DRMAgentException("Error occurred during muxing", erredError == null ? DRMError.SEGMENT_MUX_ERROR : erredError);
				} else {
					return null;
				}
			}
			
			return segmentInfo;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Mux one segment from the video and audio chunks cached during segment
	 * preparation.
	 * 
	 * @param muxSegmentRequest
	 *            The chunks, codec data and timestamps to mux.
	 * @param segmentInfo
	 *            The segmentInfo to which mux result is appended.
	 * @return int containing a statusCode. 0 = OK
	 */
	private static native int muxSegment(MuxSegmentRequest muxSegmentRequest, TSSegmentInfo segmentInfo);
	
	/**
	 * Polls the cache every MIN_SLEEP_TIME ms for a target another thread is downloading. It stops
	 * when the segment appears, on shutdown, when the target is no longer in progress, or when the
	 * attempts run out. Returns null on timeout, interrupt or error, and the caller then downloads
	 * the segment itself.
	 */
	private TSSegmentInfo waitForSegment(Target t) {
		DRMUtilities.logInfo("SmoothStreamingSegmentator", "Download of segment " + t.getPath() + " in-progress, waiting...");
		try {
			final long startWait = System.currentTimeMillis();
			final StreamIndex index = manifest.isVideoMissing() ? manifest.getFirstAudioStream() : manifest.getVideoStream();
			TSSegmentInfo segment = null;
			
			// The int cast applies to getMaxChunkSeconds() before the multiplication by 1000.
			int longestChunk = (int) index.getMaxChunkSeconds() * 1000;
			
			int waitUnit = windowSize;
			
			// Example: window 3 and longest chunk 2,000 ms give 9,000 ms, which is 90 polls.
			int waitLength = (int) (waitUnit * longestChunk * 1.5);
			
			if (bitrateFixed) {
				new StringBuilder("Bitrate:").append(videoQualityLevel.mBitRate).append(", ")
				.append("currAvg:").append((bandwidthCalculator.getAverage() / 4));
				
				// With a fixed bitrate the timeout scales with how long the fixed bitrate takes at
				// the current average. Example: 2,000,000 bps is 250,000 B/s; an average of
				// 500,000 divided by 4 is 125,000; the ratio 2 × 2,000 × 2 gives 8,000, which is
				// raised to the 10,000 ms floor.
				double currAvg = (bandwidthCalculator.getAverage() / bandwidthCalculator.scaleFactor);
				// A zero average is replaced by a tenth of the bitrate in bytes, which keeps the
				// division below from being by zero.
				currAvg = (currAvg == 0) ? videoQualityLevel.mBitRate / 8 / 10 : currAvg;
				waitLength = Math.max(10000, (int) ((videoQualityLevel.mBitRate / 8) / (currAvg / 4)) * longestChunk * 2);
			}
			
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Segment wait timeout set to " + waitLength);
			int maxAttempts = waitLength / MIN_SLEEP_TIME;
			int attempt = 0;
			while (attempt < maxAttempts) {
				segment = segmentCache.removeSegment(t);
				if (segment != null || shutDown) {
					break;
				}
				
				if (segmentCache.isInProgress(t.getPath())) {
					Thread.sleep(MIN_SLEEP_TIME);
				} else {
					// Once the other thread is no longer marked in progress, one last lookup
					// decides; after that nothing more will arrive.
					segment = segmentCache.removeSegment(t);
					break;
				}
				attempt++;
			}
			
			final long segmentGotAt = System.currentTimeMillis();
			
			if (segment != null) {
				successfulWaits++;
				long waitDuration = segmentGotAt - startWait;
				// Counts waits longer than one chunk duration, even though they succeeded.
				if (waitDuration > longestChunk) {
					tooLongWaits++;
				}
				DRMUtilities.logInfo("SmoothStreamingSegmentator", "Download of segment for target " + t.getPath() + " finished by other thread (we waited for " + waitDuration + " ms)");
			} else {
				DRMUtilities.logError("SmoothStreamingSegmentator", "Download of segment for target " + t.getPath() + " timed out while waiting (after " + waitLength + " ms)");
				uselessWaits++;
			}
			return segment;
		} catch (InterruptedException e) {
			interruptedWaits++;
			return null;
		} catch (Exception e) {
			errorWaits++;
			DRMUtilities.logError("SmoothStreamingSegmentator", "Error occurred while waiting on segment: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Cancel all submitted segment preparation activity.
	 * 
	 * @param results
	 *            The futures of the submitted chunkinators.
	 */
	private static void cancelAll(List<Future<Chunkinator>> results) {
		for (Future<Chunkinator> f : results) {
			if (!f.isCancelled()) {
				f.cancel(true);
			}
		}
	}

	/**
	 * Releases all decrypted data residing in native memory given the list of
	 * cached chunks.
	 * 
	 * @param videoChunks
	 *            A list of {@link CachedChunk} instances.
	 */
	private static void releaseChunks(List<CachedChunk> videoChunks) {
		for (CachedChunk chunk : videoChunks) {
			chunk.releaseData();
		}
	}

	/**
	 * Entry point for the media player. It first moves the cache's current target to the request
	 * and wakes the feeder, then serves the segment from the cache if present. On a miss it either
	 * claims the target and downloads it itself, or waits for the thread that has it in progress
	 * and downloads it itself if that wait yields nothing.
	 */
	public final TSSegmentInfo requestSegment(String target) throws InterruptedException {
		DRMUtilities.logInfo("SmoothStreamingSegmentator", target + " requested by media player");
	
		if (DRMUtilities.isDetailLogging()) {
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Cache Size: %d", segmentCache.getSegmentCount());
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Cached targets: %s", segmentCache.getSegmentKeys());
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Cache Hits/Misses/Bitrate Switches/Waits:              %d/%d/%d/%d", this.cacheHits, this.cacheMisses, this.bitrateSwitches, successfulWaits + uselessWaits + errorWaits + interruptedWaits);
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Successful/Useless/Errors/Interrupted Waits/Too Long:  %d/%d/%d/%d/%d", successfulWaits, uselessWaits, errorWaits, interruptedWaits, tooLongWaits);
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Own Downloads/Beatings:                                %d/%d", ownDownloads, beatings);
		}
		
		TSSegmentInfo segment = null;
		Target key = SmoothStreamingHelper.parseTarget(target);
		boolean markedInProgress = false;
		
		if (cacheFeeder != null) {
			segmentCache.switchBitrate(key);
			cacheFeeder.signal();
		}
		
		segment = segmentCache.removeSegment(key);
		
		if (segment != null) {
			cacheHits++;
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Found segment " + key.getPath() + " in cache.");
			segment._throughPut = lastThroughput.get();
		} else {
			cacheMisses++;
			// True means this thread now owns the in-progress mark and must clear it with
			// finishProgress; false means another thread already holds it.
			markedInProgress = segmentCache.markInProgress(key.getPath());
			
			if (markedInProgress) {
				beatings++;
				DRMUtilities.logDebug("SmoothStreamingSegmentator", "Beat the cache thread to it, will interrupt");
			} else {
				segment = waitForSegment(key);
			}
			
			if (segment == null) {
				try {
					ownDownloads++;
					DRMUtilities.logError("SmoothStreamingSegmentator", "Starting active self-download of " + key.getPath());
					// prepareSegment can throw; the finally block still clears this thread's
					// in-progress mark so waiters are not left polling a dead target.
					segment = prepareSegment(createSegmentInfo(key));
					if (segment != null) {
						DRMUtilities.logDebug("SmoothStreamingSegmentator", "Segment for target %s retrieved", key.getPath());
					}
				} finally {
					if (markedInProgress) {
						segmentCache.finishProgress(key.getPath());
					}
				}
			} else {
				// Never taken when markedInProgress is true, because then no wait happened and
				// segment is still null here.
				if (markedInProgress) {
					segmentCache.finishProgress(key.getPath());
				}
			}
		}
		
		if (segment == null) {
			DRMUtilities.logError("SmoothStreamingSegmentator", "After all that, nothing was obtained for target " + key.getPath() + ", returning null");
		}
		
		return segment;
	}
		
	/**
	 * Resolves the video, audio and subtitle fragments making up the given target.
	 * 
	 * @param target
	 *            The target requested by the player or the cache.
	 * @return The segment description to download and mux.
	 */
	final SegmentInfo createSegmentInfo(Target target) {

		// A target with stream index 0 is built as an audio-only segment; any other index is used
		// as the video bitrate and quality.
		SegmentInfo info = new SegmentInfo();
		
		int index = target.streamIndex;
		
		info.audioOnly = (index == 0);
		
		if (info.audioOnly) {
			info = new SegmentInfo();
			info.audioOnly = true;
			long chunkStartTime = target.startTime;
			// The target's chunkCount is passed as the window length for filtering chunks.
			long videoDuration = target.chunkCount;
			final String audioTrackName = getAudioTrackName();
			
			final StreamIndex audioIndex = manifest.getAudioStream(audioTrackName);
			
			final List<Chunk> audioChunks = SmoothStreamingHelper.filterChunks(audioIndex.getChunks(), chunkStartTime, videoDuration);
			final SmoothStreamingManifest2.QualityLevel audioLevel = manifest.getAudioQualityLevel(audioTrackName, this.audioQualityLevel.mBitRate);
			
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Found list of %d video chunks for target %s", audioChunks.size(), target.getPath());

			List<SegmentInfo.SegmentPart> segmentInfoAudioParts = new ArrayList<SegmentInfo.SegmentPart>();
			long actualDuration = 0;
			for (Chunk chunk : audioChunks) {
				long thisDuration = chunk.duration;
				URL audioChunkUrl = SmoothStreamingHelper.resolveFragmentUrl(manifest.getEffectiveUrl(), audioIndex.getUrl(), audioLevel, chunk.startTime.longValue(), chunk.index.intValue());
				SegmentInfo.SegmentPart part = new SegmentInfo.SegmentPart();
				part.url = audioChunkUrl;
				part.chunk = chunk;
				segmentInfoAudioParts.add(part);
				actualDuration += thisDuration;
			}
			info.audioParts = segmentInfoAudioParts;
			info.url = this.manifest.getOriginalUrl();
			info.audioStartTimeStamp = chunkStartTime;
			info.audioPrivateData = manifest.getAudioSpecificConfig(audioTrackName);
			info.handles = headers;
			info.videoBitRate = 0;
			// An empty audio window yields index 0 rather than an exception.
			info.index = audioChunks.isEmpty() ? 0 : audioChunks.get(0).index.intValue();
			info.path = target.getPath();
			
			// Subtitles cover the summed duration of the chunks actually included rather than the
			// requested window.
			prepareSubtitleSegments(info, chunkStartTime, actualDuration);
		} else {
			
			int quality = index;

			long chunkStartTime = target.startTime;
			long videoDuration = target.chunkCount;
			
			final SmoothStreamingManifest2.QualityLevel videoLevel;
			
			if (info.audioOnly) {
				videoLevel = SmoothStreamingManifest2.EMPTY_LEVEL;
			} else {
				videoLevel = this.manifest.findQualityLevel(quality, selectorKey, selectorValue);
			}
			
			// The manifest's video stream must exist here; only the audio-only branch copes with
			// missing video.
			final List<Chunk> videoChunks = SmoothStreamingHelper.filterChunks(manifest.getVideoStream().getChunks(), chunkStartTime, videoDuration);
					
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Found list of %d video chunks for target %s", videoChunks.size(), target.getPath());
			
			long actualDuration = 0;
			for (Chunk chunk : videoChunks) {
				long duration = chunk.duration;
				SegmentInfo.SegmentPart part = new SegmentInfo.SegmentPart();
				URL videoChunkUrl = SmoothStreamingHelper.resolveFragmentUrl(manifest.getEffectiveUrl(), manifest.getVideoStream().getUrl(), videoLevel, chunk.startTime.longValue(), chunk.index.intValue());
				part.url = videoChunkUrl;
				part.chunk = chunk;
				info.videoParts.add(part);
				actualDuration += duration;
			}
			info.videoStartTimeStamp = chunkStartTime;
			info.videoPrivateData = manifest.getQualityLevelData(index, selectorKey, selectorValue);
			info.url = this.manifest.getOriginalUrl();
			// Requires at least one video chunk in the window; an empty list throws
			// IndexOutOfBoundsException, which prepareSegment never sees because this runs before
			// it.
			info.index = videoChunks.get(0).index.intValue();
			info.handles = headers;
			info.videoBitRate = quality;
			info.path = target.getPath();
			// Audio and subtitles are trimmed to the summed duration of the chosen video chunks so
			// that all tracks cover the same span.
			prepareAudioSegments(info, chunkStartTime, actualDuration);
			
			prepareSubtitleSegments(info, chunkStartTime, actualDuration);
		}
		
		return info;
	}
	
	
	/**
	 * Returns null for an unset or default track; the manifest lookups receive that null as the
	 * track name.
	 */
	private String getAudioTrackName() {
		String audioTrackName = this.audioTrack == null || this.audioTrack == DRMContent.DEFAULT_AUDIO_TRACK ? null : this.audioTrack.mName;
		return audioTrackName;
	}

	/**
	 * Adds the audio fragments covering the given time window to the segment.
	 * 
	 * @param info
	 *            The segment to fill.
	 * @param chunkStartTime
	 *            Start of the window.
	 * @param videoDuration
	 *            Length of the window.
	 */
	private void prepareAudioSegments(final SegmentInfo info, long chunkStartTime, long videoDuration) {
		final String audioTrackName = getAudioTrackName();
		final StreamIndex audioIndex = manifest.getAudioStream(audioTrackName);
		final SmoothStreamingManifest2.QualityLevel audioLevel = manifest.getAudioQualityLevel(audioTrackName, this.audioQualityLevel.mBitRate);
		List<Chunk> audioChunks = SmoothStreamingHelper.trimChunksToWindow(audioIndex.getChunks(), chunkStartTime, videoDuration);
		
		DRMUtilities.logDebug("SmoothStreamingSegmentator", "Found list of %d audio chunks for target", audioChunks.size());
		
		// Throws IndexOutOfBoundsException when no audio chunk falls in the window.
		Chunk audioStartChunk = audioChunks.get(0);
		
		String.format("Selected first audio fragment with index %d starting at timestamp %d (bitrate: %d)", audioStartChunk.index, audioStartChunk.startTime, audioLevel.getBitrate());
		
		List<SegmentInfo.SegmentPart> segmentInfoAudioParts = new ArrayList<SegmentInfo.SegmentPart>();
		for (Chunk chunk : audioChunks) {
			SegmentInfo.SegmentPart part = new SegmentInfo.SegmentPart();
			URL audioChunkUrl = SmoothStreamingHelper.resolveFragmentUrl(manifest.getEffectiveUrl(), audioIndex.getUrl(), audioLevel, chunk.startTime.longValue(), chunk.index.intValue());
			part.url = audioChunkUrl;
			part.chunk = chunk;
			segmentInfoAudioParts.add(part);
		}
		info.audioParts = segmentInfoAudioParts;
		// The audio timestamp is taken from the first audio fragment rather than from the window
		// start, since the two tracks' fragment boundaries can differ.
		info.audioStartTimeStamp = audioStartChunk.startTime;
		info.audioPrivateData = manifest.getAudioSpecificConfig(audioTrackName);
	
	}

	/**
	 * Adds the not yet parsed subtitle fragments covering the given time window
	 * to the segment.
	 * 
	 * @param info
	 *            The segment to fill.
	 * @param chunkStartTime
	 *            Start of the window.
	 * @param videoDuration
	 *            Length of the window.
	 */
	private void prepareSubtitleSegments(SegmentInfo info, long chunkStartTime, long videoDuration) {
		// The field is read once so the whole method works with one track even if setSubtitleTrack
		// runs in the meantime.
		DRMContent.SubtitleTrack subtitleTrack = this.subtitleTrack;
		if (manifest.hasTextStreams() && subtitleTrack != null && subtitleTrack != DRMContent.NO_SUBTITLE_TRACK) {
			StreamIndex textIndex = manifest.getTextStreamByLanguage(subtitleTrack.mLanguage);
			List<Chunk> textChunks = textIndex.getChunks();
			// Only the first quality level of the text stream is used.
			SmoothStreamingManifest2.QualityLevel ql = textIndex.getQualityLevels().get(0);
			List<Chunk> subtitleChunks = SmoothStreamingHelper.trimChunksToWindow(textChunks, chunkStartTime, videoDuration);
		
			if (!subtitleChunks.isEmpty()) {
				Chunk chunk = subtitleChunks.get(0);
				// Drops only leading chunks already marked seen by parseSubtitles; a seen chunk
				// after an unseen one stays in the list.
				while (content.getSubtitleController().isSeen(textIndex.getName(), chunk.startTime)) {
					subtitleChunks.remove(0);
					if (subtitleChunks.isEmpty()) {
						break;
					}
					chunk = subtitleChunks.get(0);
				}
			}
			
			if (!subtitleChunks.isEmpty()) {
				List<SegmentInfo.SegmentPart> subtitleSegmentParts = new ArrayList<SegmentInfo.SegmentPart>();
				for (Chunk chunk : subtitleChunks) {
					SegmentInfo.SegmentPart subtitlePart = new SegmentInfo.SegmentPart();
					subtitlePart.chunk = chunk;	
					URL subtitleChunkUrl = SmoothStreamingHelper.resolveFragmentUrl(manifest.getEffectiveUrl(), textIndex.getUrl(), ql, chunk.startTime.longValue(), chunk.index.intValue());
					subtitlePart.url = subtitleChunkUrl;
					subtitleSegmentParts.add(subtitlePart);
				}
				info.textParts.addAll(subtitleSegmentParts);
				info.subtitleStreamName = textIndex.getName();
			} else {
				new StringBuilder("Subtitles for timestamp ").append(chunkStartTime / 10000L).append(" already processed, not doing it again.");
			}
		}
	}

	public final SmoothStreamingManifest2 getManifest() {
		return this.manifest;
	}

	/**
	 * isInterrupted leaves the flag set, so later checks and blocking calls see the same
	 * interrupt.
	 */
	private static void checkInterrupted() throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Interrupted, will bail");
			throw new InterruptedException("Interrupted during execution");
		}
	}

	/**
	 * Must be called after the setters. With a fixed bitrate no feeder or cleaner is created, and
	 * every request is then served by waiting or by the caller's own download.
	 */
	public final void start() {
		bandwidthCalculator.reset();

		new StringBuilder("   Number of Cached Segments:  ").append(segmentCache.getCapacity()).append("");
		new StringBuilder("   Throughput Multiplier:      ").append(bandwidthCalculator.scaleFactor).append("");
		new StringBuilder("   Download Thread Ratio:      ").append(this.downloadThreadRatio).append("%");
		new StringBuilder("       Count:                  ").append(bandwidthCalculator.spikeCount).append("");
		new StringBuilder("       Deviation:              ").append(bandwidthCalculator.spikeThreshold).append("%");
		new StringBuilder("       Weight:                 ").append(bandwidthCalculator.spikeWeight).append("");
		new StringBuilder("       Count:                  ").append(bandwidthCalculator.dropCount).append("");
		new StringBuilder("       Deviation:              ").append(bandwidthCalculator.dropThreshold).append("%");
		new StringBuilder("   Max Values Count:           ").append(bandwidthCalculator.windowSize).append("");
		new StringBuilder("   Typical Initial Bandwidth:  ").append((bandwidthCalculator.initialAverage * 8L) / 1024L).append("kbps");
		new StringBuilder("   Bandwidth Reduction Factor: ").append(this.bandwidthReductionFactor).append("");
		
		if (!bitrateFixed) {
			cacheFeeder = new CacheFeeder(this, segmentCache);
			cacheFeeder.start();
			
			cacheCleaner = new CacheCleaner(windowSize, segmentCache);
			cacheCleaner.start();
		}
		
		shutDown = false;
		started = true;
	}

	/**
	 * Points the cache at a new bitrate, starting from the chunk after the current target's first
	 * chunk, or from the first chunk when nothing has played yet. A live stream with an unchanged
	 * index is left alone.
	 */
	public final void switchBitrate(int targetIndex) {
		Target target = null;
		
		Target currentTarget = segmentCache.getCurrentTarget();
		
		int oldIndex = currentTarget == null ? -1 : currentTarget.streamIndex;
		int newIndex = targetIndex;
		
		if (oldIndex == newIndex && manifest.isLive()) {
			return;
		}
		
		bitrateSwitches++;
		StreamIndex index = null;
		if (manifest.isVideoMissing()) {
			index = manifest.getFirstAudioStream();
		} else {
			index = manifest.getVideoStream();
		}
		
		// With no current target, only on-demand content gets a starting target at the first
		// chunk; live content waits for the player's first request.
		if (currentTarget == null) {
			if (!manifest.isLive()) {
				long chunkStartTime = index.getChunks().get(0).startTime;
				int maxChunkCount = manifest.isLive() ? 0 : index.getChunkCount().intValue();
				target = SmoothStreamingHelper.createTarget(targetIndex, chunkStartTime, 0, this.windowSize, maxChunkCount);
			}
		} else {
			List<Chunk> chunks = index.getChunks();
			
			int nextAnticipatedIndex = currentTarget.firstChunk;
			// Moves one chunk ahead only when that chunk exists in the manifest, so the new target
			// never starts past the end.
			if (oldIndex != -1 && SmoothStreamingManifest2.containsChunk(chunks, nextAnticipatedIndex + 1)) {
				nextAnticipatedIndex++;
			}
			
			// On a live stream the manifest window can slide past the current position; the target
			// then restarts at the oldest chunk still listed.
			if (nextAnticipatedIndex < chunks.get(0).index.intValue()) {
				DRMUtilities.logError("SmoothStreamingSegmentator", "Player is way behind in terms of playback, will attempt reset");
				nextAnticipatedIndex = chunks.get(0).index;
			}
			
			Chunk chunk = SmoothStreamingManifest2.findChunk(chunks, nextAnticipatedIndex);
			int maxChunkCount = manifest.isLive() ? 0 : index.getChunkCount().intValue();
			target = SmoothStreamingHelper.createTarget(targetIndex, chunk.startTime.longValue(), nextAnticipatedIndex, this.windowSize, maxChunkCount);
		}
		
		if (target != null) {
			segmentCache.switchBitrate(target);
			
			if (cacheFeeder != null) {
				cacheFeeder.signal();
			}
		}
		
		// Only when a previous target existed: cached segments at the old bitrate are dropped, and
		// the cleaner is interrupted while the feeder is told the new index. The feeder is
		// non-null here because start creates it together with the cleaner.
		if (oldIndex != -1 && cacheCleaner != null) {
			cacheCleaner.interrupt();
			segmentCache.reset();
			cacheFeeder.onBitrateChanged(targetIndex);
		}
	}

	public final void setSpikeWeight(float f) {
		bandwidthCalculator.spikeWeight = f;
	}

	public final void setFragmentWindow(int fragmentWindow) {
		this.windowSize = fragmentWindow;
	}

	/**
	 * Only acts while a feeder exists. A found chunk retargets the cache at the seek position,
	 * keeping the current bitrate and window; a stream index of -1 aborts the seek. The feeder is
	 * told to stop even when no chunk was found.
	 */
	public final void seekTo(long seekToTimeStamp) {
		if (cacheFeeder != null) {
			Target current = null;
			
			Chunk chunk = SmoothStreamingHelper.findChunkForTime(manifest, seekToTimeStamp, this.windowSize);
			if (chunk != null) {
				current = this.segmentCache.getCurrentTarget();
				int streamIndex = current.streamIndex;
				if (streamIndex == -1) {
					return;
				}
			
				long chunkStartTime = chunk.startTime;
				int chunkIndex = chunk.index.intValue();
				int chunkCount = current.chunkCount;
			
				Target seekedTarget = SmoothStreamingHelper.createTarget(streamIndex, chunkStartTime, chunkIndex, chunkCount, current.totalChunks);
				segmentCache.switchBitrate(seekedTarget);
				cacheFeeder.signal();
			}
			
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Seek performed, will interrupt cache thread");
			cacheFeeder.requestStop();
		}
	}

	
	public final void setDownloadThreadRatio(int i) {
		this.downloadThreadRatio = i;
	}

	public final void setThroughputMultiplier(float f) {
		bandwidthCalculator.scaleFactor = f;
	}

	public final void setAudio(DRMContent.AudioTrack audioTrack, DRMContent.AudioQualityLevel audioQuality) {
		DRMUtilities.logDebug("SmoothStreamingSegmentator", "Setting audio: track: %s quality level: %s", audioTrack, audioQuality);
		this.audioTrack = audioTrack;
		this.audioQualityLevel = audioQuality;
		// Cached segments were muxed with the previous audio, so they are dropped and the feeder
		// is interrupted to refill them.
		this.segmentCache.clearSegments();
		
		if (cacheFeeder != null) {
			cacheFeeder.interrupt();
		}
	}

	public final void setCacheCapacity(int i) {
		segmentCache.setCapacity(i);
	}

	public final void setReductionFactor(float f) {
		// The argument is the margin alone: 0.05 gives a factor of 1.05.
		this.bandwidthReductionFactor = 1f + f;
	}

	public final void signalCacheFeeder() {
		if (cacheFeeder != null) {
			cacheFeeder.signal();
		}
	}

	public final void setSubtitleTrack(DRMContent.SubtitleTrack subtitleTrack) {
		if (this.subtitleTrack != subtitleTrack) {
			this.subtitleTrack = subtitleTrack;
		}
	}

	public final void setVideoQualityLevel(DRMContent.VideoQualityLevel videoQuality) {
		// Fixing the bitrate is one-way; nothing here clears bitrateFixed again.
		this.bitrateFixed = true;
		this.videoQualityLevel = videoQuality;
	}
	
	public final void setSelector(String key, String value) {
		DRMUtilities.logDebug("SmoothStreamingSegmentator", "Updating selector to: %s -> %s", key, value);
		this.selectorKey = key;
		this.selectorValue = value;
		// As with setAudio, cached segments built with the old selector are dropped and the feeder
		// is interrupted.
		this.segmentCache.clearSegments();
		
		if (cacheFeeder != null) {
			cacheFeeder.interrupt();
		}
	}

	public final void setMaxRetries(int i) {
		this.maxRetries = i;
	}

	public final void setWindowSize(int i) {
		// Sets the bandwidth calculator's sample window, not the fragment window used for targets.
		bandwidthCalculator.windowSize = i;
	}

	public final void setInitialAverage(int i) {
		bandwidthCalculator.initialAverage = i;
	}

	public final void setSpikeCount(int i) {
		bandwidthCalculator.spikeCount = i;
	}

	public final void setSpikeThreshold(int i) {
		bandwidthCalculator.spikeThreshold = i;
	}

	public final void setDropCount(int i) {
		bandwidthCalculator.dropCount = i;
	}

	public final void setDropThreshold(int i) {
		bandwidthCalculator.dropThreshold = i;
	}

	/**
	 * A second call only logs. The feeder and cleaner exist only when the bitrate was not fixed,
	 * so they are stopped only then. Afterwards the cache and content references are null, and the
	 * instance cannot be used again.
	 */
	public final void shutdown() {
		if (shutDown) {
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Already shutdown, will simply return");
		} else {
			long started = System.currentTimeMillis();
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Shutting down as a result of shutdown called");
			
			this.executor.shutdownNow();
			
			if (!bitrateFixed) {
				cacheFeeder.terminate();
				cacheFeeder.interrupt();
				cacheCleaner.terminate();
				cacheCleaner.interrupt();
		
				try {
					// Cleanup failures are logged so the references below are still cleared.
					segmentCache.clearSegments();
					segmentCache.clearChunks();
				} catch (Exception e) {
					DRMUtilities.logError("SmoothStreamingSegmentator", "Error while closing down: " + e.getMessage(), e);
				}
			}
			
			long closingDown = System.currentTimeMillis() - started;
			DRMUtilities.logDebug("SmoothStreamingSegmentator", "Shutdown completed in " + closingDown);
				
			this.cacheFeeder = null;
			this.cacheCleaner = null;
			this.segmentCache = null;
			this.content = null;
			this.shutDown = true;
		}
	}
	
	/**
	 * Everything needed to download and mux one segment: the fragment URLs per media type, codec
	 * private data, start timestamps, bitrate, and the DRM headers whose first native handle is
	 * passed to the download tasks.
	 */
	public static final class SegmentInfo {
		
		public static final class SegmentPart {
			Chunk chunk;
			URL url;
		}
		
		boolean audioOnly;
		byte[] audioPrivateData;
		int videoBitRate;
		List<DRMHeaderInfo> handles;
		List<SegmentPart> videoParts = new ArrayList<SegmentPart>();
		List<SegmentPart> audioParts = new ArrayList<SegmentPart>();
		List<SegmentPart> textParts = new ArrayList<SegmentPart>();
		long videoStartTimeStamp;
		long audioStartTimeStamp;
		
		String path;
		
		int index;
		
		byte[] videoPrivateData;
		
		URL url;

		String subtitleStreamName;
		
		/**
		 * Returns 0 when there are no headers; otherwise the first header's native handle is used
		 * for all chunk downloads.
		 */
		public final long firstNativeHandle() {
			long firstHandle;
			if (this.handles == null || this.handles.size() <= 0) {
				firstHandle = 0;
			} else {
				firstHandle = this.handles.get(0).getNativeHandlePointer();
			}
			
			return firstHandle;
		}

		@Override
		public final String toString() {
			// Byte arrays appear as identity strings rather than their contents.
			StringBuffer b = new StringBuffer();
			b.append("SegmentInfo{");
			b.append("audioOnly=").append(audioOnly)
			.append("audioPrivateData=").append(audioPrivateData)
			.append(", handles=")
			.append(handles)
			.append(", videoSegmentInfoParts=")
			.append(videoParts)
			.append(", audioSegmentInfoParts=")
			.append(audioParts)
			.append(", textSegmentInfoParts=")
			.append(textParts)
			.append(", videoStartTimeStamp=")
			.append(videoStartTimeStamp)
			.append(", audioStartTimeStamp=")
			.append(audioStartTimeStamp)
			.append(", index=")
			.append(index)
			.append(", videoPrivateData=")
			.append(videoPrivateData)
			.append(", url=")
			.append(url)
			.append(", videoBitRate=")
			.append(videoBitRate)
			.append("}");
			return b.toString();
		}
	}
	
	public final void setBitrates(List<Integer> bitrates) {
		this.bitrates = bitrates;
		// Sorts the caller's list in place and keeps it by reference, so later changes by the
		// caller show up here.
		Collections.sort(bitrates);
	}
}
