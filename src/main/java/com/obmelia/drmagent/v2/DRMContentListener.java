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

}
