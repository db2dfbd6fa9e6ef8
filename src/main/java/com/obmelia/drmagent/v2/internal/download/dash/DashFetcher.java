/*
 * Converts a parsed DASH manifest into a CachedMediaInfo, consulting only the first period. The
 * video representation is picked by the requested bitrate, and audio and subtitle representations
 * are matched by language or id. Every track is filled with CachedSegments that each carry exactly
 * one CachedHttpPart. Sessions download those parts through a new HttpUrlFetcher, and both the
 * content and the cache key derive from the manifest URL.
 */
package com.obmelia.drmagent.v2.internal.download.dash;

import com.obmelia.android.exoplayer.dash.DashSegmentIndex;
import com.obmelia.android.exoplayer.dash.mpd.AdaptationSet;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.dash.mpd.RangedUri;
import com.obmelia.android.exoplayer.dash.mpd.Representation;
import com.obmelia.android.exoplayer.dash.mpd.Representation.SingleSegmentRepresentation;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedAudioTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedHttpPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegment;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegmentPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSubtitleTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedVideoTrack;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.download.DownloadAndPlayHelper.DownloadListener;
import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.download.HttpUrlFetcher;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DashFetcher extends ContentSource
{
	/**
	 * Returns the first representation whose mime type contains "audio" and whose language equals
	 * the track's mLanguage or whose format id equals the track's mName; otherwise it returns
	 * null.
	 */
	private static Representation findAudioRepresentation(MediaPresentationDescription manifest, DRMContent.AudioTrack track)
	{
		for (AdaptationSet set : manifest.getPeriod(0).adaptationSets)
		{
			for (Representation rep : set.representations)
			{
				if (rep.format.mimeType.contains("audio") &&
						(track.mLanguage != null && rep.format.language != null && rep.format.language.equals(track.mLanguage) || track.mName != null && rep.format.id != null && rep.format.id
								.equals(track.mName)))
				{
					return rep;
				}
			}
		}
		return null;
	}

	/**
	 * Matches WebVTT ("wvtt") representations crosswise: the format language is compared with the
	 * track's mName, and the format id with the track's mLanguage.
	 */
	private static Representation findSubtitleRepresentation(MediaPresentationDescription manifest, DRMContent.SubtitleTrack track)
	{
		for (AdaptationSet set : manifest.getPeriod(0).adaptationSets)
		{
			for (Representation rep : set.representations)
			{
				if (rep.format.codecs.equals("wvtt") &&
						(track.mName != null && rep.format.language != null && rep.format.language.equals(track.mName) || track.mLanguage != null && rep.format.id != null && rep.format.id
								.equals(track.mLanguage)))
				{
					return rep;
				}
			}
		}
		return null;
	}

	private static CachedSegment newSegment(final CachedTrack track, final URL baseUrl, final String extUrl, final float duration, final int index, final long offset, final long length)
	{
		final CachedSegment segment = new CachedSegment(track);
		segment.duration = duration;
		segment.index = index;
		final CachedHttpPart httpPart = new CachedHttpPart();
		httpPart.segment = segment;
		httpPart.target = extUrl;
		httpPart.index = (int) offset;
		httpPart.length = (int) length;
		segment.name = readUrl(baseUrl, extUrl + (httpPart.hasValidRange() ? "@" + httpPart.index : ""));
		httpPart.cacheName = segment.name;
		segment.parts = Arrays.asList((CachedSegmentPart) httpPart);
		return segment;
	}

	private static CachedVideoTrack buildVideoTrack(URL url, DashRequest request)
	{
		final CachedVideoTrack track = new CachedVideoTrack(request.videoQualityLevel, (request.manifest.duration / 1000l));
		Representation videoRepresentation = null;

		Outer: for (AdaptationSet set : request.manifest.getPeriod(0).adaptationSets)
		{
			for (Representation rep : set.representations)
			{
				// Requires an exact bitrate match. If nothing matches, null reaches addSegments,
				// whose init lookup then fails and is wrapped as UNEXPECTED_CONTENT_ERROR.
				if (rep.format.mimeType.contains("video") && rep.format.bitrate == request.videoQualityLevel.mBitRate)
				{
					videoRepresentation = rep;
					break Outer;
				}
			}
		}

		addSegments(url, videoRepresentation, request.manifest.getPeriodDuration(0), track);

		return track;
	}

	private static Map<DRMContent.AudioTrack, CachedAudioTrack> buildAudioTracks(URL url, DashRequest request)
	{
		final Map<DRMContent.AudioTrack, CachedAudioTrack> audioTracks = new HashMap<DRMContent.AudioTrack, CachedAudioTrack>();

		for (DRMContent.AudioTrack track : request.audioTracks)
		{
			final Representation representation = findAudioRepresentation(request.manifest, track);
			if (representation != null)
			{
				final CachedAudioTrack audioTrack = new CachedAudioTrack(track);
				addSegments(url, representation, request.manifest.getPeriodDuration(0), audioTrack);
				audioTracks.put(track, audioTrack);
			}
		}
		// When no requested track matched, a placeholder entry with no segments is added, so the
		// map is never empty.
		if (audioTracks.isEmpty())
		{
			audioTracks.put(DRMContent.SINGLE_AUDIO_TRACK, new CachedAudioTrack(DRMContent.SINGLE_AUDIO_TRACK));
		}
		return audioTracks;
	}

	/**
	 * Numbers segments by track type. A video track gets the manifest URL itself as segment 0, its
	 * init or single segment as 1, and media segments from 2; other tracks start at 0. For a video
	 * track with segment numbers 5 to 7, the media indices are 2, 3 and 4. periodDuration is
	 * multiplied by 1000 for the index calls, and getDurationUs results are divided by 1,000,000
	 * into seconds.
	 */
	private static void addSegments(URL url, Representation representation, final long periodDuration, final CachedTrack track)
	{
		try
		{
			if (track instanceof CachedVideoTrack)
			{
				track.addSegment(newSegment(track, url, url.toString(), 0.0f, 0, 0, 0));
			}
			if (representation instanceof SingleSegmentRepresentation)
			{
				// Offset and length of -1 are passed so the part is built without an "@offset"
				// suffix on its name.
				track.addSegment(newSegment(track, url, ((SingleSegmentRepresentation) representation).uri.toString(), periodDuration / 1000F, (track instanceof CachedVideoTrack ? 1 : 0), -1, -1));
			}
			else
			{
				track.addSegment(newSegment(track, url, representation.getInitializationUri().getUriString(), 0.0f, track instanceof CachedVideoTrack ? 1 : 0, -1, -1));
				final DashSegmentIndex index = representation.getIndex();
				final int firstSegmentNum = index.getFirstSegmentNum();
				final int lastSegmentNum = index.getLastSegmentNum(periodDuration * 1000l);
				for (int i = firstSegmentNum; i <= lastSegmentNum; i++)
				{
					final RangedUri uri = index.getSegmentUrl(i);
					track.addSegment(newSegment(track, url, uri.getUriString(), index.getDurationUs(i, periodDuration * 1000l) / 1000000F, (1 + (i - firstSegmentNum) + (track instanceof CachedVideoTrack ? 1
							: 0)), uri.start, uri.length));
				}
			}
		}
		catch (Exception e)
		{
			// Every failure while building segments, including a null representation, surfaces as
			// UNEXPECTED_CONTENT_ERROR.
			throw new DRMAgentException(e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
		}
	}

	private static Map<DRMContent.SubtitleTrack, CachedSubtitleTrack> buildSubtitleTracks(URL url, DashRequest request)
	{
		final Map<DRMContent.SubtitleTrack, CachedSubtitleTrack> subtitleTracks;
		if (request.subtitleTracks == null)
		{
			// A null request list yields an immutable empty map; unmatched tracks are simply
			// omitted, without the placeholder that audio gets.
			subtitleTracks = Collections.emptyMap();
		}
		else
		{
			subtitleTracks = new HashMap<DRMContent.SubtitleTrack, CachedSubtitleTrack>();
			for (DRMContent.SubtitleTrack track : request.subtitleTracks)
			{
				final Representation representation = findSubtitleRepresentation(request.manifest, track);
				if (representation != null)
				{
					final CachedSubtitleTrack subtitleTrack = new CachedSubtitleTrack(track);
					addSegments(url, representation, request.manifest.getPeriodDuration(0), subtitleTrack);
					subtitleTracks.put(track, subtitleTrack);
				}
			}
		}
		return subtitleTracks;
	}

	@Override
	public final DownloadListener createSession(DownloadRequest request)
	{
		// Each session gets its own fetcher, so throttle settings are per session.
		return new HttpUrlFetcher();
	}

	@Override
	protected final String getCacheKey(DownloadRequest request)
	{
		return CacheManager.cacheKey(((DashRequest) request).manifestUrl);
	}

	@Override
	public final CachedMediaInfo download(DownloadRequest request) throws IOException
	{
		// The request must be a DashRequest, and a malformed manifest URL surfaces as an
		// IOException.
		final URL url = new URL(((DashRequest) request).manifestUrl);
		final CachedMediaInfo content = CacheManager.createContentInfo(CacheManager.cacheKey(url.toString()), url);
		// Tracks are built in the order video, audio, subtitles, and any of them can throw a
		// DRMAgentException from addSegments.
		content.setVideoTrack(buildVideoTrack(url, (DashRequest) request));
		content.setAudioTracks(buildAudioTracks(url, (DashRequest) request));
		content.setSubtitleTracks(buildSubtitleTracks(url, (DashRequest) request));
		return content;
	}
}
