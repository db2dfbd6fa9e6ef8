package com.obmelia.drmagent.v2;

import android.content.Context;

import com.obmelia.drmagent.v2.download.DownloadManager;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.SideloadedSubtitleManager;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Handles the retrieval and playback of content protected with a DRM scheme.
 * <p>
 * DRMContent also abstracts the retrieval of a media manifest file and access to relevant properties.
 * 
 */
public interface DRMContent {
    /** a default audio quality with 0 bitrate. */
    AudioQualityLevel DEFAULT_AUDIO_QUALITY_LEVEL = new AudioQualityLevel(0);

    /** a video quality level for content with a single video stream. */
    VideoQualityLevel SINGLE_VIDEO_QUALITY_LEVEL = new VideoQualityLevel(VideoProfile.UNKNOWN, VideoProfileLevel.UNKNOWN, 0, 0, 0,
            Collections.<String, String> emptyMap());

    /** a video quality level for an audio only stream. */
    VideoQualityLevel AUDIO_ONLY_VIDEO_QUALITY_LEVEL = new VideoQualityLevel(VideoProfile.AUDIO_ONLY, VideoProfileLevel.NONE, 0, 0, 0,
            Collections.<String, String> emptyMap());

    /** an audio track for labeling additional single audio streams. */
    AudioTrack SINGLE_AUDIO_TRACK = new AudioTrack("single", "single", Collections.<AudioQualityLevel> emptyList(), Collections.<String, String> emptyMap());

    /** the default audio track. */
    AudioTrack DEFAULT_AUDIO_TRACK = new AudioTrack("default", "default", Collections.<DRMContent.AudioQualityLevel> emptyList(), Collections
            .<String, String> emptyMap());

    /** special subtitle track that denotes that the user does not want any subtitles. */
    SubtitleTrack NO_SUBTITLE_TRACK = new SubtitleTrack("none", "none", SubtitleTrackType.SUBTITLE, Collections.<String, String> emptyMap(), FourCC.UNKNOWN);

    /** special subtitle track that denotes the default subtitles. */
    SubtitleTrack DEFAULT_SUBTITLE_TRACK = new SubtitleTrack("default", "default", SubtitleTrackType.SUBTITLE, Collections.<String, String> emptyMap(),
            FourCC.UNKNOWN);

    /**
     * an enumeration of the audio codecs.
     *
     */
    enum AudioCodec {
        /** audio codec not specified. */
        UNKNOWN,
        /** audio encoded with the MP3 audio codec. */
        MP3,
        /** audio encoded with the Advanced Audio Coding Low Complexity codec. */
        AAC_LC,
        /** audio encoded with the High Efficiency Advanced Audio Coding codec. */
        HE_AAC,
        /** audio encoded with the Windows Media Audio codec. */
        WMA,
        /** different codecs are used for the streams. */
        MIXED,
        /** no audio present. */
        NONE,
        /** audio encoded with the DTS Express codec. */
        DTSE,
        /** audio encoded with the Dolby Digital audio codec. */
        AC3,
        /** audio encoded with the Dolby Digital Plus audio codec. */
        EC3;
    }

    /**
     * an enumeration of the subtitle fourcc codes.
     *
     */
    enum FourCC {
        /** a Fourcc code that is not known to the player. */
        UNKNOWN,
        /** a subtitle track with the ttml fourcc. */
        TTML,
        /** a subtitle track with the dfxp fourcc. */
        DFXP,
        /** a subtitle track with the sub fourcc. */
        SUB,
        /** a subtitle track with the srt fourcc. */
        SRT,
        /** a subtitle track with the vtt fourcc. */
        VTT;
    }

    /**
     * an enumeration of the subtitle track types.
     *
     */
    enum SubtitleTrackType {
        /** Subtitle track type not specified. */
        UNKNOWN,
        /** This a subtitle track. */
        SUBTITLE,
        /** This a close caption track. */
        CLOSED_CAPTIONS;
    }

    /**
     * an enumeration of the video codecs.
     *
     */
    enum VideoCodec {
        /** Video codec not specified. */
        UNKNOWN,
        /** H.264 (AVC) */
        H264,
        /** VC-1 */
        VC1,
        /** H.265 (HEVC) */
        H265,
        /** No video codec. (audio-only)*/
        NONE;
    }

    /**
     * an enumeration of the video profiles.
     *
     */
    enum VideoProfile {
        /** Video profile not specified. */
        UNKNOWN,
        /** Video stream is audio only. */
        AUDIO_ONLY,
        /** A video stream is encoded with the H.264 codec main profile. */
        H264_MAIN_PROFILE,
        /** A video stream is encoded with the H.264 codec extended profile. */
        H264_EXTENDED_PROFILE,
        /** A video stream is encoded with the H.264 codec high profile. */
        H264_HIGH_PROFILE,
        /** A video stream is encoded with the H.264 codec base profile. */
        H264_BASE_PROFILE,
        /** No video profile, as no video is present. */
        NONE;
    }

    /**
     * an enumeration of the video profile levels.
     *
     */
    enum VideoProfileLevel {
        /** Video profile level not specified. */
        UNKNOWN,
        /** A video stream is encoded with a one level of the specified codec profile. */
        ONE,
        /** A video stream is encoded with a one dot one level of the specified codec profile. */
        ONE_DOT_ONE,
        /** A video stream is encoded with a one dot two level of the specified codec profile. */
        ONE_DOT_TWO,
        /** A video stream is encoded with a one dot three level of the specified codec profile. */
        ONE_DOT_THREE,
        /** A video stream is encoded with a two level of the specified codec profile. */
        TWO,
        /** A video stream is encoded with a two dot one level of the specified codec profile. */
        TWO_DOT_ONE,
        /** A video stream is encoded with a two dot two level of the specified codec profile. */
        TWO_DOT_TWO,
        /** A video stream is encoded with a three level of the specified codec profile. */
        THREE,
        /** A video stream is encoded with a three dot one level of the specified codec profile. */
        THREE_DOT_ONE,
        /** A video stream is encoded with a three dot two level of the specified codec profile. */
        THREE_DOT_TWO,
        /** A video stream is encoded with a four level of the specified codec profile. */
        FOUR,
        /** A video stream is encoded with a four dot one level of the specified codec profile. */
        FOUR_DOT_ONE,
        /** A video stream is encoded with a four dot two level of the specified codec profile. */
        FOUR_DOT_TWO,
        /** A video stream is encoded with a five level of the specified codec profile. */
        FIVE,
        /** A video stream is encoded with a five dot one level of the specified codec profile. */
        FIVE_DOT_ONE,
        /** No video profile level. */
        NONE;
    }

    /**
     * sets the listener to receive async callbacks for this content.
     * 
     * @param listener
     *            the DRMContentListener object
     */
    void setDRMContentListener(DRMContentListener listener);

    /**
     * sets the listener to receive async callbacks for media manifest updates.
     *
     * @param listener
     *            the media manifest update listener
     */
    void setMediaManifestUpdateListener(MediaManifest.MediaManifestUpdateListener listener);

    /**
     * retrieves the listener receiving callbacks.
     * 
     * @return the DRMContentListener object
     */
    DRMContentListener getDRMContentListener();

    /**
     * check if this is download and play content.
     *
     * @return true if this is a download and play item
     */
    boolean isDownloadAndPlay();

    /**
     * gets the session identifier associated with this content instance.
     *
     * @return the UUID session identifier
     */
    UUID getSessionID();

    /**
     * sets the session identifier for this content instance.
     *
     * @param sessionID
     *            the UUID session identifier
     */
    void setSessionID(UUID sessionID);

    /**
     * retrieves the data in the session store.
     *
     * @return a Map object
     */
    Map<String, Object> getDRMContentSessionStore();

    /**
     * retrieves the drm scheme of this content.
     *
     * @return the DRMScheme used
     */
    DRMScheme getDRMScheme();

    /**
     * returns the content type for the media content associated with this DRMContent object.
     *
     * @return the content type
     */
    String getContentType();

    /**
     * retrieves the original content uri set.
     * 
     * @return the url of the content as a URI object
     */
    URI getOriginalContentURI();

    /**
     * retrieves the media manifest for this content.
     *
     * @return the media manifest
     */
    MediaManifest getMediaManifest();

    /**
     * retrieves the currently active audio track to be played.
     *
     * @return the audio track
     */
    AudioTrack getAudioTrack();

    /**
     * retrieves the list of audio tracks.
     *
     * @return list of the audio tracks
     */
    List<AudioTrack> getAudioTracks();

    /**
     * retrieves the currently active audio quality level to be played.
     *
     * @return the audio quality level
     */
    AudioQualityLevel getAudioQualityLevel();

    /**
     * retrieves the selected video quality levels to be played.
     *
     * @return the selected video quality levels
     */
    List<VideoQualityLevel> getSelectedVideoQualityLevels();

    /**
     * retrieves the available video quality levels.
     *
     * @return the video quality levels
     */
    List<VideoQualityLevel> getVideoQualityLevels();

    /**
     * retrieves whether multiple video bitrate streams are available or not.
     * 
     * @return true if there are more than 1 bitrate streams available
     */
    boolean hasMultipleVideoQualityLevels();

    /**
     * retrieve the currently active subtitle track to be played.
     *
     * @return the subtitle track
     */
    SubtitleTrack getSubtitleTrack();

    /**
     * retrieve the list of subtitle tracks.
     *
     * @return list of the subtitle tracks
     */
    List<SubtitleTrack> getSubtitleTracks();

    /**
     * get the side loaded subtitle manager that will allow for the adding of subtitles.
     *
     * @return the {@link SideloadedSubtitleManager} instance
     */
    SideloadedSubtitleManager getSideloadedSubtitleManager();

    /**
     * sets the subtitle track to display.
     *
     * @param subtitleTrack
     *            the subtitle track to display
     */
    void setSubtitleTrack(SubtitleTrack subtitleTrack);

    /**
     * enable closed captions.
     */
    void enableCloseCaptions();

    /**
     * sets the desired video quality levels to be played.
     *
     * @param videoQualityLevels
     *            the list of video quality levels to be played
     */
    void setVideoQualityLevels(List<VideoQualityLevel> videoQualityLevels);

    /**
     * selects the desired video quality levels to be played by a selector name and value.
     *
     * @param videoQualityLevelSelectorName
     *            the selector name
     * @param value
     *            the value to match
     */
    void applyVideoQualityLevelSelector(String videoQualityLevelSelectorName, String value);

    /**
     * retrieves whether the content is protected or not.
     * 
     * @return true if the content is protected
     */
    boolean isProtected();

    /**
     * retrieves whether the content is live or not.
     * 
     * @return true if the content is live
     */
    boolean isLive();

    /**
     * retrieves whether the content is multi key or not.
     *
     * @return true if the content is multi key
     */
    boolean isMultiKey();

    /**
     * embeds licenses into this content.
     */
    void embedLicenses();

    /**
     * retrieves the current content state.
     * 
     * @return the current DRMContentState
     */
    DRMContentState getDRMContentState();

    /**
     * retrieves the cached DRM Rights associated to this content.
     * 
     * @return the cached DRMRights object
     */
    DRMRights getCachedDRMRights();

    /**
     * returns the DRM rights associated to the DRM content.
     * 
     * @return the DRM Rights as a DRMRights object
     */
    DRMRights getDRMRights();

    /**
     * deletes the rights associated with the content.
     */
    void deleteRights();

    /**
     * stops playback.
     */
    void stopPlayback();

    /**
     * releases the resources held by this content.
     */
    void release();

    /**
     * retrieves a challenge for the specified scheme.
     *
     * @param drmScheme
     *            the DRM Scheme to create challenge for
     * 
     * @return the challenge as a String
     */
    String retrieveChallenge(DRMScheme drmScheme);

    /**
     * retrieves a challenge for the specified scheme with custom data.
     *
     * @param drmScheme
     *            the DRM Scheme to create challenge for
     *
     * @param customData
     *            the custom data for the challenge
     *
     * @return the challenge as a String
     */
    String retrieveChallenge(DRMScheme drmScheme, String customData);

    /**
     * retrieves whether the content is headerless or not.
     * 
     * @return true if the content is headerless
     */
    boolean isHeaderless();

    /**
     * sets the custom data for the media player session.
     * 
     * @param customData
     *            the custom data for the media player session.
     */
    void setCustomData(String customData);

    /**
     * opens the content and sets up a stream to play.
     *
     * @return the uri to play the media content from
     */
    URI open();

    /**
     * opens the content and sets up a stream to play, using the given license acquisition handler.
     * 
     * @param dlah
     *            a customized DRMLicenseAcquisitionHandler if desired
     * 
     * @return the uri to play the media content from
     */
    URI open(DRMLicenseAcquisitionHandler dlah);

    /**
     * sets the la url to use instead of the default la url.
     *
     * @param laUrlOverride
     *            the url to override the default la url
     */
    void setLaUrlOverride(String laUrlOverride);

    /**
     * retrieves the drm metadata for the specified key.
     *
     * @param drmMetaData
     *            the drm metadata key to retrieve
     *
     * @return the value associated to the metadata key
     */
    String getMetaData(DRMMetaData drmMetaData);

    /**
     * retrieves the media player associated with this DRMContent instance.
     *
     * @param context
     *            the android Context
     *
     * @return an instance of the MediaPlayer
     */
    MediaPlayer retrieveMediaPlayer(Context context) throws DRMAgentException;

    /**
     * retrieves the media player associated with this DRMContent instance.
     *
     * @param context
     *            the android Context
     *
     * @param drmLicenseAcquisitionHandler
     *            the handler used to acquire licenses
     *
     * @return an instance of the MediaPlayer
     */
    MediaPlayer retrieveMediaPlayer(Context context, DRMLicenseAcquisitionHandler drmLicenseAcquisitionHandler) throws DRMAgentException;

    /**
     * enables downloading of content for local playback.
     *
     * @param downloadAndPlayRequest
     *            the download request parameters
     *
     * @return the uuid for this download on success
     *
     * @throws DRMAgentException
     *             if the download could not be enabled
     */
    UUID enableDownloadAndPlay(DownloadAndPlayRequest downloadAndPlayRequest) throws DRMAgentException;

    /**
     * Retrieves the drm content format type of the drm content.
     *
     * @return the {@link DRMContentFormat} for the drm content associated 
     * to this instance of drm content.
     */
    DRMContentFormat getDRMContentFormat();

    /**
     * sets the DownloadEventListener to receive download callbacks on.
     *
     * @param downloadEventListener
     *            the DownloadEventListener to receive callbacks on
     */
    void setDownloadEventListener(DownloadManager.DownloadEventListener downloadEventListener);

    /**
     * retrieves the DownloadEventListener to receive callbacks on.
     * 
     * @return the DownloadEventListener to receive callbacks on or null
     */
    DownloadManager.DownloadEventListener getDownloadEventListener();

    /**
     * retrieves the unique identifier for this download and play content (if valid).
     *
     * @return the uuid for this item or null if its not download and play
     */
    UUID getDownloadAndPlayIdentifier();

    /**
     * retrieves the information on the cached content if it exists.
     *
     * @return an instance of DRMCacheInfo or null if the content has no cache information
     */
    DRMCacheInfo getDRMCacheInfo();

    /**
     * deletes any cached content associated to this content.
     *
     * @return true if the content is deleted
     */
    boolean clearCachedData();

    /**
     * runs a verification of the cache associated with this DRMContent.
     * 
     * @param isDeepCheck
     *            true to perform a deep check, false to perform a quick check
     * @return true if the cache is consistent
     */
    boolean performCacheIntegrityCheck(boolean isDeepCheck);

    /**
     * check if there is cached data associated with this content.
     *
     * @return true if there is data in persistent storage associated to this content
     */
    boolean hasCachedData();

    /**
     * an audio quality level of a given audio stream item in a multi bitrate presentation.
     *
     */
    class AudioQualityLevel implements Serializable {
        /**
         * The bitrate of the audio stream in bits per second.
         *
         */
        public int mBitRate;

        /**
         * the audio codec used to encode the stream.
         *
         */
        public AudioCodec mAudioCodec = AudioCodec.UNKNOWN;

        /**
         * constructs an audio qualitylevel with the specified bitrate.
         *
         * @param bitrate
         *            the bitrate in bits per second
         */
        public AudioQualityLevel(int bitrate) {
            // Only the bitrate is set here. mAudioCodec keeps its UNKNOWN default until a caller
            // assigns the public field.
            mBitRate = bitrate;
        }

        /**
         * Equality rests on the bitrate alone. Two levels with the same bitrate but different
         * codecs compare equal, and any zero-bitrate level equals DEFAULT_AUDIO_QUALITY_LEVEL.
         * This also decides list equality inside AudioTrack.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AudioQualityLevel)) {
                return false;
            }

            AudioQualityLevel that = (AudioQualityLevel) o;

            if (mBitRate != that.mBitRate) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // The bitrate itself serves as the hash. This keeps hashCode consistent with equals,
            // since both look only at mBitRate.
            return mBitRate;
        }

        @Override
        public String toString() {
            // Object.toString appends the class name and the overridden hash in hex. A 128000 bps
            // level prints as "AudioQualityLevel{mBitRate=128000}
            // com.obmelia.drmagent.v2.DRMContent$AudioQualityLevel@1f400".
            return "AudioQualityLevel{" +
                    "mBitRate=" + mBitRate +
                    "} " + super.toString();
        }
    }

    /**
     * a video quality level of a given video stream item in a multi bitrate presentation.
     *
     */
    class VideoQualityLevel implements Serializable {
        /**
         * The bitrate of the video stream in bits per second.
         *
         */
        public int mBitRate;

        /**
         * The width of the video stream.
         *
         */
        public int mWidth;
        /**
         * The height of the video stream.
         *
         */
        public int mHeight;

        /**
         * the selectors that are matchable with the track.
         *
         */
        public Map<String, Set<String>> mSelectors = new HashMap<>();

        /**
         * the metadata associated with this stream or level.
         *
         */
        public Map<String, String> mMetaData;

        /**
         * the video profile of the stream.
         *
         */
        public VideoProfile mVideoProfile = VideoProfile.UNKNOWN;

        /**
         * the video profile level of the stream.
         *
         */
        public VideoProfileLevel mVideoProfileLevel = VideoProfileLevel.UNKNOWN;

        /**
         * the video codec used for the stream.
         *
         */
        public VideoCodec mVideoCodec = VideoCodec.UNKNOWN;

        /**
         * the default constructor.
         */
        public VideoQualityLevel() { }

        /**
         * constructs a video quality level with the specified parameters.
         *
         * @param videoProfile
         *            the video profile of the video stream
         * @param videoProfileLevel
         *            the video profile level of the video stream
         * @param bitrate
         *            the bitrate in bits per second
         * @param width
         *            the width of the video, can be 0 if no video is included
         * @param height
         *            the height of the video, can be 0 if no video is included
         * @param metaData
         *            the metadata associated with this layer
         */
        public VideoQualityLevel(VideoProfile videoProfile, VideoProfileLevel videoProfileLevel, int bitrate, int width, int height, Map<String, String> metaData) {
            // This form leaves mVideoCodec at UNKNOWN; use the overload below when the codec is
            // known. The metadata map is kept as passed, not copied, so later changes by the
            // caller show through here and in equals and hashCode. Width and height may be 0 for
            // streams without video, as in AUDIO_ONLY_VIDEO_QUALITY_LEVEL.
            mVideoProfile = videoProfile;
            mVideoProfileLevel = videoProfileLevel;
            mBitRate = bitrate;
            mWidth = width;
            mHeight = height;
            mMetaData = metaData;
        }


        /**
         * constructs a video quality level with the specified parameters.
         *
         * @param videoCodec
         *            the video codec
         * @param videoProfile
         *            the video profile of the video stream
         * @param videoProfileLevel
         *            the video profile level of the video stream
         * @param bitrate
         *            the bitrate in bits per second
         * @param width
         *            the width of the video, can be 0 if no video is included
         * @param height
         *            the height of the video, can be 0 if no video is included
         * @param metaData
         *            the metadata associated with this layer
         */
        public VideoQualityLevel(VideoCodec videoCodec, VideoProfile videoProfile, VideoProfileLevel videoProfileLevel, int bitrate, int width, int height, Map<String, String> metaData) {
            // Same as the constructor above, but this one also records the codec. The codec takes
            // part in equals and hashCode, so two levels that differ only by codec are distinct.
            mVideoCodec = videoCodec;
            mVideoProfile = videoProfile;
            mVideoProfileLevel = videoProfileLevel;
            mBitRate = bitrate;
            mHeight = height;
            mWidth = width;
            mMetaData = metaData;
        }

        /**
         * adds a selector type and value.
         *
         * @param selectorName
         *            the selector to add
         * @param value
         *            the value for the selector to add
         */
        public void addSelector(String selectorName, String value) {
            // Each selector name maps to a set created on first use, so adding the same value
            // twice keeps one copy. Because mSelectors feeds hashCode, adding a selector after the
            // level is placed in a hash-based collection changes its hash, and the collection can
            // no longer find it.
            Set<String> existingValues = mSelectors.get(selectorName);
            if (existingValues == null) {
                existingValues = new HashSet<>();
                mSelectors.put(selectorName, existingValues);
            }
            existingValues.add(value);
        }

        /**
         * has selectors.
         *
         * @return boolean of if it has selectors
         */
        public boolean hasSelectors() {
            // mSelectors is public and may be reassigned, so null is treated like an empty map.
            return mSelectors != null && !mSelectors.isEmpty();
        }

        /**
         * returns the list of selectors for this layer.
         *
         * @return the list of selectors
         */
        public List<String> getSelectors() {
            // Returns a new list of the selector names in hash-map order, not insertion order.
            // Changing the list does not affect this level.
            return mSelectors == null ? Collections.<String> emptyList() : new ArrayList<>(mSelectors.keySet());
        }

        /**
         * returns the list of selector values for this selector.
         *
         * @param selectorName
         *            the selector of interest
         * @return the list of values for the selector
         */
        public List<String> getSelectorValues(String selectorName) {
            // Returns a fresh copy of the value set, in no set order. An unknown selector name, or
            // a null map, gives an immutable empty list.
            return mSelectors != null && mSelectors.containsKey(selectorName) ? new ArrayList<>(mSelectors.get(selectorName)) : Collections.<String> emptyList();
        }


        /**
         * get the metadata for this layer.
         *
         * @return the map of metadata
         */
        public Map<String, String> getMetaData() {
            // A non-null map is returned as the live stored map, so changes to it alter this
            // level's equality and hash. A null map yields an immutable empty map.
            return mMetaData == null ? Collections.<String, String> emptyMap() : mMetaData;
        }

        @Override
        public int hashCode() {
            // Combines the same fields that equals compares, using 31 as the multiplier and 0 for
            // null references, so equal levels always hash alike.
            int result = mVideoProfile != null ? mVideoProfile.hashCode() : 0;
            result = 31 * result + (mVideoProfileLevel != null ? mVideoProfileLevel.hashCode() : 0);
            result = 31 * result + (mVideoCodec != null ? mVideoCodec.hashCode() : 0);
            result = 31 * result + mBitRate;
            result = 31 * result + mWidth;
            result = 31 * result + mHeight;
            result = 31 * result + (mSelectors != null ? mSelectors.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof VideoQualityLevel)) {
                return false;
            }

            VideoQualityLevel that = (VideoQualityLevel) o;

            // All fields take part, selectors and metadata included. A null mMetaData does not
            // equal an empty map, even though getMetaData returns an empty map for both.
            if (mBitRate != that.mBitRate) {
                return false;
            }
            if (mHeight != that.mHeight) {
                return false;
            }
            if (mWidth != that.mWidth) {
                return false;
            }
            if (mSelectors != null ? !mSelectors.equals(that.mSelectors) : that.mSelectors != null) {
                return false;
            }
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null) {
                return false;
            }
            // Enum fields are compared by identity, which is enough since each constant has a
            // single instance.
            if (mVideoCodec != that.mVideoCodec) {
                return false;
            }
            if (mVideoProfile != that.mVideoProfile) {
                return false;
            }
            if (mVideoProfileLevel != that.mVideoProfileLevel) {
                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            // Ends with Object.toString. Its suffix is the class name and this level's
            // content-based hash in hex, not an identity value.
            return "VideoQualityLevel{" +
                    "mSelectors=" + mSelectors +
                    ", mVideoProfile=" + mVideoProfile +
                    ", mVideoProfileLevel=" + mVideoProfileLevel +
                    ", mVideoCodec=" + mVideoCodec +
                    ", mBitRate=" + mBitRate +
                    ", mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    ", mMetaData=" + mMetaData +
                    "} " + super.toString();
        }
    }

    /**
     * an audio stream for a given language code.
     *
     */
    class AudioTrack implements Serializable {
        /**
         * the default constructor.
         */
        public AudioTrack() { }

        /**
         * the language of the audio track.
         *
         */
        public String mLanguage;

        /**
         * the name of the audio track.
         *
         */
        public String mName;

        /**
         * the audio codec used.
         *
         */
        public AudioCodec mAudioCodec = AudioCodec.UNKNOWN;

        /**
         * the audio qualities available in this language.
         *
         */
        public List<AudioQualityLevel> mAudioQualityLevels;

        /**
         * the metadata associated with this audio track.
         *
         */
        public Map<String, String> mMetaData;

        /**
         * constructs the audio track with the associated parameter values.
         *
         * @param language
         *            the language code of the audio track
         * 
         * @param name
         *            the name of the audio track
         * 
         * @param audioQualityLevels
         *            the list of audio quality levels available for this audio track
         * @param metaData
         *            the metadata associated with this layer
         */
        public AudioTrack(String language, String name, List<AudioQualityLevel> audioQualityLevels, Map<String, String> metaData) {
            // mAudioCodec keeps its UNKNOWN default here. The list and map are stored as passed.
            // The shared DEFAULT_AUDIO_TRACK and SINGLE_AUDIO_TRACK hold Collections.emptyList(),
            // so adding levels to them throws UnsupportedOperationException.
            mLanguage = language;
            mName = name;
            mAudioQualityLevels = audioQualityLevels;
            mMetaData = metaData;
        }

        /**
         * gets the list of audio quality levels for this audio track, or an empty list if none are set.
         *
         * @return the list of available audio quality levels that can be switched between
         */
        public List<AudioQualityLevel> getAudioQualityLevels() {
            // Returns the stored list itself when present, not a copy. Null becomes an immutable
            // empty list.
            return mAudioQualityLevels == null ? Collections.<AudioQualityLevel> emptyList() : mAudioQualityLevels;
        }

        /**
         * get the metadata for this layer.
         *
         * @return the map of metadata
         */
        public Map<String, String> getMetaData() {
            // Same null handling as for quality levels: the stored map, or an immutable empty map
            // when null.
            return mMetaData == null ? Collections.<String, String> emptyMap() : mMetaData;
        }


        /**
         * Quality levels are compared as ordered lists, element by element, with
         * AudioQualityLevel.equals (bitrate only). The same levels in another order make the
         * tracks unequal. As with video levels, null and empty metadata differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AudioTrack)) {
                return false;
            }

            AudioTrack that = (AudioTrack) o;

            if (mAudioCodec != that.mAudioCodec) {
                return false;
            }
            if (mAudioQualityLevels != null ? !mAudioQualityLevels.equals(that.mAudioQualityLevels) : that.mAudioQualityLevels != null) {
                return false;
            }
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null) {
                return false;
            }
            if (mLanguage != null ? !mLanguage.equals(that.mLanguage) : that.mLanguage != null) {
                return false;
            }
            if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Covers the same five fields as equals. The list's hash depends on element order and
            // on each element's bitrate.
            int result = mLanguage != null ? mLanguage.hashCode() : 0;
            result = 31 * result + (mName != null ? mName.hashCode() : 0);
            result = 31 * result + (mAudioCodec != null ? mAudioCodec.hashCode() : 0);
            result = 31 * result + (mAudioQualityLevels != null ? mAudioQualityLevels.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Printing mAudioQualityLevels calls each level's toString, so every entry carries its
            // own class-name and hash suffix.
            return "AudioTrack{" +
                    "mAudioCodec=" + mAudioCodec +
                    ", mLanguage='" + mLanguage + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mAudioQualityLevels=" + mAudioQualityLevels +
                    ", mMetaData=" + mMetaData +
                    "} " + super.toString();
        }
    }

    /**
     * information about a particular subtitle track.
     *
     */
    class SubtitleTrack implements Serializable {
        /**
         * the default constructor.
         */
        public SubtitleTrack() { }

        /**
         * the language of the subtitle track.
         */
        public String mLanguage;

        /**
         * the name of the subtitle track.
         */
        public String mName;

        /**
         * the subtitle track fourcc type.
         */
        public FourCC mFourCC = FourCC.UNKNOWN;

        /**
         * the subtitle track type.
         */
        public SubtitleTrackType mType;

        /**
         * this subtitle tracks metadata.
         */
        public Map<String, String> mMetaData;

        /**
         * creates an instance of the SubtitleTrack.
         *
         * @param language
         *            the language of the subtitle track
         * 
         * @param name
         *            the name of the subtitle track
         * @param subtitleTrackType
         *            the subtitle track type
         * @param metaData
         *            the metadata related to this subtitle track
         * @param fourCC
         *            the fourcc type of the track
         */
        public SubtitleTrack(String language, String name, SubtitleTrackType subtitleTrackType, Map<String, String> metaData, FourCC fourCC) {
            // Note the argument order: metadata comes before the fourcc. The no-argument
            // constructor leaves mType null, while mFourCC defaults to UNKNOWN.
            mLanguage = language;
            mName = name;
            mType = subtitleTrackType;
            mFourCC = fourCC;
            mMetaData = metaData;
        }

        /**
         * get the metadata for this subtitle track.
         *
         * @return the metadata for this subtitle track
         */
        public Map<String, String> getMetaData() {
            return mMetaData == null ? Collections.<String, String> emptyMap() : mMetaData;
        }


        /**
         * A track built with the same language, name, type, fourcc and metadata equals
         * NO_SUBTITLE_TRACK or DEFAULT_SUBTITLE_TRACK. Both constants hold an empty metadata map,
         * so a track with null metadata never matches them.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubtitleTrack)) {
                return false;
            }

            SubtitleTrack that = (SubtitleTrack) o;

            if (mLanguage != null ? !mLanguage.equals(that.mLanguage) : that.mLanguage != null) {
                return false;
            }
            if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
                return false;
            }
            if (mType != that.mType) {
                return false;
            }
            if (mFourCC != that.mFourCC) {
                return false;
            }
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null) {
                return false;
            }
            if (mFourCC != null ? !mFourCC.equals(that.mFourCC) : that.mFourCC != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals checks, with 0 standing in for null.
            int result = mLanguage != null ? mLanguage.hashCode() : 0;
            result = 31 * result + (mName != null ? mName.hashCode() : 0);
            result = 31 * result + (mType != null ? mType.hashCode() : 0);
            result = 31 * result + (mFourCC != null ? mFourCC.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Unlike the other value classes, this omits Object.toString, so no class-name or hash
            // suffix is printed.
            return "SubtitleTrack{" +
                    "mLanguage='" + mLanguage + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mType='" + mType + '\'' +
                    ", mFourCC='" + mFourCC + '\'' +
                    ", mMetaData=" + mMetaData +
                    '}';
        }
    }

    /**
     * a request that stores which video quality, audio and subtitles to download.
     *
     */
    class DownloadAndPlayRequest {
        /**
         * the default constructor.
         */
        public DownloadAndPlayRequest() { }

        /**
         * the list of audio tracks to download, initially the default audio track.
         */
        public List<AudioTrack> mAudioTracks = Arrays.asList(DEFAULT_AUDIO_TRACK);

        /**
         * the video quality level to download.
         */
        public VideoQualityLevel mVideoQualityLevel;

        /**
         * the audio quality level to download.
         */
        public AudioQualityLevel mAudioQualityLevel = DEFAULT_AUDIO_QUALITY_LEVEL;
        /**
         * the list of subtitles and closed caption tracks to download and play.
         */
        public List<SubtitleTrack> mSubtitleTracks = new ArrayList<>();
    }
}
