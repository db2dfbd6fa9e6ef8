package com.obmelia.drmagent.v2;

/**
 * A class describing version data relating to the DRMAgent
 */
public class DRMAgentVersionInfo
{
    /**
     * Both values are set once in the constructor and never changed by this class. Either may be
     * null.
     */
    private String mAPIVersion;
    private String mAPIBuildDate;

    /**
     * Creates the version information
     * @param apiVersion A String representing the API version
     * @param apiBuildDate A String representing the API build date
     */
    public DRMAgentVersionInfo(String apiVersion, String apiBuildDate)
    {
        this.mAPIVersion = apiVersion;
        this.mAPIBuildDate = apiBuildDate;
    }

    /**
     * Compares both strings null-safely, so two instances with both values null are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DRMAgentVersionInfo)) return false;

        DRMAgentVersionInfo that = (DRMAgentVersionInfo) o;

        if (mAPIBuildDate != null ? !mAPIBuildDate.equals(that.mAPIBuildDate) : that.mAPIBuildDate != null)
            return false;
        if (mAPIVersion != null ? !mAPIVersion.equals(that.mAPIVersion) : that.mAPIVersion != null)
            return false;

        return true;
    }

    /**
     * This method returns a String that represents the date the api was built
     * @return A String representing the date the api was built
     */
    public String getAPIBuildDate()
    {
        return mAPIBuildDate;
    }

    /**
     * This method returns a String that represents the version of the api
     * @return A String representing the version of the api
     */
    public String getAPIVersion()
    {
        return mAPIVersion;
    }

    @Override
    public int hashCode()
    {
        // With both values null the result is 0. Otherwise it is the version hash times 31 plus
        // the build-date hash.
        int result = mAPIVersion != null ? mAPIVersion.hashCode() : 0;
        result = 31 * result + (mAPIBuildDate != null ? mAPIBuildDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "DRMAgentVersionInfo{" +
                "mAPIBuildDate='" + mAPIBuildDate + '\'' +
                ", mAPIVersion='" + mAPIVersion + '\'' +
                '}';
    }
}
