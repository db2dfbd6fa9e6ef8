package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMError;

public class NativeLayerException extends RuntimeException {

    private final DRMError drmError;

    public NativeLayerException(final String message, final DRMError drmError) {
        super(message);
        this.drmError = drmError;
    }

    public DRMError getDRMError() {
        return drmError;
    }
}
