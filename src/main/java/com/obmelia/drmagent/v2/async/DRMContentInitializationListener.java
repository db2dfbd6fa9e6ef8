package com.obmelia.drmagent.v2.async;

import com.obmelia.drmagent.v2.DRMContent;

public interface DRMContentInitializationListener {

    void onDRMContentInstanceCreated(DRMContent drmContent);

    void onError(Exception e);
}
