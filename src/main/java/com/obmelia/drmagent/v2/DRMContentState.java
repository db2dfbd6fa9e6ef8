package com.obmelia.drmagent.v2;

public enum DRMContentState {
    CLOSED,
    INITIALIZED,
    OPEN,
    DOWNLOADING,
    OPEN_AND_DOWNLOADING,
    CLOSING,
    RELEASING,
    RELEASED
}
