/*
 * Maps an HLS playlist tree into URLMapper entries keyed by one UUID, filtered by the caller's
 * chosen video levels and audio and subtitle tracks, and drives an optional local proxy that
 * serves those entries to a native player. The usual order is construction, the track and level
 * setters and enable flags, then initialize (prepareProxy when a proxy is set, then onInitialize).
 * After that a subclass calls prepareRootPlaylist, startProxy returns the proxied root URL, and
 * stop followed by shutdown releases everything. The selection lists are shared state: they decide
 * which playlists mapPlaylist maps and are also copied into every license request. Subclasses plug
 * in through the abstract methods and the empty on* hooks.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMContentType;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionRequest;
import com.obmelia.drmagent.v2.internal.media.playlist.HlsPlaylistType;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseRequest;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.EntryType;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;
import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class AbstractNativePlayerHelper {
    /**
     * Public and not final; also used by the static omission checks, so they log under the same
     * tag.
     */
    public static String LOG_TAG = "AbstractNativePlayerHelper";
    protected URL url;
    protected DRMContentImpl drmContent;
    protected List<DRMHeaderInfo> drmHeaderInfos;
    protected UUID uuid;
    /**
     * Chooses what each license request carries and whether updateKeyExtensions does anything; set
     * only by the protected constructor.
     */
    private boolean keyExtensionsUsed;
    /**
     * Null until setVideoQualityLevels or getVideoQualityLevels fills it; null or empty means no
     * variant is filtered out.
     */
    private ArrayList<DRMContent.VideoQualityLevel> videoQualityLevels;
    private ArrayList<DRMContent.AudioTrack> audioTracks;
    /**
     * Null until setSubtitleTracks is called; unlike the audio list, null or empty here causes
     * every subtitle playlist to be skipped when track selection is on.
     */
    private ArrayList<DRMContent.SubtitleTrack> subtitleTracks;
    /**
     * Starts at 1 and is replaced in the constructor by the configured value; it is passed
     * unchanged into every license request.
     */
    private float bandwidthMultiplier = 1;

    protected ProxyClass proxy;
    /**
     * Mapped target of the root playlist, set only by prepareRootPlaylist and turned into a URL by
     * getRootUrl.
     */
    protected String mappedRootPlaylist;

    /**
     * When true, each mapped variant or media playlist is also mapped recursively as a root of its
     * own.
     */
    protected boolean activeMappingEnabled = false;

    private DRMContent.AudioTrack audioTrack = DRMContent.DEFAULT_AUDIO_TRACK;
    private DRMContent.AudioQualityLevel audioQualityLevel = DRMContent.DEFAULT_AUDIO_QUALITY_LEVEL;

    private DRMContent.SubtitleTrack subtitleTrack = DRMContent.NO_SUBTITLE_TRACK;
    /**
     * Cache for getRootUrl; it stays set after shutdown.
     */
    private URL rootUrl;

    protected boolean proxyEnabled = false;
    protected boolean initialized = false;
    /**
     * Package-private; audio and subtitle filtering in mapPlaylist happens only when this is true.
     */
    boolean trackSelectionEnabled = false;

    /**
     * proxyEnabled is derived from whether a proxy was given, and setProxyEnabled can change it
     * later. The multiplier comes from PlayerProperties, which returns the configured value for
     * the key or the default 1f; the Float is unboxed into the float field.
     */
    protected AbstractNativePlayerHelper(URL url, List<DRMHeaderInfo> drmHeaderInfos, UUID uuid, ProxyClass proxy, boolean keyExtensionsUsed) {
        this(url, drmHeaderInfos, uuid);
        this.keyExtensionsUsed = keyExtensionsUsed;
        this.proxy = proxy;
        this.proxyEnabled = (proxy != null);

        // Get the multiplier
        bandwidthMultiplier = PlayerProperties
                .getProperty(
                        PlayerProperties.HlsProperties.bandwidthMultiplier);
    }

    /**
     * Validates the three required arguments and logs them before storing; the key-extension flag,
     * proxy and multiplier are set by the calling constructor.
     */
    private AbstractNativePlayerHelper(URL url, List<DRMHeaderInfo> drmHeaderInfos, UUID uuid) {
        // Check some things
        DRMUtilities.checkNotNull("url", url);
        DRMUtilities.checkNotNull("uuid", uuid);
        DRMUtilities.checkNotNull("drmHeaderInfos", drmHeaderInfos);
        DRMUtilities.logDebug(LOG_TAG, "URL: " + url);
        DRMUtilities.logDebug(LOG_TAG, "Handles: " + drmHeaderInfos);
        DRMUtilities.logDebug(LOG_TAG, "UUID: " + uuid);

        // Just set the values
        this.url = url;
        this.drmHeaderInfos = drmHeaderInfos;
        this.uuid = uuid;
    }

    private String mapPlaylist(Playlist rootPlaylist) throws Exception {
        // Create the license request
        LicenseRequest licenseRequest = createLicenseRequest(uuid);
        rootPlaylist.setQualityLevels(videoQualityLevels);
        rootPlaylist.setLicenseRequest(licenseRequest);
        // Only the root entry carries a payload; variant and media entries below are added with
        // null.
        byte[] mappedUrlPayload = licenseRequest.getPayload();

        // isPlaylist selects PLAYLIST or ROOT_PLAYLIST, and the cacheable flag is the negation of
        // isNotCacheable.
        MappedEntry data = URLMapper
                .addMapping(uuid, rootPlaylist.getUri().toString(),
                            rootPlaylist.isPlaylist ? EntryType.PLAYLIST : EntryType.ROOT_PLAYLIST, "m3u8",
                            !rootPlaylist.isNotCacheable(), mappedUrlPayload,
                            DRMContentType.DRM_MIMETYPE_M3U8_APPLE.getContentType(),
                            rootPlaylist.getBandwidth());
        // This local shadows the field; the field is assigned only from this method's return value
        // in prepareRootPlaylist.
        String mappedRootPlaylist = data.target;


        for (Playlist variantPlaylist : rootPlaylist.getVariantPlaylists()) {
            // For HLS content, skip the quality levels that were not selected.

            boolean mapPlaylist = true;
            // Variant filtering applies only to HLS; for any other format every variant is mapped.
            if (drmContent.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING) {
                DRMUtilities.logDebug(LOG_TAG,
                        "Looking at playlist with bitrate: %d", variantPlaylist.getBandwidth());

                // Example: with selected levels of 800000 and 1500000, a 2500000 variant is
                // skipped and an 800000 variant is mapped; with no selection every variant is
                // mapped.
                if (isVideoQualityLevelOmitted(videoQualityLevels, variantPlaylist)) {
                    mapPlaylist = false;
                    DRMUtilities.logDebug(LOG_TAG,
                            "Omitting not selected video quality level %d",
                            variantPlaylist.getBandwidth());
                } else {
                    DRMUtilities.logDebug(LOG_TAG,
                            "Including selected video quality level %d", variantPlaylist.getBandwidth());
                }
            }

            if (mapPlaylist) {
                DRMUtilities.logDebug(LOG_TAG, "Mapping variant playlist");
                MappedEntry data2 = URLMapper.addMapping(
                        uuid,
                        variantPlaylist.getUri().toString(),
                        variantPlaylist.isPlaylist ? EntryType.PLAYLIST : EntryType.ROOT_PLAYLIST,
                        "m3u8", !variantPlaylist.isNotCacheable(),
                        null, DRMContentType.DRM_MIMETYPE_M3U8_APPLE.getContentType(),
                        variantPlaylist.getBandwidth());
                // The entry's actualBandwidth is copied from the playlist, separately from the
                // declared bandwidth passed to addMapping.
                data2.actualBandwidth = variantPlaylist.getActualBandwidth();
                String mappedVariantUrl = data2.target;

                DRMUtilities.logDebug(
                        LOG_TAG,
                        "Variant playlist mapped: %s -> %s",
                        mappedVariantUrl,
                        variantPlaylist.getUri()
                                .toString());

                // The recursive call treats the variant as a root: it attaches a new license
                // request and the video levels to it, adds a mapping with a payload, and walks its
                // own children.
                if (activeMappingEnabled) {
                    DRMUtilities
                            .logDebug(
                                    LOG_TAG,
                                    "Actively mapping variant playlist as well");
                    mapPlaylist(variantPlaylist);
                }
            }
        }

        DRMUtilities.logDebug(LOG_TAG, "Done mapping variant playlists");

        for (Playlist mediaPlaylist : rootPlaylist.getMediaPlaylists()) {

            boolean mapPlaylist = true;
            // Both track selection and HLS are required; media playlists that are neither AUDIO
            // nor SUBTITLES are always mapped.
            if (trackSelectionEnabled && drmContent.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING) {
                if (mediaPlaylist.getType() == HlsPlaylistType.AUDIO) {
                    DRMUtilities.logDebug(LOG_TAG,
                            "Looking at playlist with audio track: %s", mediaPlaylist.getAudioTrack());
                    if (isAudioTrackOmitted(audioTracks, mediaPlaylist)) {
                        mapPlaylist = false;
                    }
                } else if (mediaPlaylist.getType() == HlsPlaylistType.SUBTITLES) {
                    DRMUtilities.logDebug(LOG_TAG,
                            "Looking at playlist with subtitle track: %s", mediaPlaylist.getSubtitleTrack());
                    // With a null or empty subtitle selection this branch skips every subtitle
                    // playlist.
                    if (isSubtitleTrackOmitted(subtitleTracks, mediaPlaylist)) {
                        mapPlaylist = false;
                    }
                }
            }

            if (mapPlaylist) {
                DRMUtilities.logDebug(LOG_TAG, "Mapping media playlist");
                MappedEntry data2 = URLMapper.addMapping(
                        uuid,
                        mediaPlaylist.getUri().toString(),
                        mediaPlaylist.isPlaylist ? EntryType.PLAYLIST : EntryType.ROOT_PLAYLIST,
                        "m3u8", !mediaPlaylist.isNotCacheable(),
                        null, DRMContentType.DRM_MIMETYPE_M3U8_APPLE.getContentType(),
                        mediaPlaylist.getBandwidth());
                data2.actualBandwidth = mediaPlaylist.getActualBandwidth();
                String mappedMediaUrl = data2.target;

                DRMUtilities.logDebug(LOG_TAG, "Media playlist mapped: %s -> %s",
                                        mappedMediaUrl, mediaPlaylist.getUri().toString());
            
                if (activeMappingEnabled) {
                    DRMUtilities
                            .logDebug(LOG_TAG,
                                    "Actively mapping media playlist as well");
                    mapPlaylist(mediaPlaylist);
                }
            }
        }
        DRMUtilities.logDebug(LOG_TAG, "Done mapping media playlists");

        // Only the root's mapped target is returned; the targets of the children are recorded in
        // URLMapper only.
        return mappedRootPlaylist;
    }

    /**
     * Keeps a variant only if its bandwidth equals some level's mBitRate exactly; there is no
     * tolerance, so 1000001 does not match 1000000. A null or empty list keeps every variant.
     */
    public static boolean isVideoQualityLevelOmitted(
            List<DRMContent.VideoQualityLevel> qualityLevels,
            Playlist variantPlaylist) {
        DRMUtilities.logDebug(LOG_TAG,
                "Evaluating playlist with bitrate %d", variantPlaylist.getBandwidth());
        DRMUtilities.logDebug(LOG_TAG,
                "Video Quality Levels: " + qualityLevels);
        if (qualityLevels == null || qualityLevels.isEmpty()) {
            return false;
        }

        // Loop through all qualityLevels and compare the bitrate
        for (DRMContent.VideoQualityLevel qualityLevel : qualityLevels) {
            if (variantPlaylist.getBandwidth() == qualityLevel.mBitRate) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps a playlist when its audio track equals one of the given tracks using equals; a null or
     * empty list keeps every audio playlist.
     */
    public static boolean isAudioTrackOmitted(
            List<DRMContent.AudioTrack> audioTracks,
            Playlist variantPlaylist) {
        DRMUtilities.logDebug(LOG_TAG,
                "Evaluating playlist with audio track %s", variantPlaylist.getAudioTrack());
        DRMUtilities.logDebug(LOG_TAG, "Audio tracks: " + audioTracks);
        if (audioTracks == null || audioTracks.isEmpty()) {
            return false;
        }

        // Loop through all audio tracks and compare the track
        for (DRMContent.AudioTrack track : audioTracks) {
            if (variantPlaylist.getAudioTrack().equals(track)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike the audio check, a null or empty list returns true, so no subtitle playlist is kept
     * unless its track equals one in the list.
     */
    public static boolean isSubtitleTrackOmitted(
            List<DRMContent.SubtitleTrack> subtitleTracks,
            Playlist variantPlaylist) {
        DRMUtilities.logDebug(LOG_TAG,
                "Evaluating playlist with subtitle track %s", variantPlaylist.getSubtitleTrack());
        DRMUtilities.logDebug(LOG_TAG,
                "Subtitle tracks: " + subtitleTracks);
        if (subtitleTracks == null || subtitleTracks.isEmpty()) {
            return true;
        }

        // Loop through all subtitle tracks and compare the track
        for (DRMContent.SubtitleTrack track : subtitleTracks) {
            if (variantPlaylist.getSubtitleTrack().equals(track)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Its result is copied into every license request built by createLicenseRequest.
     */
    protected abstract boolean isKeyRequestRequired();

    /**
     * Called only from initialize, and only while proxyEnabled is true.
     */
    protected abstract void prepareProxy();

    public int getMaxConcurrentStreams() {
        return 0;
    }

    /**
     * Taken from the first header info only; returns 0 when the list is empty.
     */
    public final long getNativeHandle() {
        long retval = 0;
        if (drmHeaderInfos != null && drmHeaderInfos.size() > 0) {
            // Assign native handle from first header info.
            retval = drmHeaderInfos.get(0).getNativeHandlePointer();
        }
        return retval;
    }

    public final DRMContent.AudioQualityLevel getAudioQualityLevel() {
        return audioQualityLevel;
    }

    public final DRMContent.AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public final DRMContent.SubtitleTrack getSubtitleTrack() {
        return subtitleTrack;
    }

    /**
     * createLicenseInfo runs in both branches, but its result is used only when key extensions are
     * off; otherwise the request carries the extensions that drmContent holds for this UUID.
     * drmContent must be non-null here, which no longer holds after shutdown.
     */
    public final LicenseRequest createLicenseRequest(UUID uuid) {
        LicenseInfo licInfo = createLicenseInfo();

        LicenseRequest request;
        if (keyExtensionsUsed) {
            request = new LicenseRequest(uuid, new KeyExtensionRequest(drmContent.getKeyExtensions().getKeyExtensions(uuid)));
        } else {
            request = new LicenseRequest(uuid, licInfo);
        }
        request.setKeyRequestRequired(isKeyRequestRequired());

        // For HLS content, pass on the selected quality levels and tracks
        boolean httpLiveStreaming = (drmContent.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING);
        // For HLS the current selections are passed on as they stand, including null for a list
        // that was never set.
        if (httpLiveStreaming) {

            request.setVideoQualityLevels(videoQualityLevels);

            request.setAudioTracks(audioTracks);

            request.setSubtitleTracks(subtitleTracks);
        }
        
        // set the bandwidth multiplier
        request.setBandwidthMultiplier(bandwidthMultiplier);

        return request;
    }

    protected abstract LicenseInfo createLicenseInfo();

    public abstract String rewritePlaylist(MappedEntry data, LicenseInfo licenseInfo) throws Exception;

    /**
     * onPrepare always runs. Without a proxy this returns null. With one, the proxy is started and
     * the root URL is resolved, which needs prepareRootPlaylist to have run first.
     */
    public final URL startProxy() throws Exception {
        // Prepare
        onPrepare();

        // Start the proxy
        if (proxyEnabled) {
            DRMUtilities.logDebug(LOG_TAG, "Starting proxy");

            proxy.start();

            return getRootUrl();
        }
        return null;
    }

    /**
     * Calls the loader each time, unlike getVideoQualityLevels, which loads once and caches.
     */
    public final List<DRMContent.VideoQualityLevel> fetchVideoQualityLevels() throws Exception {
        return loadVideoQualityLevels();
    }

    protected List<DRMContent.VideoQualityLevel> loadVideoQualityLevels() throws Exception {
        return Collections.emptyList();
    }

    /**
     * Runs under the instance lock. initialized becomes true only if prepareProxy and onInitialize
     * both return normally; after an exception it stays false, so stop and shutdown do nothing.
     */
    public final void initialize() throws Exception {
        synchronized (this) {
            // Prepare
            long prepareStart = System.currentTimeMillis();

            if (proxyEnabled) {
                prepareProxy();
            }

            onInitialize();

            // The timing and proxy state are logged only when detail logging is on.
            if (DRMUtilities.isDetailLogging()) {
                DRMUtilities.logDebug(LOG_TAG, "Initialization completed in %d ms",
                                            System.currentTimeMillis() - prepareStart);
                DRMUtilities.logDebug(LOG_TAG,
                                            "  Using Proxy:         %s.",
                                            proxyEnabled);
            }

            // Register as initialized
            initialized = true;
        }
    }

    protected void onInitialize() throws Exception {
        // Default is no-implementation
    }

    /**
     * The current time is used as the timestamp, and the fields this helper does not know are
     * filled with -1.
     */
    public final void reportBitrateSwitch(int oldBitrate, int newBitrate) {
        drmContent.reportBitrateSwitch(new QOSInfo.BitrateSwitch(oldBitrate, newBitrate,
                                                                -1l, System.currentTimeMillis(),
                                                                -1, -1, -1));
    }

    public void onHandleUpdate(long handle) {
        // Default is no implementation
    }

    /**
     * Stores both values first, so the hook sees them through the fields as well as through its
     * arguments.
     */
    public final void setAudioTrack(DRMContent.AudioTrack audioTrack,
                                    DRMContent.AudioQualityLevel audioQualityLevel) {
        // register the selected language
        this.audioTrack = audioTrack;
        this.audioQualityLevel = audioQualityLevel;

        // notify the subclass
        this.onAudioTrackChanged(this.audioTrack, this.audioQualityLevel);
    }

    protected void onAudioTrackChanged(DRMContent.AudioTrack audioTrack,
                                       DRMContent.AudioQualityLevel audioQualityLevel) {
        // Default is no-implementation
    }

    public final void setSubtitleTrack(DRMContent.SubtitleTrack subtitleTrack) {
        // register the selected subtitle language
        this.subtitleTrack = subtitleTrack;

        // notify the subclass
        this.onSubtitleTrackChanged(this.subtitleTrack);
    }

    protected void onSubtitleTrackChanged(DRMContent.SubtitleTrack subtitleTrack) {
        // Default is no-implementation
    }

    /**
     * Must run before getRootUrl, and therefore before startProxy with a proxy, or the URL is
     * resolved from a null target.
     */
    protected final void prepareRootPlaylist(Playlist rootPlaylist)
            throws Exception {

        mappedRootPlaylist = mapPlaylist(rootPlaylist);
    }

    public void onSegmentMapped(MappedEntry data) throws Exception {
        // No implementation by default.
    }

    public final void setOption(String name, String value) {
        applyOption(name, value);
    }

    /**
     * Copies the list, so later changes by the caller do not affect filtering or license requests;
     * a null argument makes the ArrayList constructor throw.
     */
    public final void setVideoQualityLevels(List<DRMContent.VideoQualityLevel> video) {
        // Just register
        this.videoQualityLevels = new ArrayList<DRMContent.VideoQualityLevel>(video);
    }

    public final void setAudioTracks(List<DRMContent.AudioTrack> audioTracks) {
        // Just register
        this.audioTracks = new ArrayList<DRMContent.AudioTrack>(audioTracks);
    }

    public boolean isLiveStream() {
        return false;
    }

    /**
     * Only when key extensions are in use: the received request's extension part is cast to
     * KeyExtensionRequest, and the manager is updated only if it actually holds extensions.
     */
    public final void updateKeyExtensions(UUID uuid, LicenseRequest licenseRequestReceived) {
        if (keyExtensionsUsed) {
            DRMUtilities.logDebug(LOG_TAG,
                    "Using key extensions, will evaluate update of key extension information");
            KeyExtensionRequest keyRequest = (KeyExtensionRequest) licenseRequestReceived
                    .getKeyExtensionRequest();
            if (keyRequest.hasKeyExtensions()) {
                DRMUtilities.logDebug(LOG_TAG,
                        "Found key extensions, will update key extension manager");

                // Call to key extension manager
                drmContent.getKeyExtensions().updateKeyExtensions(uuid, keyRequest.getKeyExtensions());
            } else {
                DRMUtilities.logDebug(LOG_TAG,
                        "Found key extensions, will update key extension manager");
            }
        }
        else {
            DRMUtilities.logDebug(LOG_TAG,
                    "Key extensions are not used: no update required.");
        }
    }

    public final void setProxyEnabled(boolean enabled) {
        proxyEnabled = enabled;
    }

    protected final boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * Resolved through the proxy on the first call and cached, so a later change to
     * mappedRootPlaylist is not picked up.
     */
    public final URL getRootUrl() {
        if (rootUrl == null) {
            rootUrl = proxy.resolveUrl(mappedRootPlaylist);
        }
        return rootUrl;
    }

    /**
     * An earlier setVideoQualityLevels takes precedence; otherwise the loader runs once and its
     * result is copied and kept.
     */
    public final List<DRMContent.VideoQualityLevel> getVideoQualityLevels() throws Exception {
        // Check for pre-set
        if (videoQualityLevels == null) {
            videoQualityLevels = new ArrayList<DRMContent.VideoQualityLevel>(loadVideoQualityLevels());
        }

        // Return
        return videoQualityLevels;
    }

    /**
     * Does nothing unless initialized. It clears every URLMapper entry for this UUID, runs the
     * subclass hook, drops the state and clears the flag, so a second call is a no-op.
     * mappedRootPlaylist and rootUrl are kept.
     */
    public final void shutdown() {
        if (initialized) {
            DRMUtilities.logDebug(LOG_TAG, "Shutdown requested");

            URLMapper.clearByUuid(uuid);

            onShutdown();

            DRMUtilities.logDebug(LOG_TAG, "Shutdown complete");

            // Cleanup
            audioTrack = null;
            audioQualityLevel = null;
            proxy = null;
            videoQualityLevels = null;
            audioTracks = null;
            subtitleTracks = null;
            drmContent = null;

            initialized = false;
        }
    }

    public final List<DRMContent.AudioTrack> getAudioTracks() throws Exception {
        return loadAudioTracks();
    }

    /**
     * By default there is one track, DRMContent.SINGLE_AUDIO_TRACK.
     */
    protected List<DRMContent.AudioTrack> loadAudioTracks() throws Exception {
        return Arrays.asList(DRMContent.SINGLE_AUDIO_TRACK);
    }

    protected void onShutdown() {
        // Default is no-implementation
    }

    public final List<DRMContent.SubtitleTrack> getSubtitleTracks() throws Exception {
        return loadSubtitleTracks();
    }

    /**
     * By default there are no subtitle tracks.
     */
    protected List<DRMContent.SubtitleTrack> loadSubtitleTracks() throws Exception {
        return Collections.emptyList();
    }

    protected void onPrepare() throws Exception {
        // Default is no-implementation, can be overridden
    }

    public final void setSubtitleTracks(List<DRMContent.SubtitleTrack> subtitleTracks) {
        // Just register
        this.subtitleTracks = new ArrayList<DRMContent.SubtitleTrack>(subtitleTracks);
    }

    /**
     * There is no matching disable; once set, recursive mapping stays on for later
     * prepareRootPlaylist calls.
     */
    public final void enableActiveMapping() {
        activeMappingEnabled = true;
    }

    /**
     * Only sets the flag; it has to be called before prepareRootPlaylist to affect the audio and
     * subtitle filtering.
     */
    public final void enableTrackSelection() throws IOException {
        trackSelectionEnabled = true;
    }

    public final boolean isTrackSelectionEnabled() {
        return trackSelectionEnabled;
    }

    protected void onStop() {
        // Default is no-implementation, can be overridden
    }

    protected void applyOption(String name, String value) {
        // Default is no-implementation, can be overridden
    }

    /**
     * Two-phase proxy stop: proxy.shutdown starts it, onStop runs in between, and proxy.stop
     * completes it, with the time logged. initialized is left true, so shutdown can still run
     * afterwards.
     */
    public final void stop() {
        // Only if initialized we should stop anything
        if (initialized) {
            long startTime = System.currentTimeMillis();

            // Stop the proxy
            if (proxyEnabled) {
                DRMUtilities.logDebug(LOG_TAG, "Initiating stopping of proxy");

                proxy.shutdown();

                DRMUtilities.logDebug(LOG_TAG, "Stopping of proxy initiated");
            }

            onStop();

            // Stop the proxy
            if (proxyEnabled) {
                long proxyStartTime = System.currentTimeMillis();

                DRMUtilities.logDebug(LOG_TAG, "Stopping proxy proper");

                proxy.stop();

                DRMUtilities.logDebug(LOG_TAG, "Proxy properly stopped ("
                        + (System.currentTimeMillis() - proxyStartTime) + "ms)");
            }

            DRMUtilities.logDebug(LOG_TAG, "Stop completed in "
                    + (System.currentTimeMillis() - startTime));
        }
    }
}
