/*
 * Serves DASH content as HLS. It builds a master playlist of tracks and a variant playlist per
 * track whose segment paths are "/<index>/<id>", and on a request for such a path it downloads the
 * matching chunks and muxes them through the native muxSegment into a TSSegmentInfo. setManifest
 * must run first to fill tracks and choose currentTrack, which selectTrack can later change.
 * getSegmentForPath pairs a fragment of the requested track with the overlapping fragments of
 * currentTrack, loads them with a ChunkLoader, then evicts cached data behind the played position.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistExtra;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SegmentSource {
  private long handle;
  private URL baseUrl;
  /**
   * Matches the paths written by createVariantPlaylist: "/3/abc" gives sequence 3 and track id
   * "abc".
   */
  private static final Pattern PATH_PATTERN = Pattern.compile("/(\\d+)/(.+)");
  /**
   * Describes the array given to muxSegment: the requested track's init chunk (if any) and
   * fragment come first, then currentTrack's init chunk and overlapping fragments, and audioCount
   * counts that second group.
   */
  private static final class SegmentState {
    Representation audioTrack;
    Representation videoTrack;
    List<Chunk> chunks;
    int firstChunk;
    int chunkTotal;
    long timescale;
    int total;
    int audioCount;
    long audioStart;
    double startOffset;
    ChunkLoader loader;
  }
  private SegmentState state = new SegmentState();
  private Map<String, Representation> tracks;
  private Representation currentTrack;
  private boolean isStatic;
  private Double maxSegmentDuration;
  private double lastEndTime;
  public boolean discontinuity;

  public SegmentSource(long handle, URL baseUrl) {
    this.handle = handle;
    this.baseUrl = baseUrl;
  }

  private static native int muxSegment(long handle,
      TSSegmentInfo segInfo,
      Chunk[] chunks,
      int firstChunk,
      int chunkTotal,
      long timescale,
      int total,
      int audioCount,
      long audioStart,
      int sequenceNumber);

  /**
   * Returns null for a malformed path or an unknown id; otherwise it blocks until the chunks are
   * loaded and muxed, and throws DRMAgentException on a load or mux failure. Throughput is segment
   * bytes per second over the whole call, so 500000 bytes in 250 ms gives 2000000.
   */
  public final TSSegmentInfo getSegmentForPath(String path) {
    long startTime = System.currentTimeMillis();
    Matcher m = PATH_PATTERN.matcher(path);
    if (!m.matches()) {
      DRMUtilities.logError("dash.SegmentSource", "[getSegmentForPath] bad path format");
      return null;
    }
    int sequenceNumber = Integer.parseInt(m.group(1));
    Representation audioTrack = tracks.get(m.group(2));
    if (audioTrack == null) {
      DRMUtilities.logError("dash.SegmentSource", "[getSegmentForPath] unknown video track id");
      return null;
    }
    // An index outside the track's chunk list throws here instead of returning null.
    Representation.Segment segInfo = audioTrack.chunks.get(sequenceNumber);
    // a prefetch for another track pair or time position is useless
    if (state.loader != null) {
      if (state.videoTrack != currentTrack || state.audioTrack != audioTrack || segInfo.startTime != state.startOffset) {
        state.loader.cancel2();
        state.loader = null;
      }
    }
    if (state.loader == null) {
      // Tracks that are no longer paired are passed to evictBefore(-1), the same call a
      // discontinuity triggers below.
      if (state.videoTrack != null && state.videoTrack != currentTrack) {
        state.videoTrack.evictBefore(-1);
      }
      if (state.audioTrack != null && state.audioTrack != audioTrack) {
        state.audioTrack.evictBefore(-1);
      }
      state.videoTrack = currentTrack;
      state.audioTrack = audioTrack;

      Representation.Segment audioFrag = state.audioTrack.chunks.get(sequenceNumber);
      state.timescale = audioFrag.offset;
      state.startOffset = audioFrag.startTime;
      state.chunks = new ArrayList<Chunk>();

      if (state.audioTrack.initChunk != null) {
        state.chunks.add(state.audioTrack.initChunk);
      }
      state.chunks.add(audioFrag);
      state.firstChunk = 0;
      // firstChunk 0 and chunkTotal and total equal to this size mark the first one or two entries
      // as the requested track's chunks.
      state.chunkTotal = state.chunks.size();
      state.total = state.chunks.size();
      state.audioCount = 0;
      state.audioStart = 0;
      // collect the fragments of the other track that overlap this fragment
      for (Representation.Segment frag : state.videoTrack != null ? state.videoTrack.chunks : new ArrayList<Representation.Segment>()) {
        // The break relies on fragments being ordered by startTime. For audioFrag 10 to 14,
        // fragments 8 to 12 and 12 to 16 are kept, 6 to 10 is skipped, and 14 to 18 ends the scan.
        if (frag.startTime + frag.duration <= audioFrag.startTime) {
          continue;
        }
        if (frag.startTime >= audioFrag.startTime + audioFrag.duration) {
          break;
        }
        // currentTrack's init chunk is added once, just before its first overlapping fragment, and
        // audioStart takes that fragment's offset; with no init chunk, audioStart stays 0.
        if (state.audioCount == 0 && state.videoTrack.initChunk != null) {
          state.chunks.add(state.videoTrack.initChunk);
          state.audioCount++;
          state.audioStart = frag.offset;
        }
        state.chunks.add(frag);
        state.audioCount++;
      }
      if (state.audioCount == 0 && state.videoTrack != null) {
        DRMUtilities.logError("dash.SegmentSource", "no audio chunks found for video fragment, expect mux problems");
        int videoFragIndex = 0;
        for (Representation.Segment frag : state.videoTrack.chunks) {
          long videoFirst = frag.offset;
          long videoCount = frag.size;
          double videoStart = frag.startTime;
          double videoDuration = frag.duration;
          videoFragIndex++;
        }
      }
      state.loader = new ChunkLoader();
      state.loader.loadChunks(state.chunks);
    }
    ChunkLoader loader = state.loader;
    state.loader = null;
    // Throws after the native error callback if any chunk failed, so the muxer never sees missing
    // data.
    loader.awaitCompletion();

    Chunk[] chunkArray = new Chunk[state.chunks.size()];
    chunkArray = state.chunks.toArray(chunkArray);
    TSSegmentInfo result = new TSSegmentInfo();
    // Chunks whose bytes were cached by an earlier call are not downloaded again, but they are
    // still passed here; a status of 0 means success.
    int status = muxSegment(handle,
        result,
        chunkArray,
        state.firstChunk,
        state.chunkTotal,
        state.timescale,
        state.total,
        state.audioCount,
        state.audioStart,
        sequenceNumber);
    result._videoBitRate = audioTrack.bitrate;
    if (status != 0) {
      DRMUtilities.logDebug("dash.SegmentSource", "segment mux failed, err=%d", status);
      // -7 and -22 become their matching DRM exceptions. Any other nonzero status is reported
      // through the native callback with baseUrl before the throw.
      switch (status) {
      case -7:
          throw new DRMAgentException("No rights", DRMError.NO_RIGHTS);
      case -22:
          throw new DRMAgentException("Policy check failed", DRMError.POLICY_CHECK_FAILURE);
      default:
          DRMAgentNativeBridge.nativeErrorCallback(DRMError.SEGMENT_MUX_ERROR, baseUrl);
          throw new DRMAgentException("Segment mux failed");
      }
    }
    long duration = System.currentTimeMillis() - startTime;
    if (duration == 0) {
      result._throughPut = 0;
    } else {
      result._throughPut = (int) (result._segmentSize * 1000L / duration);
    }
    DRMUtilities.logInfo("dash.SegmentSource", "MP4 mux ratio: " + (double) result._segmentSize / (double) loader.getBytesLoaded() + " , throughput = " + result._throughPut + " bytes/sec, bitrate = " + result._videoBitRate + " bps");
    // Both tracks evict data before this fragment's start. A pending discontinuity instead evicts
    // with -1 and is cleared so that it applies only once.
    double evictTime = segInfo.startTime;
    if (discontinuity) {
      discontinuity = false;
      evictTime = -1;
    }
    state.audioTrack.evictBefore(evictTime);
    if (state.videoTrack != null) {
      state.videoTrack.evictBefore(evictTime);
    }
    return result;
  }
  
  /**
   * BANDWIDTH is 1.1 times the sum of both tracks' bitrates: 1000000 and 128000 give 1240800.
   */
  public final String createMasterPlaylist(List<DRMContent.VideoQualityLevel> qualityLevels) {
    StringBuilder playlistBuilder = new StringBuilder("#EXTM3U\n");
    if (qualityLevels.size() == 0) {
      // no quality levels given: list every track
      for (Map.Entry<String, Representation> e : tracks.entrySet()) {
        // Entries follow the tracks map's iteration order. With no currentTrack only the track's
        // own bitrate counts, so 500000 gives 550000.
        int w = (int) (1.1 * (e.getValue().bitrate + (currentTrack != null ? currentTrack.bitrate : 0)));
        playlistBuilder.append(String.format("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=%d\n", w));
        playlistBuilder.append(String.format("/%s\n", e.getKey()));
      }
    } else {
      // Each quality level lists at most one video track, the first whose bitrate equals mBitRate.
      // Levels with no match add nothing.
      for (int i = 0; i < qualityLevels.size(); ++i) {
        for (Map.Entry<String, Representation> e : tracks.entrySet()) {
          Representation t = e.getValue();
          // Tracks whose mimeType is outside videoMimeTypes are never listed in this branch.
          if (Representation.videoMimeTypes.contains(t.mimeType)) {
            if (qualityLevels.get(i).mBitRate == t.bitrate) {
              int w = (int) (1.1 * (t.bitrate + (currentTrack != null ? currentTrack.bitrate : 0)));
              playlistBuilder.append(String.format("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=%d\n", w));
              playlistBuilder.append(String.format("/%s\n", e.getKey()));
              break;
            }
          }
        }
      }
    }
    return playlistBuilder.toString();
  }

  /**
   * Must run before the other public methods, which read tracks without a null check. A new
   * manifest keeps the selected track by representationId while the new map still has it;
   * otherwise the first track found with a mimeType in audioMimeTypes is chosen, or null if there
   * is none. maxSegmentDuration seeds the target duration of variant playlists.
   */
  public final void setManifest(DashManifestParser parser) {
    tracks = parser.representations;
    isStatic = parser.dynamic;
    maxSegmentDuration = parser.minimumUpdatePeriod;
    // keep current track selection when tracks are replaced 
    if (currentTrack != null) {
      currentTrack = tracks.get(currentTrack.representationId);
    }
    if (currentTrack == null) {
      // pick the first audio track
      for (Map.Entry<String, Representation> e : tracks.entrySet()) {
        if (Representation.audioMimeTypes.contains(e.getValue().mimeType)) {
          currentTrack = e.getValue();
          break;
        }
      }
    }
  }

  /**
   * An unknown id is ignored, and the current selection stays.
   */
  public final void selectTrack(String id) {
    Representation track = tracks.get(id);
    if (track != null) {
      currentTrack = track;
    }
  }

  /**
   * path is "/" followed by a track id. The target duration is the ceiling of the largest segment
   * duration, seeded by maxSegmentDuration, so segments of 3.8 and 4.2 give 5.
   */
  public final void createVariantPlaylist(String path, LicenseInfo pl) {
    Representation track = tracks.get(path.substring(1, path.length()));
    if (track != null) {
      pl.setBaseUrl(baseUrl, 20000);
      double maxSegDuration = maxSegmentDuration == null ? 0 : maxSegmentDuration; 
      for (Representation.Segment seg : track.chunks) {
        double dur = 1.0d * seg.duration;
        if (dur > maxSegDuration) {
          maxSegDuration = dur;
        }
      }

      pl.setTargetDuration((int) Math.ceil(maxSegDuration));
      Math.round(maxSegDuration);

      // Expects the audio track, or without one the requested track, to have at least one chunk.
      Representation otherTrack = currentTrack != null ? currentTrack : track;
      Representation.Segment lastSeg = otherTrack.chunks.get(otherTrack.chunks.size() - 1);
      double lastAudioFragStart = 1.0d * lastSeg.startTime;
      double lastAudioFragEnd = 1.0d * lastAudioFragStart + lastSeg.duration;
      double audioStartOffest = 1.0d * otherTrack.chunks.get(0).startTime;

      MediaSegment ms = new MediaSegment(baseUrl);
      boolean isFirst = true;
      // A segment is listed only if it ends at or after otherTrack's first start. When isStatic is
      // true, the loop stops at the first segment ending more than 0.001 past otherTrack's last
      // end, and the first listed segment sets the media sequence.
      for (int i = 0; i < track.chunks.size(); ++i) {
        Representation.Segment seg = track.chunks.get(i);
        double videoFragEnd = seg.startTime + seg.duration;
        if (isStatic && (videoFragEnd - lastAudioFragEnd > 0.001)) {
          break;
        }
        // fragments ending before the other track starts are left out
        if (audioStartOffest > (videoFragEnd)) {
          continue;
        }
        if (isFirst) {
          if (isStatic) {
            pl.setMediaSequence(seg._sequence);
          }
          isFirst = false;
        }
        // lastEndTime is a field, so a gap of more than 0.001 after the previously listed segment,
        // even one from an earlier call or another track, adds a discontinuity.
        if (lastEndTime != 0 && (seg.startTime - lastEndTime > 0.001)) {
          pl.addDiscontinuity();
        }
        lastEndTime = videoFragEnd;
        // EXTINF carries the rounded duration, so 3.6 becomes 4.
        int videoDur = (int) Math.round(seg.duration);
        // The index is the position in track.chunks, which is how getSegmentForPath looks the
        // fragment up.
        String url = "/" + Integer.toString(i) + "/" + track.representationId;
        ms.setTotalDuration((float) videoDur);
        ms.setTag("#EXTINF:" + videoDur + ",");
        try {
          ms.setUrl(new URL(baseUrl, url));
        } catch (MalformedURLException e) {
          
        }
        ms.setLocation(url);
        ms.setSegmentNumber(i);
        pl.addSegment(ms);
      }
      if (!isStatic) {
        pl.addTag(true, "#EXT-X-ENDLIST");
      }
      pl.setExtra((PlaylistExtra) null);
    } else {
      DRMUtilities.logError("dash.SegmentSource", "[createVariantPlaylist] unknown path id");
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // cancel a loader that was started but never awaited
    if (state.loader != null) {
      state.loader.cancel2();
    }
    super.finalize();
  }
}
