package com.obmelia.drmagent.v2;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public interface HTTPConnectionHelper {

    enum RequestType {
        UNKNOWN,
        MEDIA_DESCRIPTOR,
        MEDIA_SEGMENT,
        PLAYREADY_LICENSE_ACQUISITION,
        PLAYREADY_LICENSE_ACKNOWLEDGEMENT,
        PLAYREADY_JOIN_DOMAIN,
        PLAYREADY_LEAVE_DOMAIN,
        PLAYREADY_REVOCATION_LIST_RETRIEVAL,
        WMDRM_LICENSE_ACQUISITION
    }

    void addHeaders(RequestType requestType, URL url, Map<String, List<String>> requestHeaders);

    void processHeaders(RequestType requestType, URL url, Map<String, List<String>> responseHeaders);

    URL rewriteURL(RequestType requestType, URL originalUrl);

    void setupClient(URLConnection client, URL streamingUrl);
}
