package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMRights;

public interface ExternalRightsManager {

    DRMRights.DRMRightsType getRightsStatus(String contentId);

    void deleteRights(String contentId);

    byte[] generateLicenseChallenge(String contentId, byte[] codecPrivateData, String contentType);

    byte[] getMediaCryptoInitData(String contentId);
}
