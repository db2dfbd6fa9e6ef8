package com.obmelia.drmagent.v2.internal;

final class VersionInfo {

    static final String VERSION = "2";

    static final String BUILD_DATE = "";

    private VersionInfo() {
    }
}
