package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.HTTPConnectionHelper.RequestType;
import com.obmelia.drmagent.v2.InstallEntitlementRequest;
import com.obmelia.drmagent.v2.InstallEntitlementRequest.InstallEntitlementRequestType;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestMethod;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestParams;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.ResponseData;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains some common join domain implementations which can be used
 * as base implementations when implementing the join domain use case.
 * 
 *
 */
public class PlayReadyDRMJoinDomainHandler {
    
    public static String TAG = "PlayReadyDRMJoinDomainHandler";
    
	/**
	 * Reference to the DRM agent
	 */
	protected DRMAgent mDRMAgent;

	/**
	 * Join domain cancelled flag
	 */
	protected boolean mPendingActivationCancelled = false;
	
    /**
     * Request Header name for the SOAP action.
     */
    public static final String SOAP_ACTION_HEADER_NAME = "SOAPAction";
    /**
     * Request Header name for the Content-type.
     */
    public static final String CONTENT_TYPE_SOAP_HEADER_NAME = "Content-type";

    /**
     * SOAP/XML specific Content-type header value
     */
    public static final String CONTENT_TYPE_SOAP_HEADER_VALUE_PLAYREADY = "text/xml";

	/**
	 * SOAP-ACTION header value for a join domain request
	 */
	public static final String SOAP_ACTION_JOIN_DOMAIN_HEADER_VALUE = "http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain"; // $NON-NLS-1$

	/**
     * SOAP-ACTION header value for a leave domain request
     */
    public static final String SOAP_ACTION_LEAVE_DOMAIN_HEADER_VALUE = "http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain"; // $NON-NLS-1$


	/**
	 * Constructor of a PlayReady overridable join domain handler
	 * 
	 * @param drmAgent
	 *            the DRM agent instance to join the domain on
	 */
	public PlayReadyDRMJoinDomainHandler(DRMAgent drmAgent) {
		// The agent is checked here so a null fails at construction rather than at the first join.
		DRMUtilities.checkNotNull("drmAgent", drmAgent);
		mDRMAgent = drmAgent;
	}
    
    /**
     * Template method. Allows subclasses to perform additional actions on
     * cancel
     */
    protected void cancel() {
        // Only ever set to true in this class; nothing here clears it, so every later joinDomain
        // on this instance bails out.
        mPendingActivationCancelled = true;
    }
    
    
    /**
     * Template method. Allows subclasses to perform additional work when a join
     * domain has been cancelled by the user
     */
    protected void cancelled() {
    }
  
	/**
	 * This is the end point called when the join domain request failed.
	 * 
	 * @param message
	 *            Error message
	 * @param exception
	 *            An exception if any.
	 */
	protected void error(String message, Exception exception) {
		if (exception != null) {
			DRMUtilities.logError(TAG,
					"Error occurred during join domain: "
							+ exception.getMessage(), exception);
		} else {
			DRMUtilities.logError(TAG,
					"Error occurred during join domain");
		}
	}
  
    /**
     * Template method. Allows subclasses to check if they have been cancelled
     * 
     * @return true, if cancelled, false otherwise
     */
    protected boolean isCancelled() {
        return mPendingActivationCancelled;
    }

	/**
	 * Request a domain join (PlayReady only)
	 * 
	 * @param requestURL
	 *            domain controller URL
	 * @param challenge
	 *            compiled challenge
	 */
	public void joinDomain(URL requestURL, String challenge) {

		// Let clients rewrite the URL
		URL domainReqURL = rewriteURL(RequestType.PLAYREADY_JOIN_DOMAIN,
				requestURL);
		// Prepare some variables we will need in this scope
		byte[] response;
		long start, end;

		DRMUtilities.logDebug(TAG, "Domain Controller URL: " + domainReqURL);
		DRMUtilities.logDebug(TAG, "Join Domain Challenge: " + challenge);


		try {
			ResponseData rd = new ResponseData();
			// The challenge becomes the POST body in the platform default charset; a null
			// challenge throws and is reported through error().
			RequestParams rp = new RequestParams(
					RequestMethod.POST, domainReqURL, 0);
			rp.streamed = false;
			// Set proper join domain headers
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			// Marks the body as a SOAP JoinDomain call with an XML content type.
			headers.put(CONTENT_TYPE_SOAP_HEADER_NAME,
					Arrays.asList(CONTENT_TYPE_SOAP_HEADER_VALUE_PLAYREADY));
			headers.put(SOAP_ACTION_HEADER_NAME, Arrays
					.asList(SOAP_ACTION_JOIN_DOMAIN_HEADER_VALUE));
			rp.requestHeaders = headers;

			// Set the challenge as the post body
			rp.postBody = challenge.getBytes();

			// Check if we have been cancelled
			if (isCancelled()) {
				// Cancellation seen before sending: no request is made and only cancelled() is
				// invoked.
				DRMUtilities.logDebug(TAG, "Request cancelled, bailing out");
				cancelled();
			} else {
				// Execute the request
				start = System.currentTimeMillis();				
					// A failure here skips processing and installation; the exception is reported
					// by the catch below.
					HttpDataRetriever.performRequest(rp, rd);
				end = System.currentTimeMillis();	
					
					
				// Check if we have been cancelled while executing the request
				if (isCancelled()) {
					// Cancellation during the request discards the response: it is neither
					// processed nor installed.
					DRMUtilities
							.logDebug(TAG,
									"Join Domain cancelled on user request, not evaluating response");
					cancelled();
				} else {
					response = rd.data;

                    // Process the response errors
                    processResponse(response);
                    // processResponse runs before installation, so a subclass can throw to stop
                    // the install; that exception reaches error().
                    InstallEntitlementRequest entitlementRequest = new InstallEntitlementRequest(InstallEntitlementRequestType.PR_JOIN_DOMAIN_RESPONSE,new ByteArrayInputStream(response));
                    mDRMAgent.installEntitlement(entitlementRequest);
                    // Reached only when installEntitlement returned without throwing; its return
                    // value is not examined.
                    joinDomainInstalled();
				}
			}
		} catch (Exception e) {
			// Invoke the right callback
			DRMUtilities.logError(TAG, e.getMessage(), e);
			// Every failure, including exceptions from subclass hooks, ends here; cancelled() and
			// error() never both run for one call.
			error(e.getMessage(), e);
		}

	}

    /**
     * This is called when the join domain response has been installed.
     * Implementations can override this method to perform additional actions
     * once the domain join was successful
     * 
     * @throws NoSuchMethodException 
     * @throws IllegalAccessException 
     */
    protected void joinDomainInstalled() throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * Template method. Allows subclasses to process the returned response of
     * a join domain request.
     * 
     * @param responseBytes
     *            the response to process
     * @throws NoSuchMethodException 
     * @throws IllegalAccessException 
     */
    protected void processResponse(byte[] responseBytes) throws IllegalAccessException, NoSuchMethodException{

    }
    
    /**
     * Allows subclasses to do additional work to re-route a URL. Base
     * implementation lets the configured connection helper rewrite it, or
     * returns the URL passed in argument if there is none
     * 
     * @param requestType
     *            the request type
     * @param originalUrl
     *            the original URL to rewrite
     * @return the new URL
     */
    protected URL rewriteURL(RequestType requestType, URL originalUrl) {
        // The global helper is read on every call, so replacing it affects the next request.
        HTTPConnectionHelper connectionHelper = DRMUtilities.connectionHelper;
        if (connectionHelper != null) {
            return connectionHelper.rewriteURL(requestType, originalUrl);
        } else {
            return originalUrl;
        }
    }
}
