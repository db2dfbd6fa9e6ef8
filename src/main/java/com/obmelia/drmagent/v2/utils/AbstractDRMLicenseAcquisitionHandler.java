package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.HTTPConnectionHelper.RequestType;
import com.obmelia.drmagent.v2.InstallEntitlementRequest;
import com.obmelia.drmagent.v2.InstallEntitlementRequest.InstallEntitlementRequestType;
import com.obmelia.drmagent.v2.InstallEntitlementResponse;
import com.obmelia.drmagent.v2.exceptions.MediaRetrievalException;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestMethod;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestParams;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.ResponseData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is an abstract class that implements core functionality which can be
 * reused in different implementations of DRMLicenseAcquisitionHandler.
 */
public abstract class AbstractDRMLicenseAcquisitionHandler implements
		DRMLicenseAcquisitionHandler {

	public static String TAG = "AbstractDRMLicenseAcquisitionHandler";

	/**
	 * Reference to an DRM agent
	 */
	protected DRMAgent mDRMAgent;

	/**
	 * Pending activation cancelled flag
	 */
	protected boolean mPendingActivationCancelled = false;

	/**
	 * Rights Issuer's URL, used instead of the URL passed to acquireLicense
	 * when set
	 */
	protected URL mRiURL;

	/**
	 * DRM scheme for this license acquisition handler
	 */
	protected DRMScheme mDRMScheme;

	protected DRMContent mDRMContent;

	/**
	 * Constructor
	 * 
	 * @param drmAgent
	 *            the DRM agent, which this handler will use
	 * @param drmScheme
	 *            the DRM scheme, to use for this handler
	 */
	public AbstractDRMLicenseAcquisitionHandler(DRMAgent drmAgent,
			DRMScheme drmScheme) {
		// Both are required up front; getRequiredDRMScheme later returns mDRMScheme without any
		// further check.
		DRMUtilities.checkNotNull("drmAgent", drmAgent);
		DRMUtilities.checkNotNull("drmScheme", drmScheme);

		mDRMAgent = drmAgent;
		mDRMScheme = drmScheme;
	}

	/**
	 * Kept so that a retry started from processResponse(URL, MediaRetrievalException) can rebuild
	 * the challenge for the same content.
	 */
	private void setDRMContent(DRMContent drmcontent) {
		this.mDRMContent = drmcontent;

	}

	/**
	 * Template method. This method will perform the actual
	 * activation/acquisition request.
	 * 
	 * @param drmContent
	 *            the content to acquire a license for
	 * @param requestURL
	 *            the rights issuer's URL to use to acquire a license
	 * @param challenge
	 *            the challenge to send to the server
	 */
	@Override
	public void acquireLicense(DRMContent drmContent, URL requestURL, String challenge) {

		// A null content is treated as PlayReady; only content reporting a non-PlayReady scheme is
		// tagged as WMDRM. The type is passed on to rewriteURL and addHeaders.
		RequestType rt = null;
		if (drmContent == null) {
			rt = RequestType.PLAYREADY_LICENSE_ACQUISITION;
		} else if (drmContent.getDRMScheme() == DRMScheme.PLAYREADY) {
			rt = RequestType.PLAYREADY_LICENSE_ACQUISITION;
		} else {
			rt = RequestType.WMDRM_LICENSE_ACQUISITION;
		}
		// If RI URL had been set manually, then use it, otherwise use the one
		// provided to this method
		URL riURL = (this.mRiURL != null ? this.mRiURL : requestURL);
		// The client may want to re-route the request, let's offer him that
		// possibility
		riURL = rewriteURL(rt, riURL);
		// Prepare some variables we will need in this scope
		long start, end;
		byte[] license = null;

		// The URL logged here is the one after rewriting, i.e. the address actually contacted.
		DRMUtilities.logDebug(TAG, "Rights Acquisition URL: " + riURL);
		DRMUtilities.logDebug(TAG, "Challenge: " + challenge);
		// Set before the request so that a retry triggered from the error path sees this content.
		this.setDRMContent(drmContent);

		try {
			ResponseData rd = new ResponseData();
			// The challenge becomes the POST body in the platform default charset; a null
			// challenge throws there and is reported through error() by the outer catch.
			RequestParams rp = new RequestParams(
					RequestMethod.POST, riURL, 0);
			rp.streamed = false;
			rp.postBody = challenge.getBytes();

			// Collect additional headers from subclasses
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			// Subclass headers are gathered first and then copied over the DRM-specific map, so a
			// header named in both takes the subclass value.
			addHeaders(riURL, rt, headers);
			
			// Part 1: retrieve the request headers for DRM specific behaviors
			Map<String, List<String>> drmHeaders = new HashMap<String, List<String>>(retrieveDRMSpecificHeaders());
			// Add drmHeaders
			drmHeaders.putAll(headers);
			rp.requestHeaders = drmHeaders;

			// Check if we have been cancelled
			if (isCancelled()) {
				// Cancellation seen before sending: no request is made and only cancelled() is
				// invoked.
				DRMUtilities.logDebug(TAG, "Request cancelled, bailing out");
				cancelled();
			} else {
				// Execute the request
				start = System.currentTimeMillis();
				try {
					// Any failure raised by the request lands in one of the catches below, so none
					// of the install callbacks run.
					HttpDataRetriever.performRequest(rp, rd);

					// Check if we have been cancelled while executing the
					// request
					if (isCancelled()) {
						// Cancellation during the request discards the response: it is neither
						// processed nor installed, and requestComplete is not called.
						DRMUtilities
								.logDebug(
										TAG,
										"Acquisition cancelled on user request, not evaluating response");
						cancelled();
					} else {
						// Callback order on success: installingLicense, processResponse(bytes),
						// installEntitlement, the acknowledgement and install callbacks, then
						// requestComplete.
						installingLicense();
						// processResponse runs before installation, so a subclass can throw to
						// stop the install; that exception reaches error().
						license = rd.data;

						// Process the response
						processResponse(license);	

						InstallEntitlementRequest entitlementRequest = new InstallEntitlementRequest(InstallEntitlementRequestType.PR_LICENSE_RESPONSE, new ByteArrayInputStream(license));
						InstallEntitlementResponse entitlementResponse;
						entitlementResponse = mDRMAgent.installEntitlement(entitlementRequest);
						
						DRMUtilities.logDebug(TAG, "Install entitlement response: " + entitlementResponse.getInstallEntitlementResponseType());
						
						// No break after the acknowledgement case: licenseAcknowledgementRequested
						// runs first and licenseInstalled always follows. Any other response type
						// invokes neither.
						switch (entitlementResponse.getInstallEntitlementResponseType()){
							case LICENSE_ACKNOWLEDGEMENT_REQUESTED:
								// The acknowledgement goes to riURL, which was already rewritten
								// for license acquisition; the PlayReady handler rewrites it again
								// as an acknowledgement request.
								String ack = new String(entitlementResponse.getInstallEntitlementResponseBuffer());
								licenseAcknowledgementRequested(riURL, ack);
							case SUCCESS:
								licenseInstalled();
						}
						// Timing stops after installation and its callbacks, so a synchronous
						// acknowledgement round trip is included in the reported time.
						end = System.currentTimeMillis();
						// Reported as 200 because this point is only reached when performRequest
						// returned without throwing.
						requestComplete((end - start), 200);

					}
				} catch (MediaRetrievalException e) {
					DRMUtilities.logWarning(TAG,
							"Error while retrieving license: " + e.getMessage(), e);
					// A subclass may rethrow here; that exception falls to the outer catch and is
					// reported via error().
					processResponse(riURL, e);
				} 
				 catch (IOException e) {
					// Invoke the right callback
					error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			// Catches anything from setup, the hooks, installEntitlement or a rethrow in
			// processResponse; cancelled() and error() never both run for one call.
			DRMUtilities.logError(TAG, "Error occurred: " + e.getMessage(), e);
			// Invoke the right callback
			error(e.getMessage(), e);
		}		
	}

	/**
	 * This is the end point called when the license has been installed.
	 * Implementations can override this method to perform additional actions
	 * once the license has been installed (e.g. resume content playback)
	 */
	public void licenseInstalled() {
	}

	/**
	 * Template method. Allows subclasses to perform additional work before the
	 * challenge is sent to the server
	 * 
	 * @param url
	 *            the license server URL to use
	 * @param requestType
	 *            the request type
	 * @param requestHeaders
	 *            map of headers, of which additional ones can be added
	 */
	protected void addHeaders(URL url, RequestType requestType,
			Map<String, List<String>> requestHeaders) {
	}

	/**
	 * Template method. Allows subclasses to perform additional actions on
	 * cancel
	 */
	protected void cancel() {
		// Only ever set to true in this class; nothing here clears it, so every later
		// acquireLicense on this instance bails out.
		mPendingActivationCancelled = true;
	}

	/**
	 * This is the end point called when the download was successfully
	 * cancelled. Implementations can override this method to perform actions
	 * once the cancellation has been successful.
	 */
	protected void cancelled() {
	}

	/**
	 * This is the end point called when the license acquisition request failed.
	 * 
	 * @param message
	 *            Error message
	 * @param exception
	 *            An exception if any.
	 */
	protected void error(String message, Exception exception) {
		if (exception != null) {
			DRMUtilities.logError(TAG,
					"Error occurred during license acquisition: "
							+ exception.getMessage(), exception);
		} else {
			DRMUtilities.logError(TAG,
					"Error occurred during license acquisition");
		}
	}

	/**
	 * Returns the DRM scheme associated with this handler
	 */
	@Override
	public final DRMScheme getRequiredDRMScheme() {
		return mDRMScheme;
	}

	/**
	 * This is the end point called when the license is about to be installed.
	 * Implementations can override this method to perform additional actions
	 * before invoking the installEntitlement method
	 */
	protected void installingLicense() {
	}

	/**
	 * Template method. Allows subclasses to check if this activation request
	 * has been cancelled.
	 * 
	 * @return true, if cancelled, false otherwise
	 */
	protected boolean isCancelled() {
		return mPendingActivationCancelled;
	}

	protected void licenseAcknowledged()
			throws IllegalAccessException, NoSuchMethodException {
	}

	/**
	 * Template method. Called when the installed license asks for an
	 * acknowledgement to be sent to the server.
	 * 
	 * @param url
	 *            the license server URL used
	 * @param laMessage
	 *            the acknowledgement message
	 */
	protected void licenseAcknowledgementRequested(URL url, String laMessage) {
	}

	/**
	 * Template method. Allows subclasses to process the MediaRetrievalException
	 * during license acquisition.
	 * 
	 * @param url
	 *            the license server URL to use
	 * @param exception
	 *            the MediaRetrievalException which occurred during license
	 *            acquisisition
	 */
	public void processResponse(URL url, MediaRetrievalException exception)
			throws IllegalAccessException, NoSuchMethodException {
	}

	/**
	 * Template method. Allows subclasses to process the returned response
	 * during license acquisition.
	 * 
	 * @param responseBytes
	 *            the response to process
	 */
	protected void processResponse(byte[] responseBytes) throws IllegalAccessException, NoSuchMethodException{

	}

	/**
	 * This is the end point called when the license acquisition request has
	 * completed.
	 * 
	 * @param requestTime
	 *            time the request took in milliseconds.
	 * @param httpStatusCode
	 *            Response code of license acquisition request
	 */
	protected void requestComplete(long requestTime, int httpStatusCode) {
	}
	
	/**
	 * Allows subclasses to do additional work to retrieve a request headers.
	 * This will be called in conjunction with clients implementation of
	 * addHeaders(). DRM technologies can specify their specific need for Headers
	 * and return the map to be appended to the headers collection.
	 * 
	 * @return Headers map
	 */
	protected Map<String, List<String>> retrieveDRMSpecificHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * Lets the configured connection helper, if any, re-route the URL
	 */
	protected URL rewriteURL(RequestType requestType,
			URL originalUrl) {
		// The global helper is read on every call, so replacing it affects the next request.
		HTTPConnectionHelper cnxHelper = DRMUtilities.connectionHelper;
		if (cnxHelper != null) {
			return cnxHelper.rewriteURL(requestType, originalUrl);
		}
		return originalUrl;
	}

	/**
	 * @param riURL
	 *            Rights Issuer's URL to use instead of the one passed to
	 *            acquireLicense
	 */
	public void setRightsIssuerURL(URL riURL) {
		// Passing null reverts to the URL given to acquireLicense.
		mRiURL = riURL;
	}
}
