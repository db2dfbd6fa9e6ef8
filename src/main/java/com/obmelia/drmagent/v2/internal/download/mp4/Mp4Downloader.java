package com.obmelia.drmagent.v2.internal.download.mp4;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedAudioTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedHttpPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegment;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegmentPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSubtitleTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedVideoTrack;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.download.DownloadAndPlayHelper.DownloadListener;
import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.download.HttpUrlFetcher;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Mp4Downloader extends ContentSource
{
	@Override
	public final DownloadListener createSession(DownloadRequest request)
	{
		return new HttpUrlFetcher();
	}

	@Override
	protected final String getCacheKey(DownloadRequest request)
	{
		return CacheManager.cacheKey(((Mp4DownloadRequest) request).manifest.getURIString());
	}

	@Override
	public final CachedMediaInfo download(DownloadRequest request) throws IOException
	{
		final MP4Manifest manifest = ((Mp4DownloadRequest) request).manifest;
		final URL url = manifest.getURI().toURL();
		final CachedMediaInfo content = CacheManager.createContentInfo(CacheManager.cacheKey(url.toString()), url);

		final SmoothStreamingManifest2 clientManifest = manifest.getClientManifest();
		final float duration = (float) clientManifest.getDuration() / clientManifest.getTimeScale();
		final CachedVideoTrack videoTrack = new CachedVideoTrack(request.videoQualityLevel, duration);
		final CachedSegment segment = new CachedSegment(videoTrack);
		segment.duration = duration;
		segment.index = 0;
		final CachedHttpPart httpPart = new CachedHttpPart();
		httpPart.segment = segment;
		httpPart.target = url.toString();
		segment.name = readUrl(url, null);
		httpPart.cacheName = segment.name;
		segment.parts = Arrays.asList((CachedSegmentPart) httpPart);
		videoTrack.addSegment(segment);
		content.setVideoTrack(videoTrack);

		final Map<DRMContent.AudioTrack, CachedAudioTrack> audioTracks = new HashMap<DRMContent.AudioTrack, CachedAudioTrack>();
		audioTracks.put(DRMContent.SINGLE_AUDIO_TRACK, new CachedAudioTrack(DRMContent.SINGLE_AUDIO_TRACK));
		content.setAudioTracks(audioTracks);
		content.setSubtitleTracks(Collections.<DRMContent.SubtitleTrack, CachedSubtitleTrack>emptyMap());
		return content;
	}
}
