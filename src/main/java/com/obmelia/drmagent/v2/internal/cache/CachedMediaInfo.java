/*
 * Keeps the cached index for one piece of media: a root URL, one video track, and maps of audio
 * and subtitle tracks, where each track holds a list of segments made of parts that name cache
 * entries. writeBody writes the root URL and then each track through CachedTrack.writeBase, which
 * emits the type ordinal, version 8, the segments and their parts, and finally the subtype fields
 * via writeTo. readBody reverses this through CachedTrack.read, CachedSegment.read and
 * CachedSegmentPart.read, which branch on the stored version. Bodies older than version 5 use a
 * flat layout that readBody migrates into one video track and one audio track. Playable counts,
 * durations and completeness all come from the video track's segment flags, so a video track must
 * be set before those accessors are called.
 */
package com.obmelia.drmagent.v2.internal.cache;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent.AudioCodec;
import com.obmelia.drmagent.v2.DRMContent.AudioTrack;
import com.obmelia.drmagent.v2.DRMContent.FourCC;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrackType;
import com.obmelia.drmagent.v2.DRMContent.VideoCodec;
import com.obmelia.drmagent.v2.DRMContent.VideoProfile;
import com.obmelia.drmagent.v2.DRMContent.VideoProfileLevel;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link CachedMediaInfo} class is a {@link CacheItem} describing cached media: its root URL together with the
 * cached video track, audio tracks and subtitle tracks and their segments.
 * <p>
 * It is persisted with a {@link DataOutputStream} and read back with a {@link DataInputStream}.
 */
public final class CachedMediaInfo extends CacheItem {

    /**
     * Written as its string form and rebuilt with new URL on read, so a malformed stored string
     * makes readBody fail with MalformedURLException, which is an IOException.
     */
    public URL rootUrl;
    /**
     * Null until setVideoTrack or readBody assigns it; every duration, segment-count and
     * completeness accessor below dereferences it.
     */
    private CachedVideoTrack videoTrack;
    /**
     * Keyed by the wrapped AudioTrack, so lookups depend on AudioTrack equality; when readBody
     * meets two stored tracks with equal AudioTrack values, the later one replaces the earlier.
     */
    private Map<AudioTrack, CachedAudioTrack> audioTracks = new HashMap<>();
    /**
     * Keyed by the wrapped SubtitleTrack; as with audio, a later stored track with an equal key
     * replaces an earlier one during readBody.
     */
    private Map<SubtitleTrack, CachedSubtitleTrack> subtitleTracks = new HashMap<>();

    /**
     * New items take version 8, so readBody on such an item takes the track-based branch rather
     * than the legacy migration.
     */
    public CachedMediaInfo() {
        this(8);
    }

    /**
     * The version passed here is what getVersion returns inside readBody, where it selects the
     * legacy or the track-based layout.
     */
    protected CachedMediaInfo(final int version) {
        super(CacheItemType.CACHED_MEDIA_INFO, version);
        allowOverwrite = true;
    }

    /**
     * Delegates to the video track, which subtracts trailing unplayable segments from the total
     * duration.
     */
    public final float getPlayableDuration() {
        return videoTrack.getPlayableDuration();
    }

    public final CachedVideoTrack getVideoTrack() {
        return videoTrack;
    }

    public final Map<AudioTrack, CachedAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    /**
     * Because the map is cleared first, it always ends with exactly one entry; calling this twice
     * keeps only the second track.
     */
    public final void addAudioTrack(final CachedAudioTrack cachedTrack) {
        /* Replaces any previously held audio tracks */
        audioTracks.clear();

        audioTracks.put(cachedTrack.audioTrack, cachedTrack);
    }

    public final void setVideoTrack(final CachedVideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    /**
     * Reads what writeBody wrote for version 5 and above; older versions carry the name,
     * timestamps and a flat list of segment durations that are turned into tracks here.
     */
    @Override
    protected final void readBody(final DataInputStream in, final DataSpec dataSpec) throws IOException {

        /* Versions before 5 stored a single video track as a list of segment
         * durations; those are migrated to the track based layout here. */

        final int mainTagVersion = getVersion();

        // Only the legacy layout stores the name in the body; from version 5 it is not read here.
        if (mainTagVersion < 5) {

            name = in.readUTF();
        }

        // Present in every version and always read second in legacy bodies, after the name.
        rootUrl = new URL(in.readUTF());

        // Legacy order: created, last read and last write times, content length, segment count and
        // durations, then bit rate from version 2, language from version 3 and total duration from
        // version 4.
        if (mainTagVersion < 5) {

            setCreated(in.readLong());
            setLastRead(in.readLong());
            setLastWrite(in.readLong());

            // Compared below with the number of segment durations read; the two must match for
            // migration to proceed.
            final int contentLength = in.readInt();

            final int segmentSize = in.readInt();
            final List<Integer> segmentDurations = new CopyOnWriteArrayList<>();
            for (int i = 0; i < segmentSize; i++) {

                segmentDurations.add(in.readInt());
            }

            // Stays 0 for version 1 bodies, which have no stored bit rate.
            int bitRate = 0;
            if (mainTagVersion >= 2) {

                bitRate = in.readInt();
            }

            // Version 1 and 2 bodies have no language, so the migrated audio track uses
            // CacheManager.defaultKey.
            String language = CacheManager.defaultKey;
            if (mainTagVersion >= 3) {

                language = in.readUTF();
            }

            // Bodies before version 4 leave this at 0, which CachedVideoTrack.getTotalDuration
            // later treats as unknown and replaces with the sum of segment durations.
            int totalDuration = 0;
            if (mainTagVersion >= 4) {

                totalDuration = in.readInt();
            }

            // For example, a content length of 10 with only 7 stored durations means a partial
            // download, and the item is rejected with CACHE_CONSISTENCY_ERROR instead of being
            // migrated.
            if (contentLength != segmentDurations.size()) {

                throw new DRMAgentException("Can only migrate fully downloaded content, not partial", DRMError.CACHE_CONSISTENCY_ERROR);
            }

            /* Prepare and assign the track */
            videoTrack = new CachedVideoTrack(
                    new VideoQualityLevel(VideoProfile.UNKNOWN, VideoProfileLevel.UNKNOWN, bitRate, 0, 0, Collections.<String, String>emptyMap()),
                    totalDuration
            );

            // Each duration becomes a segment whose index and name come from its position, so the
            // third duration yields index 2 named "2"; all migrated segments are playable and have
            // no parts.
            int index = 0;

            for (Integer duration : segmentDurations) {

                final CachedSegment segment = new CachedSegment(videoTrack);

                segment.index = index;
                segment.name = String.valueOf(index);
                segment.duration = duration;
                // Collections.emptyList() is immutable, so adding parts to a migrated segment
                // throws UnsupportedOperationException.
                segment.parts = Collections.emptyList();
                segment.playable = true;
                videoTrack.addSegment(segment);

                ++index;
            }

            /* Prepare and assign the audio track */
            addAudioTrack(new CachedAudioTrack(new AudioTrack(language, "UNKNOWN", Collections.emptyList(), Collections.<String, String>emptyMap())));

        } else {

            // Track-based layout: the video track, then a count and that many audio tracks, then a
            // count and that many subtitle tracks, mirroring writeBody; the casts throw
            // ClassCastException if the stored type tag does not match the expected kind.
            videoTrack = (CachedVideoTrack) CachedTrack.read(in);

            final int audioTrackSize = in.readInt();
            for (int i = 0; i < audioTrackSize; i++) {

                CachedAudioTrack audioTrack = (CachedAudioTrack) CachedTrack.read(in);
                // The map key comes from the AudioTrack rebuilt by readFrom.
                audioTracks.put(audioTrack.audioTrack, audioTrack);
            }

            final int subtitleTrackSize = in.readInt();
            for (int i = 0; i < subtitleTrackSize; i++) {

                // The map key comes from the SubtitleTrack rebuilt by readFrom.
                CachedSubtitleTrack subtitleTrack = (CachedSubtitleTrack) CachedTrack.read(in);
                subtitleTracks.put(subtitleTrack.track, subtitleTrack);
            }
        }
    }

    /**
     * Writes only the version 5 and later body layout; rootUrl and videoTrack must be non-null, or
     * toString and writeBase throw NullPointerException.
     */
    @Override
    protected final void writeBody(final DataOutputStream out) throws IOException {

        /* Write the root URL */
        out.writeUTF(rootUrl.toString());

        /* Write the video track */
        videoTrack.writeBase(out);

        /* Write the audio tracks */
        out.writeInt(audioTracks.size());
        // HashMap iteration order is unspecified, so track order in the stream can change between
        // writes; readBody rebuilds a map, so order carries no meaning.
        for (CachedAudioTrack audioTrack : audioTracks.values()) {

            audioTrack.writeBase(out);
        }

        /* Write the subtitle tracks */
        out.writeInt(subtitleTracks.size());
        for (CachedSubtitleTrack subtitleTrack : subtitleTracks.values()) {

            subtitleTrack.writeBase(out);
        }
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map are seen here
     * and serialised by writeBody.
     */
    public final void setAudioTracks(final Map<AudioTrack, CachedAudioTrack> audioTracks) {
        this.audioTracks = audioTracks;
    }

    @Override
    public final boolean isIndex() {
        return true;
    }

    /**
     * May compute and cache the total from segment durations on first call when no total was
     * stored.
     */
    public final float getTotalDuration() {
        return videoTrack.getTotalDuration();
    }

    public final Map<SubtitleTrack, CachedSubtitleTrack> getSubtitleTracks() {
        return subtitleTracks;
    }

    /**
     * Like setAudioTracks, keeps the caller's map reference rather than a copy.
     */
    public final void setSubtitleTracks(final Map<SubtitleTrack, CachedSubtitleTrack> subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }

    /**
     * Counts the segments up to and excluding the trailing run of unplayable ones; see
     * CachedVideoTrack.getPlayableSegmentCount.
     */
    public final int getPlayableSegmentCount() {
        return videoTrack.getPlayableSegmentCount();
    }

    /**
     * The result follows the compressCachedItems player property at each call, so it is the same
     * for every item and can change without any item being rewritten.
     */
    @Override
    public final boolean isVolatile() {
        return PlayerProperties.getProperty(PlayerProperties.GeneralProperties.CacheProperties.compressCachedItems);
    }

    /**
     * Counts every segment, playable or not, so it can exceed getPlayableSegmentCount.
     */
    public final int getSegmentCount() {
        return videoTrack.getSegments().size();
    }

    /**
     * True exactly when the last video segment is playable; an empty segment list throws
     * IndexOutOfBoundsException.
     */
    public final boolean isComplete() {
        return videoTrack.isComplete();
    }

    /**
     * Equality combines the CacheItem base state with all four fields; the track maps compare by
     * their entries, independent of insertion order.
     */
    @Override
    public final boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof CachedMediaInfo)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        final CachedMediaInfo that = (CachedMediaInfo) o;

        if (audioTracks != null ? !audioTracks.equals(that.audioTracks) : that.audioTracks != null) {
            return false;
        }
        if (subtitleTracks != null ? !subtitleTracks.equals(that.subtitleTracks) : that.subtitleTracks != null) {
            return false;
        }
        if (videoTrack != null ? !videoTrack.equals(that.videoTrack) : that.videoTrack != null) {
            return false;
        }

        return !(rootUrl != null ? !rootUrl.equals(that.rootUrl) : that.rootUrl != null);
    }

    /**
     * Mixes the same fields that equals compares, so equal items hash alike.
     */
    @Override
    public final int hashCode() {

        int result = super.hashCode();
        result = 31 * result + (rootUrl != null ? rootUrl.hashCode() : 0);
        result = 31 * result + (audioTracks != null ? audioTracks.hashCode() : 0);
        result = 31 * result + (subtitleTracks != null ? subtitleTracks.hashCode() : 0);
        result = 31 * result + (videoTrack != null ? videoTrack.hashCode() : 0);

        return result;
    }

    @Override
    public final String toString() {
        return "CachedMediaInfo{" +
                "mRootURL=" + rootUrl +
                ", mCachedAudioTracks=" + audioTracks +
                ", mCachedSubtitleTracks=" + subtitleTracks +
                ", mCachedVideoTrack=" + videoTrack +
                "} " + super.toString();
    }

    /**
     * Stored by ordinal, so reordering or inserting constants changes how existing cached data is
     * read back.
     */
    public enum CachedTrackType {
        AUDIO,
        VIDEO,
        SUBTITLE
    }

    /**
     * Shared serialisation for all track kinds: the common header and segment list are handled
     * here, and each subclass adds its own fields through readFrom and writeTo.
     */
    public abstract static class CachedTrack {

        /**
         * May be null after a read with zero segments; getSegments and addSegment create an empty
         * list on demand.
         */
        private List<CachedSegment> segments;
        /**
         * Holds the version read from the stream so subclasses can choose their layout in
         * readFrom; writeBase ignores it and always writes 8.
         */
        protected int version;
        private CachedTrackType type;

        public CachedTrack(final CachedTrackType type, final int version) {

            this.version = version;
            this.type = type;
        }

        /**
         * Reads the type ordinal, version, segment count and segments, and only then the subtype
         * fields; an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
         */
        static CachedTrack read(final DataInputStream in) throws IOException {

            final CachedTrackType type = CachedTrackType.values()[in.readInt()];
            final int version = in.readInt();

            CachedTrack cachedTrack;

            switch (type) {
                case AUDIO:
                    cachedTrack = new CachedAudioTrack(version);
                    break;
                case VIDEO:
                    cachedTrack = new CachedVideoTrack(version);
                    break;
                case SUBTITLE:
                    cachedTrack = new CachedSubtitleTrack(version);
                    break;
                default:
                    throw new DRMAgentException("Unhandled cached media info track type: " + type);
            }

            final int segmentCount = in.readInt();
            List<CachedSegment> segments = null;
            // A count of zero or less leaves the list null instead of creating an empty one.
            if (segmentCount > 0) {

                segments = new LinkedList<>();
                for (int i = 0; i < segmentCount; i++) {

                    // Each segment receives a back-reference to this track before the track's own
                    // fields are filled in by readFrom.
                    segments.add(CachedSegment.read(cachedTrack, in));
                }
            }

            cachedTrack.segments = segments;

            // Subtype fields follow the segments in the stream, matching the order used by
            // writeBase.
            cachedTrack.readFrom(in);

            return cachedTrack;
        }

        /**
         * Compares version, type and the segments in order; subclasses add their own fields on
         * top.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof CachedTrack)) {
                return false;
            }

            CachedTrack that = (CachedTrack) o;

            if (version != that.version) {
                return false;
            }
            if (segments != null ? !segments.equals(that.segments) : that.segments != null) {
                return false;
            }
            return type == that.type;
        }

        @Override
        public int hashCode() {
            int result = version;
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (segments != null ? segments.hashCode() : 0);
            return result;
        }

        public final CachedTrackType getType() {
            return type;
        }

        /**
         * Returns the live list, so callers that add or remove segments change this track
         * directly.
         */
        public final List<CachedSegment> getSegments() {

            if (segments == null) {

                segments = new LinkedList<>();
            }

            return segments;
        }

        public final void addSegment(final CachedSegment segment) {

            if (segments == null) {

                segments = new LinkedList<>();
            }

            segments.add(segment);
        }

        protected abstract void readFrom(final DataInputStream in) throws IOException;

        /**
         * Writes the type ordinal, version 8, segment count, each segment with an eight-byte
         * header and its parts, then the subtype fields; because 8 is written whatever this
         * track's version field holds, a track read in an older layout is saved back in the newest
         * one.
         */
        final void writeBase(final DataOutputStream out) throws IOException {

            out.writeInt(type.ordinal());
            out.writeInt(8);

            // A null list is written as a count of 0, which read turns back into null.
            if (segments != null) {

                out.writeInt(segments.size());

                for (CachedSegment segment : segments) {

                    /* Eight byte segment header (marker and version), skipped
                     * when the segment is read back. */

                    out.writeInt(0);

                    out.writeInt(8);

                    // writeUTF throws NullPointerException for a null name and
                    // UTFDataFormatException when the encoded name exceeds 65535 bytes.
                    out.writeUTF(segment.name);
                    out.writeFloat(segment.duration);
                    out.writeInt(segment.index);
                    out.writeBoolean(segment.playable);

                    // Parts are written by count then contents, matching the loop in
                    // CachedSegment.read.
                    out.writeInt(segment.parts.size());
                    for (CachedSegmentPart part : segment.parts) {

                        part.write(out);
                    }

                    // Checked after each segment, so an interrupted thread stops with
                    // DRMError.INTERRUPTED and leaves a partly written stream; isInterrupted does
                    // not clear the flag.
                    if (Thread.currentThread().isInterrupted()) {

                        throw new DRMAgentException("Interrupted while writing out cached media info parts", DRMError.INTERRUPTED);
                    }
                }

            } else {

                out.writeInt(0);
            }

            // Subtype fields always come last, after the segments, as read expects.
            writeTo(out);
        }

        protected abstract void writeTo(final DataOutputStream out) throws IOException;
    }

    /**
     * Adds the described AudioTrack, whose language, name, codec and metadata are serialised after
     * the common track data.
     */
    public static final class CachedAudioTrack extends CachedTrack {

        /**
         * Used as the key under which CachedMediaInfo files this track in its audio map.
         */
        private AudioTrack audioTrack;

        /**
         * Used by CachedTrack.read; the AudioTrack stays null until readFrom rebuilds it.
         */
        public CachedAudioTrack(final int version) {
            super(CachedTrackType.AUDIO, version);
        }

        /**
         * New tracks take version 8, the layout that writeTo produces.
         */
        public CachedAudioTrack(final AudioTrack audioTrack) {

            this(8);

            this.audioTrack = audioTrack;
        }

        /**
         * Adds the AudioTrack to the base comparison of version, type and segments.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof CachedAudioTrack)) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            CachedAudioTrack that = (CachedAudioTrack) o;

            return !(audioTrack != null ? !audioTrack.equals(that.audioTrack) : that.audioTrack != null);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (audioTrack != null ? audioTrack.hashCode() : 0);
            return result;
        }

        public final AudioTrack getAudioTrack() {
            return audioTrack;
        }

        /**
         * Order: a language-present flag, the language if present, the name, the codec ordinal,
         * then metadata from version 8; earlier versions get an empty metadata map.
         */
        @Override
        protected final void readFrom(final DataInputStream in) throws IOException {

            final String language;

            if (in.readBoolean()) {
                language = in.readUTF();
            } else {
                language = null;
            }

            final String name = in.readUTF();
            final AudioCodec audioCodec = AudioCodec.values()[in.readInt()];

            final Map<String, String> metaData;

            if (version < 8) {
                metaData = Collections.emptyMap();
            } else {
                metaData = new HashMap<>();
                final int metaDataSize = in.readInt();
                for (int i = 0; i < metaDataSize; i++) {
                    metaData.put(in.readUTF(), in.readUTF());
                }
            }

            // The codec is not a constructor argument here, so it is assigned to the field after
            // construction.
            audioTrack = new AudioTrack(language, name, Collections.emptyList(), metaData);
            audioTrack.mAudioCodec = audioCodec;
        }

        /**
         * Mirrors readFrom for version 8: a null language is written as a false flag with no
         * string; name and codec must be non-null.
         */
        @Override
        protected final void writeTo(DataOutputStream out) throws IOException {

            final boolean hasLanguage;

            if (audioTrack.mLanguage != null) {

                hasLanguage = true;

            } else {
                hasLanguage = false;
            }

            out.writeBoolean(hasLanguage);

            if (hasLanguage) {
                out.writeUTF(audioTrack.mLanguage);
            }

            // Written after the language, which must stay in step with readFrom's order.
            out.writeUTF(audioTrack.mName);
            out.writeInt(audioTrack.mAudioCodec.ordinal());

            /* Meta data */
            out.writeInt(audioTrack.mMetaData.size());
            // Metadata is written as a count followed by key and value pairs; writeUTF throws
            // NullPointerException for a null key or value.
            for (Map.Entry<String, String> entry : audioTrack.getMetaData().entrySet()) {

                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        }
    }

    /**
     * Adds the described SubtitleTrack; unlike audio, its name is written before the language.
     */
    public static final class CachedSubtitleTrack extends CachedTrack {

        private SubtitleTrack track;

        /**
         * Used by CachedTrack.read; the SubtitleTrack stays null until readFrom runs.
         */
        public CachedSubtitleTrack(final int version) {
            super(CachedTrackType.SUBTITLE, version);
        }

        /**
         * New subtitle tracks take version 8, matching what writeTo writes.
         */
        public CachedSubtitleTrack(final SubtitleTrack track) {

            super(CachedTrackType.SUBTITLE, 8);

            this.track = track;
        }

        /**
         * Adds the SubtitleTrack to the base comparison.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof CachedSubtitleTrack)) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            CachedSubtitleTrack that = (CachedSubtitleTrack) o;

            return !(track != null ? !track.equals(that.track) : that.track != null);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (track != null ? track.hashCode() : 0);
            return result;
        }

        public final SubtitleTrack getSubtitleTrack() {
            return track;
        }

        /**
         * Order: name, language flag and language, type ordinal from version 7, metadata from
         * version 8; FourCC is not stored and is always rebuilt as UNKNOWN.
         */
        @Override
        protected final void readFrom(final DataInputStream in) throws IOException {

            final String name = in.readUTF();
            final String language;

            if (in.readBoolean()) {
                language = in.readUTF();
            } else {
                language = null;
            }

            final int subtitleTypeOrdinal;
            // The fallback is the first SubtitleTrackType constant, ordinal 0.
            if (version < 7) {

                /* Versions before 7 did not store the subtitle type. */
                subtitleTypeOrdinal = 0;
            } else {
                subtitleTypeOrdinal = in.readInt();
            }

            final Map<String, String> metaData;
            if (version < 8) {
                metaData = Collections.emptyMap();
            } else {
                metaData = new HashMap<>();
                final int metaDataSize = in.readInt();
                for (int i = 0; i < metaDataSize; i++) {
                    metaData.put(in.readUTF(), in.readUTF());
                }
            }

            track = new SubtitleTrack(language, name, SubtitleTrackType.values()[subtitleTypeOrdinal], metaData, FourCC.UNKNOWN);
        }

        /**
         * Mirrors readFrom for version 8, so all four pieces are always written, including the
         * type ordinal that version 7 introduced.
         */
        @Override
        protected final void writeTo(final DataOutputStream out) throws IOException {

            /* Subtitle Name */
            out.writeUTF(track.mName);

            /* Subtitle Language */
            final boolean hasLanguage;
            if (track.mLanguage != null) {

                hasLanguage = true;

            } else {
                hasLanguage = false;
            }

            out.writeBoolean(hasLanguage);
            if (hasLanguage) {
                out.writeUTF(track.mLanguage);
            }

            /* Subtitle Type */
            out.writeInt(track.mType.ordinal());

            /* Meta data */
            out.writeInt(track.mMetaData.size());
            // Metadata pairs follow their count, as readFrom reads them.
            for (Map.Entry<String, String> entry : track.getMetaData().entrySet()) {

                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        }
    }

    /**
     * Adds the quality level and total duration to the common track data; CachedMediaInfo derives
     * its playable count, playable duration and completeness from this track's segments.
     */
    public static final class CachedVideoTrack extends CachedTrack {

        private VideoQualityLevel qualityLevel;
        /**
         * A value of 0 means unknown; getTotalDuration then replaces it with the sum of segment
         * durations.
         */
        private float totalDuration;

        public CachedVideoTrack(final int version) {
            super(CachedTrackType.VIDEO, version);
        }

        /**
         * Used by readBody's migration and by callers building a new track at version 8.
         */
        public CachedVideoTrack(final VideoQualityLevel qualityLevel, final float totalDuration) {

            this(8);

            this.qualityLevel = qualityLevel;
            this.totalDuration = totalDuration;
        }

        @Override
        public boolean equals(final Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof CachedVideoTrack)) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            CachedVideoTrack that = (CachedVideoTrack) o;

            // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself, which
            // matches the floatToIntBits hashing below.
            if (Float.compare(that.totalDuration, totalDuration) != 0) {
                return false;
            }

            return !(qualityLevel != null ? !qualityLevel.equals(that.qualityLevel) : that.qualityLevel != null);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();

            result = 31 * result + (qualityLevel != null ? qualityLevel.hashCode() : 0);
            result = 31 * result + (totalDuration != +0.0f ? Float.floatToIntBits(totalDuration) : 0);

            return result;
        }

        @Override
        public String toString() {
            return "CachedMediaInfoVideoTrack{" +
                    "mTotalDuration=" + totalDuration +
                    ", mVideoQualityLevel=" + qualityLevel +
                    "} " + super.toString();
        }

        /**
         * For durations 4.0, 4.0 and 2.5 with no stored total, the result is 10.5, which is kept
         * and later written by writeTo; if the sum is itself 0, it is recomputed on every call.
         */
        public final float getTotalDuration() {

            if (totalDuration == 0.0f) {

                /* No stored duration; derive it from the segment durations. */
                totalDuration = 0.0f;
                for (CachedSegment segment : getSegments()) {
                    totalDuration += segment.duration;
                }
            }

            return totalDuration;
        }

        /**
         * Throws IndexOutOfBoundsException on an empty list, so every caller needs at least one
         * segment.
         */
        private static boolean isLastSegmentPlayable(final List<CachedSegment> segments) {
            return segments.get(segments.size() - 1).playable;
        }

        /**
         * If the last segment is playable, every segment counts, including unplayable ones in the
         * middle; otherwise the trailing run of unplayable segments is subtracted, unless the
         * first segment is unplayable, which gives 0. Flags T,T,F,T,F give 4 and flags T,F,T give
         * 3.
         */
        public final int getPlayableSegmentCount() {

            final List<CachedSegment> segments = getSegments();
            int playableSegmentCount = segments.size();

            if (!isLastSegmentPlayable(segments)) {

                if (segments.get(0).playable) {

                    /* Drop the trailing segments that are not playable. */

                    final ListIterator<CachedSegment> iterator = segments.listIterator(segments.size());
                    // Stops at the first playable segment found from the end, so only the trailing
                    // run is subtracted.
                    while (iterator.hasPrevious() && !iterator.previous().playable) {

                        --playableSegmentCount;
                    }

                } else {

                    /* The first segment is not playable, so nothing is. */
                    playableSegmentCount = 0;
                }
            }

            return playableSegmentCount;
        }

        /**
         * Uses the same last-segment test as the playable count; a track whose final segment is
         * unplayable is incomplete even if earlier gaps exist.
         */
        public final boolean isComplete() {

            final List<CachedSegment> segments = getSegments();
            return isLastSegmentPlayable(segments);
        }

        /**
         * Starts from getTotalDuration, which may be a stored value rather than the sum of
         * segments, and subtracts the trailing unplayable durations; durations 4, 4 and 4 with
         * flags T,T,F give 12 minus 4, which is 8.
         */
        public final float getPlayableDuration() {

            final List<CachedSegment> segments = getSegments();
            float playableDuration = getTotalDuration();

            if (!isLastSegmentPlayable(segments)) {

                if (segments.get(0).playable) {

                    /* Subtract the durations of the trailing segments that
                     * are not playable. */

                    final ListIterator<CachedSegment> iterator = segments.listIterator(segments.size());
                    while (iterator.hasPrevious()) {

                        final CachedSegment segment = iterator.previous();
                        if (!segment.playable) {
                            playableDuration -= segment.duration;
                        } else {
                            break;
                        }
                    }
                } else {
                    /* The first segment is not playable, so nothing is. */
                    playableDuration = 0;
                }
            }

            return playableDuration;
        }

        public final VideoQualityLevel getQualityLevel() {
            return qualityLevel;
        }

        /**
         * Order: codec, profile, profile level, bit rate, width, height, total duration, then
         * metadata from version 8.
         */
        @Override
        protected final void readFrom(final DataInputStream in) throws IOException {
            final VideoCodec videoCodec = VideoCodec.values()[in.readInt()];
            final VideoProfile videoProfile = VideoProfile.values()[in.readInt()];
            final VideoProfileLevel videoProfileLevel = VideoProfileLevel.values()[in.readInt()];
            final int bitRate = in.readInt();
            final int width = in.readInt();
            final int height = in.readInt();
            // The stored total is restored here, so getTotalDuration sums segments only when this
            // value is 0.
            totalDuration = in.readFloat();

            final Map<String, String> metaData;

            if (version < 8) {
                metaData = Collections.emptyMap();
            } else {
                metaData = new HashMap<>();
                final int metaDataSize = in.readInt();
                for (int i = 0; i < metaDataSize; i++) {
                    metaData.put(in.readUTF(), in.readUTF());
                }
            }
            qualityLevel = new VideoQualityLevel(videoCodec, videoProfile, videoProfileLevel, bitRate, width, height, metaData);
        }

        /**
         * Mirrors readFrom for version 8; qualityLevel must be non-null.
         */
        @Override
        protected final void writeTo(final DataOutputStream out) throws IOException {
            out.writeInt(qualityLevel.mVideoCodec.ordinal());
            out.writeInt(qualityLevel.mVideoProfile.ordinal());
            out.writeInt(qualityLevel.mVideoProfileLevel.ordinal());
            out.writeInt(qualityLevel.mBitRate);
            out.writeInt(qualityLevel.mWidth);
            out.writeInt(qualityLevel.mHeight);
            out.writeFloat(totalDuration);

            /* Meta data */
            out.writeInt(qualityLevel.mMetaData.size());
            for (Map.Entry<String, String> entry : qualityLevel.getMetaData().entrySet()) {

                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        }
    }

    /**
     * A single segment inside a track, described by its name, duration, position index, playable
     * flag and the parts that hold its cached data.
     */
    public static final class CachedSegment {

        /**
         * Shared by all reads and used only to skip the segment header; its contents are never
         * examined.
         */
        private static byte[] scratchBuffer = new byte[8];

        /**
         * Both index and duration start at -1 until a reader or builder sets them.
         */
        public int index;
        public String name;
        public float duration;
        /**
         * Starts as a mutable list; segments created by the migration in readBody replace it with
         * an immutable empty list.
         */
        public List<CachedSegmentPart> parts = new LinkedList<>();
        /**
         * Not part of equals or hashCode, which keeps track and segment comparisons from recursing
         * into each other.
         */
        public CachedTrack track;
        public boolean playable;

        public CachedSegment(final CachedTrack track) {

            duration = -1;
            index = -1;
            this.track = track;
        }

        public static CachedSegment read(final CachedTrack cachedTrack, final DataInputStream in) throws IOException {

            /* Skip the eight byte segment header (marker and version). */

            in.readFully(scratchBuffer, 0, 8);

            // The header is already consumed; the remaining order of name, duration, index,
            // playable flag, part count and parts mirrors writeBase.
            final CachedSegment segment = new CachedSegment(cachedTrack);

            segment.name = in.readUTF();
            segment.duration = in.readFloat();
            segment.index = in.readInt();
            segment.playable = in.readBoolean();

            final int partSize = in.readInt();
            for (int i = 0; i < partSize; i++) {

                // Each part receives this segment as its back-reference.
                final CachedSegmentPart part = CachedSegmentPart.read(segment, in);
                segment.parts.add(part);
            }

            return segment;
        }

        /**
         * Compares everything but the back-reference to the track, with parts compared in order.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }
            if (!(o instanceof CachedSegment)) {
                return false;
            }

            CachedSegment segment = (CachedSegment) o;

            if (playable != segment.playable) {
                return false;
            }
            if (Float.compare(segment.duration, duration) != 0) {
                return false;
            }
            if (index != segment.index) {
                return false;
            }
            if (name != null ? !name.equals(segment.name) : segment.name != null) {
                return false;
            }
            return !(parts != null ? !parts.equals(segment.parts) : segment.parts != null);

        }

        @Override
        public int hashCode() {
            int result = (name != null ? name.hashCode() : 0);
            result = 31 * result + (parts != null ? parts.hashCode() : 0);
            result = 31 * result + (duration != +0.0f ? Float.floatToIntBits(duration) : 0);
            result = 31 * result + index;
            result = 31 * result + (playable ? 1 : 0);

            return result;
        }
    }

    /**
     * Stored by ordinal, like CachedTrackType, so constant order is part of the stored format.
     */
    public enum CachedPartType {
        HTTP,
        BASIC
    }

    /**
     * A part names a cache entry and a target; BASIC parts carry nothing more, while
     * CachedHttpPart adds an index and length.
     */
    public static class CachedSegmentPart {

        public String cacheName;
        public String target;
        public CachedSegment segment;
        private CachedPartType type = CachedPartType.BASIC;
        /**
         * Replaced by the stored version during read, so readExtra can branch on it through
         * getVersion; write always emits 8.
         */
        private int version = 8;

        public CachedSegmentPart() {
        }

        /**
         * Used only by read to build BASIC parts at the stored version.
         */
        private CachedSegmentPart(int version) {

            this.version = version;
        }

        public CachedSegmentPart(final CachedPartType type, final int version) {

            this(type);
            this.version = version;
        }

        private CachedSegmentPart(final CachedPartType type) {

            this.type = type;
        }

        /**
         * Reads the type ordinal and version, then the names, then any subtype extras; an ordinal
         * outside the enum throws ArrayIndexOutOfBoundsException.
         */
        public static CachedSegmentPart read(final CachedSegment segment, final DataInputStream in) throws IOException {

            final CachedPartType partType = CachedPartType.values()[in.readInt()];
            final int version = in.readInt();

            CachedSegmentPart part;

            switch (partType) {
                case HTTP:
                    part = new CachedHttpPart(version);
                    break;
                case BASIC:
                    part = new CachedSegmentPart(version);
                    break;
                default:
                    throw new DRMAgentException("Unhandled cached media infor part type: " + partType, DRMError.CACHE_CONSISTENCY_ERROR);
            }

            part.segment = segment;
            part.type = partType;

            // From version 6 the two names share one string split at 65 characters, so a
            // 70-character string yields a 65-character cacheName and a 5-character target; a
            // string shorter than 65 characters throws StringIndexOutOfBoundsException.
            if (part.version < 6) {
                part.cacheName = in.readUTF();
                part.target = in.readUTF();
            } else {
                /* Cache name (65 characters) and target are stored joined. */
                String cacheNameAndTarget = in.readUTF();
                part.cacheName = cacheNameAndTarget.substring(0, 65);
                part.target = cacheNameAndTarget.substring(65);
            }

            // Extras are read last, after the names, matching write.
            part.readExtra(in);

            return part;
        }

        /**
         * BASIC parts store no extra fields, so nothing is read.
         */
        protected void readExtra(final DataInputStream in) throws IOException {
        }

        @Override
        public String toString() {
            return "CachedMediaInfoPartTarget{" +
                    "mCachedMediaInfoPartTargetType=" + type +
                    ", mVersion=" + version +
                    ", mCacheName='" + cacheName + '\'' +
                    ", mTarget='" + target + '\'' +
                    '}';
        }

        /**
         * Always writes the version 6 and later joined form, so cacheName must be exactly 65
         * characters for read to split it back correctly; string concatenation turns a null field
         * into the text "null".
         */
        public final void write(final DataOutputStream out) throws IOException {

            out.writeInt(type.ordinal());
            out.writeInt(8);
            out.writeUTF(cacheName + target);
            writeExtra(out);
        }

        /**
         * BASIC parts write nothing after the names.
         */
        protected void writeExtra(final DataOutputStream out) throws IOException {
        }

        /**
         * Returns the stored version so subclasses can choose their extra-field layout.
         */
        protected final int getVersion() {
            return version;
        }

        /**
         * Compares type, version and both names but not the owning segment.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }
            if (!(o instanceof CachedSegmentPart)) {
                return false;
            }

            CachedSegmentPart that = (CachedSegmentPart) o;

            if (version != that.version) {
                return false;
            }
            if (cacheName != null ? !cacheName.equals(that.cacheName) : that.cacheName != null) {
                return false;
            }
            if (type != that.type) {
                return false;
            }
            return !(target != null ? !target.equals(that.target) : that.target != null);

        }

        @Override
        public int hashCode() {
            int result = (type != null ? type.hashCode() : 0);
            result = 31 * result + version;
            result = 31 * result + (cacheName != null ? cacheName.hashCode() : 0);
            result = 31 * result + (target != null ? target.hashCode() : 0);

            return result;
        }
    }

    /**
     * Adds an index and length, which are stored only when they form a valid range.
     */
    public static final class CachedHttpPart extends CachedSegmentPart {

        public int index;
        public int length;

        /**
         * New HTTP parts take version 8, so their extras use the flag-prefixed layout.
         */
        public CachedHttpPart() {
            super(CachedPartType.HTTP, 8);
        }

        public CachedHttpPart(final int version) {

            super(CachedPartType.HTTP, version);
        }

        /**
         * Versions before 6 always store both ints; later versions store a flag first and include
         * the ints only when it is true, otherwise both stay 0.
         */
        @Override
        protected final void readExtra(final DataInputStream in) throws IOException {

            if (getVersion() < 6) {
                index = in.readInt();
                length = in.readInt();
            } else if (in.readBoolean()) {
                index = in.readInt();
                length = in.readInt();
            }
        }

        /**
         * A part without a valid range writes only a false flag, so it reads back with index 0 and
         * length 0.
         */
        @Override
        protected final void writeExtra(final DataOutputStream out) throws IOException {

            final boolean hasValidRange = hasValidRange();

            out.writeBoolean(hasValidRange);

            if (hasValidRange) {
                out.writeInt(index);
                out.writeInt(length);
            }
        }

        /**
         * Index 0 with length 1024 is valid, while index 0 with length 0 or index -1 with any
         * length is not.
         */
        public final boolean hasValidRange() {

            return length > 0 && index >= 0;
        }

        @Override
        public String toString() {
            return "CachedMediaInfoPartTargetHttp{" +
                    "mIndex=" + index +
                    ", mLength=" + length +
                    "} " + super.toString();
        }

        /**
         * Adds index and length to the base part comparison.
         */
        @Override
        public final boolean equals(final Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof CachedHttpPart)) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            final CachedHttpPart that = (CachedHttpPart) o;

            if (index != that.index) {
                return false;
            }
            return length == that.length;

        }

        /**
         * Uses only index and length; this stays consistent with equals, because equal parts must
         * share both values.
         */
        @Override
        public final int hashCode() {

            int result = index;
            result = 31 * result + length;

            return result;
        }
    }
}
