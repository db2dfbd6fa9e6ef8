package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMError;

public final class NativeErrorMapper {

    private NativeErrorMapper() {
    }

    public static DRMError toDRMError(final int nativeError) {
        switch (nativeError) {
            case 0:
                return DRMError.SUCCESS;
            case -44:
                return DRMError.IO_NETWORK_ERROR;
            case -49:
                return DRMError.IO_HTTP_ERROR;
            case -50:
                return DRMError.ENTITLEMENT_PROCESSING_ERROR;
            case -52:
                return DRMError.IO_HTTP_OFFLINE_MODE_ERROR;
            default:
                return DRMError.GENERAL_DRM_ERROR;
        }
    }
}
