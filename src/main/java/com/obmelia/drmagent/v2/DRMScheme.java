package com.obmelia.drmagent.v2;

public enum DRMScheme {
    CLEARTEXT,
    PLAYREADY
}
