package com.obmelia.drmagent.v2;

import java.net.URI;

/**
 * This interface can be implemented by the App to be told about errors and to manipulate the processing of media descriptors.
 */
public interface DRMCallbackListener
{
    /**
     * This method will be called with the error code and the associated root uri relating to the error
     * @param errorCode A DRMError value (relating to the error)
     * @param rootURI The uri of the content that was the subject of the error
     */
    void errorReceived(DRMError errorCode, URI rootURI) throws NoSuchMethodException;

    /**
     * This method allows the receiving application to manipulate the media descriptors received
     * @param input A String representing the incoming media descriptor
     * @param rootURI A URI of the content to which the media descriptor is related
     * @return A String representing the outgoing media descriptor transformed by the Application
     */
    String mediaDescriptorReceived(String input, URI rootURI) throws IllegalAccessException, NoSuchMethodException;

    /**
     * This method is called when the DRM Agent initiates a silent entitlement acquisition.
     * @param acquireLicenseRequest An AcquireLicenseRequest describing the request currently being attempted
     */
    void silentEntitlementAcquisitionInitiated(AcquireLicenseRequest acquireLicenseRequest);
}
