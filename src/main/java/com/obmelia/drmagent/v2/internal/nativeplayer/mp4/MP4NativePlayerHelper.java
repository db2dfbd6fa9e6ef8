/*
 * Serves MP4 content to a native player through a local proxy by having a native bridge produce
 * HLS playlists and TS segments from a parsed MP4 manifest. create builds the optional proxy and
 * the helper, sets the content, then runs initialize, which opens the native context and selects
 * the first audio track. onPrepare asks the bridge for a variant playlist named after the chosen
 * audio and highest video bitrates, and passes it on as the root playlist. Later, playlist
 * requests go through rewritePlaylist, and segment requests go through the inner proxy handler.
 * That handler may wait for an ongoing cache download, loads subtitles, then hands the native
 * segment buffer to the response. onShutdown releases the native context kept in the manifest.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.mp4;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistFilter;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.AbstractRequestHandler;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ContentRequestHandler.ContentResponse;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MP4NativePlayerHelper extends AbstractNativePlayerHelper {

    public static String logTag = MP4NativePlayerHelper.class.getSimpleName();

    /**
     * Holds the native context used by every MP4NativeBridge call here; it is created in
     * onInitialize and released in onShutdown.
     */
    private final MP4Manifest manifest;

    public static AbstractNativePlayerHelper create(final DRMContentImpl content, final List<DRMHeaderInfo> headerInfos, final URL sourceURL,
            final UUID keyID, final int port, final MP4Manifest mMP4Manifest, final boolean hasProxy) throws Exception {
        DRMUtilities.logDebug(logTag, "Initializing");

        // Without a proxy, proxy stays null, and onPrepare only builds a root playlist when
        // isProxyEnabled reports true.
        ProxyClass proxy = null;
        if (hasProxy) {
            proxy = new ProxyClass(content.getAgent(), sourceURL, keyID, port, 1, content.isDownloadAndPlay());
        }
        final MP4NativePlayerHelper nativePlayer = new MP4NativePlayerHelper(headerInfos, sourceURL, keyID, proxy, mMP4Manifest);

        // Assigned before initialize so drmContent is already set when initialization runs; the
        // segment handler later passes it to loadSubtitles.
        nativePlayer.drmContent = content;

        nativePlayer.initialize();
        DRMUtilities.logDebug(logTag, "Initialized");

        return nativePlayer;
    }

    private MP4NativePlayerHelper(final List<DRMHeaderInfo> headerInfos, final URL sourceURL, final UUID keyID, final ProxyClass proxy,
            final MP4Manifest mMP4Manifest) throws Exception {
        super(sourceURL, headerInfos, keyID, proxy, false);
        manifest = mMP4Manifest;
    }

    @Override
    protected void onInitialize() throws Exception {
        enableActiveMapping();
        DRMUtilities.logDebug(logTag, "Initializing with URL: " + url);
        // The native context must exist before any playlist or segment is retrieved from the
        // bridge, so it is created first.
        MP4NativeBridge.createContext(manifest, CacheManager.inMemory, MP4NativeBridge.pendingCount);
        // By default we use the first audio track and first audio quality level
        setAudioTrack(manifest.getAudioTracks().get(0), manifest.getAudioTracks().get(0).getAudioQualityLevels().get(0));
    }

    @Override
    public String toString() {
        return "PIFFNativePlayerHelper{" + "_mp4Manifest=" + manifest + "} " + super.toString();
    }

    @Override
    public String rewritePlaylist(final MappedEntry entry, final LicenseInfo licenseInfo) throws Exception {
        Playlist playlist;
        if (isTrackSelectionEnabled()) {
            DRMAgentNativeBridge.enableHTTPCachingForThread();
        }
        try {
            URL playlistURL;
            playlistURL = new URL(entry.url);
            String fullPlaylistName = playlistURL.getPath();
            // Keeps only the last path segment as the name passed to the bridge, e.g.
            // "/media/v/x.m3u8" gives "x.m3u8"; with no slash, lastIndexOf returns -1 and the
            // whole path is kept.
            int lastSlashIndex = fullPlaylistName.lastIndexOf("/");
            String fileName = fullPlaylistName.substring(lastSlashIndex + 1);

            final String manifestData = MP4NativeBridge.retrieveVariantPlaylist(manifest, fileName);
            if (manifestData == null) {
                throw new DRMAgentException("Error while retrieving variant playlist data");
            }
            DRMUtilities.logDebug(logTag, "Playlist generated: " + manifestData);

            playlist = new Playlist(playlistURL, manifestData);
            // The generated playlist is written into licenseInfo rather than returned;
            // AbstractRequestHandler reads it back from the license request with getData, so the
            // null return is not used there.
            playlist.writeTo(licenseInfo);
        }
        finally {
            // Runs even if caching was never enabled, so the per-thread caching flag is always
            // cleared when the method exits, including on an exception.
            DRMAgentNativeBridge.disableHTTPCachingForThread();
        }
        return null;
    }

    @Override
    protected List<DRMContent.VideoQualityLevel> loadVideoQualityLevels() throws Exception {
        return Arrays.asList(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL);
    }

    @Override
    protected void onPrepare() throws Exception {
        if (isProxyEnabled()) {
            final DRMContent.VideoQualityLevel videoQualityLevel = SmoothStreamingHelper.getHighestQualityLevel(manifest.getClientManifest());
            // The name has the form file-audio%3Dbitrate-video%3Dbitrate.m3u8, with %3D being a
            // URL-encoded "=". For file "movie", audio track "audio" at 128000 and video "video"
            // at 2000000 it gives "movie-audio%3D128000-video%3D2000000.m3u8". The track name
            // comes from the first manifest track, but the bitrate comes from the selected track.
            final String sIndex =
                    manifest.getFileName() + "-" + manifest.getAudioTracks().get(0).mName + "%3D" + getAudioTrack().getAudioQualityLevels().get(0)
                            .mBitRate +
                            "-" + manifest.getClientManifest().getVideoStream().getName() + "%3D" + videoQualityLevel.mBitRate + ".m3u8";
            if (isTrackSelectionEnabled()) {
                DRMAgentNativeBridge.enableHTTPCachingForThread();
            }
            final String manifestData;
            try {
                manifestData = MP4NativeBridge.retrieveVariantPlaylist(manifest, sIndex);
            }
            finally {
                DRMAgentNativeBridge.disableHTTPCachingForThread();
            }
            // The playlist is built against the helper's source URL rather than a variant URL.
            prepareRootPlaylist(new Playlist(url, manifestData));
        }
    }

    @Override
    protected void onStop() {
        // Only logs the native context; nothing is released here, because releasing is left to
        // onShutdown.
        DRMUtilities.logDebug(logTag, "Stopping operations : " + manifest.getMP4SplitContextPtr());
    }

    @Override
    protected void onShutdown() {
        MP4NativeBridge.releaseContext(manifest);
    }

    @Override
    protected void onAudioTrackChanged(DRMContent.AudioTrack previousAudioTrack, DRMContent.AudioQualityLevel selectedAudioQualityLevel) {
    }

    @Override
    protected List<DRMContent.AudioTrack> loadAudioTracks() throws Exception {
        return manifest.getAudioTracks();
    }

    @Override
    public boolean isKeyRequestRequired() {
        return true;
    }

    @Override
    protected List<DRMContent.SubtitleTrack> loadSubtitleTracks() throws Exception {
        return manifest.getSubtitles();
    }

    @Override
    protected LicenseInfo createLicenseInfo() {
        // A playlist is kept only when its CODECS attribute mentions "avc". A playlist with "avc"
        // but no "mp4a" is still kept, with a warning.
        return new PlaylistFilter() {
            @Override
            public Playlist filter(final Playlist playlist) {
                final Map<String, Playlist.ParsedTag> attributes = playlist.getAttributes();
                if (attributes.containsKey("CODECS")) {
                    final Playlist.ParsedTag codecs = attributes.get("CODECS");
                    if (codecs.value.contains("avc")) {
                        if (!codecs.value.contains("mp4a")) {
                            DRMUtilities.logWarning(logTag,
                                    "Playlist does not contain any audio stream based on its attributes- will proceed but there will be no audio: %s",
                                    attributes);
                        }
                        return super.filter(playlist);
                    }
                    DRMUtilities.logDebug(logTag, "Dropping non-video stream playlist based on its attributes: %s", attributes);
                }
                // Playlists without a video codec attribute are dropped
                return null;
            }
        };
    }

    @Override
    protected void prepareProxy() {
        proxy.setContentHandler(new MP4ProxyRequestHandler(this));
    }

    /**
     * Handles proxy requests for media segments using the outer helper's manifest, header infos
     * and selected audio and subtitle tracks.
     */
    final class MP4ProxyRequestHandler extends AbstractRequestHandler {

        private String handlerTag = "PIFFProxyRequestHandler";

        public MP4ProxyRequestHandler(final AbstractNativePlayerHelper nativePlayerHelper) {
            super(nativePlayerHelper);
        }

        @Override
        protected void handleMediaSegment(final MappedEntry entry, final ContentResponse response) {
            TSSegmentInfo segmentInfo = null;
            try {
                URL segmentURL;
                segmentURL = new URL(entry.url);
                String fullSegmentName = segmentURL.getPath();
                int lastSlashIndex = fullSegmentName.lastIndexOf("/");
                String segmentName = fullSegmentName.substring(lastSlashIndex + 1);
                DRMUtilities.logDebug(handlerTag, "Retrieving segment reference for: %s (@ %d - %f)", segmentName, entry.mediaSequenceNumber,
                        entry.startsAt);

                if (isTrackSelectionEnabled()) {
                    DRMUtilities.logDebug(handlerTag, "In download and play mode, will check if we need to wait for an ongoing download");
                    // The cache key pairs the helper's source URL with the request line "GET:
                    // <segment url>", so the same segment URL maps to the same pending download.
                    final String key = "GET: " + entry.url.toString();
                    final String cacheKey = CacheManager.buildCacheKey(url.toString(), key, null);
                    if (CacheManager.isDownloading(cacheKey)) {
                        // The counter drops from 50 to 0 across the checks, so the loop breaks
                        // after at most 51 sleeps of 100 ms, or as soon as the download ends.
                        int i = 50; // Polls every 100 milliseconds, about 5 seconds at most
                        long ms = System.currentTimeMillis();
                        while (true) {
                            boolean downloading;
                            try {
                                Thread.sleep(100L);
                                downloading = CacheManager.isDownloading(cacheKey);
                            }
                            catch (final InterruptedException e) {
                                DRMUtilities.logError(handlerTag, "Interrupted while waiting for cached entry" + e.getMessage(), e);
                                // Rethrown here, then wrapped by the generic catch below into a
                                // DRMAgentException with UNEXPECTED_CONTENT_ERROR.
                                throw e;
                            }
                            if (!downloading || i <= 0) {
                                DRMUtilities.logDebug(handlerTag, "Waited %d milliseconds", System.currentTimeMillis() - ms);
                                break;
                            }
                            i--;
                        }
                    }
                }
                if (isTrackSelectionEnabled()) {
                    DRMAgentNativeBridge.enableHTTPCachingForThread();
                }
                try {
                    try {
                        final DRMContent.SubtitleTrack subtitleTrack = getSubtitleTrack();
                        // Subtitles are loaded for the same media sequence number as the requested
                        // segment, and only when the manifest has text streams and a subtitle
                        // track is selected.
                        if (manifest.getClientManifest().hasTextStreams() && subtitleTrack != null) {
                            MP4NativeBridge.loadSubtitles(manifest, drmContent, subtitleTrack, entry.mediaSequenceNumber);
                        }
                    }
                    catch (Exception ex) {
                        // Do not halt execution if subtitles fail
                        DRMUtilities.logError(handlerTag, "Error while preparing subtitles: " + ex.getMessage(), ex);
                    }

                    segmentInfo = MP4NativeBridge.retrieveTSSegment(manifest, getAudioTrack(), drmHeaderInfos, segmentName,
                            (drmHeaderInfos.size() > 0 ? true : false), true);

                    // The response takes the native buffer reference and size, and releaseBuffer
                    // is set to false on it.
                    response.releaseBuffer = false;
                    response.dataReference = segmentInfo._dataReference;
                    response.contentLength = segmentInfo._segmentSize;
                    response.hasContent = true;
                    // Reset the segment info once its reference and size were handed to the response
                    segmentInfo._dataReference = 0L;
                    segmentInfo._segmentSize = 0;
                }
                finally {
                    if (isTrackSelectionEnabled()) {
                        DRMAgentNativeBridge.disableHTTPCachingForThread();
                    }
                }
            }
            catch (DRMAgentException ex) {
                throw ex;
            }
            catch (Exception ex) {
                throw new DRMAgentException("Error occurred while retrieving segment: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
            }
        }
    }
}
