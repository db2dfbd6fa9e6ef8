package com.obmelia.drmagent.v2.internal.nativeplayer.hls;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.media.playlist.HlsPlaylistType;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.AbstractRequestHandler;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ContentRequestHandler.ContentResponse;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Creates the native player helper for HTTP Live Streaming content: playlists are rewritten so
 * that their entries point at the local proxy, which serves the media segments.
 */
public final class HlsNativePlayerFactory {

    public static String logTag = "HlsNativePlayerHelper";

    private HlsNativePlayerFactory() {
    }

    /**
     * The offline cache, when given in offline mode, serves as the root playlist instead of the
     * content URL.
     */
    public static AbstractNativePlayerHelper create(final DRMContentImpl content, final List<DRMHeaderInfo> headerInfos, final URL url,
            final UUID uuid, final int port, final int concurrency, final boolean offlineMode, final Playlist offlineCache,
            final boolean hasProxy) throws Exception {
        ProxyClass proxy = null;
        if (hasProxy) {
            proxy = new ProxyClass(content.getAgent(), url, uuid, port, 1, content.isDownloadAndPlay());
        }
        final Playlist rootPlaylist = (offlineMode && offlineCache != null) ? offlineCache : new Playlist(url, (String) null);
        final HlsNativePlayerHelper helper = new HlsNativePlayerHelper(content, url, headerInfos, uuid, proxy,
                content.getAgent().getDRMAgentConfiguration().useHeadlessHLS(), rootPlaylist, concurrency);
        helper.initialize();
        return helper;
    }

    static final class HlsNativePlayerHelper extends AbstractNativePlayerHelper {
        private final Playlist rootPlaylist;
        private final int concurrency;

        HlsNativePlayerHelper(final DRMContentImpl content, final URL url, final List<DRMHeaderInfo> headerInfos, final UUID uuid,
                final ProxyClass proxy, final boolean keyExtensionsUsed, final Playlist rootPlaylist, final int concurrency) {
            super(url, headerInfos, uuid, proxy, keyExtensionsUsed);
            this.drmContent = content;
            this.rootPlaylist = rootPlaylist;
            this.concurrency = concurrency;
        }

        @Override
        public int getMaxConcurrentStreams() {
            return concurrency;
        }

        @Override
        protected boolean isKeyRequestRequired() {
            return true;
        }

        @Override
        protected LicenseInfo createLicenseInfo() {
            return null;
        }

        @Override
        protected void onPrepare() throws Exception {
            if (isProxyEnabled()) {
                prepareRootPlaylist(rootPlaylist);
            }
        }

        @Override
        public String rewritePlaylist(final MappedEntry entry, final LicenseInfo licenseInfo) throws Exception {
            Playlist playlist = rootPlaylist.findMediaPlaylist(entry.url);
            if (playlist == null) {
                playlist = new Playlist(new URL(entry.url), (String) null);
            } else if (playlist.liveStream) {
                playlist.content = null;
                playlist.invalidate();
            }
            playlist.writeTo(licenseInfo);
            return null;
        }

        @Override
        protected List<DRMContent.VideoQualityLevel> loadVideoQualityLevels() throws Exception {
            final List<DRMContent.VideoQualityLevel> levels = new ArrayList<DRMContent.VideoQualityLevel>();
            for (Playlist variant : rootPlaylist.getVariantPlaylists()) {
                levels.add(variant.getQualityLevel());
            }
            if (levels.isEmpty()) {
                levels.add(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL);
            }
            return levels;
        }

        @Override
        protected List<DRMContent.AudioTrack> loadAudioTracks() throws Exception {
            final List<DRMContent.AudioTrack> tracks = new ArrayList<DRMContent.AudioTrack>();
            for (Playlist rendition : rootPlaylist.getRenditions()) {
                if (rendition.getType() == HlsPlaylistType.AUDIO) {
                    tracks.add(rendition.getAudioTrack());
                }
            }
            return tracks.isEmpty() ? super.loadAudioTracks() : tracks;
        }

        @Override
        protected List<DRMContent.SubtitleTrack> loadSubtitleTracks() throws Exception {
            final List<DRMContent.SubtitleTrack> tracks = new ArrayList<DRMContent.SubtitleTrack>();
            for (Playlist rendition : rootPlaylist.getRenditions()) {
                if (rendition.getType() == HlsPlaylistType.SUBTITLES) {
                    tracks.add(rendition.getSubtitleTrack());
                }
            }
            return tracks;
        }

        @Override
        protected void prepareProxy() {
            proxy.setContentHandler(new AbstractRequestHandler(this) {
                @Override
                protected void handleMediaSegment(final MappedEntry entry, final ContentResponse response) {
                    try {
                        final HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(
                                entry.url, HttpDataRetriever.RequestMethod.GET, new URL(entry.url), (int) entry.byteRangeLen, false);
                        params.rangeStart = entry.byteRangeStart;
                        final byte[] data = HttpDataRetriever.retrieve(params, null).data;
                        response.body = data;
                        response.contentLength = data.length;
                        response.hasContent = true;
                    } catch (DRMAgentException ex) {
                        throw ex;
                    } catch (Exception ex) {
                        DRMUtilities.logError(logTag, "Error retrieving segment: " + ex.getMessage(), ex);
                        throw new DRMAgentException("Error occurred while retrieving segment: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
                    }
                }
            });
        }
    }
}
