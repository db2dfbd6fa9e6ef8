package com.obmelia.drmagent.v2.internal.media.playlist;

import com.obmelia.drmagent.v2.internal.media.MediaSegment;

import java.net.URL;
import java.util.Map;

public class LicenseInfo {
    protected URL source;
    protected StringBuilder out = new StringBuilder();
    protected boolean complete;
    protected boolean live;
    protected float bandwidthMultiplier = 1;
    private byte[] data;

    public void setSource(URL source, int sizeHint) {
        this.source = source;
        out = new StringBuilder(Math.max(sizeHint, 16));
        out.append("#EXTM3U\n");
        complete = false;
        data = null;
    }

    public final void setBaseUrl(URL source, int sizeHint) {
        setSource(source, sizeHint);
    }

    public final void setSourceInfo(URL source, int sizeHint) {
        setSource(source, sizeHint);
    }

    public void setVersion(int version) {
        out.append("#EXT-X-VERSION:").append(version).append('\n');
    }

    public void setMediaSequence(int mediaSequence) {
        out.append("#EXT-X-MEDIA-SEQUENCE:").append(mediaSequence).append('\n');
    }

    public void setTargetDuration(int targetDuration) {
        out.append("#EXT-X-TARGETDURATION:").append(targetDuration).append('\n');
    }

    public void addDiscontinuity() {
        out.append("#EXT-X-DISCONTINUITY\n");
    }

    public final void markDiscontinuity() {
        addDiscontinuity();
    }

    public void addTag(boolean endsPlaylist, String tag) {
        out.append(tag).append('\n');
        if (endsPlaylist) {
            complete = true;
        }
    }

    public void addSegment(MediaSegment segment) {
        out.append(segment.getTag()).append('\n');
        if (segment.hasByteRange()) {
            out.append("#EXT-X-BYTERANGE:").append(segment.getByteRangeLength()).append('@')
                    .append(segment.getByteRangeStart()).append('\n');
        }
        out.append(segmentReference(segment)).append('\n');
    }

    protected String segmentReference(MediaSegment segment) {
        return segment.getLocation();
    }

    public void addPlaylist(Playlist playlist) {
        String tag = playlist.rawTag;
        if (tag.startsWith("#EXT-X-STREAM-INF")) {
            out.append(rewriteTag(tag, playlist.getTags(), null, playlist)).append('\n');
            String uri = playlistReference(playlist);
            out.append(uri == null ? playlist.getUrl().toString() : uri).append('\n');
        } else {
            out.append(rewriteTag(tag, Playlist.parseAttributes(tag), playlistReference(playlist), playlist)).append('\n');
        }
    }

    private String rewriteTag(String tag, Map<String, Playlist.ParsedTag> attributes, String uri, Playlist playlist) {
        if (bandwidthMultiplier == 1 && uri == null) {
            return tag;
        }
        StringBuilder sb = new StringBuilder(tag.substring(0, tag.indexOf(':') + 1));
        boolean first = true;
        for (Map.Entry<String, Playlist.ParsedTag> e : attributes.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(e.getKey()).append('=');
            if ("BANDWIDTH".equals(e.getKey())) {
                sb.append((int) (playlist.getBandwidth() * bandwidthMultiplier));
            } else if ("URI".equals(e.getKey()) && uri != null) {
                sb.append('"').append(uri).append('"');
            } else {
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }

    protected String playlistReference(Playlist playlist) {
        return null;
    }

    public void addStreamInfo(int bitrate, boolean live, int segmentCount, int duration) {
        this.live = live;
    }

    public void setPlaylist(Playlist playlist) {
        if (playlist != null) {
            addPlaylist(playlist);
        }
        data = null;
    }

    public void setExtra(PlaylistExtra extra) {
        setPlaylist(null);
    }

    public final byte[] getData() {
        if (data == null) {
            data = out.toString().getBytes();
        }
        return data;
    }
}
