/*
 * Builds the player's SmoothStreaming manifest from the agent's parsed model. It produces one
 * stream element for video unless video is missing, one for each audio stream whose FourCC the
 * player allows, and one for each text stream. Each element carries track elements filtered by
 * bitrate and the start times of its chunks. Video tracks can be limited to the bitrates of the
 * given quality levels, while audio and text keep every level. Null Integer fields become 0
 * through intOrZero.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.manifest;

import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;
import com.obmelia.drmagent.v2.internal.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class SmoothManifestFactory {

  public static SmoothStreamingManifest buildManifest(
      boolean absoluteSegmentPaths,
      SmoothStreamingManifest2 manifest,
      List<DRMContent.VideoQualityLevel> videoQualityLevels) {
    SmoothStreamingManifest.ProtectionElement protectionElement = null;
    if (manifest.hasProtection()) {
      String id = manifest.getProtection().getHeader().getSystemId();
      // Braces are stripped so UUID.fromString accepts the ID, e.g. "{x}" becomes "x"; a malformed
      // ID makes it throw.
      if (id.startsWith("{") && id.endsWith("}")) {
        id = id.substring(1, id.length() - 1);
      }
      protectionElement = new SmoothStreamingManifest.ProtectionElement(
          UUID.fromString(id), manifest.getCodecPrivateData()
      );
    }

    return new SmoothStreamingManifest(
        1,
        1,
        manifest.getTimeScale(),
        manifest.getDuration(),
        (manifest.getDvrWindowLength() == null) ? 0 : manifest.getDvrWindowLength(),
        intOrZero(manifest.getLookAheadFragmentCount()),
        manifest.isLive(),
        protectionElement,
        buildStreamElements(absoluteSegmentPaths, manifest, videoQualityLevels)
    );
  }

  private static int intOrZero(Integer in) {
    return (in == null) ? 0 : in;
  }

  /**
   * Start times are collected in chunk order, with capacity taken from the chunk count.
   */
  private static List<Long> collectChunkOffsets(SmoothStreamingManifest2.StreamIndex stream) {
    List<Long> chunkOffsets = new ArrayList<Long>(stream.getChunkCount());
    for (SmoothStreamingManifest2.Chunk chunk : stream.getChunks()) {
      chunkOffsets.add(chunk.getStartTime());
    }
    return chunkOffsets;
  }

  /**
   * With no quality levels every level's bitrate is kept. Otherwise each requested bitrate is
   * added once for each matching level, so repeats are possible: requested 500000 and 1000000
   * against levels 500000 and 2000000 gives [500000].
   */
  private static List<Integer> selectBitrates(
      SmoothStreamingManifest2.StreamIndex stream,
      List<DRMContent.VideoQualityLevel> videoQualityLevels) {
    List<Integer> selectedBitrates = new ArrayList<Integer>();
    if (!videoQualityLevels.isEmpty()) {
      for (DRMContent.VideoQualityLevel withInfo : videoQualityLevels) {
        for (SmoothStreamingManifest2.QualityLevel withoutInfo : stream.getQualityLevels()) {
          if (withInfo.mBitRate == withoutInfo.getBitrate()) {
            selectedBitrates.add(withInfo.mBitRate);
          }
        }
      }
    } else {
      for (SmoothStreamingManifest2.QualityLevel withoutInfo : stream.getQualityLevels()) {
        selectedBitrates.add(withoutInfo.getBitrate());
      }
    }
    return selectedBitrates;
  }

  private static SmoothStreamingManifest.StreamElement[] buildStreamElements(
      boolean absoluteSegmentPaths,
      SmoothStreamingManifest2 manifest,
      List<DRMContent.VideoQualityLevel> videoQualityLevels) {
    List<SmoothStreamingManifest.StreamElement> result =
        new ArrayList<SmoothStreamingManifest.StreamElement>();

    String baseUrl = manifest.getEffectiveUrl().toString();
    // For relative paths the base becomes the manifest URL's base plus "/"; any conversion failure
    // turns into a DRMAgentException with INVALID_STATE.
    if (!absoluteSegmentPaths) {
      try {
        baseUrl = (UriUtil.getBaseUrl(manifest.getEffectiveUrl().toURI()) + "/");
      } catch (Exception e) {
        throw new DRMAgentException("Could not convert URL to URI", DRMError.INVALID_STATE);
      }
    }

    if (!manifest.isVideoMissing()) {
      SmoothStreamingManifest2.StreamIndex stream = manifest.getVideoStream();
      List<SmoothStreamingManifest2.Chunk> videoChunks = stream.getChunks();

      // Video and audio pass the last chunk's duration as the final argument; text passes 0.
      result.add(new SmoothStreamingManifest.StreamElement(
          baseUrl,
          stream.getUrl(),
          1, // video
          null,
          stream.getTimeScale(),
          stream.getName(),
          stream.getQualityLevelCount(),
          intOrZero(stream.getMaxWidth()),
          intOrZero(stream.getMaxHeight()),
          intOrZero(stream.getDisplayWidth()),
          intOrZero(stream.getDisplayHeight()),
          stream.getLanguage(),
          buildTrackElements(stream, selectBitrates(stream, videoQualityLevels)),
          collectChunkOffsets(stream),
          videoChunks.get(videoChunks.size() - 1).getDuration())
      );
    }

    for (SmoothStreamingManifest2.StreamIndex stream : manifest.getAudioStreams()) {
      // Audio streams whose FourCC the player does not allow are left out completely.
      if (DRMUtilities.isAllowedForPlayer(stream.getFourCC())) {
        List<SmoothStreamingManifest2.Chunk> audioChunks = stream.getChunks();
        result.add(new SmoothStreamingManifest.StreamElement(
            baseUrl,
            stream.getUrl(),
            0, // audio
            null,
            stream.getTimeScale(),
            stream.getName(),
            stream.getQualityLevelCount(),
            0, 0, 0, 0,
            stream.getLanguage(),
            buildTrackElements(stream, selectBitrates(stream, Collections.<DRMContent.VideoQualityLevel>emptyList())),
            collectChunkOffsets(stream),
            audioChunks.get(audioChunks.size() - 1).getDuration())
        );
      }
    }

    for (SmoothStreamingManifest2.StreamIndex stream : manifest.getTextStreams()) {
      result.add(new SmoothStreamingManifest.StreamElement(
          baseUrl,
          stream.getUrl(),
          2, // text
          null,
          stream.getTimeScale(),
          stream.getName(),
          stream.getQualityLevelCount(),
          0, 0, 0, 0,
          stream.getLanguage(),
          buildTrackElements(stream, selectBitrates(stream, Collections.<DRMContent.VideoQualityLevel>emptyList())),
          collectChunkOffsets(stream),
          0
      ));
    }

    return result.toArray(new SmoothStreamingManifest.StreamElement[result.size()]);
  }

  /**
   * Keeps the parent's quality levels whose bitrate is in the list, in manifest order; codec
   * private data becomes a one-entry array, or null when absent.
   */
  private static SmoothStreamingManifest.TrackElement[] buildTrackElements(
      SmoothStreamingManifest2.StreamIndex parent,
      List<Integer> bitrates) {

    List<SmoothStreamingManifest.TrackElement> result = new ArrayList<SmoothStreamingManifest.TrackElement>();
    for (SmoothStreamingManifest2.QualityLevel qualityLevel : parent.getQualityLevels()) {
      if (bitrates.contains(qualityLevel.getBitrate())) {
        byte[][] csd = null;
        if (qualityLevel.getCodecPrivateData() != null) {
          csd = new byte[1][];
          csd[0] = qualityLevel.getCodecPrivateData();
        }

        String mimeType = null;
        String fourCC = qualityLevel.getFourCC();
        // FourCC is matched ignoring case; an unmatched code leaves the MIME type null but the
        // track is still added.
        if (fourCC.equalsIgnoreCase("H264") ||
            fourCC.equalsIgnoreCase("X264") ||
            fourCC.equalsIgnoreCase("AVC1") ||
            fourCC.equalsIgnoreCase("DAVC")) {
          mimeType = "video/avc";
        } else if (fourCC.equalsIgnoreCase("AAC") ||
            fourCC.equalsIgnoreCase("AACL")   ||
            fourCC.equalsIgnoreCase("AACH")   ||
            fourCC.equalsIgnoreCase("AACP")) {
          mimeType = "audio/mp4a-latm";
        } else if (fourCC.equalsIgnoreCase("TTML") ||
            fourCC.equalsIgnoreCase("DFXP")) {
          mimeType = "application/ttml+xml";
        } else if (fourCC.equalsIgnoreCase("EC-3")) {
          mimeType = "audio/eac3";
        } else if (fourCC.equalsIgnoreCase("AC-3")) {
          mimeType = "audio/ac3";
        }

        result.add(new SmoothStreamingManifest.TrackElement(
            intOrZero(qualityLevel.getIndex()),
            intOrZero(qualityLevel.getBitrate()),
            mimeType,
            csd,
            intOrZero(qualityLevel.getMaxWidth()),
            intOrZero(qualityLevel.getMaxHeight()),
            intOrZero(qualityLevel.getSamplingRate()),
            intOrZero(qualityLevel.getChannels()),
            null));
      }
    }

    return result.toArray(new SmoothStreamingManifest.TrackElement[result.size()]);
  }

}
