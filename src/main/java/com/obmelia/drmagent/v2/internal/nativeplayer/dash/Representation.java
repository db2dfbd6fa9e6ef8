/*
 * Models one DASH representation: its media attributes, an ordered list of segments and an
 * optional initialization chunk. When a manifest is read again, the constructor takes the segment
 * list and init chunk of the earlier representation with the same id, and addChunk reuses matching
 * segments from that list so their stored data survives the refresh. evictBefore walks the list
 * forward, clearing the data of segments that have ended. getVideoQualityLevel turns the mime type
 * and codec string into a quality description. addChunk and evictBefore keep their positions in
 * fields across calls, so segments must arrive in ascending offset order.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import com.obmelia.drmagent.v2.DRMContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Representation {
   /**
    * Segments in the order added, ascending by offset; evictBefore relies on that order to stop at
    * the first segment still in play.
    */
   List<Segment> chunks = new ArrayList();
   int width;
   int height;
   String language;
   String mimeType;
   String codecs;
   String representationId;
   int bitrate;
   RangedURL initRange;
   Chunk initChunk;
   /**
    * Units per second for segment offsets and sizes; times in seconds are offset or size divided
    * by this.
    */
   int timescale;
   boolean encrypted;
   /**
    * Segment list of the earlier representation with the same id; addChunk sets it to null once
    * new offsets reach its last entry.
    */
   private List<Segment> cachedChunks;
   /**
    * Index of the first segment whose data evictBefore has not cleared; it only moves forward
    * until a negative time resets it.
    */
   private int currentIndex;
   /**
    * Scan position in cachedChunks, kept across addChunk calls so each call resumes where the last
    * one stopped.
    */
   private int searchIndex;
   /**
    * Matches avc1 or avc2 followed by six hex digits, capturing the first byte (profile) and the
    * third byte (level).
    */
   private static final Pattern codecPattern = Pattern.compile("avc[12]\\.(\\p{XDigit}{2})\\p{XDigit}{2}(\\p{XDigit}{2})");
   public static final List<String> videoMimeTypes = Arrays.asList("video/mp4", "video/webm");
   public static final List<String> audioMimeTypes = Arrays.asList("audio/mp4", "audio/webm");

   /**
    * Without a map, or without an entry for this id, cachedChunks and initChunk stay null and
    * every segment is built fresh.
    */
   Representation(String representationId, Map<String, Representation> cachedRepresentations) {
      this.representationId = representationId;
      if (cachedRepresentations != null) {
         Representation previousRepresentation = cachedRepresentations.get(this.representationId);
         if (previousRepresentation != null) {
            this.cachedChunks = previousRepresentation.chunks;
            this.initChunk = previousRepresentation.initChunk;
         }
      }
   }

   /**
    * Returns null unless the mime type is a listed video type and codecs is set. For example
    * avc1.64001F gives 64 hex = 100, high profile, and 1F hex = 31, level 3.1. The value vp9
    * yields a level with unknown profile and level; any other non-matching string yields null.
    */
   final DRMContent.VideoQualityLevel getVideoQualityLevel() {
      DRMContent.VideoQualityLevel qualityLevel = null;
      if (videoMimeTypes.contains(this.mimeType) && this.codecs != null) {
         DRMContent.VideoProfile profile = DRMContent.VideoProfile.UNKNOWN;
         DRMContent.VideoProfileLevel level = DRMContent.VideoProfileLevel.UNKNOWN;
         Matcher codecsMatcher = codecPattern.matcher(this.codecs);
         if (codecsMatcher.matches()) {
            switch(Integer.parseInt(codecsMatcher.group(1), 16)) {
            case 66:
               profile = DRMContent.VideoProfile.H264_BASE_PROFILE;
               break;
            case 77:
               profile = DRMContent.VideoProfile.H264_MAIN_PROFILE;
               break;
            case 88:
               profile = DRMContent.VideoProfile.H264_EXTENDED_PROFILE;
               break;
            case 100:
               profile = DRMContent.VideoProfile.H264_HIGH_PROFILE;
               break;
            default:
               profile = DRMContent.VideoProfile.UNKNOWN;
            }

            switch(Integer.parseInt(codecsMatcher.group(2), 16)) {
            case 10:
               level = DRMContent.VideoProfileLevel.ONE;
               break;
            case 11:
               level = DRMContent.VideoProfileLevel.ONE_DOT_ONE;
               break;
            case 12:
               level = DRMContent.VideoProfileLevel.ONE_DOT_TWO;
               break;
            case 13:
               level = DRMContent.VideoProfileLevel.ONE_DOT_THREE;
               break;
            case 20:
               level = DRMContent.VideoProfileLevel.TWO;
               break;
            case 21:
               level = DRMContent.VideoProfileLevel.TWO_DOT_ONE;
               break;
            case 22:
               level = DRMContent.VideoProfileLevel.TWO_DOT_TWO;
               break;
            case 30:
               level = DRMContent.VideoProfileLevel.THREE;
               break;
            case 31:
               level = DRMContent.VideoProfileLevel.THREE_DOT_ONE;
               break;
            case 32:
               level = DRMContent.VideoProfileLevel.THREE_DOT_TWO;
               break;
            case 40:
               level = DRMContent.VideoProfileLevel.FOUR;
               break;
            case 41:
               level = DRMContent.VideoProfileLevel.FOUR_DOT_ONE;
               break;
            case 42:
               level = DRMContent.VideoProfileLevel.FOUR_DOT_TWO;
               break;
            case 50:
               level = DRMContent.VideoProfileLevel.FIVE;
               break;
            case 51:
               level = DRMContent.VideoProfileLevel.FIVE_DOT_ONE;
               break;
            default:
               level = DRMContent.VideoProfileLevel.UNKNOWN;
            }
         } else if (!this.codecs.equals("vp9")) {
            return qualityLevel;
         }

         qualityLevel = new DRMContent.VideoQualityLevel(profile, level, this.bitrate, this.width, this.height, Collections.<String, String>emptyMap());
      }

      return qualityLevel;
   }

   /**
    * A negative time clears every segment and the init chunk and leaves currentIndex at 0.
    * Otherwise segments from currentIndex on are cleared while their end time is not after the
    * given time: with timescale 1000, a segment at offset 4000 of size 2000 ends at 6.0, so time
    * 6.0 clears it and time 5.9 stops there.
    */
   public final void evictBefore(double time) {
      if (time < 0.0D) {
         this.currentIndex = 0;
      }

      // Drop cached data of all segments ending at or before the given time (all of them for a negative time)
      while (this.currentIndex < this.chunks.size()) {
         Segment segment = this.chunks.get(this.currentIndex);
         if (time >= 0.0D && (double)(segment.offset + segment.size) / (double)this.timescale > time) {
            break;
         }

         segment.storeData((byte[])null);
         ++this.currentIndex;
      }

      if (time < 0.0D) {
         if (this.initChunk != null) {
            this.initChunk.storeData((byte[])null);
         }

         this.currentIndex = 0;
      }
   }

   /**
    * Reuses an earlier segment with the same offset and size, keeping its data and sequence. A new
    * segment continues the sequence of the last one added or, when it is the first, of the earlier
    * list.
    */
   public final void addChunk(long offset, long size, RangedURL chunk) {
      Segment s = null;
      if (this.cachedChunks != null) {
         // Advance until an entry at or beyond the new offset; a match leaves searchIndex on the
         // matched entry.
         while (this.searchIndex < this.cachedChunks.size()) {
            Segment tmp = this.cachedChunks.get(this.searchIndex);
            if (tmp.offset == offset && tmp.size == size) {
               s = tmp;
            }

            if (tmp.offset >= offset) {
               break;
            }

            ++this.searchIndex;
         }
      }

      if (s == null) {
         s = new Segment(chunk, offset, size, (long)this.timescale);
         if (!this.chunks.isEmpty()) {
            s._sequence = this.chunks.get(this.chunks.size() - 1)._sequence + 1;
         } else if (this.cachedChunks != null) {
            s._sequence = this.cachedChunks.get(this.cachedChunks.size() - 1)._sequence + 1;
         }
      }

      if (this.cachedChunks != null) {
         if (this.chunks.isEmpty()) {
            // Take over the still cached segments that directly precede the new one
            long nextOffset = s.offset;
            // Walk back from the entry before searchIndex, prepending each earlier segment that
            // ends where the next one starts and still holds data; a gap or an uncached segment
            // ends the run. With earlier segments at 0 and 2 of size 2 and a new one at 4, both
            // are prepended, in order 0 then 2.
            for(int count = this.searchIndex - 1; count >= 0; --count) {
               Segment cachedSegment = this.cachedChunks.get(count);
               if (cachedSegment.offset + cachedSegment.size != nextOffset || !cachedSegment.isCached()) {
                  break;
               }

               this.chunks.add(0, cachedSegment);
               nextOffset = cachedSegment.offset;
            }
         }

         // Once new offsets reach the last earlier offset no further match is possible, so reuse
         // stops.
         if (this.cachedChunks.get(this.cachedChunks.size() - 1).offset <= offset) {
            this.cachedChunks = null;
         }
      }

      this.chunks.add(s);
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public static final class Segment extends Chunk {
      public long offset;
      public long size;
      public double startTime;
      public double duration;

      public Segment(RangedURL _url, long offset, long size, long parentTimeScale) {
         super(_url);
         this.offset = offset;
         this.size = size;
         // With timescale 90000, offset 180000 gives a start of 2.0 seconds.
         this.startTime = (double)offset / (double)parentTimeScale;
         this.duration = (double)size / (double)parentTimeScale;
      }
   }
}
