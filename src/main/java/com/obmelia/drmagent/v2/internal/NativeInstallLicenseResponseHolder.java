package com.obmelia.drmagent.v2.internal;

public final class NativeInstallLicenseResponseHolder {

    public byte[] responseData;
    public String responseType;
}
