package com.obmelia.drmagent.v2;

import java.net.URL;

public interface DRMLicenseAcquisitionHandler {

    void acquireLicense(DRMContent drmContent, URL requestURL, String challenge);

    DRMScheme getRequiredDRMScheme();
}
