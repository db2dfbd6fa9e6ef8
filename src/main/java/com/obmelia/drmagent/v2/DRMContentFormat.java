package com.obmelia.drmagent.v2;

public enum DRMContentFormat {
    PLAYREADY_ASF,
    HTTP_LIVE_STREAMING,
    SMOOTH_STREAMING,
    PIFF,
    CFF,
    MPEG_DASH,
    MP4
}
