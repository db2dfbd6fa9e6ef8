/*
 * Converts the agent's Playlist model into the player's HLS playlist objects. toPlaylist re-parses
 * the playlist and returns a media playlist built from its segments, or a master playlist built
 * from its variant playlists. toMasterPlaylist builds a master playlist listing only the audio
 * renditions. Each Format gets a string ID from the item's index in the source list.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.hls;

import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.hls.HlsMasterPlaylist;
import com.obmelia.android.exoplayer.hls.HlsMediaPlaylist;
import com.obmelia.android.exoplayer.hls.HlsPlaylist;
import com.obmelia.android.exoplayer.hls.Variant;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.media.playlist.HlsPlaylistType;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HlsPlaylistFactory {

  public static HlsMasterPlaylist toMasterPlaylist(Playlist playlist) throws Exception {

    List<Variant> audioRenditions = new ArrayList<Variant>();

    // The index counts every rendition, not just audio ones, so IDs can skip: renditions video,
    // audio, audio give IDs "1" and "2".
    int i = 0;
    for (Playlist rendition : playlist.getRenditions()) {

      if (rendition.getPlaylistType() == HlsPlaylistType.AUDIO) {
        // Every audio entry takes the outer playlist's bitrate, not the rendition's own.
        audioRenditions.add(new Variant(
                rendition.getUrl().toString(),
                new Format(
                        Integer.toString(i),
                        "application/x-mpegURL",
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        playlist.getBitrate()
                )
            )
        );
      }
      i++;
    }

    return new HlsMasterPlaylist(
            playlist.getUrl().toString(),
            audioRenditions,
            Collections.<Variant>emptyList(),
            Collections.<Variant>emptyList(),
            null,
            null
    );
  }

  public static HlsPlaylist toPlaylist(Playlist playlist) throws Exception {
    // With URL rewriting on, the headless extension is turned off and the stored content dropped
    // and invalidated before the parse below.
    if (PlayerProperties.getProperty(PlayerProperties.HlsProperties.HlsExtensionProperties.useUrlRewriting)) {
      Playlist.ParsedConfig headlessExtension = playlist.getHeadlessExtension();
      headlessExtension.enabled = false;
      playlist.content = null;
      playlist.invalidate();
    }

    playlist.forceParse = true;
    playlist.parse();

    // mediaPlaylist, set by the parse, decides between the media and master forms.
    if (playlist.mediaPlaylist) {
      return new HlsMediaPlaylist(
          playlist.getUrl().toString(),
          playlist.getMediaSequence(),
          playlist.getTargetDuration(),
          3,
          playlist.getDrmInitData(),
          buildSegments(playlist),
          playlist.hasEndTag()
      );
    }

    return new HlsMasterPlaylist(
            playlist.getUrl().toString(),
            buildVariants(playlist),
            Collections.<Variant>emptyList(),
            Collections.<Variant>emptyList(),
            null,
            null
    );
  }

  private static List<Variant> buildVariants(Playlist playlist) {
    List<Variant> variants = new ArrayList<Variant>();
    Format format;

    int i = 0;
    for (Playlist variant : playlist.getVariantPlaylists()) {
      DRMContent.VideoQualityLevel qualityLevel = variant.getQualityLevel();
      int height = 0;
      int width = 0;

      // A null level or the audio-only level leaves width and height at 0.
      if (qualityLevel != null && !(qualityLevel == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
        height = qualityLevel.mHeight;
        width = qualityLevel.mWidth;
      }

      String codecs = null;
      float frameRate = -1;

      Map<String, Playlist.ParsedTag> attributes = variant.getAttributes();
      Playlist.ParsedTag codecsTag = attributes.get("CODECS");
      if (codecsTag != null) {
        codecs = codecsTag.value;
      }

      Playlist.ParsedTag frameRateTag = attributes.get("FRAME-RATE");
      if (frameRateTag != null) {
        // A missing FRAME-RATE leaves -1; a non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        frameRate = Float.valueOf(frameRateTag.value);
      }

      format = new Format(
          Integer.toString(i++),
          "application/x-mpegURL",
          width,
          height,
          frameRate,
          -1,
          -1,
          variant.getBitrate(),
          null,
          codecs
      );

      variants.add(
          new Variant(
              variant.getUrl().toString(),
              format
          )
      );
    }

    return variants;
  }

  private static List<HlsMediaPlaylist.Segment> buildSegments(Playlist playlist) {
    List<HlsMediaPlaylist.Segment> hlsSegments = new ArrayList<HlsMediaPlaylist.Segment>();

    String keyUri;
    String keyIv;
    for (MediaSegment mediaSegment : playlist.getSegments()) {
      keyUri = null;
      keyIv = null;

      // Segments without an active level get null key URI and IV.
      if (mediaSegment.hasActiveLevel()) {
        keyUri = mediaSegment.getPlaylistLevel().getKeyUri().toString();
        keyIv = mediaSegment.getPlaylistLevel().getIv();
      }

      // The start time is scaled by 1000000 as a float, e.g. 2.5 becomes 2500000; a segment
      // without a byte range gets length -1.
      hlsSegments.add(
          new HlsMediaPlaylist.Segment(
              mediaSegment.getMediaUrl().toString(),
              mediaSegment.getTotalDuration(),
              0,
              (long) (mediaSegment.getStartsAt() * 1000000f),
              mediaSegment.hasActiveLevel(),
              keyUri,
              keyIv,
              mediaSegment.getByteRangeStart(),
              mediaSegment.hasByteRange() ? mediaSegment.getByteRangeLength() : -1L
          )
      );
    }

    return hlsSegments;
  }

}
