package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class with common logic that can be reused between DRMS.
 *
 */
public class VideoQualityLevelHelper {
    
    private static final String TAG = VideoQualityLevelHelper.class.getSimpleName();

    /**
     * Helper method to extract the available selector values for a given selector 
     * 
     * @param content the DRM content which is being examined
     * @param selector the selector to extract the values from 
     * 
     * @return the set of selector values associated with the given selector
     */
    public static Set<String> extractAvailableSelectorValues(DRMContent content, String selector) {
        Set<String> result = new HashSet<String>();
        // Entries are matched by key; a null selector matches nothing and gives an empty set.
        // Values from all levels are merged without duplicates.
        for (VideoQualityLevel vql : content.getVideoQualityLevels()) {
            for (Map.Entry<String, Set<String>> e : vql.mSelectors.entrySet()) {
                if (e.getKey().equals(selector)) {
                    result.addAll(e.getValue());
                }
            }
        }
        return result;
    }
    
    /**
     * Helper method to extract the available selectors in a given content object 
     * 
     * @param content the DRM content which is being examined
     * 
     * @return the set of selectors associated with the DRM content
     */
    public static Set<String> extractAvailableSelectors(DRMContent content) {

        Set<String> selectors = new HashSet<String>();
        // Levels whose selector map is empty contribute nothing.
        for (VideoQualityLevel vql : content.getVideoQualityLevels()) {
            // Add the selector key to our overall collection of selectors
            for (String key : vql.mSelectors.keySet()) {
                selectors.add(key);
            }
        }
        
        return selectors;
    }
    
    /**
     * Helper to filter video quality levels for a given content based on a selector and a selector value.
     * 
     * @param content the DRM content to examine
     * @param selector the selector to use
     * @param selectorValue the selector value
     * 
     * @return the filtered list of video quality levels
     */
    public static List<VideoQualityLevel> filterBySelectorAndSelectorValue(DRMContent content, String selector, String selectorValue) {
        List<VideoQualityLevel> filteredVql = new ArrayList<VideoQualityLevel>();
        
        // Matching levels keep the order of getVideoQualityLevels; an unknown selector or value
        // gives an empty list.
        for (VideoQualityLevel vql : content.getVideoQualityLevels()){
            Set<String> values = vql.mSelectors.get(selector);
            if (values != null && values.contains(selectorValue)) {
                filteredVql.add(vql);
            }
        }
        
        return filteredVql;
    }
    
    /**
     * Determine if the content has adaptive video levels with selectors.
     * 
     * @param content the DRM content which is being examined
     * 
     * @return Whether or not any video quality level has selectors
     */
    public static boolean hasVideoQualityLevelSelectors(DRMContent content) {
        // False when no level has any selector key, even if levels exist.
        return (extractAvailableSelectors(content).size() > 0);
    }
    
    /**
     * 
     * @param metaData1 An object's metadata.
     * @param metaData2 Another object's metadata.
     * 
     * @return true if both metadata sets are the same. (key-values pairs)
     */
    private static boolean isSameMetadata(Map<String, String> metaData1, Map<String, String> metaData2) {
        // Equal when sizes match and every key of the first maps to an equal value in the second.
        // Example: {a=1} vs {b=1} have equal sizes, but the second has no "a", so false.
        if (metaData1.size() == metaData2.size()) {
            for (String key : metaData1.keySet()) {
                if (!metaData1.get(key).equals(metaData2.get(key))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @param videoQualityLevel1 Video Quality Level to compare
     * @param videoQualityLevel2 Video Quality Level to compare
     * @return true if the Video Quality Levels are the same
     */
    public static boolean isSameVideoQualityLevel(VideoQualityLevel videoQualityLevel1, VideoQualityLevel videoQualityLevel2){
        // When both bitrates are 0 only the video profile names are compared and metadata is
        // ignored; otherwise bitrate and metadata must both match.
        if (videoQualityLevel1.mBitRate == 0 && videoQualityLevel2.mBitRate == 0) {
            return videoQualityLevel1.mVideoProfile.name().equals(videoQualityLevel2.mVideoProfile.name());
        }
        return videoQualityLevel1.mBitRate == videoQualityLevel2.mBitRate && isSameMetadata(videoQualityLevel1.mMetaData, videoQualityLevel2.mMetaData);
    }
    
    /**
     * 
     * @param videoQualityLevels Video Quality Levels to allow to remove the duplicate
     * @return Video Quality Levels cleared from duplicates if any of them were present
     */
    public static List<VideoQualityLevel> removeDuplicatesIfExist(List<VideoQualityLevel> videoQualityLevels){
        
        List<VideoQualityLevel> ret = new ArrayList<VideoQualityLevel>();
        // Keeps the first of each group of equal levels and preserves input order; the input list
        // is not modified. Cost grows with the square of the list size.
        for (VideoQualityLevel vql : videoQualityLevels) {
            boolean isDuplicated = false;
            for (VideoQualityLevel rvql : ret) {
                // DUPLICATE CASE: Check if the metadata and bitrates are the same
                if (isSameVideoQualityLevel(rvql, vql)) {
                    isDuplicated=true;
                }
            }
            if (!isDuplicated){
                ret.add(vql);
            }
        }
        return ret;
    }
}
