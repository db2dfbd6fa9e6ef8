/*
 * Turns a parsed Smooth Streaming manifest into HLS-style playlists and segment paths, and maps
 * times and windows back to chunks. buildMasterPlaylist writes one variant entry per kept quality
 * level, each pointing at /p/ plus the bitrate. writeVariantPlaylist groups
 * numberOfChunksInSegment consecutive chunks into each segment and names it with a /ts/ path from
 * buildChunkPath. parseTarget fills a Target from such a path using a pooled matcher whose five
 * groups hold the same five fields. State shared between calls lives in static fields: the reused
 * playlistWriter segment and the matcher cache that every master playlist build empties.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.VideoCodec;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.CodecPrivateDataParser;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.Chunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.QualityLevel;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;

public final class SmoothStreamingHelper {

    private static final String TAG = "SmoothStreamingHelper";

    // Shared segment object, reused for every segment added to a variant playlist
    public static MediaSegment playlistWriter;
    /**
     * Emptied at the start of every buildMasterPlaylist call.
     */
    private static HashMap<String, Matcher> matcherCache = new HashMap();

    /**
     * Describes one segment: the value placed in the path's stream slot, the start time of its
     * first chunk, the first chunk id, how many chunks it spans and the total chunk count. Every
     * field is -1 until set.
     */
    public static final class Target {
    	public int streamIndex;
    	public long startTime;
    	public int firstChunk;
    	public int chunkCount;
    	public int totalChunks;

    	private String cachedPath;

    	public Target() {
    		this.streamIndex = -1;
    		this.startTime = -1;
    		this.firstChunk = -1;
    		this.chunkCount = -1;
    		this.totalChunks = -1;
    	}

    	/**
    	 * Builds the path on the first call and then caches it, so fields changed afterwards are
    	 * not reflected. parseTarget presets the cache with its input, so the parsed text comes
    	 * back unchanged.
    	 */
    	public final String getPath() {
    		if( this.cachedPath == null ) {
    			cachedPath = buildChunkPath(this.streamIndex, this.startTime, this.firstChunk, this.chunkCount, this.totalChunks);
    		}
    		return this.cachedPath;
    	}
    }

    /**
     * Divides the target seconds by the longest chunk's seconds, rounds the result and enforces a
     * minimum of 1. Example: a target of 10 with 2.0 s chunks gives 5, and a target of 1 with 4 s
     * chunks rounds 0.25 to 0, which is raised to 1. A null targetDuration throws
     * NullPointerException on unboxing.
     */
    public static int getChunksPerSegment(StreamIndex videoStream, Integer targetDuration) {
        double averageChunkDuration = videoStream.getMaxChunkSeconds();
        
        // A maximum under 0.1 s, including zero or negative values, is replaced by 2 seconds.
        if(averageChunkDuration < 0.1) {
            DRMUtilities.logWarning(TAG, "Warning: Max chunk duration in first video stream is not a sane value: " + averageChunkDuration );
            averageChunkDuration = 2.d; // Just use default value
        }

        int chunksPerSegment = (int)Math.round((float) targetDuration.intValue() / averageChunkDuration); 
        return chunksPerSegment <= 0 ? 1 : chunksPerSegment;
    }

    /**
     * Returns the level with the largest bitrate from buildQualityLevels, and ties keep the
     * earlier one. Throws IndexOutOfBoundsException when no levels are produced.
     */
    public static VideoQualityLevel getHighestQualityLevel(SmoothStreamingManifest2 manifest) {
        List<VideoQualityLevel> levels = buildQualityLevels(manifest);
        VideoQualityLevel highest = levels.get(0);
        for(VideoQualityLevel candidate : levels) {
            if(highest.mBitRate < candidate.mBitRate) {
                highest = candidate;
            }
        }
        return highest;
    }
    
    /**
     * Sets the fields directly and leaves the path to be built on the first getPath call.
     */
    public static Target createTarget(int index, long startTime, int firstChunk, int chunkCount, int totalChunks) {
    	Target target = new Target();
    	target.streamIndex = index;
    	target.startTime = startTime;
    	target.firstChunk = firstChunk;
    	target.chunkCount = chunkCount;
    	target.totalChunks = totalChunks;

    	return target;
    }
    
    /**
     * The whole string must match the pooled target matcher. Groups 1 to 5 become the stream
     * index, start time, first chunk, chunk count and total chunks. A mismatch raises
     * DRMAgentException, and a group that is not a number raises NumberFormatException.
     */
    public static Target parseTarget(String target) {
    	Target result = new Target();
        Matcher m = (Matcher) ObjectPool.getTargetMatcherPool().acquireSized(target);
        try {
			if (!m.matches()) {
				DRMUtilities.logError(TAG, "No match for target " + target);
			    throw new DRMAgentException("Non matching target: " + target);
			}
			result.streamIndex = Integer.parseInt(m.group(1));
			result.startTime = Long.parseLong(m.group(2));
			result.firstChunk = Integer.parseInt(m.group(3));
			result.chunkCount = Integer.parseInt(m.group(4));
			result.totalChunks = Integer.parseInt(m.group(5));
			result.cachedPath = target;
	    } finally {
	    	// The release sits in finally, so the matcher returns to the pool even when matching
	    	// or parsing throws.
	    	ObjectPool.getTargetMatcherPool().release(m);
	    }

        return result;
    }

    // Sums up segments of chunksPerSegment chunks until the accumulated duration passes the given time
    public static SmoothStreamingManifest2.Chunk findChunkForTime(SmoothStreamingManifest2 manifest, long timeInMillis, int chunksPerSegment) {
        // Audio is the time reference only when the manifest has no video.
        StreamIndex compareStream = (manifest.isVideoMissing() ? manifest.getFirstAudioStream() : manifest.getVideoStream());
        List<Chunk> chunks = compareStream.getChunks();
        long timeScale = compareStream.getTimeScale().intValue();
        // The target is truncated to whole seconds before comparison, so 2999 ms counts as 2 s.
        long time = 0L, timeInSeconds = timeInMillis / 1000L;
        Chunk result = null;

        ListIterator<Chunk> chunkIter = chunks.listIterator();
        while(chunkIter.hasNext()) {
            result = chunkIter.next();
            result.index.intValue();

            long duration = result.duration; // not timeScaled yet!
            // Each outer pass consumes up to chunksPerSegment chunks, and result stays on the
            // first chunk of the group, so a segment start is returned. Example: 2 s chunks
            // (20000000 at timescale 10000000), 3 per segment, 7000 ms: the first group reaches 6
            // s, which is not past 7 s, and the second reaches 12 s, so the fourth chunk is
            // returned.
            for(int constantChunkCount = 1; chunkIter.hasNext() && constantChunkCount < chunksPerSegment; constantChunkCount++) {
                duration += chunkIter.next().duration;
            }
            time += duration;
            
            // A time past the end returns the first chunk of the last group, and an empty list
            // returns null.
            if(time > timeScale * timeInSeconds) {
                break;
            }
        }
        return result;
    }

    /**
     * Scans for the chunk whose half-open range [startTime, startTime + duration) holds offset, in
     * the chunks' own time units. An offset in a gap or past the end raises DRMAgentException.
     */
    public static Chunk findChunkContaining(List<Chunk> chunks, long offset) {
        for(Chunk c : chunks) {
            if(c.startTime <= offset && offset < c.startTime + c.duration) {
                return c;
            }
        }
        DRMUtilities.logError(TAG, "Could not find a matching chunk for timestamp " + offset);
        throw new DRMAgentException("Could not find a matching chunk for timestamp " + offset);
    }

    public static String buildChunkPath(int streamIndex, long startTime, int firstChunk, int chunkCount, int totalNumberOfChunks) {
        // With a positive total, a group running past the end is cut to total - first, e.g. first
        // 98, count 4, total 100 gives count 2. A total of 0 keeps the count as given.
        chunkCount = (totalNumberOfChunks > 0 && (firstChunk + chunkCount) > totalNumberOfChunks ? (totalNumberOfChunks - firstChunk) : chunkCount);

        StringBuilder pathBuilder = new StringBuilder(70);
	    pathBuilder.setLength(0);
	    // The path has the form /ts/stream/start/first/count/total.
	    pathBuilder.append("/ts/").append(streamIndex).append('/').append(startTime).append('/').append(firstChunk).append('/').append(chunkCount).append('/').append(totalNumberOfChunks);
        return pathBuilder.toString();
    }

    /**
     * Replaces both spellings of the bitrate, start time and chunk id placeholders, and both
     * capitalisations of the bitrate one. {CustomAttributes} then becomes the level's attributes
     * as key=value pairs joined by commas, in map iteration order.
     */
    public static String expandUrlTemplate(String template, QualityLevel qualityLevel, final long startTime, final int chunkId) {
        String result = template
                .replace("{bitrate}", Integer.toString(qualityLevel.getBitrate()))
                .replace("{Bitrate}", Integer.toString(qualityLevel.getBitrate()))
                .replace("{start time}", Long.toString(startTime))
                .replace("{start_time}", Long.toString(startTime))
                .replace("{chunk id}", Integer.toString(chunkId))
                .replace("{chunk_id}", Integer.toString(chunkId));
        
        StringBuilder customAttrs = new StringBuilder();
        Map<String, String> customMap = qualityLevel.getCustomAttributes();
        
        if (customMap != null) {
            for (Iterator<Map.Entry<String, String>> it = customMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();
                customAttrs.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                if(it.hasNext()) {
                	customAttrs.append(",");
                }
            }            
        }
        // With no custom attributes this is empty, so the placeholder is simply removed.
        String customAttributesStr = customAttrs.toString();
        
        if(customAttributesStr != null) {
        	result = result.replace("{CustomAttributes}", customAttributesStr);
        }
        return result;
    }

    /**
     * Keeps, in selection order, the manifest levels whose bitrate equals a selected level's
     * bitrate, or all levels when nothing is selected. It then writes a stream entry for each kept
     * level. With noDirectPlay the advertised BANDWIDTH is (default audio stream's first level
     * bitrate + video bitrate) * trickPlayMargin, e.g. (128000 + 1000000) * 1.2 = 1353600;
     * otherwise it is the video bitrate alone.
     */
    public static String buildMasterPlaylist(boolean noDirectPlay, float trickPlayMargin, SmoothStreamingManifest2 manifest, List<VideoQualityLevel> selectedVideoQualityLevels) {
        matcherCache.clear(); // free stored matchers
        List<QualityLevel> qualityLevels = manifest.getQualityLevels();
        
        if(selectedVideoQualityLevels != null && !selectedVideoQualityLevels.isEmpty()) {
        	ArrayList<QualityLevel> confirmedQualityLevels = new ArrayList<QualityLevel>();
	        for(VideoQualityLevel candidate : selectedVideoQualityLevels) {
	        	boolean match = false;
	            for(QualityLevel ql : qualityLevels) {
	            	// Only the first manifest level with a matching bitrate is taken for each
	            	// candidate.
	            	if(candidate.mBitRate == ql.getBitrate().intValue()) {
	            		DRMUtilities.logDebug(TAG, "Found match for bitrate " + candidate.mBitRate + ", will include in playback");
	            		match = true;
	                    confirmedQualityLevels.add(ql);
	                    break;
	                }
	            }
	            if(!match) {
		            DRMUtilities.logDebug(TAG, "No match for for bitrate " + candidate.mBitRate + ", will not include in playback");
	            }
	        }
            qualityLevels = confirmedQualityLevels;
        } else {
        	DRMUtilities.logDebug(TAG, "No selected video quality levels, will simply include all");
        }

        // An empty result is accepted only when the selection is a single audio-only level, and
        // then EMPTY_LEVEL stands for the audio-only variant. Otherwise it throws with
        // MEDIA_NO_STREAMS_AVAILABLE.
        if(qualityLevels.isEmpty()) {
            if(!DRMUtilities.isSingleAudioOnly(selectedVideoQualityLevels)) {
            	throw new DRMAgentException("All video streams have been filtered out - at least use an audio-only track", DRMError.MEDIA_NO_STREAMS_AVAILABLE);
            }
            // It's audio-only
            qualityLevels.add(SmoothStreamingManifest2.EMPTY_LEVEL);
        }
        else if(selectedVideoQualityLevels != null && selectedVideoQualityLevels.contains(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
        	// An audio-only level selected together with video levels adds an audio-only entry
        	// after the video ones.
        	qualityLevels.add(SmoothStreamingManifest2.EMPTY_LEVEL);
        }
        
        StringBuilder playlist = new StringBuilder(5000);
        playlist.append("#EXTM3U").append('\n');
        playlist.append("## Generated by Acme Media - world peace!").append('\n');


        // Read once for all entries. With noDirectPlay it needs at least one quality level, or the
        // bandwidth sum throws.
        StreamIndex audioStream = manifest.getAudioStream(null);
        
        for(QualityLevel ql : qualityLevels) {
            int currentBitrate = ql.getBitrate().intValue();
            int actualBandwidth = (noDirectPlay ? (int) ((audioStream.getQualityLevels().get(0).getBitrate().intValue() + currentBitrate) * trickPlayMargin) : currentBitrate);
            playlist.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=")
                  .append(actualBandwidth).append('\n');
            // The true video bitrate is written separately, because BANDWIDTH may include audio
            // and the margin.
            playlist.append("#EXT-X-INSIDE-ACTUAL-BITRATE:")
                    .append(currentBitrate)
                    .append('\n');
            // The variant URI carries only the bitrate, so levels sharing a bitrate produce
            // identical URIs.
            playlist.append("/p/").append(currentBitrate).append('\n');        	
        }
        return playlist.toString();
    }

    /**
     * Expands the template, replaces spaces with %20, and resolves the result against the manifest
     * URL's directory ("." first). For example, a manifest at /a/Manifest with template x/y gives
     * /a/x/y. Any failure, including an invalid master URI, is wrapped in DRMAgentException.
     */
    public static URL resolveFragmentUrl(URL masterUrl, String template, QualityLevel qualityLevel, final long startTime, final int chunkId) {
        try {
            String urlPath = expandUrlTemplate(template, qualityLevel, startTime, chunkId);
            return new URL(masterUrl.toURI().resolve(".").resolve(urlPath.replaceAll(" ", "%20")).toString());
        } catch(Exception e) {
            DRMUtilities.logError(TAG, "Error constructing fragment URL: " + e.getMessage(), e);
            throw new DRMAgentException("Error constructing fragment URL: " + e.getMessage() + 
            		"streamPath=" + template +
            		"qualityLevel=" + qualityLevel,
                    e);
        }
    }
    
    /**
     * Builds one VideoQualityLevel per distinct bitrate, in manifest order. The first level with a
     * given bitrate sets codec, profile, level and size, and later ones only add their custom
     * attributes as selectors. FourCCs map case-insensitively to H264 or VC1, and anything else to
     * UNKNOWN. A missing bitrate, width or height counts as 0.
     */
    public static List<VideoQualityLevel> buildQualityLevels(SmoothStreamingManifest2 manifest) {
        List<VideoQualityLevel> result = new ArrayList<VideoQualityLevel>();
        List<QualityLevel> qualityLevels = manifest.getQualityLevels();

        for(QualityLevel ql : qualityLevels) {
            String fourCC = ql.getFourCC();
            VideoCodec codec = VideoCodec.UNKNOWN;
            if(    "H264"              .equalsIgnoreCase(fourCC)
                || "X264"              .equalsIgnoreCase(fourCC)
                || "AVC1"              .equalsIgnoreCase(fourCC)
                || "DAVC"              .equalsIgnoreCase(fourCC)
               ) {
                codec = VideoCodec.H264;
            } else if("WVC1"          .equalsIgnoreCase(fourCC)
                   || "WMV3"          .equalsIgnoreCase(fourCC)) {
                codec = VideoCodec.VC1;
            }
            final int bitrate = ql.getBitrate() == null ? 0 : ql.getBitrate().intValue();
            final int actualBitrate = bitrate;
            boolean found = false;
            for(VideoQualityLevel qualifier : result) {
                if(qualifier.mBitRate == actualBitrate) {
                    found = true;
                    addSelectors(qualifier, ql.getCustomAttributes());
                    break;
                }
            }
            if(!found) {
                int maxWidth = ql.getMaxWidth() == null ? 0 : ql.getMaxWidth().intValue();
                int maxHeight = ql.getMaxHeight() == null ? 0 : ql.getMaxHeight().intValue();
                VideoQualityLevel qualifier = new VideoQualityLevel(codec, CodecPrivateDataParser.parseProfile(ql.getCodecPrivateData()), CodecPrivateDataParser.parseLevel(ql.getCodecPrivateData()), 
                		actualBitrate, 
                		maxWidth, 
                		maxHeight, 
                        Collections.emptyMap());
                addSelectors(qualifier, ql.getCustomAttributes());
                result.add(qualifier);
            }
        }
        
        // The audio-only marker goes last, so it is never chosen as the starting level by
        // getHighestQualityLevel's get(0) unless it is the only level.
        if(manifest.isVideoMissing()) {
        	result.add(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL);
        }
        return result;
    }

    /**
     * Keeps the chunk starting exactly at startTime, plus later-starting chunks until timeInChunks
     * chunks have been counted; here timeInChunks counts chunks. Earlier chunks are dropped, and
     * the whole list is always scanned. Example: starts 0, 10, 20, 30, 40 with startTime 10 and
     * timeInChunks 3 keep 10, 20 and 30.
     */
    public static List<Chunk> filterChunks(List<Chunk> chunks, long startTime, long timeInChunks) {
        List<Chunk> result = new ArrayList<Chunk>();
        long timeInScale = startTime;
        long chunkCount = 0;
        for(Chunk chunk : chunks) {
        	// longValue forces a numeric comparison of the boxed start time instead of a reference
        	// comparison.
        	int compare = chunk.startTime.longValue() == timeInScale ? 0 : (chunk.startTime > timeInScale ? 1 : -1); 
            if(compare == 0) {
                result.add(chunk);
                ++chunkCount;
            }
            else if(compare > 0) {
                if(chunkCount < timeInChunks) {
                    result.add(chunk);
                }
                ++chunkCount;
            }
        }
        return result;
    }

    /**
     * Rewinds the iterator by up to two chunks, so a chunk straddling timeInScale just behind the
     * cursor is seen. It then collects from the first chunk ending at or after timeInScale until
     * the covered time reaches timeInChunks, measured in timescale units. Example: chunks of 20 at
     * 0, 20, 40 with timeInScale 5 and timeInChunks 30 give 15 + 20 = 35 and return the first two
     * chunks. The iterator is left after the last chunk examined.
     */
    public static List<Chunk> collectChunksInWindow(ListIterator<Chunk> iter, long timeInScale, long timeInChunks) {
    	List<Chunk> result = new ArrayList<Chunk>();
        long windowOffset = 0;
        boolean startHit = false;

        // Step back up to two chunks before scanning forward
        if(iter.hasPrevious()) {
        	iter.previous();
        	if(iter.hasPrevious()) {
        		iter.previous();
        	}
        }

        while(iter.hasNext()) {
        	Chunk chunk = iter.next();
            // Chunks that end before timeInScale fail the inner test and are skipped without
            // stopping the scan.
            if(!startHit && (chunk.startTime <= timeInScale || chunk.startTime < timeInScale + timeInChunks)) {
                if(chunk.startTime + chunk.duration >= timeInScale) {
                    startHit = true;
                    windowOffset += chunk.duration - (timeInScale - chunk.startTime);
                    result.add(chunk);
                }
            } else if(startHit) {
                if(windowOffset >= timeInChunks) {
                    break;
                }
                windowOffset += chunk.duration;
                result.add(chunk);
            } else if(startHit || timeInScale + timeInChunks < chunk.startTime) {
                break;
            }
        }
        return result;
    }

    /**
     * When the first chunk starts strictly inside (timeInScale, timeInScale + timeInChunks), the
     * window start moves to that chunk, so a window opening before the list begins there instead.
     * It then collects from the chunk containing the start until the covered time reaches
     * timeInChunks. Example: chunks of 50 at 100, 150, 200 with start 80 and window 60 move the
     * start to 100 and return the first two chunks.
     */
    public static List<Chunk> trimChunksToWindow(List<Chunk> chunks, long timeInScale, long timeInChunks) {
        // Move the start to the first chunk if that chunk begins inside the window
        and:
        for(;;) {
            if(chunks.size() > 0 && chunks.get(0).startTime > timeInScale && chunks.get(0).startTime < timeInScale + timeInChunks) {
                timeInScale = chunks.get(0).startTime;
            } else {
                break and;
            }
        }
        long windowOffset = 0;
        boolean gotActualTimeStamp = false;
        List<Chunk> result = new ArrayList<Chunk>();
        for(Chunk chunk : chunks) {
            if(!gotActualTimeStamp && chunk.startTime <= timeInScale && chunk.startTime + chunk.duration > timeInScale) {
                gotActualTimeStamp = true;
                windowOffset = chunk.duration - (timeInScale - chunk.startTime);
                result.add(chunk);
            } else if(gotActualTimeStamp) {
                if(windowOffset >= timeInChunks) {
                    break;
                } else {
                    windowOffset += chunk.duration;
                    result.add(chunk);
                }
            }
        }
        return result;
    }

    /**
     * Copies every custom attribute onto the level as a selector, so the map must not be null.
     */
    private static void addSelectors(VideoQualityLevel qualifier, Map<String,String> customAttributes) {
        for(Map.Entry<String,String> entry : customAttributes.entrySet()) {
            qualifier.addSelector(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Passes the FourCCs the player accepts to the manifest and then runs validateStreams.
     * NEXPLAYER also lists WVC1 video but not AC-3 audio, while the other three listed players
     * accept only H264 and AVC1 video. Any other type throws with INVALID_CONFIGURATION_PARAMETER.
     */
    public static void configureForPlayer(PlayerType playerType, SmoothStreamingManifest2 manifest) {
        switch(playerType) {
        case NEXPLAYER:
        	manifest.checkVideoCodecs(new String[]{"H264", "AVC1", "WVC1"});
        	manifest.checkAudioCodecs("dtse", "AACL", "AACH", "MP4A", "EC-3");
        	manifest.validateStreams();
            break;
        case NXP_LIFEVIBES:
        case ANDROID_NATIVE:
        case EXOPLAYER:
            manifest.checkVideoCodecs(new String[]{"H264", "AVC1"});
            manifest.checkAudioCodecs("dtse", "AACL", "AACH", "MP4A", "EC-3", "AC-3");
        	manifest.validateStreams();
            break;
        default:
            throw new DRMAgentException("Unhandled player type: " + DRMUtilities.getPlayerType(), DRMError.INVALID_CONFIGURATION_PARAMETER);
        }
    }

    /**
     * Writes the variant playlist for the given video bitrate, or an audio-only playlist
     * when the bitrate is 0 or the manifest has no video.
     */
    public static void writeVariantPlaylist(SmoothStreamingManifest2 manifest, int videoBitrate, int numberOfChunksInSegment,int maxLowLatency,String audioTrack, LicenseInfo builder) {
    	// An audio-only build uses the chosen audio track's stream as the segment timeline.
    	// Otherwise the video stream is used and audioTrack is only logged.
    	if (videoBitrate == 0 || manifest.isVideoMissing()) {
    		writeVariantPlaylistInternal(manifest, videoBitrate, numberOfChunksInSegment, maxLowLatency, audioTrack, builder,manifest.getAudioStream(audioTrack), true);
    	}
    	else{
    		writeVariantPlaylistInternal(manifest, videoBitrate, numberOfChunksInSegment, maxLowLatency, audioTrack, builder,manifest.getVideoStream(), false);
    	}
    }

    /**
     * Works in chunk ids, where a segment holds numberOfChunksInSegment consecutive chunks and is
     * numbered chunk id / chunks per segment. It aligns the first segment to a whole multiple. For
     * live, it also trims the tail and keeps only enough segments to cover targetLiveDuration
     * seconds. Each segment then goes to builder through the shared playlistWriter.
     */
    private static void writeVariantPlaylistInternal(SmoothStreamingManifest2 manifest, int videoBitrate, int numberOfChunksInSegment,int targetLiveDuration,String audioTrack, LicenseInfo builder,StreamIndex videoStream,boolean audioOnly) {
        if(DRMUtilities.isDetailLogging()) {
            DRMUtilities.logDebug(TAG, "Generating variant playlist");
            DRMUtilities.logDebug(TAG, "   Number of Chunks / Segment: %d", numberOfChunksInSegment);
            DRMUtilities.logDebug(TAG, "   Target Live Duration:       %d", targetLiveDuration);
            DRMUtilities.logDebug(TAG, "   Audio Only:                 %s", (audioOnly ? "yes" : "no"));
            if(!audioOnly) {
            	DRMUtilities.logDebug(TAG, "   Video Bitrate:              %d", videoBitrate);
            }
            DRMUtilities.logDebug(TAG, "   Audio Bitrate:              %s", "<default>");
            DRMUtilities.logDebug(TAG, "   Audio Track:                %s", (audioTrack == null ? "<default>" : audioTrack));
        }

        long startTime = System.currentTimeMillis();
        boolean isLive = manifest.isLive();
        List<Chunk> chunks = videoStream.getChunks();
        int firstChunkId = chunks.get(0).index;
        
        int actualFirstSegment = firstChunkId / numberOfChunksInSegment;
        int mediaSequenceNumber = actualFirstSegment * numberOfChunksInSegment;
        DRMUtilities.logDebug(TAG, "New media sequence number set to " + mediaSequenceNumber);
        // Start at the next whole segment if the first chunk is not aligned to a segment
        if(firstChunkId % numberOfChunksInSegment != 0) {
            mediaSequenceNumber += numberOfChunksInSegment;
            actualFirstSegment = mediaSequenceNumber / numberOfChunksInSegment;
        }

        double totalDuration = videoStream.getDuration();
        double averageChunkDuration = totalDuration / chunks.size();
        // Uses the longest chunk, so no segment of that many chunks exceeds it. It is rounded up
        // below, e.g. 2.1 s * 3 = 6.3 becomes 7.
        double targetDuration = videoStream.getMaxChunkSeconds() * numberOfChunksInSegment;
        
        if(DRMUtilities.isDetailLogging()) {
            DRMUtilities.logDebug(TAG, "Total duration: " + totalDuration);
            DRMUtilities.logDebug(TAG, "Number of chunks: " + chunks.size()); 
            DRMUtilities.logDebug(TAG, "Average Chunk Duration: " + averageChunkDuration); 
            DRMUtilities.logDebug(TAG, "Max Chunk Duration: " + videoStream.getMaxChunkSeconds()); 
            DRMUtilities.logDebug(TAG, "Target Duration: " + targetDuration); 
        }
        
        int actualTargetDuration = (int)Math.ceil(targetDuration);
        int unusedChunksStart = mediaSequenceNumber - firstChunkId;
        int unusedChunksEnd = 0;
        DRMUtilities.logDebug(TAG, "Actual target duration: " + actualTargetDuration); 
        DRMUtilities.logDebug(TAG, "Skip %d chunks at the beginning.", unusedChunksStart); 
        int chunkIdLimit;
        if(isLive) {
            // For live, holds back the chunks that do not fill a whole segment plus one full
            // segment. Example: 30 chunks, 2 skipped at the start and 4 per segment give (28 % 4)
            // + 4 = 4 held back.
            unusedChunksEnd = ((chunks.size() - unusedChunksStart) % numberOfChunksInSegment) + 1 * numberOfChunksInSegment;
            DRMUtilities.logDebug(TAG, "Skip %d chunks at the end.", unusedChunksEnd); 
            // Segment groups may start only at ids up to this limit. With 30 chunks, 4 held back
            // and 4 per segment, it is the id at position 23 minus 1.
            chunkIdLimit = chunks.get(chunks.size() - unusedChunksEnd - (numberOfChunksInSegment - 1)).index - 1;
            int totalSegments = ((chunkIdLimit - mediaSequenceNumber) / numberOfChunksInSegment) + 1;

            // The segment count needed for targetLiveDuration seconds, e.g. 30 s with 4 chunks
            // averaging 2 s gives ceil(3.75) = 4.
            int mediaSequenceSubOffset = (int)Math.ceil(targetLiveDuration / (numberOfChunksInSegment * averageChunkDuration));
            DRMUtilities.logDebug(TAG, "We need %d segments (of %d chunks each, with an average of %f seconds duration) to cover last %d seconds.", mediaSequenceSubOffset, numberOfChunksInSegment, averageChunkDuration, targetLiveDuration);
            // The start moves forward only when fewer segments are needed than are available,
            // leaving the last mediaSequenceSubOffset segments before the limit.
            if(mediaSequenceSubOffset > 0 && mediaSequenceSubOffset < totalSegments) {
                int extraChunksToSkip = (totalSegments - mediaSequenceSubOffset) * numberOfChunksInSegment;
                DRMUtilities.logDebug(TAG, "Have to skip %d extra chunks at the beginning, out of %d", extraChunksToSkip, chunkIdLimit - mediaSequenceNumber);
                mediaSequenceNumber += extraChunksToSkip;
                actualFirstSegment = mediaSequenceNumber / numberOfChunksInSegment;
            }
        } else {
            // For on-demand, unusedChunksEnd is 0, so the limit is the last chunk's id.
            chunkIdLimit = chunks.get(0 + chunks.size() - unusedChunksEnd - 1).index;
        }
        
        chunks.size();
        builder.setSourceInfo(manifest.getOriginalUrl(), videoStream.getChunkCount().intValue() * 50);
        
        // Write version tag
        String.format("#EXT_X_VERSION: %d", 3);
        builder.setVersion(3);

        builder.setMediaSequence(actualFirstSegment);

        builder.setTargetDuration(actualTargetDuration);
        long t = System.currentTimeMillis();
        // Live paths carry a total of 0, so buildChunkPath never shortens their last group.
        int totalChunks = manifest.isLive() ? 0 : videoStream.getChunkCount().intValue();
        
        // Created once from the first manifest's URL, then reused for every segment and every
        // later call.
        if(playlistWriter == null) {
        	playlistWriter = new MediaSegment(manifest.getOriginalUrl());
        }
        
        Integer timeScale = videoStream.getTimeScale();
    	ListIterator<Chunk> chunkIterator = chunks.listIterator();
        // Segment numbers and the path's first-chunk field use this running count, not c.index.
        int chunkId = mediaSequenceNumber;
        while(chunkIterator.hasNext()) {
            Chunk c = chunkIterator.next();
            // Chunks before the aligned start are skipped one at a time. The inner loop that fills
            // a group is not checked against chunkIdLimit.
            if(c.index < mediaSequenceNumber) {
                continue;
            } else if(c.index > chunkIdLimit) {
                break;
            }
            int count = 1;
            long duration = c.duration;
            while(chunkIterator.hasNext() && count < numberOfChunksInSegment) {
                Chunk next = chunkIterator.next();
                duration += next.duration;
                ++count;
            }
            // Converts summed ticks to seconds, e.g. 40000000 at 10000000 per second gives 4.000.
            // The tag keeps three decimals, while the segment total is rounded to whole seconds.
            double secondsATM = ((double)duration) / timeScale.intValue();
        	long roundedSeconds = Math.round(secondsATM);
            
            String tag = String.format("#EXTINF:%.3f,", secondsATM);
            playlistWriter.setTotalDuration((float) (int) roundedSeconds);
            
            // Discontinuity markers are written for live playlists only.
            if(isLive && c.discontinuity) {
            	builder.markDiscontinuity();
            }
			// The bitrate, not a stream index, fills the path's first field.
			String chunkPath = buildChunkPath(videoBitrate, c.startTime, chunkId, count, totalChunks);
		    playlistWriter.setUrl(null);
		    playlistWriter.setMediaUrlStr("http://proxy.example" + chunkPath);
		    playlistWriter.setSegmentNumber(chunkId / numberOfChunksInSegment);
		    playlistWriter.setLocation(chunkPath);
		    playlistWriter.setTag(tag);
		    playlistWriter.setBitRate(videoBitrate);
		    builder.addSegment(playlistWriter);
		    chunkId += count;
        }
        DRMUtilities.logDebug(TAG, "Chunk loop iterated in %d ms.", System.currentTimeMillis() - t);
        if(!isLive) {
        	// ENDLIST marks an on-demand playlist as complete, while live playlists stay open for
        	// reloads.
        	builder.addTag(true, "#EXT-X-ENDLIST");
        }
        // common epilogue
        builder.addStreamInfo(videoBitrate, isLive, numberOfChunksInSegment > 1 ? ((chunks.size() - 1) / numberOfChunksInSegment) + 1 : chunks.size(), (int)Math.round(totalDuration));
        
        DRMUtilities.logDebug(TAG, "Variant playlist generated in %d millisecond(s)", System.currentTimeMillis() - startTime);
        builder.setPlaylist(null);
    }
}
