package com.obmelia.drmagent.v2.exceptions;

import com.obmelia.drmagent.v2.DRMError;

import java.net.HttpURLConnection;
import java.net.URL;

public class MediaAuthenticationRequiredRetrievalException extends MediaRetrievalException {

    public MediaAuthenticationRequiredRetrievalException(final URL url) {
        super(url, HttpURLConnection.HTTP_UNAUTHORIZED, "Authentication required: " + url, DRMError.IO_HTTP_ERROR_AUTHENTICATION_REQUIRED);
    }
}
