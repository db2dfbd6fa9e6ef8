package com.obmelia.drmagent.v2;

public enum DRMLogLevel {
    NONE,
    ERROR,
    WARNING,
    INFO,
    DETAIL
}
