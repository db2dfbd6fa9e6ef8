package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.android.exoplayer.MediaCodecFacade;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;

public final class MediaCodecFacadeImpl implements MediaCodecFacade {

    private final DRMContentImpl content;

    public MediaCodecFacadeImpl(DRMContentImpl content) {
        this.content = content;
    }
}
