package com.obmelia.drmagent.v2.exceptions;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;

import java.net.URL;

public class MediaRetrievalException extends DRMAgentException {

    private final int httpStatusCode;
    private final byte[] content;

    public MediaRetrievalException(final URL url, final int httpStatusCode, final String message, final DRMError error) {
        this(url, httpStatusCode, message, error, null);
    }

    protected MediaRetrievalException(final URL url, final int httpStatusCode, final String message, final DRMError error, final byte[] content) {
        super(message, error);
        this.httpStatusCode = httpStatusCode;
        this.content = content;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public byte[] getContent() {
        return content;
    }
}
