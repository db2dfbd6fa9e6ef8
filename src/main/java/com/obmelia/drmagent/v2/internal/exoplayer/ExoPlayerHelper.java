package com.obmelia.drmagent.v2.internal.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.android.exoplayer.DefaultLoadControl;
import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.upstream.DefaultAllocator;
import com.obmelia.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.exoplayer.dash.DashDataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.dash.DashRendererBuilder;
import com.obmelia.drmagent.v2.internal.exoplayer.hls.HlsRendererBuilder;
import com.obmelia.drmagent.v2.internal.exoplayer.smoothstreaming.SmoothStreamingRendererBuilder;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties.ExoPlayerProperties.ExoBufferProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties.ExoPlayerProperties.ExoHlsProperties;

public final class ExoPlayerHelper {

    public static BaseMediaPlayer createMediaPlayer(final Context context, final DRMContentImpl content) {
        final int minBufferMs = PlayerProperties.getProperty(ExoBufferProperties.minimalBufferSize);
        final int minRebufferMs = PlayerProperties.getProperty(ExoBufferProperties.minimalRebufferSize);
        final int segmentSize = PlayerProperties.getProperty(ExoBufferProperties.segmentSize);

        final ExoMediaPlayer.PlaybackThread playbackThread = new ExoMediaPlayer.PlaybackThread();
        playbackThread.start();

        final ExoplayerDelegate[] delegate = new ExoplayerDelegate[1];
        final BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(new Handler(playbackThread.getLooper()),
                new BandwidthMeter.EventListener() {

                    @Override
                    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                        delegate[0].onBandwidthSample(elapsedMs, bytes, bitrate);
                    }
                });
        final LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(segmentSize));
        final DataSourceFactory dataSourceFactory = DashDataSourceFactory.createDataSourceFactory(content, bandwidthMeter);

        final BaseDownloadTask rendererBuilder;
        final DRMContentFormat format = content.getDRMContentFormat();
        switch (format) {
            case HTTP_LIVE_STREAMING:
                rendererBuilder = new HlsRendererBuilder(context, content, dataSourceFactory, bandwidthMeter, loadControl,
                        PlayerProperties.getProperty(ExoHlsProperties.forcedHlsAdaptiveMode),
                        PlayerProperties.getProperty(ExoHlsProperties.hlsMinBufferDurationToSwitchUpMs) * 1000,
                        PlayerProperties.getProperty(ExoHlsProperties.hlsMaxBufferDurationToSwitchDownMs) * 1000);
                break;

            case MPEG_DASH:
                rendererBuilder = new DashRendererBuilder(context, content, dataSourceFactory, loadControl, segmentSize,
                        bandwidthMeter);
                break;

            case SMOOTH_STREAMING:
            case PIFF:
            case CFF:
                rendererBuilder = new SmoothStreamingRendererBuilder(context, content, dataSourceFactory, loadControl,
                        segmentSize);
                break;

            default:
                playbackThread.quit();
                throw new DRMAgentException("Unsupported DRM content format: " + format, DRMError.NOT_SUPPORTED);
        }

        delegate[0] = new ExoplayerDelegate(content, playbackThread.getLooper(), rendererBuilder, minBufferMs, minRebufferMs,
                playbackThread);
        final ExoMediaPlayer mediaPlayer = new ExoMediaPlayer(content, Looper.getMainLooper(), delegate[0]);
        mediaPlayer.markInitialized();
        return mediaPlayer;
    }
}
