package com.obmelia.drmagent.v2.exceptions;

import com.obmelia.drmagent.v2.DRMError;

import java.net.URL;

public class MediaServerSideRetrievalException extends MediaRetrievalException {

    public MediaServerSideRetrievalException(final URL url, final int httpStatusCode, final byte[] responseBody) {
        super(url, httpStatusCode, "Server side error " + httpStatusCode + ": " + url, DRMError.REMOTE_SERVER_ERROR, responseBody);
    }
}
