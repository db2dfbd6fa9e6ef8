package com.obmelia.drmagent.v2.internal.exoplayer;

import android.media.AudioManager;
import android.os.Handler;

import com.obmelia.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecSelector;
import com.obmelia.android.exoplayer.SampleSource;
import com.obmelia.android.exoplayer.audio.AudioCapabilities;
import com.obmelia.android.exoplayer.drm.DrmSessionManager;

public final class AudioRendererImpl extends MediaCodecAudioTrackRenderer {

    public AudioRendererImpl(SampleSource source, DrmSessionManager drmSessionManager, Handler handler,
            MediaCodecAudioTrackRenderer.EventListener listener, AudioCapabilities capabilities) {
        super(source, MediaCodecSelector.DEFAULT, drmSessionManager, true, handler, listener, capabilities,
                AudioManager.STREAM_MUSIC);
    }
}
