/*
 * Builds the DASH renderers for one playback session. execute() asks the manifest fetcher for a
 * single load on the session's handler looper, and the result arrives in onSingleManifest or
 * onSingleManifestError. onSingleManifest drops video representations whose bitrate is not a
 * selected quality level. It then builds video, audio and optional text chunk sources and
 * renderers, all sharing the manifest fetcher, load control and data source factory, and hands
 * them to the inherited listener. Refresh events from the fetcher separately push the updated MPD
 * to the content's manifest update listener on the main thread.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.dash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecSelector;
import com.obmelia.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.obmelia.android.exoplayer.TrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioCapabilities;
import com.obmelia.android.exoplayer.chunk.ChunkSampleSource;
import com.obmelia.android.exoplayer.dash.DashChunkSource;
import com.obmelia.android.exoplayer.dash.DefaultDashTrackSelector;
import com.obmelia.android.exoplayer.dash.mpd.AdaptationSet;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescriptionParser;
import com.obmelia.android.exoplayer.dash.mpd.Representation;
import com.obmelia.android.exoplayer.text.TextTrackRenderer;
import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.android.exoplayer.util.ManifestFetcher;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.MediaManifest;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.exoplayer.BaseDownloadTask;
import com.obmelia.drmagent.v2.internal.exoplayer.SmoothQualityEvaluator;
import com.obmelia.drmagent.v2.internal.exoplayer.ExoplayerDelegate;
import com.obmelia.drmagent.v2.internal.exoplayer.DataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.MediaCodecFacadeImpl;
import com.obmelia.drmagent.v2.internal.nativeplayer.dash.MpdManifest;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DashRendererBuilder extends BaseDownloadTask implements
    ManifestFetcher.ManifestCallback<MediaPresentationDescription>, ExoplayerDelegate.SessionListener {

  private static final String logTag = DashRendererBuilder.class.getSimpleName();

  private final Context context;

  private final int bufferSegmentCount;

  private final ManifestFetcher<MediaPresentationDescription> manifestFetcher;

  private final LoadControl loadControl;

  private final BandwidthMeter bandwidthMeter;

  public DashRendererBuilder(final Context context, final DRMContentImpl content,
      final DataSourceFactory dataSourceFactory, final LoadControl loadControl, final int bufferSegmentCount,
      final BandwidthMeter bandwidthMeter) {
    super(content, dataSourceFactory);
    this.context = context;
    // The fetcher's own data source is created once here from the factory, and its event callbacks
    // are delivered through a main-looper handler.
    this.manifestFetcher = new ManifestFetcher<MediaPresentationDescription>(content.getOriginalContentURI()
        .toString(), this.dataSourceFactory.createDataSource(), new MediaPresentationDescriptionParser(), new Handler(
        Looper.getMainLooper()), new ManifestFetcher.EventListener() {
      @Override
      public final void onManifestError(final IOException e) {
        // Nothing to do
      }

      @Override
      public final void onManifestRefreshStarted() {
        // Nothing to do
      }

      @Override
      public final void onManifestRefreshed() {

        final MediaManifest.MediaManifestUpdateListener listener = DashRendererBuilder.this.content
            .getManifestUpdateListener();
        // The refresh is only published when an update listener is registered. The cast requires
        // the content's media manifest to be an MpdManifest; any other type raises
        // ClassCastException.
        if (listener != null) {
          ((MpdManifest) DashRendererBuilder.this.content.getMediaManifest())
              .setMpd(DashRendererBuilder.this.content.getPresentationDescription());
          // The listener callback is always posted to the main thread, whichever thread delivered
          // the refresh.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              listener.onMediaManifestUpdate(DashRendererBuilder.this.content,
                  DashRendererBuilder.this.content.getMediaManifest());
            }
          });
        }
      }
    });
    this.loadControl = loadControl;
    this.bufferSegmentCount = bufferSegmentCount;
    this.bandwidthMeter = bandwidthMeter;
  }

  @Override
  public final void execute() {
    // A one-off load: it does not start periodic refreshing, and the callbacks run on the session
    // handler's looper.
    this.manifestFetcher.singleLoad(session.getHandler().getLooper(), this);
  }

  @Override
  public void onSingleManifest(final MediaPresentationDescription originalMpd) {

    // Remove the video representations whose bitrate is not among the selected quality levels

    List<DRMContent.VideoQualityLevel> qualityLevels = content.getSelectedVideoQualityLevels();
    // Only period 0 is filtered, and representations are removed in place from each adaptation
    // set's list.
    for (Iterator<AdaptationSet> it = originalMpd.getPeriod(0).adaptationSets.iterator(); it.hasNext();) {
      List<Representation> list = it.next().representations;
      for (Iterator<Representation> itr = list.iterator(); itr.hasNext();) {
        Representation r = itr.next();
        // Only representations whose MIME type contains "video" are candidates, so audio and text
        // are kept whatever their bitrate.
        if (r.format.mimeType.contains("video")) {
          int brate = r.format.bitrate;
          boolean found = false;

          for (DRMContent.VideoQualityLevel level : qualityLevels) {
            if (level.mBitRate == brate) {
              found = true;
              break;
            }
          }
          // Example: with selected levels 800000 and 1500000, a 3000000 video representation is
          // removed. If no levels are selected, every video representation is removed.
          if (!found) {
            itr.remove();
          }
        }
      }
    }

    // Various elements of the player
    ChunkSampleSource sampleSource;
    MediaCodecVideoTrackRenderer videoRenderer;
    MediaCodecAudioTrackRenderer audioRenderer;
    TextTrackRenderer textRenderer;
    MediaCodecSelector mediaCodecSelector;

    // Create the quality evaluator
    HttpDataSource videoDataSource = this.dataSourceFactory.createDataSource();
    // The new evaluator wraps the bandwidth meter, the content and the inherited qualityEvaluator.
    // It is stored in the inherited evaluator field so the video chunk source below uses it.
    SmoothQualityEvaluator qualityEvaluator = new SmoothQualityEvaluator(this.bandwidthMeter, this.content,
        this.qualityEvaluator);
    this.evaluator = qualityEvaluator;

    // Create the video sample source
    final DashChunkSource videoChunkSource = new DashChunkSource(this.manifestFetcher,
        DefaultDashTrackSelector.newVideoInstance(this.context, true, false), videoDataSource, this.evaluator,
        30000, -1, this.session.getHandler(), this.session, 0);
    // Buffer contributions scale with bufferSegmentCount: video gets 200 times it, audio 54 and
    // text 2. The trailing 0, 1 and 2 identify the video, audio and text sources in events
    // reported to the session.
    sampleSource = new ChunkSampleSource(videoChunkSource, this.loadControl, 200 * this.bufferSegmentCount,
        this.session.getHandler(), this.session, 0);

    // Create the video renderer
    mediaCodecSelector = MediaCodecSelector.DEFAULT;
    videoRenderer = new MediaCodecVideoTrackRenderer(this.context, sampleSource, mediaCodecSelector,
        1, 5000, null, true, this.session.getHandler(),
        this.session, 50);
    // The content's codec facade is installed on the renderer; the audio renderer receives its own
    // instance.
    videoRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(this.content));

    // Now for the audio renderer
    HttpDataSource audioDataSource = this.dataSourceFactory.createDataSource();
    // The audio chunk source gets no format evaluator, unlike video.
    DashChunkSource audioChunkSource = new DashChunkSource(this.manifestFetcher,
        DefaultDashTrackSelector.newAudioInstance(), audioDataSource, null, 30000, -1, this.session.getHandler(),
        this.session, 1);
    sampleSource = new ChunkSampleSource(audioChunkSource, this.loadControl, 54 * this.bufferSegmentCount,
        this.session.getHandler(), this.session, 1);
    mediaCodecSelector = MediaCodecSelector.DEFAULT;
    // Device audio capabilities are read from the context when the renderer is built.
    audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, mediaCodecSelector, null, true,
        this.session.getHandler(), this.session, AudioCapabilities.getCapabilities(this.context), 3);
    audioRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(this.content));

    // Finally we support subtitle rendering (only if we have subtitle tracks and no sideloaded subtitle tracks).
    if (this.content.getSubtitleTracks().size() > 0 && !this.content.getSideloadedSubtitleManager()
        .hasSideloadedSubtitleTracks()) {
      // Text renderer built only when the content has subtitle tracks and none are sideloaded.
      HttpDataSource textDataSource = this.dataSourceFactory.createDataSource();
      DashChunkSource textChunkSource = new DashChunkSource(this.manifestFetcher,
          DefaultDashTrackSelector.newTextInstance(), textDataSource, null, 30000, -1, this.session.getHandler(),
          this.session, 2);
      sampleSource = new ChunkSampleSource(textChunkSource, this.loadControl, 2 * this.bufferSegmentCount,
          this.session.getHandler(), this.session, 2);
      textRenderer = new TextTrackRenderer(sampleSource, this.session, this.session.getHandler().getLooper());
    } else {
      // The renderer array always has three entries, so the text slot is null when no text
      // renderer is built.
      textRenderer = null;
    }

    // Invoke the listener with our renderers
    this.listener.onSourcesReady(null, new TrackRenderer[] {
        videoRenderer, audioRenderer, textRenderer
    });

  }

  @Override
  public void onSingleManifestError(final IOException e) {
    // The failure is logged, then forwarded to the listener's onError.
    DRMUtilities.logError(logTag, "Error while processing manifest: " + e.getMessage());
    // Propagate error up
    this.listener.onError(e);
  }
}
