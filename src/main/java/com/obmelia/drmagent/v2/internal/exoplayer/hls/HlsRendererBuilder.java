/*
 * Builds the video, audio and closed-caption renderers for HLS playback of one piece of content
 * and passes them to a listener. execute first settles an adaptive mode, either forced or taken
 * from the device's decoder. It then converts the content's offline cache playlist into HLS
 * playlists and layers data sources, chunk sources and sample sources beneath the renderers. When
 * the master playlist has variants, audio comes from a separate rendition chunk source that shares
 * a synchronizer with the video one; otherwise audio and video read one sample source.
 * Sample-source events are relayed to the session, and the result or any exception goes to the
 * listener.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.hls;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.obmelia.android.exoplayer.DecoderInfo;
import com.obmelia.android.exoplayer.LoadControl;
import com.obmelia.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecSelector;
import com.obmelia.android.exoplayer.MediaCodecUtil;
import com.obmelia.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.obmelia.android.exoplayer.MultiTrackSource;
import com.obmelia.android.exoplayer.SampleSource;
import com.obmelia.android.exoplayer.TrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioCapabilities;
import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.obmelia.android.exoplayer.hls.HlsChunkSource;
import com.obmelia.android.exoplayer.hls.HlsMasterPlaylist;
import com.obmelia.android.exoplayer.hls.HlsPlaylist;
import com.obmelia.android.exoplayer.hls.HlsSampleSource;
import com.obmelia.android.exoplayer.hls.HlsTrackSelector;
import com.obmelia.android.exoplayer.hls.MediaSequenceSynchronizer;
import com.obmelia.android.exoplayer.hls.MultiTrackHlsSampleSource;
import com.obmelia.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.obmelia.android.exoplayer.hls.Variant;
import com.obmelia.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.exoplayer.AudioRendererImpl;
import com.obmelia.drmagent.v2.internal.exoplayer.BaseDownloadTask;
import com.obmelia.drmagent.v2.internal.exoplayer.DataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.ExoplayerDelegate;
import com.obmelia.drmagent.v2.internal.exoplayer.MediaCodecFacadeImpl;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.util.Assertions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited content, dataSourceFactory, session and listener fields. session must be set
 * before execute runs, because execute reads its handler and passes it to the renderers. If it is
 * null, the resulting exception is caught and reported through listener.onError.
 */
public final class HlsRendererBuilder extends BaseDownloadTask implements ExoplayerDelegate.SessionListener {

  private final Context context;
  /**
   * Requested mode: -1 means detect from the decoder, and 0, 1 and 3 are used as given. Any other
   * value falls back to 1 in execute.
   */
  private final int adaptiveMode;
  /**
   * Passed to both the variant and the audio rendition chunk sources.
   */
  private BandwidthMeter bandwidthMeter;
  /**
   * Shared by every HlsSampleSource this builder creates.
   */
  private final LoadControl loadControl;
  /**
   * Both buffer bounds are passed unchanged to each HlsChunkSource constructor.
   */
  private long minBufferUs;
  private long maxBufferUs;

  /**
   * @param context the context of the application
   * @param content the content object wrapped in this builder
   * @param sourceFactory the data source factory used to create data sources during preparation
   * @param bandwidthMeter the bandwidth meter used by playback
   * @param loadControl the load control used during preparation
   * @param adaptiveMode forced adaptive mode, set to -1 to enable automatic detection
   */
  public HlsRendererBuilder(Context context,
                            DRMContentImpl content,
                            DataSourceFactory sourceFactory,
                            BandwidthMeter bandwidthMeter,
                            LoadControl loadControl,
                            int adaptiveMode,
                            long minBufferUs,
                            long maxBufferUs) {
    // Stores content and the source factory in the base class; execute later reads them as content
    // and dataSourceFactory.
    super(content, sourceFactory);
    this.bandwidthMeter = bandwidthMeter;
    this.adaptiveMode = adaptiveMode;
    this.minBufferUs = minBufferUs;
    this.maxBufferUs = maxBufferUs;
    this.loadControl = loadControl;
    this.context = context;
  }

  /**
   * Restricts the master playlist to the variants whose bitrate matches one of the
   * selected video quality levels; returns the playlist unchanged when no restriction applies.
   */
  private static HlsMasterPlaylist selectVariants(DRMContentImpl content, HlsMasterPlaylist playlist) {
    HlsMasterPlaylist ret;
    // Only the bitrate of each selected level is compared, so levels that differ in codec but
    // share a bitrate select the same variants.
    final List<DRMContent.VideoQualityLevel> preferredQualityLevels = content.getSelectedVideoQualityLevels();
    // No filtering when no level is selected, or when the first selected level is
    // SINGLE_VIDEO_QUALITY_LEVEL.
    if (preferredQualityLevels.isEmpty()
        || preferredQualityLevels.get(0) == DRMContent.SINGLE_VIDEO_QUALITY_LEVEL) {
      ret = playlist;
    } else {
      final List<Variant> variants = new ArrayList<Variant>();
      // Keeps playlist order, not preference order. A variant that matches two selected levels
      // with equal bitrates is added once per match. If nothing matches, the list is empty.
      for (final Variant variant : playlist.variants) {
        for (final DRMContent.VideoQualityLevel preferred : preferredQualityLevels) {
          if (variant.getFormat().bitrate == preferred.mBitRate) {
            variants.add(variant);
          }
        }
      }

      // Only the variant list changes; base URI, audio and subtitle renditions and the muxed
      // languages are carried over from the source playlist.
      ret = new HlsMasterPlaylist(playlist.baseUri,
                                  variants,
                                  playlist.audios,
                                  playlist.subtitles,
                                  playlist.muxedAudioLanguage,
                                  playlist.muxedCaptionLanguage);
    }
    return ret;

  }

  /* (non-Javadoc)
   * @see com.obmelia.drmagent.v2.internal.exoplayer.BaseDownloadTask#execute()
   */
  @Override
  public final void execute() {
    Assertions.check();
    final boolean isProtected = content.isProtected();
    try {
      int adaptiveMode;
      //force overridden mode or determine it
      if (this.adaptiveMode == -1) {
        adaptiveMode = 1;
        try {
          // The codec is decided by the first quality level alone; an empty level list means AVC.
          // Example: first level H265 gives "video/hevc".
          final boolean isH265 = !content.getVideoQualityLevels().isEmpty()
              && content.getVideoQualityLevels().get(0).mVideoCodec.equals(DRMContent.VideoCodec.H265);
          final String typeHint = isH265 ? "video/hevc" : "video/avc";
          final DecoderInfo decoderInfo = MediaCodecUtil.getDecoderInfo(typeHint, false);
          // A missing decoder entry counts as adaptive, so only a decoder that reports adaptive ==
          // false moves the mode to 3.
          final boolean deviceHasAdaptivePlayback = decoderInfo == null || decoderInfo.adaptive;
          adaptiveMode = deviceHasAdaptivePlayback ? 1 : 3;
        } catch (final MediaCodecUtil.DecoderQueryException e) {
          adaptiveMode = 1;
          DRMUtilities.logWarning("HlsRendererBuilder", "Error while examining adaptiveness of codecs, will assume adaptive codec");
        }
      } else {
        // Example: a forced value of 2 is not in the accepted set, so the mode becomes 1 and a
        // warning is logged.
        switch (this.adaptiveMode) {
          case 0:
          case 1:
          case 3: adaptiveMode = this.adaptiveMode;
                  break;
          default: adaptiveMode = 1;
                   DRMUtilities.logWarning("HlsRendererBuilder", "Invalid forced adaptive mode: " + this.adaptiveMode);
        }
      }

      DRMUtilities.logDebug("HlsRendererBuilder", "Adaptive mode: " + adaptiveMode);
      // The same cached playlist is converted twice: once into a general HlsPlaylist for the chunk
      // source and once into a master playlist whose variant count picks the branch below.
      final Playlist playlist = content.getOfflineCache();
      final DRMContentImpl content = this.content;
      HlsPlaylist hlsPlaylist = HlsPlaylistFactory.toPlaylist(playlist);
      // Each chunk source gets its own data source from the factory; the audio rendition source
      // creates a second one further down.
      HttpDataSource underlyingDataSource = dataSourceFactory.createDataSource();
      // For protected content the HTTP source is wrapped in HlsEncryptionConversionDataSource
      // bound to this content; unprotected content reads the HTTP source directly.
      DataSource dataSource = isProtected ? new HlsEncryptionConversionDataSource(underlyingDataSource, this.content)
                                          : underlyingDataSource;
      HlsMasterPlaylist hlsMasterPlaylist = HlsPlaylistFactory.toMasterPlaylist(playlist);
      // The count is 2 when variants exist, because the variant and audio rendition chunk sources
      // both receive this synchronizer; otherwise only the variant chunk source does.
      final MediaSequenceSynchronizer synchronizer = new MediaSequenceSynchronizer(hlsMasterPlaylist.variants.size() > 0 ? 2 : 1);
      // Both chunk sources share this provider, so their timestamps are adjusted through one
      // object.
      PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();
      HlsTrackSelector defaultHlsTrackSelector = DefaultHlsTrackSelector.newDefaultInstance(context);
      // Takes the unfiltered playlist; any quality restriction is applied only through
      // selectTracks below.
      HlsChunkSource hlsChunkSource = new HlsChunkSource(synchronizer,
                                                         1,
                                                         true,
                                                         dataSource,
                                                         hlsPlaylist,
                                                         defaultHlsTrackSelector,
                                                         bandwidthMeter,
                                                         timestampAdjusterProvider,
                                                         adaptiveMode,
                                                         minBufferUs,
                                                         maxBufferUs);
      // Track selection runs only when the general conversion produced a master playlist. The
      // selector receives the variants filtered by selectVariants together with this chunk source.
      if (hlsPlaylist instanceof HlsMasterPlaylist) {
        defaultHlsTrackSelector.selectTracks(selectVariants(this.content, (HlsMasterPlaylist)hlsPlaylist), hlsChunkSource);
      }
      // Every callback forwards its arguments unchanged to the session. session is read when the
      // event fires, not when the listener is built.
      HlsSampleSource.EventListener hlsSampleSourceEventListener = new HlsSampleSource.EventListener() {

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onDownstreamFormatChanged(int, com.obmelia.android.exoplayer.chunk.Format, int, long)
         */
        @Override
        public final void onDownstreamFormatChanged(int sourceId, Format format, int formatEvaluatorTrigger, long mediaTimeMs) {
          HlsRendererBuilder.this.session.onDownstreamFormatChanged(sourceId, format, formatEvaluatorTrigger, mediaTimeMs);
        }

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onLoadCanceled(int, long)
         */
        @Override
        public final void onLoadCanceled(int sourceId, long bytesLoaded) {
          HlsRendererBuilder.this.session.onLoadCanceled(sourceId, bytesLoaded);
        }

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onLoadCompleted(int, long, int, int, com.obmelia.android.exoplayer.chunk.Format, long, long, long, long)
         */
        @Override
        public final void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs,
            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
          HlsRendererBuilder.this.session.onLoadCompleted(sourceId, bytesLoaded, type, trigger, format, mediaStartTimeMs,
              mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs);
        }

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onLoadError(int, java.io.IOException)
         */
        @Override
        public final void onLoadError(int sourceId, IOException e) {
          HlsRendererBuilder.this.session.onLoadError(sourceId, e);
        }

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onLoadStarted(int, long, int, int, com.obmelia.android.exoplayer.chunk.Format, long, long)
         */
        @Override
        public final void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
          HlsRendererBuilder.this.session.onLoadStarted(sourceId, length, type, trigger, format, mediaStartTimeMs, mediaEndTimeMs);
        }

        /* (non-Javadoc)
         * @see com.obmelia.android.exoplayer.hls.HlsSampleSource.EventListener#onUpstreamDiscarded(int, long, long)
         */
        @Override
        public final void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
          HlsRendererBuilder.this.session.onUpstreamDiscarded(sourceId, mediaStartTimeMs, mediaEndTimeMs);
        }
      };

      // The video sample source's events and the renderers' callbacks are delivered on this
      // handler.
      final Handler handler = this.session.getHandler();

      HlsSampleSource sampleSource = null;
      SampleSource muxedSampleSource = null;
      MultiTrackSource[] mediaTrackSources = null;
      // With variants, the video renderer reads the variant chunks and audio comes from a separate
      // rendition source. Without variants, one sample source feeds both the video and audio
      // renderers.
      if (hlsMasterPlaylist.variants.size() > 0) {
        // Passes 256 * 65536, twice the 128 * 65536 passed for the audio rendition source below.
        sampleSource = new HlsSampleSource(hlsChunkSource,
                                           this.loadControl,
                                           256 * 65536,
                                           handler,
                                           hlsSampleSourceEventListener,
                                           0);
        //HLS with renditions
        HttpDataSource underlyingAudioDataSource = dataSourceFactory.createDataSource();
        DataSource audioDataSource = isProtected ? new HlsEncryptionConversionDataSource(underlyingAudioDataSource, this.content)
                                                 : underlyingAudioDataSource;
        // Unlike the variant source, this one is built with 0 and false and a fixed adaptive mode
        // of 1. It gets its own track selector and the full master playlist.
        HlsChunkSource audioRenditionChunkSource = new HlsChunkSource(synchronizer,
                                                                      0,
                                                                      false,
                                                                      audioDataSource,
                                                                      hlsMasterPlaylist,
                                                                      DefaultHlsTrackSelector.newDefaultInstance(context),
                                                                      this.bandwidthMeter,
                                                                      timestampAdjusterProvider,
                                                                      1,
                                                                      minBufferUs,
                                                                      maxBufferUs);
        HlsSampleSource audioRendererHlsSampleSource = new HlsSampleSource(audioRenditionChunkSource,
                                                                           loadControl,
                                                                           128 * 65536);
        // The audio renderer reads through this wrapper, which is also published as a multi-track
        // source.
        muxedSampleSource = new MultiTrackHlsSampleSource(audioRendererHlsSampleSource);
        // Only slot 1 is filled, the index the audio renderer holds in the renderer array; slots 0
        // and 2 stay null.
        mediaTrackSources = new MultiTrackSource[3];
        mediaTrackSources[1] = (MultiTrackHlsSampleSource)muxedSampleSource;

      } else {
        sampleSource = new HlsSampleSource(hlsChunkSource,
                                                  loadControl,
                                                  256 * 65536,
                                                  handler,
                                                  hlsSampleSourceEventListener,
                                                  0);
           // No multi-track sources are published in this case, and the audio renderer reads from
           // the same sample source as video.
           mediaTrackSources = null;
           muxedSampleSource = sampleSource;
      }


      final MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                                                                                   sampleSource,
                                                                                   MediaCodecSelector.DEFAULT,
                                                                                   MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                                                                                   0L,
                                                                                   this.session.getHandler(),
                                                                                   this.session,
                                                                                   50);
      // Each renderer gets its own facade instance built from the same content.
      videoRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(content));

      final MediaCodecAudioTrackRenderer audioRenderer = new AudioRendererImpl(muxedSampleSource, null, handler, session, AudioCapabilities.getCapabilities(context));
      audioRenderer.setMediaCodecFacade(new MediaCodecFacadeImpl(content));
      // The session's video-quality value is used as the audio session id, and its audio-quality
      // value as the aux effect id on the next line.
      audioRenderer.setAudioSessionId(this.session.getVideoQuality());
      audioRenderer.setAuxEffectId(this.session.getAudioQuality());

      // Captions are read from the video sample source. When captions are disabled the slot is
      // null, so the renderer array still has three entries.
      final TrackRenderer ccRenderer = content.isCloseCaptionsEnabled() ? new Eia608TrackRenderer(sampleSource, session, this.session.getHandler().getLooper()) : null;
      if (content.isCloseCaptionsEnabled()) {
        // Index 2 matches the caption renderer's position in the array handed to onSourcesReady.
        this.session.setSelectedTrack(2, 0);
      }

      // Renderer order is video, audio, captions. onSourcesReady is reached only if every step
      // above succeeded.
      this.listener.onSourcesReady(mediaTrackSources, new TrackRenderer[]{videoRenderer, audioRenderer, ccRenderer});
    } catch (final Exception e) {
      DRMUtilities.logError("HlsRendererBuilder", "Error while preparing for playback: " + e.getMessage());
      this.listener.onError(e);
    }
  }
}
