package com.obmelia.drmagent.v2.exceptions;

import com.obmelia.drmagent.v2.DRMError;

import java.net.HttpURLConnection;
import java.net.URL;

public class MediaNotFoundRetrievalException extends MediaRetrievalException {

    public MediaNotFoundRetrievalException(final URL url) {
        super(url, HttpURLConnection.HTTP_NOT_FOUND, "Not found: " + url, DRMError.IO_HTTP_ERROR_NOT_FOUND);
    }
}
