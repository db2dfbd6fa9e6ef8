package com.obmelia.drmagent.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration settings for the DRM agent.
 */
public class DRMAgentConfiguration
{
    /**
     * The default http connection data timeout
     */
    static final public int DEFAULT_HTTP_CONNECTION_DATA_TIMEOUT = 15;

    /**
     * The default http connection timeout
     */
    static final public int DEFAULT_HTTP_CONNECTION_TIMEOUT = 15;

    /**
     * The path is stored exactly as given. Nothing in this class checks that it exists or is
     * writable.
     */
    private String                      _contentCachePath;
    /**
     * Stays null until it is set or until getDeviceProperties is first called. equals treats null
     * and an empty map as different, so just reading the properties can make two otherwise equal
     * configurations unequal.
     */
    private Map<String, Object>         _deviceProperties;
    private DRMLicenseAcquisitionHandler
                                        _drmLicenseAcquisitionHandler;
    private HTTPConnectionHelper        _httpConnectionHelper;
    private String                      _userAgent;
    /**
     * Both timeouts start at their DEFAULT_ constants (15). They keep that value unless a setter
     * replaces it.
     */
    private int                         _httpConnectionTimeout = DEFAULT_HTTP_CONNECTION_TIMEOUT;
    private int                         _httpConnectionDataTimeout = DEFAULT_HTTP_CONNECTION_DATA_TIMEOUT;
    private String                      _joinDomainFriendlyName;
    /**
     * Off unless the setter turns it on.
     */
    private boolean                     _httpsTrustAllSSLCertificates = false;
    /**
     * Defaults to 3.
     */
    private int                         _numSecondsToIgnoreSameError = 3;
    private boolean                     _ignoreMimetypeValidationErrors = true;
    private boolean                     _useHeadlessHLS = false;
    private boolean                     _qosEnabled = false;
    private boolean                     _offlineMode = false;

    /**
     * The default constructor
     */
    public DRMAgentConfiguration() {}

    /**
     * Compares every field, primitives first. Reference-typed fields use their own equals and
     * count as equal when both are null. hashCode must cover the same fields so that equal
     * configurations hash alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DRMAgentConfiguration)) return false;

        DRMAgentConfiguration that = (DRMAgentConfiguration) o;

        if (_httpConnectionDataTimeout != that._httpConnectionDataTimeout) return false;
        if (_httpConnectionTimeout != that._httpConnectionTimeout) return false;
        if (_httpsTrustAllSSLCertificates != that._httpsTrustAllSSLCertificates) return false;
        if (_ignoreMimetypeValidationErrors != that._ignoreMimetypeValidationErrors) return false;
        if (_numSecondsToIgnoreSameError != that._numSecondsToIgnoreSameError) return false;
        if (_offlineMode != that._offlineMode) return false;
        if (_qosEnabled != that._qosEnabled) return false;
        if (_useHeadlessHLS != that._useHeadlessHLS) return false;
        if (_contentCachePath != null ? !_contentCachePath.equals(that._contentCachePath) : that._contentCachePath != null)
            return false;
        if (_deviceProperties != null ? !_deviceProperties.equals(that._deviceProperties) : that._deviceProperties != null)
            return false;
        if (_drmLicenseAcquisitionHandler != null ? !_drmLicenseAcquisitionHandler.equals(that._drmLicenseAcquisitionHandler) : that._drmLicenseAcquisitionHandler != null)
            return false;
        if (_httpConnectionHelper != null ? !_httpConnectionHelper.equals(that._httpConnectionHelper) : that._httpConnectionHelper != null)
            return false;
        if (_joinDomainFriendlyName != null ? !_joinDomainFriendlyName.equals(that._joinDomainFriendlyName) : that._joinDomainFriendlyName != null)
            return false;
        if (_userAgent != null ? !_userAgent.equals(that._userAgent) : that._userAgent != null)
            return false;

        return true;
    }

    /**
     * A string representing the content cache path
     * @return A string representing the content cache path
     */
    public String getContentCachePath()
    {
        return _contentCachePath;
    }

    /**
     * An instance of the DRMLicenseAcquisitionHandler
     * @return An instance of the DRMLicenseAcquisitionHandler
     */
    public DRMLicenseAcquisitionHandler getDRMLicenseAcquisitionHandler()
    {
        return _drmLicenseAcquisitionHandler;
    }

    /**
     * The device properties, created empty on first access if none were set
     * @return A Map containing device property keys and values
     */
    public Map<String, Object> getDeviceProperties()
    {
        // Lazily creates an empty map so callers can add properties directly. The returned map is
        // the live one, so changing it changes this configuration and its equality and hash.
        if (_deviceProperties == null)
        {
            _deviceProperties = new HashMap<String, Object>();
        }

        return _deviceProperties;
    }

    /**
     * The time in which a request times out waiting for more data from the server
     * @return An integer representing the http connection data timeout
     */
    public int getHttpConnectionDataTimeout()
    {
        return _httpConnectionDataTimeout;
    }

    /**
     * An instance of the HTTPConnectionHelper that defines the connectivity over http
     * @return An instance of the HTTPConnectionHelper
     */
    public HTTPConnectionHelper getHttpConnectionHelper()
    {
        return _httpConnectionHelper;
    }

    /**
     * The time in which the request times out waiting for the initial data to arrive
     * @return An integer representing the http connection timeout
     */
    public int getHttpConnectionTimeout()
    {
        return _httpConnectionTimeout;
    }

    /**
     * A string representing the friendly name of the domain
     * @return A string representing the friendly name of the domain
     */
    public String getJoinDomainFriendlyName()
    {
        return _joinDomainFriendlyName;
    }

    /**
     * The number of seconds to ignore the same error message
     * @return An integer representing the number of seconds to ignore the same error message
     */
    public int getNumSecondsToIgnoreSameError()
    {
        return _numSecondsToIgnoreSameError;
    }

    /**
     * The user agent
     * @return A string representing the user agent
     */
    public String getUserAgent()
    {
        return _userAgent;
    }

    /**
     * Combines the same fields that equals compares, multiplying by 31 before adding each next
     * term. _offlineMode is added last, so flipping it from false to true raises the result by
     * exactly 1. Flipping _qosEnabled changes it by 31.
     */
    @Override
    public int hashCode()
    {
        int result = _httpConnectionHelper != null ? _httpConnectionHelper.hashCode() : 0;
        result = 31 * result + (_userAgent != null ? _userAgent.hashCode() : 0);
        result = 31 * result + _httpConnectionTimeout;
        result = 31 * result + _httpConnectionDataTimeout;
        result = 31 * result + (_httpsTrustAllSSLCertificates ? 1 : 0);
        result = 31 * result + _numSecondsToIgnoreSameError;
        result = 31 * result + (_ignoreMimetypeValidationErrors ? 1 : 0);
        result = 31 * result + (_contentCachePath != null ? _contentCachePath.hashCode() : 0);
        result = 31 * result + (_useHeadlessHLS ? 1 : 0);
        result = 31 * result + (_joinDomainFriendlyName != null ? _joinDomainFriendlyName.hashCode() : 0);
        result = 31 * result + (_deviceProperties != null ? _deviceProperties.hashCode() : 0);
        result = 31 * result + (_drmLicenseAcquisitionHandler != null ? _drmLicenseAcquisitionHandler.hashCode() : 0);
        result = 31 * result + (_qosEnabled ? 1 : 0);
        result = 31 * result + (_offlineMode ? 1 : 0);
        return result;
    }

    /**
     * A boolean indicating whether or not to trust all ssl certificates
     * @return A boolean indicating whether or not to trust all ssl certificates
     */
    public boolean isHttpsTrustAllSSLCertificates()
    {
        return _httpsTrustAllSSLCertificates;
    }

    /**
     * A boolean indicating whether or not to run in Offline Mode
     * @return A boolean indicating whether or not to run in Offline Mode
     */
    public boolean isOfflineMode()
    {
        return _offlineMode;
    }

    /**
     * A boolean indicating whether or not quality of service is enabled
     * @return A boolean indicating whether or not quality of service is enabled
     */
    public boolean isQosEnabled()
    {
        return _qosEnabled;
    }

    /**
     * The content cache path
     * @param contentCachePath A string representing the content cache path
     */
    public void setContentCachePath(String contentCachePath)
    {
        _contentCachePath = contentCachePath;
    }

    /**
     * The optional DRMLicenseAcquisitionHandler
     * @param DRMLicenseAcquisitionHandler An instance of the DRMLicenseAcquisitionHandler
     */
    public void setDRMLicenseAcquisitionHandler(DRMLicenseAcquisitionHandler DRMLicenseAcquisitionHandler)
    {
        // Null is accepted and clears any earlier handler.
        _drmLicenseAcquisitionHandler = DRMLicenseAcquisitionHandler;
    }

    /**
     * Any device properties to define; the given map is copied
     * @param deviceProperties A map containing device property keys and values
     */
    public void setDeviceProperties(Map<String, Object> deviceProperties)
    {
        // Copies the given map, so later changes to the caller's map are not seen here. A null
        // argument makes the HashMap copy constructor throw NullPointerException.
        this._deviceProperties = new HashMap<String, Object>(deviceProperties);
    }

    /**
     * The time in which a request times out waiting for more data from the server - the DEFAULT_HTTP_CONNECTION_DATA_TIMEOUT is used if not set
     * @param httpConnectionDataTimeout An integer representing the http connection data timeout
     */
    public void setHttpConnectionDataTimeout(int httpConnectionDataTimeout)
    {
        // There is no range check, so zero or negative values are stored as given.
        _httpConnectionDataTimeout = httpConnectionDataTimeout;
    }

    /**
     * An instance of the HTTPConnectionHelper that defines the connectivity over http
     * @param httpConnectionHelper An instance of the HTTPConnectionHelper
     */
    public void setHttpConnectionHelper(HTTPConnectionHelper httpConnectionHelper)
    {
        _httpConnectionHelper = httpConnectionHelper;
    }

    /**
     * The time in which the request times out waiting for the initial data to arrive - the DEFAULT_HTTP_CONNECTION_TIMEOUT is used if not set
     * @param httpConnectionTimeout An integer representing the http connection timeout
     */
    public void setHttpConnectionTimeout(int httpConnectionTimeout)
    {
        // Stored without validation, like the data timeout.
        _httpConnectionTimeout = httpConnectionTimeout;
    }

    /**
     * A boolean indicating whether or not to trust all ssl certificates
     * @param httpsTrustAllSSLCertificates A boolean indicating whether or not to trust all ssl certificates
     */
    public void setHttpsTrustAllSSLCertificates(boolean httpsTrustAllSSLCertificates)
    {
        _httpsTrustAllSSLCertificates = httpsTrustAllSSLCertificates;
    }

    /**
     * A string representing the friendly name of the domain
     * @param joinDomainFriendlyName A string representing the friendly name of the domain
     */
    public void setJoinDomainFriendlyName(String joinDomainFriendlyName)
    {
        _joinDomainFriendlyName = joinDomainFriendlyName;
    }

    /**
     * The number of seconds to ignore the same error message
     * @param numSecondsToIgnoreSameError An integer representing the number of seconds
     */
    public void setNumSecondsToIgnoreSameError(int numSecondsToIgnoreSameError)
    {
        // Any int is accepted, including zero or negative values.
        _numSecondsToIgnoreSameError = numSecondsToIgnoreSameError;
    }

    /**
     * A boolean indicating whether or not to run in Offline Mode
     * @param offlineMode A boolean indicating whether or not offline mode is enabled
     */
    public void setOfflineMode(boolean offlineMode)
    {
        _offlineMode = offlineMode;
    }

    /**
     * A boolean indicating whether or not quality of service is enabled
     * @param qosEnabled A boolean indicating whether or not quality of service is enabled
     */
    public void setQosEnabled(boolean qosEnabled)
    {
        _qosEnabled = qosEnabled;
    }

    /**
     * A boolean indicating whether or not to use headless hls
     * @param useHeadlessHLS A boolean indicating whether or not to use headless hls
     */
    public void setUseHeadlessHLS(boolean useHeadlessHLS)
    {
        _useHeadlessHLS = useHeadlessHLS;
    }

    /**
     * The user agent
     * @param userAgent A string representing the user agent
     */
    public void setUserAgent(String userAgent)
    {
        _userAgent = userAgent;
    }

    @Override
    public String toString()
    {
        // Prints every field, including the helper and the handler through their own toString.
        return "DRMAgentConfiguration{" +
                ", _httpConnectionHelper=" + _httpConnectionHelper +
                ", _userAgent='" + _userAgent + '\'' +
                ", _httpConnectionTimeout=" + _httpConnectionTimeout +
                ", _httpConnectionDataTimeout=" + _httpConnectionDataTimeout +
                ", _httpsTrustAllSSLCertificates=" + _httpsTrustAllSSLCertificates +
                ", _numSecondsToIgnoreSameError=" + _numSecondsToIgnoreSameError +
                ", _ignoreMimetypeValidationErrors=" + _ignoreMimetypeValidationErrors +
                ", _contentCachePath='" + _contentCachePath + '\'' +
                ", _useHeadlessHLS=" + _useHeadlessHLS +
                ", _joinDomainFriendlyName='" + _joinDomainFriendlyName + '\'' +
                ", _deviceProperties=" + _deviceProperties +
                ", _drmLicenseAcquisitionHandler=" + _drmLicenseAcquisitionHandler +
                ", _qosEnabled=" + _qosEnabled +
                ", _offlineMode=" + _offlineMode +
                '}';
    }

    /**
     * A boolean indicating whether or not to use headless HLS
     * @return A boolean indicating whether or not to use headless HLS
     */
    public boolean useHeadlessHLS()
    {
        return _useHeadlessHLS;
    }
}
