package com.obmelia.drmagent.v2.internal.download.hls;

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
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.media.playlist.HlsPlaylistType;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.utils.AudioTrackHelper;
import com.obmelia.drmagent.v2.utils.SubtitleTrackHelper;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HlsDownloader extends ContentSource
{
	private static Playlist findVariant(Playlist playlist, DRMContent.VideoQualityLevel videoQualityLevel)
	{
		if (playlist.mediaPlaylist)
		{
			return playlist;
		}
		for (Playlist variant : playlist.getVariantPlaylists())
		{
			if (variant.getBitrate() == videoQualityLevel.mBitRate)
			{
				return variant;
			}
		}
		throw new DRMAgentException("No variant with bitrate " + videoQualityLevel.mBitRate, DRMError.UNEXPECTED_CONTENT_ERROR);
	}

	private static float getDuration(Playlist playlist)
	{
		float duration = 0.0f;
		for (MediaSegment mediaSegment : playlist.getSegments())
		{
			duration += mediaSegment.getTotalDuration();
		}
		return duration;
	}

	private static void addSegments(URL url, Playlist playlist, CachedTrack track)
	{
		int index = 0;
		for (MediaSegment mediaSegment : playlist.getSegments())
		{
			final CachedSegment segment = new CachedSegment(track);
			segment.duration = mediaSegment.getTotalDuration();
			segment.index = index++;
			final CachedHttpPart httpPart = new CachedHttpPart();
			httpPart.segment = segment;
			httpPart.target = mediaSegment.getMediaUrl().toString();
			httpPart.index = mediaSegment.hasByteRange() ? (int) mediaSegment.getByteRangeStart() : -1;
			httpPart.length = mediaSegment.hasByteRange() ? (int) mediaSegment.getByteRangeLength() : -1;
			segment.name = readUrl(url, httpPart.target + (httpPart.hasValidRange() ? "@" + httpPart.index : ""));
			httpPart.cacheName = segment.name;
			segment.parts = Arrays.asList((CachedSegmentPart) httpPart);
			track.addSegment(segment);
		}
	}

	private static Map<DRMContent.AudioTrack, CachedAudioTrack> buildAudioTracks(URL url, HlsDownloadRequest request)
	{
		final Map<DRMContent.AudioTrack, CachedAudioTrack> audioTracks = new HashMap<DRMContent.AudioTrack, CachedAudioTrack>();
		for (DRMContent.AudioTrack track : request.audioTracks)
		{
			for (Playlist rendition : request.playlist.getRenditions())
			{
				if (rendition.getPlaylistType() == HlsPlaylistType.AUDIO && AudioTrackHelper.isSame(rendition.getAudioTrack(), track))
				{
					final CachedAudioTrack audioTrack = new CachedAudioTrack(track);
					addSegments(url, rendition, audioTrack);
					audioTracks.put(track, audioTrack);
					break;
				}
			}
		}
		if (audioTracks.isEmpty())
		{
			audioTracks.put(DRMContent.SINGLE_AUDIO_TRACK, new CachedAudioTrack(DRMContent.SINGLE_AUDIO_TRACK));
		}
		return audioTracks;
	}

	private static Map<DRMContent.SubtitleTrack, CachedSubtitleTrack> buildSubtitleTracks(URL url, HlsDownloadRequest request)
	{
		if (request.subtitleTracks == null)
		{
			return Collections.emptyMap();
		}
		final Map<DRMContent.SubtitleTrack, CachedSubtitleTrack> subtitleTracks = new HashMap<DRMContent.SubtitleTrack, CachedSubtitleTrack>();
		for (DRMContent.SubtitleTrack track : request.subtitleTracks)
		{
			for (Playlist rendition : request.playlist.getRenditions())
			{
				if (rendition.getPlaylistType() == HlsPlaylistType.SUBTITLES && SubtitleTrackHelper.isSame(rendition.getSubtitleTrack(), track))
				{
					final CachedSubtitleTrack subtitleTrack = new CachedSubtitleTrack(track);
					addSegments(url, rendition, subtitleTrack);
					subtitleTracks.put(track, subtitleTrack);
					break;
				}
			}
		}
		return subtitleTracks;
	}

	@Override
	public final DownloadListener createSession(DownloadRequest request)
	{
		return new HttpUrlFetcher();
	}

	@Override
	protected final String getCacheKey(DownloadRequest request)
	{
		return CacheManager.cacheKey(((HlsDownloadRequest) request).playlist.getUrl().toString());
	}

	@Override
	public final CachedMediaInfo download(DownloadRequest request) throws IOException
	{
		final HlsDownloadRequest hlsRequest = (HlsDownloadRequest) request;
		final URL url = hlsRequest.playlist.getUrl();
		final CachedMediaInfo content = CacheManager.createContentInfo(CacheManager.cacheKey(url.toString()), url);
		final Playlist variant = findVariant(hlsRequest.playlist, hlsRequest.videoQualityLevel);
		final CachedVideoTrack videoTrack = new CachedVideoTrack(hlsRequest.videoQualityLevel, getDuration(variant));
		addSegments(url, variant, videoTrack);
		content.setVideoTrack(videoTrack);
		content.setAudioTracks(buildAudioTracks(url, hlsRequest));
		content.setSubtitleTracks(buildSubtitleTracks(url, hlsRequest));
		return content;
	}
}
