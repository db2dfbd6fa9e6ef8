package com.obmelia.drmagent.v2;

public enum DRMMetaData {
    CONTENT_ID,
    CONTENT_TYPE,
    WEB_INITIATOR_URL_SILENT
}
