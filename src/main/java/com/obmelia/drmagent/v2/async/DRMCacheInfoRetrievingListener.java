package com.obmelia.drmagent.v2.async;

import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMContent;

public interface DRMCacheInfoRetrievingListener {

    void onDRMCacheInfoRetrieved(DRMContent drmContent, DRMCacheInfo drmCacheInfo);

    void onError(DRMContent drmContent, Exception e);
}
