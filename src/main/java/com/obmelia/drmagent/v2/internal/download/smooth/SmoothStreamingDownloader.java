/*
 * Builds a CachedMediaInfo that lists, for a smooth streaming manifest, each fragment URL to fetch
 * and the cache key to store it under; download itself only reads the manifest. download walks the
 * main stream (video, or the first audio stream for audio-only requests) in groups of retryCount
 * chunks. Each group becomes one segment index, shared by the video track and by each requested
 * audio and subtitle track. Audio and subtitle chunks come from per-track cursors that persist
 * across groups, so each track's chunk list is consumed once, in order. Leftover audio chunks go
 * to the track's last segment, and createSession supplies a new HttpUrlFetcher as the session
 * listener.
 */
package com.obmelia.drmagent.v2.internal.download.smooth;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.AudioTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedAudioTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedHttpPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegment;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegmentPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSubtitleTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedVideoTrack;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.download.DownloadAndPlayHelper;
import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.download.HttpUrlFetcher;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.Chunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.QualityLevel;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;
import com.obmelia.drmagent.v2.internal.util.Assertions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * HTTP smooth streaming downloader
 */
public final class SmoothStreamingDownloader extends ContentSource {

	/**
	 * Debug tag for logging
	 */
	public static String TAG = "SmoothStreamingDownloadHelper";

	/**
	 * Appends one CachedHttpPart per chunk to currentSegment and keeps any parts already there, so
	 * the tail pass can add audio chunks to a segment that already has some. Each part's target is
	 * the fragment URL resolved from the manifest's effective URL, the stream URL template, the
	 * quality level and the chunk's start time and index. Its cache name is built from the
	 * manifest's original URL plus "GET: " and that URL, the same form of key
	 * DownloadAndPlayAwareHttpDataSource.open builds for whole requests of other formats than HLS
	 * and DASH.
	 */
	private static void addChunkRequests(SmoothStreamingManifest2 originManifest, StreamIndex stream,
			QualityLevel level, List<Chunk> chunks, CachedSegment currentSegment) {
		List<CachedSegmentPart> parts = currentSegment.parts;
		if (null == parts) {
			parts = new ArrayList<CachedSegmentPart>();
		}
		for (Chunk chunk : chunks) {
			// Append GET url
				String partUrl = SmoothStreamingHelper.resolveFragmentUrl(originManifest.getEffectiveUrl(),
						stream.getUrl(), level, chunk.getStartTime(), chunk.getIndex()).toString();
				CachedHttpPart part = new CachedHttpPart();
				String partKey = CacheManager.buildCacheKey(originManifest.getOriginalUrl().toString(), "GET: "
						+ partUrl, null);
				part.segment = currentSegment;
				part.cacheName = partKey;
				part.target = partUrl;
				parts.add(part);
		}
		// Assigned back because a new list is created when the segment had none.
		currentSegment.parts = parts;
	}

	/**
	 * Per-track read position in a stream's chunk list. One instance lives for the whole download
	 * call, so successive groups continue where the previous one stopped. track is filled only for
	 * audio cursors, where the tail pass needs it to find the cached track.
	 */
	private final class TrackCursor {
		AudioTrack track;
		ListIterator<Chunk> chunks;
	}

	/**
	 * Constructor
	 */
	public SmoothStreamingDownloader() {
		super();
	}

	@Override
	public final DownloadAndPlayHelper.DownloadListener createSession(
			DownloadRequest request) {
		// The request is not consulted.
		return new HttpUrlFetcher();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getCacheKey(DownloadRequest request) {
		// Casts without a check, so only SmoothDownloadRequest instances may reach here. The key
		// comes from the manifest's original URL, as does the content info created in download.
		return CacheManager.cacheKey(((SmoothDownloadRequest) request).manifest.getOriginalUrl().toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CachedMediaInfo download(DownloadRequest request) throws IOException {
		SmoothDownloadRequest smoothRequest = (SmoothDownloadRequest) request;
		SmoothStreamingManifest2 manifest = smoothRequest.manifest;
		// retryCount is used as the number of main-stream chunks grouped into one segment. With
		// the default of 3, ten chunks give segments of 3, 3, 3 and 1 chunk.
		int numChunks = smoothRequest.retryCount;

		// Create cached media content
		final CachedMediaInfo mediaInfo = CacheManager.createContentInfo(
				CacheManager.cacheKey(manifest.getOriginalUrl().toString()), manifest.getOriginalUrl());

		// Video
		boolean audioOnly = false;
		// Audio-only requests still get a video track, so segment indexes and durations are
		// recorded, but its segments receive no fragment parts.
		if (smoothRequest.videoQualityLevel == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL) {
			DRMUtilities.logDebug(TAG, "Detected audio-only video quality level, will prepare only audio for download");
			audioOnly = true;
		}

		final StreamIndex mainStream;
		if (audioOnly) {
			mainStream = manifest.getFirstAudioStream();
		} else {
			mainStream = manifest.getVideoStream();
		}
		// Track duration in seconds is total ticks over the timescale; for example, 600,000,000
		// ticks at 10,000,000 per second give 60.
		CachedVideoTrack videoTrack = new CachedVideoTrack(smoothRequest.videoQualityLevel, //
				(float) (mainStream.getTotalTicks() / mainStream.getTimeScale()));
		mediaInfo.setVideoTrack(videoTrack);

		final Map<AudioTrack, CachedAudioTrack> audioTracks = new HashMap<AudioTrack, CachedAudioTrack>();
		mediaInfo.setAudioTracks(audioTracks);
		// Per-track chunk cursors, shared across all segments.
		final Map<AudioTrack, TrackCursor> audioCursors = new HashMap<AudioTrack, TrackCursor>();

		final Map<SubtitleTrack, CachedSubtitleTrack> subtitlesTracks = new HashMap<SubtitleTrack, CachedSubtitleTrack>();
		mediaInfo.setSubtitleTracks(subtitlesTracks);
		// Per-track chunk cursors, shared across all segments.
		final Map<SubtitleTrack, TrackCursor> subtitleCursors = new HashMap<SubtitleTrack, TrackCursor>();

		// Start time for the elapsed time logged at the end.
		long timeM = System.currentTimeMillis();

		List<Chunk> mainChunks = mainStream.getChunks();

		// Segment numbering starts from the first chunk's own index, so a manifest whose chunks
		// start at index 6, grouped by 3, yields segment 2 first.
		int expectedChunkIndex = mainChunks.get(0).getIndex();

		double totalDuration = mainStream.getDuration();
		double averageChunkDuration = totalDuration / mainChunks.size();

		// targetDuration and targetDurationS only feed the log output; segment sizes come from the
		// actual chunk durations.
		double targetDuration = mainStream.getMaxChunkSeconds() * numChunks;

		if (DRMUtilities.isDetailLogging()) {
			DRMUtilities.logDebug(TAG, "Total duration: " + totalDuration);
			DRMUtilities.logDebug(TAG, "Number of chunks: " + mainChunks.size());
			DRMUtilities.logDebug(TAG, "Average Chunk Duration: " + averageChunkDuration);
			DRMUtilities.logDebug(TAG, "Max Chunk Duration: " + mainStream.getMaxChunkSeconds());
			DRMUtilities.logDebug(TAG, "Target Duration: " + targetDuration);
		}


		int targetDurationS = (int) Math.ceil(targetDuration);

		DRMUtilities.logDebug(TAG, "Actual target duration: " + targetDurationS);

		int segmentIndex;

		System.currentTimeMillis();
		
		final Integer timeScale = mainStream.getTimeScale();
		final ListIterator<Chunk> chunksIterator = mainChunks.listIterator();
		// For all chunks
		while (chunksIterator.hasNext()) {
			// Each outer pass consumes one group: this chunk plus up to numChunks-1 more, stopping
			// early at the end of the list. duration adds up main-stream ticks.
			final Chunk firstChunk = chunksIterator.next();
			long duration = firstChunk.getDuration();

			// Collect up to numChunks chunks for this segment
			final List<Chunk> chunks = new ArrayList<Chunk>();
			chunks.add(firstChunk);
			int actualNumChunks;
			for (actualNumChunks = 1; chunksIterator.hasNext() && actualNumChunks < numChunks; actualNumChunks++) {
				final Chunk chunk = chunksIterator.next();
				duration += chunk.getDuration();
				chunks.add(chunk);
			}

			// With groups of 3 and a first index of 0, the first group is chunks 0 to 2 and gives
			// segment 0; expectedChunkIndex then becomes 3, and the next group is segment 1.
			segmentIndex = expectedChunkIndex / numChunks;
			// Group ticks become seconds; for example, three chunks of 20,000,000 ticks at
			// timescale 10,000,000 give 6.0.
			float size = (float) duration / timeScale;

		
			// The video, audio and subtitle segments of the same group all share this name.
			final String segmentKey = CacheManager.buildCacheKey(manifest.getOriginalUrl().toString(), "GET: "
					+ segmentIndex, null);
			final CachedSegment videoSegment = new CachedSegment(videoTrack);
			// playable is set false on each segment created here; nothing in download sets it
			// true.
			videoSegment.playable = false;
			videoSegment.index = segmentIndex;
			videoSegment.duration = size;
			videoSegment.name = segmentKey;
			if (!audioOnly) {
				// Quality level matching the requested bitrate
				final QualityLevel videoLevel = manifest.findQualityLevel(
						smoothRequest.videoQualityLevel.mBitRate, null, null);
				// The video level is looked up by the requested bitrate alone, once per group.
				addChunkRequests(manifest, mainStream, videoLevel, chunks, videoSegment);
			}

			videoTrack.addSegment(videoSegment);

			// Audio
			for (AudioTrack track : smoothRequest.audioTracks) {
				// Find the name associated with the track
				String trackId = null;
				// DEFAULT_AUDIO_TRACK and SINGLE_AUDIO_TRACK keep a null trackId when the manifest
				// is asked for the stream and the quality level; any other track is looked up by
				// its mName.
				if (!track.equals(DRMContent.DEFAULT_AUDIO_TRACK)
						&& !track.equals(DRMContent.SINGLE_AUDIO_TRACK)) {
					trackId = track.mName;
				}

				StreamIndex overallAudioStream = manifest.getAudioStream(trackId);

				// Cached audio tracks are created on the first group and reused for later groups,
				// keyed by the requested AudioTrack.
				CachedAudioTrack currentAudioTrack = audioTracks.get(track);
				if (null == currentAudioTrack) {
					currentAudioTrack = new CachedAudioTrack(track);
					audioTracks.put(track, currentAudioTrack);
				}
				CachedSegment audioSegment = new CachedSegment(currentAudioTrack);
				audioSegment.playable = false;
				audioSegment.index = segmentIndex;
				audioSegment.duration = size;
				audioSegment.name = segmentKey;

				// For audio, we need to compute a set of
				// chunks whose time window is bound to the video fragment.
				TrackCursor iterator = audioCursors.get(track);
				// Created once per track, so collectChunksInWindow continues from the audio chunk
				// after the last one taken for the previous group. The window starts at the
				// group's first chunk start time and spans its summed duration in main-stream
				// ticks.
				if (null == iterator) {
					iterator = new TrackCursor();
					audioCursors.put(track, iterator);
					iterator.track = track;
					iterator.chunks = overallAudioStream.getChunks().listIterator();
				}
				List<Chunk> overlappingChunks = SmoothStreamingHelper.collectChunksInWindow(iterator.chunks, firstChunk.getStartTime(), duration);
				// Audio always uses quality level 0 of the track's stream.
				QualityLevel audioLevel = manifest.getAudioQualityLevel(trackId, 0);
				addChunkRequests(manifest, overallAudioStream, audioLevel, overlappingChunks, audioSegment);
				currentAudioTrack.addSegment(audioSegment);
			}

			// Subtitles
			if (smoothRequest.subtitleTracks != null) {
				for (SubtitleTrack track : smoothRequest.subtitleTracks) {
					CachedSubtitleTrack subtitleTrack = subtitlesTracks.get(track);
					if (null == subtitleTrack) {
						subtitleTrack = new CachedSubtitleTrack(track);
						subtitlesTracks.put(track, subtitleTrack);
					}
					// Subtitle streams are found by the track's mName.
					StreamIndex overallSubtitleStream = manifest.getTextStreamByName(track.mName);
					// Allows resuming subtitle download from the current position
					TrackCursor iterator = subtitleCursors.get(track);
					if (null == iterator) {
						iterator = new TrackCursor();
						subtitleCursors.put(track, iterator);
						iterator.chunks = overallSubtitleStream.getChunks().listIterator();
					}
					// Look for the current chunk in the subtitles track; if it exists,
					// add it to this segment's cached segment.
					if (iterator.chunks.hasNext()) {
						// Subtitles take exactly one chunk per group regardless of timing, so the
						// nth subtitle chunk is stored with the nth segment. Once the track runs
						// out, later groups get no subtitle segment.
						List<Chunk> overlappingChunks = Collections.singletonList(iterator.chunks.next());
						if (!overlappingChunks.isEmpty()) {
							CachedSegment textSegment = new CachedSegment(subtitleTrack);
							textSegment.playable = false;
							textSegment.index = segmentIndex;
							textSegment.duration = size;
							textSegment.name = segmentKey;
							// Subtitles use the first quality level listed for the stream.
							addChunkRequests(manifest, overallSubtitleStream, overallSubtitleStream.getQualityLevels().get(0), overlappingChunks, textSegment);
							subtitleTrack.addSegment(textSegment);
						}
					}
				}
			}


			// Update the index of the next chunk
			expectedChunkIndex += actualNumChunks;
		}


		// Remaining audio chunks are added to the last segment of their track
		for (TrackCursor iterator : audioCursors.values()) {
			// Audio chunks still unread after the last group, whatever their times, are appended
			// to the parts of that track's last segment rather than forming a new segment.
			if (iterator.chunks.hasNext()) {
				AudioTrack track = iterator.track;
				CachedAudioTrack currentAudioTrack = audioTracks.get(track);
				List<Chunk> overlappingChunks = new ArrayList<Chunk>();
				while (iterator.chunks.hasNext()) {
					overlappingChunks.add(iterator.chunks.next());
				}
				String trackId = null;
				if (!track.equals(DRMContent.DEFAULT_AUDIO_TRACK)
						&& !track.equals(DRMContent.SINGLE_AUDIO_TRACK)) {
					trackId = track.mName;
				}

				StreamIndex overallAudioStream = manifest.getAudioStream(trackId);
				QualityLevel audioLevel = manifest.getAudioQualityLevel(trackId, 0);
				// The track has at least one segment here, since its cursor exists only if a group
				// created a segment for it.
				CachedSegment lastSegment = currentAudioTrack.getSegments().get(currentAudioTrack.getSegments().size() - 1);
				addChunkRequests(manifest, overallAudioStream, audioLevel, overlappingChunks, lastSegment);
			}
		}

		// After the tail pass every audio cursor is exhausted. For subtitles the check holds only
		// if the stream has no more chunks than there are groups; otherwise checkState fails.
		for (TrackCursor iterator : audioCursors.values()) {
			Assertions.checkState(!iterator.chunks.hasNext());
		}
		for (TrackCursor iterator : subtitleCursors.values()) {
			Assertions.checkState(!iterator.chunks.hasNext());
		}

		
		DRMUtilities.logDebug(TAG, "SmoothStreaming manifest processed in %d millisecond(s)",
				(System.currentTimeMillis() - timeM));
		return mediaInfo;
	}

}
