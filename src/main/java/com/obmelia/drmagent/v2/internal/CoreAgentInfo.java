package com.obmelia.drmagent.v2.internal;

public final class CoreAgentInfo {

    public String version;
    public String buildDate;

    public String getVersion() {
        return version;
    }

    public String getBuildDate() {
        return buildDate;
    }
}
