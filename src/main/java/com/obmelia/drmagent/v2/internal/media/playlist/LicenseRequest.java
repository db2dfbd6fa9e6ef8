package com.obmelia.drmagent.v2.internal.media.playlist;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;

import java.net.URL;
import java.util.List;
import java.util.UUID;

public final class LicenseRequest extends LicenseInfo {
    private final UUID uuid;
    private final LicenseInfo licenseInfo;
    private boolean keyRequestRequired;
    private List<DRMContent.VideoQualityLevel> videoQualityLevels;
    private List<DRMContent.AudioTrack> audioTracks;
    private List<DRMContent.SubtitleTrack> subtitleTracks;

    public LicenseRequest(UUID uuid, LicenseInfo licenseInfo) {
        this.uuid = uuid;
        this.licenseInfo = licenseInfo;
    }

    public LicenseInfo getKeyExtensionRequest() {
        return licenseInfo;
    }

    public void setKeyRequestRequired(boolean keyRequestRequired) {
        this.keyRequestRequired = keyRequestRequired;
    }

    public void setVideoQualityLevels(List<DRMContent.VideoQualityLevel> videoQualityLevels) {
        this.videoQualityLevels = videoQualityLevels;
    }

    public void setAudioTracks(List<DRMContent.AudioTrack> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public void setSubtitleTracks(List<DRMContent.SubtitleTrack> subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }

    public void setBandwidthMultiplier(float bandwidthMultiplier) {
        this.bandwidthMultiplier = bandwidthMultiplier;
    }

    public boolean isCacheable() {
        return complete && !live;
    }

    public byte[] getPayload() {
        return getData();
    }

    @Override
    public void setSource(URL source, int sizeHint) {
        super.setSource(source, sizeHint);
        if (licenseInfo != null) {
            licenseInfo.setSource(source, sizeHint);
        }
    }

    @Override
    public void setMediaSequence(int mediaSequence) {
        super.setMediaSequence(mediaSequence);
        if (licenseInfo != null) {
            licenseInfo.setMediaSequence(mediaSequence);
        }
    }

    @Override
    public void addTag(boolean endsPlaylist, String tag) {
        if (licenseInfo != null) {
            licenseInfo.addTag(endsPlaylist, tag);
        }
        if (!keyRequestRequired && tag.startsWith("#EXT-X-KEY")) {
            return;
        }
        super.addTag(endsPlaylist, tag);
    }

    @Override
    public void addSegment(MediaSegment segment) {
        if (licenseInfo != null) {
            licenseInfo.addSegment(segment);
        }
        super.addSegment(segment);
    }

    @Override
    public void addPlaylist(Playlist playlist) {
        if (licenseInfo instanceof PlaylistFilter && ((PlaylistFilter) licenseInfo).filter(playlist) == null) {
            return;
        }
        HlsPlaylistType type = playlist.getType();
        if (type == HlsPlaylistType.VIDEO && AbstractNativePlayerHelper.isVideoQualityLevelOmitted(videoQualityLevels, playlist)) {
            return;
        }
        if (type == HlsPlaylistType.AUDIO && audioTracks != null && AbstractNativePlayerHelper.isAudioTrackOmitted(audioTracks, playlist)) {
            return;
        }
        if (type == HlsPlaylistType.SUBTITLES && subtitleTracks != null && AbstractNativePlayerHelper.isSubtitleTrackOmitted(subtitleTracks, playlist)) {
            return;
        }
        super.addPlaylist(playlist);
    }

    @Override
    protected String playlistReference(Playlist playlist) {
        return URLMapper.encodeUrl(playlist.getUrl().toString(), "m3u8");
    }

    @Override
    protected String segmentReference(MediaSegment segment) {
        String url = segment.getMediaUrl() != null ? segment.getMediaUrl().toString() : segment.getMediaUrlStr();
        String path = url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "ts";
        return URLMapper.addMapping(URLMapper.encodeUrl(url, extension), uuid, url, URLMapper.EntryType.MEDIA_SEGMENT,
                extension, true, null, null, segment.getSegmentNumber(), segment.getStartsAt(), segment.getBitRate(),
                segment.getByteRangeStart(), segment.getByteRangeLength()).target;
    }
}
