package com.obmelia.drmagent.v2;

public enum DRMContentType {
    DRM_MIMETYPE_M3U8_APPLE("application/vnd.apple.mpegurl"),
    DRM_MIMETYPE_PR_INITIATOR_XML_STRING("application/vnd.ms-playready.initiator+xml"),
    DRM_MIMETYPE_PR_JOIN_DOMAIN_STRING("text/xml"),
    DRM_MIMETYPE_PR_LICENSE_STRING("text/xml"),
    DRM_MIMETYPE_PR_REVOCATION_DATA("text/xml");

    private final String contentType;

    DRMContentType(final String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
