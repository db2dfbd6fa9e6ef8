package com.obmelia.drmagent.v2.internal.exoplayer.smoothstreaming;

import android.content.Context;

import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecSelector;
import com.obmelia.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.obmelia.android.exoplayer.TrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioCapabilities;
import com.obmelia.android.exoplayer.chunk.ChunkSampleSource;
import com.obmelia.android.exoplayer.drm.DrmSessionManager;
import com.obmelia.android.exoplayer.smoothstreaming.DefaultSmoothStreamingTrackSelector;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingTrackSelector;
import com.obmelia.android.exoplayer.text.TextTrackRenderer;
import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.exoplayer.AudioRendererImpl;
import com.obmelia.drmagent.v2.internal.exoplayer.BaseDownloadTask;
import com.obmelia.drmagent.v2.internal.exoplayer.DataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.DrmSession;
import com.obmelia.drmagent.v2.internal.exoplayer.ExoplayerDelegate;
import com.obmelia.drmagent.v2.internal.exoplayer.MediaCodecFacadeImpl;
import com.obmelia.drmagent.v2.internal.exoplayer.manifest.SmoothManifestFactory;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;

public final class SmoothStreamingRendererBuilder extends BaseDownloadTask implements ExoplayerDelegate.SessionListener {

  private final Context context;

  private final LoadControl loadControl;

  private final int bufferSegmentCount;

  public SmoothStreamingRendererBuilder(final Context context, final DRMContentImpl content,
      final DataSourceFactory dataSourceFactory, final LoadControl loadControl, final int bufferSegmentCount) {
    super(content, dataSourceFactory);
    this.context = context;
    this.loadControl = loadControl;
    this.bufferSegmentCount = bufferSegmentCount;
  }

  private ChunkSampleSource createSampleSource(final SmoothStreamingManifest manifest,
      final SmoothStreamingTrackSelector trackSelector, final boolean mp4, final int bufferSegments, final int sourceId) {
    final DataSource dataSource = mp4 ? new Mp4DataSource(this.content) : this.dataSourceFactory.createDataSource();
    return new ChunkSampleSource(new SmoothStreamingChunkSource(manifest, trackSelector, dataSource), this.loadControl,
        bufferSegments * this.bufferSegmentCount, this.session.getHandler(), this.session, sourceId);
  }

  @Override
  public final void execute() {
    try {
      final boolean mp4 = this.content.getDRMContentFormat() != DRMContentFormat.SMOOTH_STREAMING;
      final SmoothStreamingManifest2 clientManifest = mp4 ? this.content.getMp4Manifest().getClientManifest()
          : this.content.getSmoothManifest();
      final SmoothStreamingManifest manifest = SmoothManifestFactory.buildManifest(mp4, clientManifest,
          this.content.getSelectedVideoQualityLevels());
      final DrmSessionManager drmSessionManager = this.content.isProtected()
          && PlayerProperties.getProperty(PlayerProperties.ExoPlayerProperties.ExoExtensionProperties.useAndroidDrmApi)
          ? new DrmSession(this.content) : null;

      final MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(this.context,
          createSampleSource(manifest, DefaultSmoothStreamingTrackSelector.newVideoInstance(), mp4, 200, 0),
          MediaCodecSelector.DEFAULT, 1, 5000, drmSessionManager, true, this.session.getHandler(), this.session, 50);
      videoRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(this.content));

      final MediaCodecAudioTrackRenderer audioRenderer = new AudioRendererImpl(
          createSampleSource(manifest, DefaultSmoothStreamingTrackSelector.newAudioInstance(), mp4, 54, 1),
          drmSessionManager, this.session.getHandler(), this.session, AudioCapabilities.getCapabilities(this.context));
      audioRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(this.content));

      final TrackRenderer textRenderer;
      if (this.content.getSubtitleTracks().size() > 0 && !this.content.getSideloadedSubtitleManager()
          .hasSideloadedSubtitleTracks()) {
        textRenderer = new TextTrackRenderer(
            createSampleSource(manifest, DefaultSmoothStreamingTrackSelector.newTextInstance(), mp4, 2, 2), this.session,
            this.session.getHandler().getLooper());
      } else {
        textRenderer = null;
      }

      this.listener.onSourcesReady(null, new TrackRenderer[] {
          videoRenderer, audioRenderer, textRenderer
      });
    } catch (final Exception e) {
      DRMUtilities.logError("SmoothStreamingRendererBuilder", "Error while preparing for playback: " + e.getMessage());
      this.listener.onError(e);
    }
  }
}
