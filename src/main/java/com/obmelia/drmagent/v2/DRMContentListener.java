package com.obmelia.drmagent.v2;

/**
 * listener used to retrieve error information from the DRMContent asynchronously.
 * 
 */
public interface DRMContentListener {

    /**
     * called when a problem was encountered during content processing.
     * 
     * @param drmError
     *            the drm error associated to the failure
     */
    void error(DRMError drmError);

    /**
     * called when the subtitle to show changes.
     *
     * @param text
     *            the text of the subtitle
     * @param subtitleDelay
     *            the subtitle delay of the player in milliseconds
     */
    void onSubtitleUpdate(String text, long subtitleDelay);

    /**
     * called when the subtitle worker reads the playback position.
     *
     * @param currentPosition
     *            the playback position in milliseconds
     * @param subtitleDelay
     *            the subtitle delay of the player in milliseconds
     */
    void onWorkerUpdate(long currentPosition, long subtitleDelay);

}
