package com.obmelia.drmagent.v2;

public class AcquireLicenseRequest {

    private final DRMContent mDRMContent;
    private final DRMLicenseAcquisitionHandler mDRMLicenseAcquisitionHandler;
    private boolean mUseAsync = true;
    private String mCustomData;
    private String mLaUrlOverride;

    public AcquireLicenseRequest(final DRMContent drmContent) {
        this(drmContent, null);
    }

    public AcquireLicenseRequest(final DRMContent drmContent, final DRMLicenseAcquisitionHandler drmLicenseAcquisitionHandler) {
        mDRMContent = drmContent;
        mDRMLicenseAcquisitionHandler = drmLicenseAcquisitionHandler;
    }

    public DRMContent getDRMContent() {
        return mDRMContent;
    }

    public DRMLicenseAcquisitionHandler getDRMLicenseAcquisitionHandler() {
        return mDRMLicenseAcquisitionHandler;
    }

    public boolean isUseAsync() {
        return mUseAsync;
    }

    public void setUseAsync(final boolean useAsync) {
        mUseAsync = useAsync;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public void setCustomData(final String customData) {
        mCustomData = customData;
    }

    public String getLaUrlOverride() {
        return mLaUrlOverride;
    }

    public void setLaUrlOverride(final String laUrlOverride) {
        mLaUrlOverride = laUrlOverride;
    }
}
