/*
 * Serves SmoothStreaming content as HLS playlists and segments through the local proxy. create
 * builds the helper and runs initialize(); onPrepare configures a SmoothStreamingSegmentator from
 * player properties, starts it on a separate thread, builds the master playlist and waits for that
 * start. Variant playlist requests go through rewritePlaylist, or through the active-mapping
 * callback, and both take the bitrate from the last path element of the mapped URL;
 * onSegmentMapped switches the segmentator to that bitrate. Segment requests reach the inner
 * handler, which asks the segmentator for the segment by URL path. The segmentator field stays
 * null before onPrepare and after onStop, so the callbacks check it.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.AudioQualityLevel;
import com.obmelia.drmagent.v2.DRMContent.AudioTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.ByteFetcher;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistBuilder;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties.HlsProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.AbstractRequestHandler;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ContentRequestHandler.ContentResponse;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.QualityLevel;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

/**
 * Specific implementation of the {@link AbstractNativePlayerHelper} class for the SmoothStreaming protocol.
 */
public final class SmoothNativePlayerHelper extends AbstractNativePlayerHelper {
	private static final String TAG = "SmoothNativePlayerHelper";

	/**
	 * This request handler serves media segment requests from the segmentator.
	 * 
	 */
	final class SmoothSegmentRequestHandler extends AbstractRequestHandler {
		/**
		 * The inner handler reads the outer helper's segmentator and drmContent directly, so it
		 * only returns segments once onPrepare has created the segmentator.
		 */
		private String logTag = "SmoothProxyRequestHandler";

		public SmoothSegmentRequestHandler(final AbstractNativePlayerHelper helper) {
			super(helper);
		}

		/**
		 * Turns a mapped segment URL into a proxy response: the URL path is the key the
		 * segmentator uses to look up the segment, and the resulting buffer reference, size and
		 * measured throughput are copied into contentResponse.
		 */
		@Override
		protected void handleMediaSegment(URLMapper.MappedEntry mappedEntry, final ContentResponse contentResponse) {

			try {
				final URL playlistUrl = new URL(mappedEntry.url);
				final String mappedUrlPath = playlistUrl.getPath();

				DRMUtilities.logDebug(logTag, "Retrieving segment reference for: " + mappedEntry.target + " path: " + mappedUrlPath);
				final TSSegmentInfo tsSegmentInfo;
				// A DRMAgentException from the segmentator is rethrown unchanged so its error code
				// survives; any other failure is logged and wrapped as UNEXPECTED_CONTENT_ERROR.
				try {
					tsSegmentInfo = segmentator.requestSegment(mappedUrlPath);
				} catch (DRMAgentException e) {
					throw e;
				} catch (Exception e) {
					final String errorMessage = "Error while retrieving segment data: " + e.getMessage();
					DRMUtilities.logError(logTag, errorMessage, e);
					throw new DRMAgentException(errorMessage, DRMError.UNEXPECTED_CONTENT_ERROR, e);
				}

				// A null result means the segmentator had nothing for this path, and it is
				// reported as an error instead of an empty response.
				if (tsSegmentInfo == null) {
					DRMUtilities.logError(logTag, "Error while retrieving segment data, no ts segment info available");
					throw new DRMAgentException("Error while retrieving segment data, no ts segment info available", DRMError.UNEXPECTED_CONTENT_ERROR);
				}

				DRMUtilities.logDebug(logTag, ("Segment data retrieved: " + tsSegmentInfo._segmentSize + " byte(s), reference: " + tsSegmentInfo._dataReference));

				// Subtitles delivered with the segment are added to the subtitle controller under
				// the currently selected subtitle track.
				if (tsSegmentInfo._subtitles != null && !tsSegmentInfo._subtitles.isEmpty()) {
					drmContent.getSubtitleController().addSubtitles(getSubtitleTrack(), tsSegmentInfo._subtitles, false);
				}

				// The buffer reference passes to the response, and releaseBuffer is set on it
				// together with hasContent.
				contentResponse.dataReference = tsSegmentInfo._dataReference;
				contentResponse.contentLength = tsSegmentInfo._segmentSize;
				contentResponse.releaseBuffer = true;
				contentResponse.hasContent = true;
				contentResponse.bandwidth = tsSegmentInfo._throughPut;
				
				// The reference and size are zeroed on the segment info after the hand-over, so
				// only the response still holds that buffer.
				tsSegmentInfo._dataReference = 0;
				tsSegmentInfo._segmentSize = 0;

				DRMUtilities.logDebug(logTag, "HandleMediaSegment end");

			} catch (DRMAgentException e) {
				// to be rethrown..
				throw e;
			} catch (Exception e) {
				// The outer catch wraps failures from outside the inner try, such as a malformed
				// mapped URL, under the same error code.
				throw new DRMAgentException("Error occurred while retrieving segment: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
			}
		}
	}

	/**
	 * Created in onPrepare and set back to null in onStop. It is read by the proxy handler, the
	 * track callbacks and the asynchronous start thread.
	 */
	private SmoothStreamingSegmentator segmentator;
	/**
	 * Multiplier read from variantPlaylistBandwidthMultiplier in onPrepare and passed on to
	 * buildMasterPlaylist.
	 */
	private float playbackRate;

	SmoothStreamingManifest2 manifest;

	/**
	 * Holds the chunks-per-segment count from SmoothStreamingHelper.getChunksPerSegment, set in
	 * onPrepare. It is used to size variant playlists and as the segmentator's fragment window, so
	 * playlists and segments group chunks the same way.
	 */
	int fragmentDuration;

	/**
	 * Creates new {@link AbstractNativePlayerHelper} instance (factory).
	 * 
	 * @param drmContent
	 *            {@link DRMContent} instance owning this player helper.
	 * @param drmHeaderInfos
	 *            Parsed {@link DRMHeaderInfo} list for the stream, by reference.
	 * @param url
	 *            Starting media or root media playlist URL.
	 * @param uuid
	 *            Media store or media item UUID.
	 * @param port
	 *            Port on which the proxy should be listening to, if the proxy is enabled.
	 * @param smoothStreamingManifest
	 *            Parsed SmoothStreaming manifest, must not be null.
	 * @param useProxy
	 *            Whether to use a proxy server, or not.
	 * @return New {@link AbstractNativePlayerHelper} instance.
	 */
	public static AbstractNativePlayerHelper create(final DRMContentImpl drmContent, final List<DRMHeaderInfo> drmHeaderInfos, final URL url, final UUID uuid, final int port,
			final SmoothStreamingManifest2 smoothStreamingManifest, final boolean useProxy) throws Exception {

		// A ProxyClass is built only when useProxy is true. Otherwise proxy stays null, and
		// onPrepare skips all preparation.
		ProxyClass proxyInstance = null;
		if (useProxy) {
			proxyInstance = new ProxyClass(drmContent.getAgent(), url, uuid, port, 1, drmContent.isDownloadAndPlay());
		}

		final SmoothNativePlayerHelper smoothNativePlayerHelper = new SmoothNativePlayerHelper(url, drmHeaderInfos, uuid, proxyInstance, smoothStreamingManifest);

		// drmContent is not a constructor argument, so it is assigned here, before initialize(),
		// which is what triggers onInitialize.
		smoothNativePlayerHelper.drmContent = drmContent;
		smoothNativePlayerHelper.initialize();

		return smoothNativePlayerHelper;
	}

	private SmoothNativePlayerHelper(final URL url, final List<DRMHeaderInfo> drmHeaderInfos, final UUID uuid, final ProxyClass proxy, final SmoothStreamingManifest2 smoothStreamingManifest)
			throws Exception {
		super(url, drmHeaderInfos, uuid, proxy, false);

		// A null manifest is rejected at construction time.
		DRMUtilities.checkNotNull("smoothStreamingManifest", smoothStreamingManifest);
		manifest = smoothStreamingManifest;
	}

	/**
	 * Returns the value of the HlsProperties.targetLiveDuration property when max-bitrate limiting
	 * is enabled. Otherwise it returns Integer.MAX_VALUE, which places no cap on the variant
	 * playlists.
	 */
	private static int getMaxBitrate() {
		if (Playlist.isMaxBitrateEnabled()) {
			return PlayerProperties.getProperty(HlsProperties.targetLiveDuration);
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public int getMaxConcurrentStreams() {
		return -1;
	}

	@Override
	protected LicenseInfo createLicenseInfo() {
		return null;
	}

	/**
	 * Parses the requested video bitrate from the last path element, for example
	 * "/stream/video/1500000" gives 1500000. A path without "/" gives lastIndexOf -1, so the whole
	 * path is parsed, and a non-numeric value throws NumberFormatException. The variant is written
	 * by writeVariantPlaylist with licenseInfo as its last argument, and the method itself always
	 * returns null.
	 */
	@Override
	public String rewritePlaylist(final URLMapper.MappedEntry mappedUrl, final LicenseInfo licenseInfo) throws Exception {

		final URL playlistUrl = new URL(mappedUrl.url);

		final String mappedUrlPath = playlistUrl.getPath();

		final int bitRatePathIndex = mappedUrlPath.lastIndexOf("/");
		final String videoBitRate = mappedUrlPath.substring(bitRatePathIndex + 1);

		DRMUtilities.logDebug(TAG, "Prepare variant playlist: " + mappedUrlPath + " video bit-rate: " + videoBitRate);

		// eventually filter the selected audio track..
		final DRMContent.AudioTrack audioTrack = getAudioTrack();

		// The default and single audio track placeholders map to a null name, so no named audio
		// track is passed on for those; a real track passes its mName.
		final String audioTrackName;
		if (audioTrack.equals(DRMContent.DEFAULT_AUDIO_TRACK) || audioTrack.equals(DRMContent.SINGLE_AUDIO_TRACK)) {
			audioTrackName = null;
		} else {
			audioTrackName = audioTrack.mName;
		}

		// live content..
		if (manifest.isLive()) {
			// For live content the manifest is reparsed when stale, and the segmentator's cache
			// feeder is signalled only when a reparse happened.
			final boolean wasStale = manifest.reparseIfStale();
			if (wasStale) {
				segmentator.signalCacheFeeder();
			}
		}

		// build the variant playlist..
		final int maxBitRate = getMaxBitrate();
		SmoothStreamingHelper.writeVariantPlaylist(manifest, Integer.parseInt(videoBitRate), fragmentDuration, maxBitRate, audioTrackName, licenseInfo);
		return null;
	}

	@Override
	public void onHandleUpdate(final long currentTime) {
		// Forwards the player's current position to the segmentator as a seek target.
		segmentator.seekTo(currentTime);
	}

	@Override
	public void onSegmentMapped(final URLMapper.MappedEntry mappedEntry) throws Exception {
		// Only playlist entries change the bitrate; the bitrate is parsed the same way as in
		// rewritePlaylist, so the segmentator follows the variant the player last requested.
		if (mappedEntry.entryType == URLMapper.EntryType.PLAYLIST) {
			final URL playlistUrl = new URL(mappedEntry.url);
			final String mappedUrlPath = playlistUrl.getPath();
			final int bitRatePathIndex = mappedUrlPath.lastIndexOf("/");
			final String videoBitRate = mappedUrlPath.substring(bitRatePathIndex + 1);
			segmentator.switchBitrate(Integer.parseInt(videoBitRate));
		}
	}

	@Override
	public List<VideoQualityLevel> loadVideoQualityLevels() throws Exception {
		return SmoothStreamingHelper.buildQualityLevels(manifest);
	}

	@Override
	protected void onInitialize() throws Exception {

		DRMUtilities.logDebug(TAG, "Initializing with remote URL: " + url);
		DRMUtilities.logDebug(TAG, "UUID: " + uuid);

		// The constructor rejects a null manifest, but onShutdown clears it, so initializing after
		// shutdown ends here with a parse error.
		if (manifest == null) {
			throw new DRMAgentException("SmoothStreaming manifest still not available, even after parse", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
		}

		// When no audio track has been chosen yet, the manifest's first audio track is selected
		// together with its first audio quality level.
		if (getAudioTrack() == null && manifest.getAudioTracks().size() > 0) {
			DRMUtilities.logDebug(TAG, "Found " + manifest.getAudioTracks().size() + " audio tracks, select the 1st");
			final AudioTrack firstAudioTrack = manifest.getAudioTracks().get(0);
			setAudioTrack(firstAudioTrack, firstAudioTrack.getAudioQualityLevels().get(0));
		}
	}

	@Override
	protected void onAudioTrackChanged(final AudioTrack audioTrack, final AudioQualityLevel audioQualityLevel) {
		// this method might be called before segmentator is created!
		if (segmentator != null) {
			// Before onPrepare the selection is only stored by the base class; onPrepare passes it
			// to the new segmentator.
			segmentator.setAudio(audioTrack, audioQualityLevel);
		}
	}

	@Override
	protected void onSubtitleTrackChanged(final SubtitleTrack subtitleTrack) {
		// this method might be called before segmentator is created!
		if (segmentator != null) {
			// As with audio, a subtitle change made before the segmentator exists is applied later
			// by onPrepare.
			segmentator.setSubtitleTrack(subtitleTrack);
		}
	}
	
	@Override
	protected void applyOption(String name, String value) {
		// Options are forwarded as segmentator selectors only while a segmentator exists; an
		// option applied before that is not passed on by this method.
		if (segmentator != null) {
			segmentator.setSelector(name, value);
		}
	}

	@Override
	public boolean isLiveStream() {
		return manifest.isLive();
	}

	@Override
	protected List<AudioTrack> loadAudioTracks() throws Exception {
		final List<AudioTrack> playableAudioTrackList = new ArrayList<DRMContent.AudioTrack>();
		final List<AudioTrack> mediaExtractorAudioTrackList = manifest.getAudioTracks();
		for (final AudioTrack mediaExtractorAudioTrack : mediaExtractorAudioTrackList) {
			if (DRMUtilities.isAllowedForPlayer(mediaExtractorAudioTrack.mAudioCodec.toString())) {
				playableAudioTrackList.add(mediaExtractorAudioTrack);
			}
		}
		return playableAudioTrackList.isEmpty() ? Arrays.asList(DRMContent.SINGLE_AUDIO_TRACK) : playableAudioTrackList;
	}

	@Override
	protected List<SubtitleTrack> loadSubtitleTracks() throws Exception {
		return manifest.getSubtitleTracks();
	}

	@Override
	protected void onStop() {
		// Shuts the segmentator down and clears the field so that later callbacks skip it; a
		// second call finds null and does nothing.
		if (segmentator != null) {
			segmentator.shutdown();
			segmentator = null;
		}
	}

	@Override
	protected boolean isKeyRequestRequired() {
		return true;
	}

	@Override
	protected void onShutdown() {
		// Drops the manifest reference, after which onInitialize throws.
		manifest = null;
	}

	/**
	 * All preparation runs only when the proxy is enabled and present; otherwise nothing is
	 * configured and the segmentator stays null.
	 */
	@Override
	protected void onPrepare() throws Exception {
		if (proxyEnabled && proxy != null) {
			playbackRate = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.variantPlaylistBandwidthMultiplier);
			// use the first audio stream when there is no video
			final StreamIndex lowestVideoStreamIndex;
			// Audio-only content uses its first audio stream as the reference for chunk counts,
			// since there is no video stream.
			if (manifest.isVideoMissing()) {
				lowestVideoStreamIndex = manifest.getFirstAudioStream();
			} else {
				lowestVideoStreamIndex = manifest.getVideoStream();
			}

			final Integer numberSecondsPerSegment = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.numSecondsPerSegment);

			// The reference stream and the numSecondsPerSegment property determine how many chunks
			// make up one playlist segment.
			fragmentDuration = SmoothStreamingHelper.getChunksPerSegment(lowestVideoStreamIndex, numberSecondsPerSegment);

			final List<QualityLevel> qualityLevels = manifest.getQualityLevels();

			// build the playlist size (estimate)
			final int mappingSize = qualityLevels.size() * (lowestVideoStreamIndex.getChunkCount() / fragmentDuration);

			// The capacity is estimated as quality levels times segments per level. For example, 4
			// levels with 120 chunks at 3 chunks per segment give 4 × 40 = 160, using integer
			// division.
			URLMapper.resetWithCapacity(mappingSize);

			// prepare our version of segmentator for smooth streaming..
			segmentator = new SmoothStreamingSegmentator(drmHeaderInfos, url, manifest, drmContent);

			// Audio and subtitle selections are pushed now because changes made before this point
			// were skipped while the segmentator was null.
			final AudioQualityLevel audioQualityLevel = getAudioQualityLevel();
			final AudioTrack audioTrack = getAudioTrack();
			segmentator.setAudio(audioTrack, audioQualityLevel);

			segmentator.setSubtitleTrack(getSubtitleTrack());

			if (isTrackSelectionEnabled()) {
				// select 1st track..
				final VideoQualityLevel videoQualityLevel = getVideoQualityLevels().get(0);
				// With track selection enabled, the segmentator starts on the first video quality
				// level in the list.
				segmentator.setVideoQualityLevel(videoQualityLevel);
			}

			final List<Integer> qualityLevelList = new ArrayList<Integer>();

			final ListIterator<QualityLevel> qualityLevelIterator = qualityLevels.listIterator();

			while (qualityLevelIterator.hasNext()) {
				final QualityLevel qualityLevel = qualityLevelIterator.next();
				qualityLevelList.add(qualityLevel.getBitrate());
			}

			// The segmentator receives the bitrates in manifest order, the same values that appear
			// as the last path element in variant URLs.
			segmentator.setBitrates(qualityLevelList);

			// The following values are adaptation and caching settings read from
			// SmoothStreamingProperties and passed to the segmentator unchanged.
			final Integer downloadThreadRatio = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.downloadThreadRatio);
			segmentator.setDownloadThreadRatio(downloadThreadRatio);

			final Integer maxHttpRetries = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.maxHttpRetries);
			segmentator.setMaxRetries(maxHttpRetries);

			final Float throughputMultiplier = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.throughputMultiplier);
			segmentator.setThroughputMultiplier(throughputMultiplier);

			final Integer typicalInitialBandwidth = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.typicalInitialBandwidth);
			segmentator.setInitialAverage(typicalInitialBandwidth);

			final Float bandwidthReducingFactor = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.bandwidthReducingFactor);
			segmentator.setReductionFactor(bandwidthReducingFactor);

			final Float spikeWeight = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.spikeWeight);
			segmentator.setSpikeWeight(spikeWeight);

			final Integer spikesCount = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.spikesCount);
			segmentator.setSpikeCount(spikesCount);

			final Integer spikeDeviation = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.spikeDeviation);
			segmentator.setSpikeThreshold(spikeDeviation);

			final Integer dropsCount = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.dropsCount);
			segmentator.setDropCount(dropsCount);

			final Integer dropDeviation = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.dropDeviation);
			segmentator.setDropThreshold(dropDeviation);

			final Integer floatingAverageNumSegments = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.floatingAverageNumSegments);
			segmentator.setWindowSize(floatingAverageNumSegments);

			// The fragment window uses the same chunks-per-segment count as the variant playlists.
			segmentator.setFragmentWindow(fragmentDuration);

			final Integer maximumNumCachedSegments = PlayerProperties.getProperty(PlayerProperties.SmoothStreamingProperties.maximumNumCachedSegments);
			segmentator.setCacheCapacity(maximumNumCachedSegments);

			// Initialize the segmentator asynchronously
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						segmentator.start();
					} catch (Exception e) {
						DRMUtilities.logError(TAG, "Error while executing initialize on segmentator: " + e.getMessage(), e);
					}
				}
			};
			// start() runs on its own thread while the master playlist is built. An exception
			// there is only logged, so onPrepare still completes.
			final Thread segmentatorInitializationThread = new Thread(runnable);
			// start async...
			segmentatorInitializationThread.start();

			// generate master playlist..
			final String masterPlaylistContent = SmoothStreamingHelper.buildMasterPlaylist(proxyEnabled, playbackRate, manifest, getVideoQualityLevels());

			// The generated master playlist becomes the root playlist under the original URL.
			final Playlist rootPlaylist = new Playlist(url, masterPlaylistContent);

			if (activeMappingEnabled) {
				// this is only for "active mapping", unused otherwise
				final int maxBitrateValue = getMaxBitrate();

				// With active mapping, variant playlists are built on demand in this callback
				// instead of being fetched. The bitrate comes from the last path element, the same
				// way as in rewritePlaylist, and the bitrate cap is computed once at prepare time.
				rootPlaylist.setCallback(new ByteFetcher() {
					@Override
					public byte[] fetch(final String type, final URL url) {
						DRMUtilities.logDebug(TAG, "Request for variant: %s %s", type, url.toString());

						final PlaylistBuilder playlistBuilder = new PlaylistBuilder();
						
						final String path = url.getPath();
						final int bitRatePathIndex = path.lastIndexOf("/");
						final String videoBitRate = path.substring(bitRatePathIndex + 1);

						SmoothStreamingHelper.writeVariantPlaylist(manifest, Integer.valueOf(videoBitRate), fragmentDuration, maxBitrateValue, getAudioTrack().mName, playlistBuilder);
						return playlistBuilder.build();
					}
				});
			}

			// After the root playlist is prepared, the thread is joined, so onPrepare returns only
			// after start() has finished or failed.
			prepareRootPlaylist(rootPlaylist);

			// wait for initialization to complete..
			segmentatorInitializationThread.join();
		}
	}

	@Override
	protected void prepareProxy() {
		// Installs the inner handler so that segment requests arriving at the proxy are served
		// from the segmentator.
		proxy.setContentHandler(new SmoothSegmentRequestHandler(this));
	}
}
