package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.HTTPConnectionHelper.RequestType;
import com.obmelia.drmagent.v2.JoinDomainRequest;
import com.obmelia.drmagent.v2.PlayReadySoapError;
import com.obmelia.drmagent.v2.exceptions.MediaRetrievalException;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestMethod;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestParams;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.ResponseData;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains some common PlayReady license acquisition implementations 
 * which can be used as base implementations when implementing the PlayReady license acquisition use cases.
 * 
 *
 */
public class PlayReadyDRMLicenseAcquisitionHandler extends AbstractDRMLicenseAcquisitionHandler {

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
	 * SOAP-ACTION header value for a license acquisition request
	 */
	public static final String SOAP_ACTION_LICENSE_ACQUISITION_HEADER_VALUE = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"; // $NON-NLS-1$

	/**
	 * SOAP-ACTION header value for a license acknowledgement
	 */
	public static final String SOAP_ACTION_LICENSE_ACKNOWLEDGEMENT_HEADER_VALUE = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense"; // $NON-NLS-1$

	/**
	 * Default false: the acknowledgement runs on the calling thread inside acquireLicense, before
	 * licenseInstalled and requestComplete.
	 */
	private boolean acknowledgeLicenseAsynchronously = false;

	public PlayReadyDRMLicenseAcquisitionHandler(DRMAgent drmAgent) {
		super(drmAgent, DRMScheme.PLAYREADY);

	}

	public boolean isAcknowledgeLicenseAsynchronously() {
		return acknowledgeLicenseAsynchronously;
	}

	/**
	 * Signals that a join domain was required to receive the license
	 * 
	 * @param response
	 *            the response from the laServer
	 * @param customData
	 *            (optional) custom data for the join domain request
	 * @return true, if the operation must be retried, false otherwise
	 * @throws IllegalAccessException
	 *             thrown by subclasses if any
	 * @throws NoSuchMethodException
	 */
	protected boolean joinDomainRequired(byte[] response, String customData)
			throws IllegalAccessException, NoSuchMethodException {
		DRMUtilities.logDebug(TAG, "Hit Join Domain required with customData = "
				+ customData);
		// Stays false if anything throws, so a failed join never triggers a retry; the failure is
		// reported through error() instead.
		boolean retry = false;
		// Create a join domain request
		try {
			JoinDomainRequest jdReq = new JoinDomainRequest(response);
			jdReq.setCustomData(customData);

			// Execute the join
			retry = mDRMAgent.joinDomain(jdReq);
		} catch (Exception e) {
			DRMUtilities.logError(TAG, e.getMessage(), e);
			error(e.getMessage(), e);
		}
		return retry;
	}

	/**
	 * Sends the license acknowledgement to the server, on a new thread if
	 * acknowledgements are set to be sent asynchronously.
	 */
	@Override
	protected void licenseAcknowledgementRequested(final URL laURL,final String ack) {

		// Callbacks from this Runnable (licenseAcknowledged, cancelled, error) run on whichever
		// thread executes it; its exceptions are caught inside and never reach acquireLicense.
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				// Let clients rewrite the URL
				URL laAckURL = rewriteURL(
						RequestType.PLAYREADY_LICENSE_ACKNOWLEDGEMENT,
						laURL);
				// Prepare some variables we will need in this scope
				long start, end;

				// The URL was rewritten again with the acknowledgement request type, on top of the
				// rewrite already applied for acquisition.
				DRMUtilities.logDebug(TAG, "License Acknowledgement URL: " + laAckURL);
				DRMUtilities.logDebug(TAG, "License Acknowledgement Message: "	+ ack);		

				try {
					ResponseData rd = new ResponseData();
					RequestParams rp = new RequestParams(
							RequestMethod.POST, laAckURL, 0);
					rp.streamed = false;
					// Set proper license acknowledgement headers
					Map<String, List<String>> headers = new HashMap<String, List<String>>();
					headers.put(SOAP_ACTION_HEADER_NAME,
							Arrays.asList(SOAP_ACTION_LICENSE_ACKNOWLEDGEMENT_HEADER_VALUE));
					headers.put(CONTENT_TYPE_SOAP_HEADER_NAME,
							Arrays.asList(CONTENT_TYPE_SOAP_HEADER_VALUE_PLAYREADY));
					rp.requestHeaders = headers;

					// Set the acknowledgement as the post body
					rp.postBody = ack.getBytes();

					// Check if we have been cancelled
					if (isCancelled()) {
						DRMUtilities.logDebug(TAG, "Request cancelled, bailing out");
					} else {
						// Execute the request
						start = System.currentTimeMillis();
						HttpDataRetriever.performRequest(rp, rd);
						end = System.currentTimeMillis();						

						// Check if we have been cancelled while executing the request
						if (isCancelled()) {
							DRMUtilities.logDebug(TAG, 
									"Acknowledgement request cancelled on user request, not evaluating response");
							cancelled();
						} else {
							// Called only when the acknowledgement request completed without an
							// exception and no cancellation was seen; the response body is not
							// examined.
							licenseAcknowledged();							
						}
					}
				} catch (Exception e) {
					// Invoke the right callback
					DRMUtilities.logError(TAG, e.getMessage(), e);
					error(e.getMessage(), e);
				}

			}
		};

		if (this.acknowledgeLicenseAsynchronously) {
			// The thread is neither tracked nor joined; in asynchronous mode licenseInstalled and
			// requestComplete can run before the acknowledgement finishes.
			Thread t = new Thread(r);
			t.start();
		} else {
			r.run();
		}

	}

	/**
	 * Process a PlayReady Error (when DRMAgent is not involved) For example to
	 * identify cause of bad requests (e.g. expired clock, etc...)
	 * 
	 * @param drmError
	 *            the PlayReady soap error to process
	 */
	protected void processError(PlayReadySoapError drmError) {
		// A null error is ignored; null fields are logged as "null".
		if (drmError != null) {

			String faultCode = drmError.getFaultCode();
			String faultString = drmError.getFaultString();
			String faultActor = drmError.getFaultActor();
			String statusCode = drmError.getStatusCode();
			String serviceId = drmError.getServiceId();
			String customData = drmError.getCustomData();
			String redirectUrl = drmError.getRedirectUrl();

			
			DRMUtilities.logError(TAG, "Received PlayReady Soap Error: ");
			DRMUtilities.logError(TAG, "    FaultCode: " + faultCode);
			DRMUtilities.logError(TAG, "    FaultString: " + faultString);
			DRMUtilities.logError(TAG, "    FaultActor: " + faultActor);
			DRMUtilities.logError(TAG, "    StatusCode: " + statusCode);
			DRMUtilities.logError(TAG, "    ServiceId: " + serviceId);
			DRMUtilities.logError(TAG, "    CustomData: " + customData);
			DRMUtilities.logError(TAG, "    RedirectUrl: " + redirectUrl);
		}
		
	}

	/**
	 * Process a MediaRetrievalException during license acquisition (e.g. join
	 * domain). This one extracts some PlayReady specific errors and handles
	 * them
	 * 
	 * @param url the URL on which there was an issue while acquiring the license
	 * @param exception the exception which occurred during license acquisition
	 * @throws IllegalAccessException thrown by subclasses if any
	 * @throws NoSuchMethodException 
	 */
	@Override
	public void processResponse(URL url, MediaRetrievalException exception)
			throws IllegalAccessException, NoSuchMethodException {

		// Only HTTP 500 responses are parsed as SOAP faults; any other status is rethrown and ends
		// in error() via the caller's outer catch. Example: a 404 gives a warning, this error log,
		// then error().
		if(exception.getHttpStatusCode() != 500){
            DRMUtilities.logError(TAG, "Not handling error code " + exception.getHttpStatusCode()
                    + " - simply re-throwing exception: " + exception.getMessage(), exception);
            throw exception;
		}
		String errorMessage = new String(exception.getContent());		
		PlayReadySoapError prError = new PlayReadySoapError(errorMessage);
		processError(prError);
		
		if (prError.getStatusCode() != null ) {
			String statusCode = prError.getStatusCode();
			// These two status codes are the ones handled as requiring a domain join; any other
			// status is only logged.
			if( statusCode.equals("0x8004c605") || statusCode.equals("0x8004c606") ) {
				DRMUtilities.logDebug(TAG, "License response contains error: " + statusCode );
				// The raw fault body is used as the join domain source, with no custom data.
				if(joinDomainRequired(exception.getContent(), null)){
					// and re-try acquisition
					String challenge = mDRMContent.retrieveChallenge(mDRMContent.getDRMScheme());
					// Re-enters acquireLicense with a fresh challenge, so its callbacks fire
					// nested inside this call; url is already rewritten, and a set mRiURL still
					// takes precedence.
					acquireLicense(mDRMContent, url, challenge);
				}
			}
		}		
	}
	

	/**
	 * This method permit to determinate the DRM-specific needs for headers that
	 * the PlayReady specification need
	 */
	@Override
	protected Map<String, List<String>> retrieveDRMSpecificHeaders() {
		// Sent on every license request; a header of the same name added by addHeaders replaces
		// these.
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		headers.put(SOAP_ACTION_HEADER_NAME,
				Arrays.asList(SOAP_ACTION_LICENSE_ACQUISITION_HEADER_VALUE));
		headers.put(CONTENT_TYPE_SOAP_HEADER_NAME,
				Arrays.asList(CONTENT_TYPE_SOAP_HEADER_VALUE_PLAYREADY));
		return headers;
	}

	/**
	 * Allows a subclass to specify whether an acknowledgement should be sent
	 * asynchronously to the PlayReady server.
	 * 
	 * @param acknowledgeAsynchrously
	 *            Flag indicating whether an acknowledgement should be sent
	 *            asynchronously.
	 */
	public void setAcknowledgeLicenseAsynchronously(
			boolean acknowledgeAsynchrously) {
		this.acknowledgeLicenseAsynchronously = acknowledgeAsynchrously;
	}




}
