package com.obmelia.drmagent.v2;

public enum DRMCacheState {
    NONE,
    PARTIAL,
    COMPLETE
}
