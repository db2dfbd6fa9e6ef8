package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMContent;

import java.util.List;

/**
 * DRM content holder definition, which allows the holding of all processed content
 * required to perform a download operation
 */
public class DownloadRequest {

    /**
     * Requested video quality level
     */
    public DRMContent.VideoQualityLevel videoQualityLevel;

    /**
     * Taken from the download-and-play request; null when none were given.
     */
    public List<DRMContent.AudioTrack> audioTracks;

    public List<DRMContent.SubtitleTrack> subtitleTracks;

    /**
     * Base constructor
     */
    public DownloadRequest() {

    }

    /**
     * Copy constructor
     *
     * @param src
     * 		the source instance to copy
     */
    public DownloadRequest(DownloadRequest src) {
        // The track lists are shared, not duplicated, so changing a list through one request also
        // changes it in the copy.
        videoQualityLevel = src.videoQualityLevel;
        audioTracks = src.audioTracks;
        subtitleTracks = src.subtitleTracks;
    }

}
