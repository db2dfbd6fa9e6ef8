package com.obmelia.drmagent.v2;

import java.util.Date;

/**
 * This class encapsulates the information of a DRM rights object.
 * 
 * 
 */
public class DRMRights {
    /**
     * an enumeration of the different values for the state of rights.
     * 
     */
    public enum DRMRightsType {
        /**
         * rights are valid currently.
         */
        VALID,
        /**
         * no rights for this content.
         */
        NO_RIGHTS,
        /**
         * the rights will be valid in the future.
         */
        RIGHTS_IN_FUTURE,
        /**
         * the rights have expired already.
         */
        EXPIRED,
        /**
         * The system clock could not be trusted.
         */
        UNTRUSTED_TIME,
        /**
         * rights are available on demand.
         */
        RIGHTS_ON_DEMAND,
        /**
         * the rights are unknown or not set yet.
         */
        UNKNOWN;
    }

    /**
     * No setters exist, so these references stay fixed after construction. The Date objects
     * themselves are returned as stored, not copied.
     */
    private DRMRightsType mDRMRightsType;
    private Date mEndDate;
    private Date mStartDate;

    /**
     * constructs a new drm rights object.
     * 
     * @param drmRightsType
     *            the DRMRightsType associated
     */
    public DRMRights(DRMRightsType drmRightsType) {
        // Both dates stay null here, which the getters report as no start date and no end date.
        mDRMRightsType = drmRightsType;
    }

    /**
     * constructs a new drm rights object.
     * 
     * @param drmRightsType
     *            the DRMRightsType associated
     * @param startDate
     *            the start date of the rights on the device
     * @param endDate
     *            the end date of the rights on the device
     * 
     */
    public DRMRights(DRMRightsType drmRightsType, Date startDate, Date endDate) {
        // Parameters run start then end, while the fields are assigned end first; the order of
        // assignment has no effect.
        mDRMRightsType = drmRightsType;
        mEndDate = endDate;
        mStartDate = startDate;
    }

    /**
     * retrieves the drm rights type.
     * 
     * @return the drm rights type
     */
    public DRMRightsType getDRMRightsType() {
        return mDRMRightsType;
    }

    /**
     * returns the end date of the rights if any.
     * 
     * @return the end date or null if there is no end date
     */
    public Date getEndDate() {
        return mEndDate;
    }

    /**
     * retrieves the start date of the rights if any.
     * 
     * @return the date or null if there is no start date
     */
    public Date getStartDate() {
        return mStartDate;
    }
}
