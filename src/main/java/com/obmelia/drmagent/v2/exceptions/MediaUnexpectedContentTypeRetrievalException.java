package com.obmelia.drmagent.v2.exceptions;

import com.obmelia.drmagent.v2.DRMError;

import java.net.HttpURLConnection;
import java.net.URL;

public class MediaUnexpectedContentTypeRetrievalException extends MediaRetrievalException {

    public MediaUnexpectedContentTypeRetrievalException(final URL url, final String contentType, final byte[] content) {
        super(url, HttpURLConnection.HTTP_OK, "Unexpected content type " + contentType + ": " + url, DRMError.UNEXPECTED_CONTENT_ERROR, content);
    }
}
