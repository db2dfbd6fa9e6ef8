package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrackType;

/**
 * Helper class with common logic that can be reused between DRMS.
 *
 */
public class SubtitleTrackHelper {
    
    /**
     * Determine if two subtitle tracks are the same by comparing:
     *   - Name
     * 
     * @param subtitleTrack1 the first subtitle track to examine
     * @param subtitleTrack2 the second subtitle track to examine
     * 
     * @return true if both subtitle tracks are the same, false otherwise
     */
    public static boolean isSame (SubtitleTrack subtitleTrack1, SubtitleTrack subtitleTrack2) {
        // The same instance, including two nulls, counts as the same; otherwise only names are
        // compared and a null name never matches.
        return (subtitleTrack1 == subtitleTrack2 || (subtitleTrack1 != null && subtitleTrack2 != null && subtitleTrack1.mName != null && subtitleTrack1.mName.equals(subtitleTrack2.mName)));
    }
    
    /**
     * Determine if a subtitle track is closed captions.
     * 
     * @param subtitleTrack the subtitle track to examine
     * 
     * @return true if the subtitle track is an closed caption stream, false otherwise
     */
    public static boolean isClosedCaption(SubtitleTrack subtitleTrack) {
        // The track must not be null.
        return (subtitleTrack.mType == SubtitleTrackType.CLOSED_CAPTIONS);
    }
}
