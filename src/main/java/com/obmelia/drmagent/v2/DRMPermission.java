package com.obmelia.drmagent.v2;

public enum DRMPermission {
    PLAY
}
