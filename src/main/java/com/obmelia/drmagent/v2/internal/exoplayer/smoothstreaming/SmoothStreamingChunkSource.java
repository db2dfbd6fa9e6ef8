/*
 * Supplies SmoothStreaming media chunks for one fixed track at a time. prepare() runs the track
 * selector once, which calls back fixedTrack for each selected track. That callback builds the
 * track's MediaFormat and fragmented-MP4 extractor, caches them under a packed stream/track key,
 * and appends a TrackHolder. enable() then picks a holder by index, and getChunkOperation() builds
 * a ContainerMediaChunk for the next chunk of that track's stream element. When the manifest has a
 * protection element, one encryption box and one DRM init data are shared by every track.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.smoothstreaming;

import android.net.Uri;
import android.util.SparseArray;

import com.obmelia.android.exoplayer.MediaFormat;
import com.obmelia.android.exoplayer.chunk.Chunk;
import com.obmelia.android.exoplayer.chunk.ChunkExtractorWrapper;
import com.obmelia.android.exoplayer.chunk.ChunkOperationHolder;
import com.obmelia.android.exoplayer.chunk.ChunkSource;
import com.obmelia.android.exoplayer.chunk.ContainerMediaChunk;
import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.chunk.FormatEvaluator;
import com.obmelia.android.exoplayer.chunk.MediaChunk;
import com.obmelia.android.exoplayer.drm.DrmInitData;
import com.obmelia.android.exoplayer.extractor.mp4.FragmentedMp4Extractor;
import com.obmelia.android.exoplayer.extractor.mp4.Track;
import com.obmelia.android.exoplayer.extractor.mp4.TrackEncryptionBox;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingTrackSelector;
import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.android.exoplayer.util.Assertions;
import com.obmelia.android.exoplayer.util.CodecSpecificDataUtil;
import com.obmelia.android.exoplayer.util.MimeTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A {@link ChunkSource} for SmoothStreaming.
 */
public final class SmoothStreamingChunkSource implements ChunkSource, SmoothStreamingTrackSelector.Output {

  /**
   * Packs the stream element index into the upper 16 bits and the track index into the lower ones.
   * Example: element 2 and track 3 give 0x20003, which is 131075.
   */
  private static int packIndices(final int streamElementIndex, final int trackIndex) {
    // This check ensures we don't exceed the bit bounds of our packing.
    Assertions.checkState((streamElementIndex <= 0x10000) && (trackIndex <= 0x10000));
    return (streamElementIndex << 16) | trackIndex;
  }

  private final DataSource dataSource;

  private final SmoothStreamingTrackSelector trackSelector;

  private final SmoothStreamingManifest manifest;

  /** Contains a {@link TrackHolder} for each selected track. */
  private final ArrayList<TrackHolder> tracks;

  /**
   * Both sparse arrays are keyed by packIndices, so a track's extractor and format are built once
   * and reused across fixedTrack calls.
   */
  private final SparseArray<ChunkExtractorWrapper> extractors;

  private final SparseArray<MediaFormat> mediaFormats;

  /**
   * Null when the manifest has no protection element.
   */
  private final TrackEncryptionBox[] encryptionBoxes;

  private final DrmInitData.Mapped drmInitData;

  private final FormatEvaluator.Evaluation evaluation;

  /**
   * Ensures track selection runs at most once.
   */
  private boolean prepared;

  /**
   * Added back to chunk indices when chunks are built and subtracted when the next index is
   * derived from the queue.
   */
  private int chunkOffset;
  private IOException pendingError;

  private TrackHolder currentTrack;

  public SmoothStreamingChunkSource(final SmoothStreamingManifest manifest,
      final SmoothStreamingTrackSelector trackSelector, final DataSource dataSource) {
    this.manifest = manifest;
    this.trackSelector = trackSelector;
    this.dataSource = dataSource;
    this.evaluation = new FormatEvaluator.Evaluation();
    this.tracks = new ArrayList<TrackHolder>();
    this.extractors = new SparseArray<ChunkExtractorWrapper>();
    this.mediaFormats = new SparseArray<MediaFormat>();

    final SmoothStreamingManifest.ProtectionElement protectionElement = manifest.protectionElement;
    if (protectionElement != null) {
      // A single box marks samples as encrypted, with 8 passed as the IV size and no key id.
      this.encryptionBoxes = new TrackEncryptionBox[1];
      this.encryptionBoxes[0] = new TrackEncryptionBox(true, 8, null);
      // Init data is keyed by the protection element's UUID and tagged as video/mp4.
      this.drmInitData = new DrmInitData.Mapped();
      this.drmInitData.put(protectionElement.uuid,
          new DrmInitData.SchemeInitData(MimeTypes.VIDEO_MP4, protectionElement.data));
    } else {
      this.encryptionBoxes = null;
      this.drmInitData = null;
    }
  }

  @Override
  public void adaptiveTrack(final SmoothStreamingManifest manifest, final int trackGroup, final int[] adaptiveTracks) {
  }

  @Override
  public void continueBuffering(final long positionUs) {
    if (this.manifest.isLive && (this.pendingError != null)) {

    }
  }

  /**
   * Clearing pendingError lets the source build chunks again after a later enable.
   */
  @Override
  public void disable(final List<? extends MediaChunk> queue) {
    this.evaluation.format = null;
    this.pendingError = null;
  }

  @Override
  public void enable(final int track) {
    // The index follows the order in which fixedTrack appended holders.
    this.currentTrack = this.tracks.get(track);
  }

  @Override
  public void fixedTrack(final SmoothStreamingManifest manifest, final int streamElementIndex, final int trackIndex) {
    final int trackKey = packIndices(streamElementIndex, trackIndex);
    // A cached format means this track was already built, so only a new holder is added below.
    MediaFormat mediaFormat = this.mediaFormats.get(trackKey);
    if (mediaFormat == null) {
      final long drmDurationUs = manifest.durationUs;
      final SmoothStreamingManifest.StreamElement element = manifest.streamElements[streamElementIndex];
      final Format format = element.tracks[trackIndex].format;
      final byte[][] csd = element.tracks[trackIndex].csd;
      int trackType = -1;
      switch (element.type) {
        // Stream type 0 is audio. Codec data from the manifest is used when present; otherwise an
        // AAC AudioSpecificConfig is built from the sampling rate and channel count.
        case 0:
          final List<byte[]> csdList = csd != null ? Arrays.asList(csd) : Collections
              .singletonList(CodecSpecificDataUtil.buildAacAudioSpecificConfig(format.audioSamplingRate,
                  format.audioChannels));
          mediaFormat = MediaFormat.createAudioFormat(null, format.mimeType, format.bitrate, MediaFormat.NO_VALUE,
              drmDurationUs, format.audioChannels, format.audioSamplingRate, csdList, format.language);
          trackType = Track.TYPE_soun;
          break;
        // Type 1 is video and type 2 is text; any other type throws.
        case 1:
          mediaFormat = MediaFormat.createVideoFormat(null, format.mimeType, format.bitrate, MediaFormat.NO_VALUE,
              drmDurationUs, format.width, format.height, Arrays.asList(csd));
          trackType = Track.TYPE_vide;
          break;
        case 2:
          mediaFormat = MediaFormat
              .createTextFormat(null, format.mimeType, format.bitrate, drmDurationUs, format.language);
          trackType = Track.TYPE_text;
          break;
        default:
          throw new IllegalStateException("Invalid type: " + element.type);
      }
      // 4 is passed only for video tracks and -1 for the rest. Every track shares the same
      // encryption boxes.
      final Track track = new Track(trackIndex, trackType, element.timescale, MediaFormat.NO_VALUE, drmDurationUs,
          mediaFormat, this.encryptionBoxes, trackType == Track.TYPE_vide ? 4 : -1, null, null);
      // The extractor is flagged to treat every video frame as a sync frame.
      final FragmentedMp4Extractor extractor = new FragmentedMp4Extractor(FragmentedMp4Extractor.WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME, track);
      this.mediaFormats.put(trackKey, mediaFormat);
      this.extractors.put(trackKey, new ChunkExtractorWrapper(extractor));
    }
    // Runs for cached tracks too, so each fixedTrack call appends one holder.
    final Format format = manifest.streamElements[streamElementIndex].tracks[trackIndex].format;
    this.tracks.add(new TrackHolder(mediaFormat, streamElementIndex, format));
  }

  @Override
  public void getChunkOperation(final List<? extends MediaChunk> queue, final long playbackPositionUs,
      final ChunkOperationHolder out) {

    // If we're not able to fulfill chunk requests, return out
    if (this.pendingError != null) {
      // While selection has failed, no chunk is offered.
      out.chunk = null;
      return;
    }

    this.evaluation.queueSize = queue.size();
    // There is no adaptation: the format is always the enabled track's fixed source format, and
    // the trigger is set to 2.
    this.evaluation.format = this.currentTrack.sourceFormat;

    this.evaluation.trigger = 2;

    final Format selectedFormat = this.evaluation.format;
    out.queueSize = this.evaluation.queueSize;

    if (selectedFormat == null) {
      // A chunk that is already pending with the same queue size and format is left in place.
      out.chunk = null;
    } else if ((out.queueSize == queue.size()) && (out.chunk != null) && out.chunk.format.equals(selectedFormat)) {
      // We already have a chunk, and the evaluation hasn't changed.
    } else {
      // Building a chunk requires a prior enable(); currentTrack is dereferenced here.
      out.chunk = null;
      final SmoothStreamingManifest.StreamElement currentElement =
          this.manifest.streamElements[this.currentTrack.streamIndex];
      // An element with no chunks is flagged as ended.
      if (currentElement.chunkCount == 0) {
        out.endOfStream = true;
      }
      int chunkIndex = -1;

      // An empty queue starts at the chunk containing the playback position. Otherwise the next
      // index follows the last queued chunk: last index 7 with offset 0 gives 8.
      if (queue.isEmpty()) {
        chunkIndex = currentElement.getChunkIndex(playbackPositionUs);
      } else {
        chunkIndex = queue.get(out.queueSize - 1).chunkIndex + 1 - this.chunkOffset;
      }

      if (chunkIndex < currentElement.chunkCount) {
        final boolean lastChunk = chunkIndex == (currentElement.chunkCount - 1);

        final long chunkStartTimeUs = currentElement.getStartTimeUs(chunkIndex);
        // The last chunk gets -1 as its end time instead of a computed one.
        final long chunkEndTimeUs = lastChunk ? -1L : chunkStartTimeUs
            + currentElement.getChunkDurationUs(chunkIndex);

        final int adaptiveTrackIndex = this.chunkOffset;

        final SmoothStreamingManifest.TrackElement[] trackElements = currentElement.tracks;

        boolean found = false;
        // The track element whose format equals the selected one supplies the request URI and the
        // key for the cached extractor and format.
        for (int i = 0; i < trackElements.length; i++) {
          if (trackElements[i].format.equals(selectedFormat)) {
            final int trackIndex = packIndices(this.currentTrack.streamIndex, i);
            final Uri uri = currentElement.buildRequestUri(i, chunkIndex);
            final ChunkExtractorWrapper extractorWrapper = this.extractors.get(trackIndex);
            final DrmInitData drmInitData = this.drmInitData;
            final DataSource dataSource = this.dataSource;

            final int trigger = this.evaluation.trigger;

            final MediaFormat trackMediaFormat = this.mediaFormats.get(trackIndex);
            final Chunk mediaChunk = new ContainerMediaChunk(dataSource, new DataSpec(uri, 0L, -1L, null), trigger,
                /* format */selectedFormat, chunkStartTimeUs, chunkEndTimeUs, chunkIndex + adaptiveTrackIndex,
                chunkStartTimeUs, extractorWrapper, trackMediaFormat, this.currentTrack.maxWidth,
                this.currentTrack.maxHeight, drmInitData, true, -1);
            out.chunk = mediaChunk;
            found = true;
            break;
          }
        }
        if (!found) {
          // Throws when no track in the element carries the selected format.
          throw new IllegalStateException("Invalid format: " + selectedFormat);
        }
      } else {
        // We've reached the end of the stream.
        out.endOfStream = true;
      }
    }
  }

  @Override
  public MediaFormat getFormat(final int index) {
    // Indices follow the order of fixedTrack calls.
    return this.tracks.get(index).format;
  }

  @Override
  public int getTrackCount() {
    return this.tracks.size();
  }

  @Override
  public void maybeThrowError() throws IOException {
    if (this.pendingError != null) {
      throw this.pendingError;
    }
  }

  @Override
  public void onChunkLoadCompleted(final Chunk chunk) {
  }

  @Override
  public void onChunkLoadError(final Chunk chunk, final Exception e) {
  }

  @Override
  public boolean prepare() {
    // Only the first call selects tracks; later calls just report whether that selection failed.
    if (!this.prepared) {
      this.prepared = true;
      try {
        this.trackSelector.selectTracks(this.manifest, this);
      } catch (final IOException e) {
        // The error is kept for maybeThrowError and blocks chunk building in getChunkOperation.
        this.pendingError = e;
      }
    }
    return this.pendingError == null;
  }

  /**
   * Holds a selected track's media format, the index of its stream element and its manifest
   * format. Max width and height are fixed at -1 and passed to each chunk.
   */
  private static final class TrackHolder {

    public final MediaFormat format;

    private final Format sourceFormat;

    private final int streamIndex;

    private final Format[] adaptiveFormats;
    private final int maxWidth;
    private final int maxHeight;

    public TrackHolder(final MediaFormat format, final int streamIndex, final Format sourceFormat) {
      this.format = format;
      this.streamIndex = streamIndex;
      this.sourceFormat = sourceFormat;
      this.adaptiveFormats = null;
      this.maxWidth = -1;
      this.maxHeight = -1;
    }
  }
}
