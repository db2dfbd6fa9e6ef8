package com.obmelia.drmagent.v2.async;

import com.obmelia.drmagent.v2.DRMContent;

import java.net.URI;

public interface DRMContentOpenListener {

    void onDRMContentOpened(DRMContent drmContent, URI uri);

    void onError(DRMContent drmContent, Exception e);
}
