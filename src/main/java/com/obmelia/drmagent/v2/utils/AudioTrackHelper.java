package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMContent.AudioTrack;

/**
 * Helper class with common logic that can be reused between DRMS.
 *
 */
public class AudioTrackHelper {
    
    /**
     * Determine if two audio tracks are the same by comparing:
     *   - Name
     *   - Language
     *   - Group ID (if exists)
     * 
     * @param audioTrack1 the first audio track to examine
     * @param audioTrack2 the second audio track to examine
     * 
     * @return true if both audio tracks are the same, false otherwise
     */
    public static boolean isSame (AudioTrack audioTrack1, AudioTrack audioTrack2) {
        // Any null argument gives false, including both being null.
        if ((audioTrack1 == null && audioTrack2 != null) ||
            (audioTrack1 != null && audioTrack2 == null) ||
            (audioTrack1 == null && audioTrack2 == null)) {
            return false;
        } else if (audioTrack1 == audioTrack2){
            return true;
        }
        // First, check the name
        boolean same = (audioTrack1.mName != null && audioTrack1.mName.equals(audioTrack2.mName));
        
        // Then check the language
        if (same) {
            // A null name never matches, even against another null name; languages match when both
            // are null or both equal.
            same = (audioTrack1.mLanguage == null && audioTrack2.mLanguage == null) ||
                   (audioTrack1.mLanguage != null && audioTrack2.mLanguage != null && audioTrack1.mLanguage.equals(audioTrack2.mLanguage));
        }
        
        if (!same) {
            return same;
        }
        
        // Then check the GROUP-ID (if exists)
        String track1GroupIdVal = audioTrack1.getMetaData().get("GROUP-ID");
        String track2GroupIdVal = audioTrack2.getMetaData().get("GROUP-ID");
        // A GROUP-ID present on only one track makes them differ; absent on both, it is ignored.
        // Example: "aac" against a missing value gives false.
        if ((track1GroupIdVal != null || track2GroupIdVal != null) &&
            (track1GroupIdVal == null || track2GroupIdVal == null || !track1GroupIdVal.equals(track2GroupIdVal))) {
            return false;
        }
        return true;
    }
}
