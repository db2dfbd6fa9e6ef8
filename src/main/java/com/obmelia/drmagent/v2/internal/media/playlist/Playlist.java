package com.obmelia.drmagent.v2.internal.media.playlist;

import android.util.Base64;

import com.obmelia.android.exoplayer.drm.DrmInitData;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionRequest;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.media.MediaSource;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Playlist extends MediaSource {
    private static final String TAG = "Playlist";
    private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public static final class ParsedTag {
        public String value;
        public boolean quoted;

        public ParsedTag(String value, boolean quoted) {
            this.value = value;
            this.quoted = quoted;
        }

        @Override
        public String toString() {
            return quoted ? '"' + value + '"' : value;
        }
    }

    public static final class ParsedConfig {
        public boolean enabled = true;
        public boolean alreadyActive;

        public URL rewriteUrl(URL url) {
            return url;
        }
    }

    public String content;
    public boolean mediaPlaylist;
    public boolean forceParse;
    public boolean liveStream;
    public boolean isPlaylist;
    public String rawTag;
    public Map<String, ParsedTag> tags;

    private Playlist parent;
    private boolean parsed;
    private int bandwidth = -1;
    private int targetDuration;
    private int mediaSequence;
    private int version;
    private boolean endTag;
    private DRMContent.VideoQualityLevel videoInfo;
    private List<DRMContent.VideoQualityLevel> qualityLevels;
    private final ParsedConfig headlessExtension = new ParsedConfig();
    private final List<Playlist> variants = new ArrayList<Playlist>();
    private final List<Playlist> renditions = new ArrayList<Playlist>();
    private final List<MediaSegment> segments = new ArrayList<MediaSegment>();
    private final List<String> keyTags = new ArrayList<String>();
    private final List<String> headerTags = new ArrayList<String>();
    private final Map<MediaSegment, List<String>> segmentTags = new HashMap<MediaSegment, List<String>>();

    public Playlist(URL url, String content) {
        super(url, false);
        this.content = content;
        this.tags = Collections.emptyMap();
    }

    public Playlist(URL url, Map<String, ParsedTag> tags) {
        super(url, false);
        this.tags = tags;
    }

    public static boolean isMaxBitrateEnabled() {
        return PlayerProperties.hasProperty(PlayerProperties.HlsProperties.targetLiveDuration);
    }

    public static Map<String, ParsedTag> parseAttributes(String tagLine) {
        Map<String, ParsedTag> attributes = new LinkedHashMap<String, ParsedTag>();
        int colon = tagLine.indexOf(':');
        if (colon < 0) {
            return attributes;
        }
        Matcher m = ATTRIBUTE_PATTERN.matcher(tagLine.substring(colon + 1));
        while (m.find()) {
            String value = m.group(2);
            boolean quoted = value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"");
            attributes.put(m.group(1), new ParsedTag(quoted ? value.substring(1, value.length() - 1) : value, quoted));
        }
        return attributes;
    }

    public final void parse() throws Exception {
        if (parsed && !forceParse) {
            return;
        }
        forceParse = false;
        if (content == null) {
            load();
        }
        variants.clear();
        renditions.clear();
        segments.clear();
        keyTags.clear();
        headerTags.clear();
        segmentTags.clear();
        mediaPlaylist = false;
        endTag = false;

        String[] lines = content.split("\r?\n");
        int first = 0;
        while (first < lines.length && lines[first].trim().length() == 0) {
            first++;
        }
        if (first == lines.length || !lines[first].trim().startsWith("#EXTM3U")) {
            throw new DRMAgentException("Not an M3U8 playlist: " + url, DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
        }

        String streamInf = null;
        String extInf = null;
        float duration = 0;
        float startsAt = 0;
        long byteRangeStart = 0;
        long byteRangeLength = 0;
        long nextByteRangeStart = 0;
        PlaylistLevel level = null;
        List<String> pendingTags = new ArrayList<String>();
        for (int i = first + 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                continue;
            }
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamInf = line;
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, ParsedTag> attributes = parseAttributes(line);
                ParsedTag uri = attributes.get("URI");
                if (uri != null) {
                    Playlist rendition = new Playlist(resolve(uri.value), attributes);
                    rendition.rawTag = line;
                    adopt(rendition);
                    renditions.add(rendition);
                } else {
                    headerTags.add(line);
                }
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                mediaPlaylist = true;
                targetDuration = parseNumber(line);
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                mediaPlaylist = true;
                mediaSequence = parseNumber(line);
            } else if (line.startsWith("#EXT-X-VERSION:")) {
                version = parseNumber(line);
            } else if (line.startsWith("#EXT-X-KEY:")) {
                Map<String, ParsedTag> attributes = parseAttributes(line);
                ParsedTag method = attributes.get("METHOD");
                ParsedTag uri = attributes.get("URI");
                ParsedTag iv = attributes.get("IV");
                level = new PlaylistLevel(method == null ? "NONE" : method.value,
                        uri == null ? null : resolve(uri.value), iv == null ? null : iv.value);
                keyTags.add(line);
                pendingTags.add(line);
            } else if (line.startsWith("#EXTINF:")) {
                mediaPlaylist = true;
                extInf = line;
                String value = line.substring(8);
                int comma = value.indexOf(',');
                duration = Float.parseFloat((comma < 0 ? value : value.substring(0, comma)).trim());
            } else if (line.startsWith("#EXT-X-BYTERANGE:")) {
                String value = line.substring(17);
                int at = value.indexOf('@');
                byteRangeLength = Long.parseLong(at < 0 ? value : value.substring(0, at));
                byteRangeStart = at < 0 ? nextByteRangeStart : Long.parseLong(value.substring(at + 1));
                nextByteRangeStart = byteRangeStart + byteRangeLength;
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                endTag = true;
            } else if (line.equals("#EXT-X-DISCONTINUITY")) {
                pendingTags.add(line);
            } else if (line.startsWith("#")) {
                if (segments.isEmpty() && extInf == null) {
                    headerTags.add(line);
                } else {
                    pendingTags.add(line);
                }
            } else if (streamInf != null) {
                Playlist variant = new Playlist(resolve(line), parseAttributes(streamInf));
                variant.rawTag = streamInf;
                adopt(variant);
                variants.add(variant);
                streamInf = null;
            } else if (extInf != null) {
                MediaSegment segment = new MediaSegment(resolve(line));
                segment.setLocation(line);
                segment.setMediaUrlStr(segment.getMediaUrl().toString());
                segment.setTag(extInf);
                segment.setTotalDuration(duration);
                segment.setStartsAt(startsAt);
                segment.setSegmentNumber(mediaSequence + segments.size());
                segment.setByteRangeStart(byteRangeStart);
                segment.setByteRangeLength(byteRangeLength);
                segment.setPlaylistLevel(level);
                segment.setPlaylistNode(this);
                segment.setBitRate(getBandwidth());
                segment.setCallback(callback);
                segments.add(segment);
                if (!pendingTags.isEmpty()) {
                    segmentTags.put(segment, pendingTags);
                    pendingTags = new ArrayList<String>();
                }
                startsAt += duration;
                extInf = null;
                byteRangeStart = 0;
                byteRangeLength = 0;
            }
        }
        liveStream = mediaPlaylist && !endTag;
        parsed = true;
    }

    private void adopt(Playlist child) {
        child.parent = this;
        child.isPlaylist = true;
        child.cacheEnabled = cacheEnabled;
        child.callback = callback;
    }

    private static int parseNumber(String line) {
        return (int) Float.parseFloat(line.substring(line.indexOf(':') + 1).trim());
    }

    private URL resolve(String uri) throws MalformedURLException {
        return new URL(url, uri);
    }

    private void load() throws Exception {
        DRMUtilities.logDebug(TAG, "Retrieving playlist: " + url);
        HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(
                CacheManager.cacheKey(url.toString()), HttpDataRetriever.RequestMethod.GET, url, 0, cacheEnabled);
        content = new String(HttpDataRetriever.retrieve(params, callback).data, "UTF-8");
    }

    private void ensureParsed() {
        try {
            parse();
        } catch (DRMAgentException e) {
            throw e;
        } catch (Exception e) {
            throw new DRMAgentException("Error while parsing playlist: " + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
        }
    }

    public final void invalidate() {
        parsed = false;
    }

    public final boolean hasContent() {
        return content != null && content.length() > 0;
    }

    public final void clearCache() {
        CacheManager.deleteCacheItem(CacheManager.cacheKey(url.toString()));
        for (Playlist child : variants) {
            child.clearCache();
        }
        for (Playlist child : renditions) {
            child.clearCache();
        }
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isNotCacheable() {
        return liveStream;
    }

    public final Playlist getParent() {
        return parent;
    }

    public final URL getUri() {
        return url;
    }

    public final URL getBaseUri() {
        return url;
    }

    public final ParsedConfig getHeadlessExtension() {
        return headlessExtension;
    }

    public final List<Playlist> getVariantPlaylists() {
        ensureParsed();
        return variants;
    }

    public final List<Playlist> getVariants() {
        List<Playlist> all = new ArrayList<Playlist>(getVariantPlaylists());
        all.addAll(renditions);
        return all;
    }

    public final List<Playlist> getMediaPlaylists() {
        ensureParsed();
        return renditions;
    }

    public final List<Playlist> getRenditions() {
        return getMediaPlaylists();
    }

    public final List<MediaSegment> getSegments() {
        ensureParsed();
        return segments;
    }

    public final int getTargetDuration() {
        ensureParsed();
        return targetDuration;
    }

    public final int getMediaSequence() {
        ensureParsed();
        return mediaSequence;
    }

    public final boolean hasEndTag() {
        ensureParsed();
        return endTag;
    }

    public final Map<String, ParsedTag> getTags() {
        return tags;
    }

    public final Map<String, ParsedTag> getAttributes() {
        return tags;
    }

    public final HlsPlaylistType getType() {
        ParsedTag type = tags.get("TYPE");
        if (type != null && "AUDIO".equals(type.value)) {
            return HlsPlaylistType.AUDIO;
        }
        if (type != null && "SUBTITLES".equals(type.value)) {
            return HlsPlaylistType.SUBTITLES;
        }
        return HlsPlaylistType.VIDEO;
    }

    public final HlsPlaylistType getPlaylistType() {
        return getType();
    }

    public final int getBandwidth() {
        if (bandwidth != -1) {
            return bandwidth;
        }
        ParsedTag value = tags.get("BANDWIDTH");
        return value == null ? 0 : Integer.parseInt(value.value);
    }

    public final int getBitrate() {
        return getBandwidth();
    }

    public final void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public final int getActualBandwidth() {
        ParsedTag value = tags.get("AVERAGE-BANDWIDTH");
        return value == null ? 0 : Integer.parseInt(value.value);
    }

    private Map<String, String> metaData() {
        Map<String, String> metaData = new HashMap<String, String>();
        for (Map.Entry<String, ParsedTag> e : tags.entrySet()) {
            metaData.put(e.getKey(), e.getValue().value);
        }
        return metaData;
    }

    public final DRMContent.VideoQualityLevel getVideoInfo() {
        if (videoInfo == null && tags.containsKey("BANDWIDTH")) {
            int width = 0;
            int height = 0;
            ParsedTag resolution = tags.get("RESOLUTION");
            if (resolution != null) {
                String[] parts = resolution.value.split("x");
                width = Integer.parseInt(parts[0]);
                height = Integer.parseInt(parts[1]);
            }
            videoInfo = new DRMContent.VideoQualityLevel(DRMContent.VideoProfile.UNKNOWN,
                    DRMContent.VideoProfileLevel.UNKNOWN, getBandwidth(), width, height, metaData());
        }
        return videoInfo;
    }

    public final DRMContent.VideoQualityLevel getQualityLevel() {
        return getVideoInfo();
    }

    public final void setVideoInfo(DRMContent.VideoQualityLevel videoInfo) {
        this.videoInfo = videoInfo;
    }

    public final DRMContent.AudioTrack getAudioTrack() {
        if (getType() != HlsPlaylistType.AUDIO) {
            return null;
        }
        ParsedTag language = tags.get("LANGUAGE");
        ParsedTag name = tags.get("NAME");
        return new DRMContent.AudioTrack(language == null ? null : language.value, name == null ? null : name.value,
                Collections.<DRMContent.AudioQualityLevel>emptyList(), metaData());
    }

    public final DRMContent.AudioTrack getAudioInfo() {
        return getAudioTrack();
    }

    public final DRMContent.SubtitleTrack getSubtitleTrack() {
        if (getType() != HlsPlaylistType.SUBTITLES) {
            return null;
        }
        ParsedTag language = tags.get("LANGUAGE");
        ParsedTag name = tags.get("NAME");
        return new DRMContent.SubtitleTrack(language == null ? null : language.value, name == null ? null : name.value,
                DRMContent.SubtitleTrackType.SUBTITLE, metaData(), DRMContent.FourCC.UNKNOWN);
    }

    public final DRMContent.SubtitleTrack getSubtitleInfo() {
        return getSubtitleTrack();
    }

    public final Playlist findVariant(DRMContent.VideoQualityLevel level) {
        for (Playlist variant : getVariantPlaylists()) {
            if (variant.getBandwidth() == level.mBitRate) {
                return variant;
            }
        }
        return null;
    }

    public final Playlist findMediaPlaylist(String mediaUrl) {
        ensureParsed();
        if (url.toString().equals(mediaUrl)) {
            return this;
        }
        for (Playlist child : getVariants()) {
            if (child.url.toString().equals(mediaUrl)) {
                return child;
            }
        }
        return null;
    }

    public final DrmInitData getDrmInitData() {
        ensureParsed();
        DrmInitData.Mapped drmInitData = null;
        for (String keyTag : keyTags) {
            Map<String, ParsedTag> attributes = parseAttributes(keyTag);
            ParsedTag format = attributes.get("KEYFORMAT");
            ParsedTag uri = attributes.get("URI");
            if (format != null && format.value.startsWith("urn:uuid:") && uri != null && uri.value.startsWith("data:")) {
                if (drmInitData == null) {
                    drmInitData = new DrmInitData.Mapped();
                }
                byte[] data = Base64.decode(uri.value.substring(uri.value.indexOf(',') + 1), Base64.DEFAULT);
                drmInitData.put(UUID.fromString(format.value.substring(9)), new DrmInitData.SchemeInitData("video/mp2t", data));
            }
        }
        return drmInitData;
    }

    public final void setQualityLevels(List<DRMContent.VideoQualityLevel> qualityLevels) {
        this.qualityLevels = qualityLevels;
    }

    public final void setLicenseRequest(LicenseRequest licenseRequest) throws Exception {
        writeTo(licenseRequest);
    }

    public final void writeTo(LicenseInfo out) throws Exception {
        parse();
        out.setSource(url, content.length());
        if (version > 0) {
            out.setVersion(version);
        }
        for (String tag : headerTags) {
            out.addTag(false, tag);
        }
        if (mediaPlaylist) {
            out.setTargetDuration(targetDuration);
            out.setMediaSequence(mediaSequence);
            for (MediaSegment segment : segments) {
                List<String> before = segmentTags.get(segment);
                if (before != null) {
                    for (String tag : before) {
                        if (tag.startsWith("#EXT-X-DISCONTINUITY")) {
                            out.addDiscontinuity();
                        } else {
                            out.addTag(false, tag);
                        }
                    }
                }
                out.addSegment(segment);
            }
            if (endTag) {
                out.addTag(true, "#EXT-X-ENDLIST");
            }
        } else {
            for (Playlist rendition : renditions) {
                out.addPlaylist(rendition);
            }
            for (Playlist variant : variants) {
                if (qualityLevels == null || qualityLevels.isEmpty() || findLevel(variant) != null) {
                    out.addPlaylist(variant);
                }
            }
        }
        out.setPlaylist(null);
    }

    private DRMContent.VideoQualityLevel findLevel(Playlist variant) {
        for (DRMContent.VideoQualityLevel level : qualityLevels) {
            if (level.mBitRate == variant.getBandwidth()) {
                return level;
            }
        }
        return null;
    }

    public final void process(KeyExtensionRequest request) throws Exception {
        writeTo(request);
    }

    public final void populateRequest(KeyExtensionRequest request) throws Exception {
        writeTo(request);
    }
}
