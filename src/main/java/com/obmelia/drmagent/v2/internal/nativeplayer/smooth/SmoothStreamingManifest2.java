/*
 * Parses a Smooth Streaming manifest XML into a tree of element objects and answers playback
 * queries about its streams, quality levels, chunks and protection. load fetches the bytes through
 * HttpDataRetriever under a descriptor cache key. parse filters the bytes, and parseManifest hands
 * them to parseXml, which keeps a stack of ManifestElement objects. Each start tag pushes a new
 * element that reads its own attributes; each end tag pops it, hands it to its parent through
 * acceptsChild and addChild, then calls onEndElement. StreamIndex numbers and times its chunks as
 * they arrive, and audio and text stream indexes become track descriptions when their end tag is
 * reached. For Live content, reparseIfStale or reparseLive parse a fresh copy, and
 * mergeChunkIndices renumbers the new chunks so their indexes carry on from the previous parse.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import android.util.Pair;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.util.IoUtils;
import com.obmelia.drmagent.v2.utils.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * SmoothStreaming manifest parsing support.
 */
public final class SmoothStreamingManifest2 {
	/**
	 * Holds three numbered constants; getAudioSpecificConfig subtracts one from TYPE_THREE to get
	 * the audio object type value 2 that it writes into the AAC configuration.
	 */
	private static final class ChannelConfig {

		public static final int TYPE_ONE = 1;
		public static final int TYPE_TWO = 2;
		public static final int TYPE_THREE = 3;

		private static final int[] TYPE_VALUES = {
				TYPE_ONE,
				TYPE_TWO,
				TYPE_THREE
		};

	}

	/**
	 * Base of every manifest node. By default acceptsChild logs and refuses, so parseXml silently
	 * drops children of a type that doesn't override it. parseAttributes, addText and addChild
	 * throw IllegalStateException, which parseManifest wraps as a descriptor parse error.
	 * Subclasses override only the hooks for the content they allow.
	 */
	public abstract static class ManifestElement {
		@SuppressWarnings("unused")
		public boolean acceptsChild(ManifestElement child) {
			// Reached for any child of Fragment, Attribute or ProtectionHeader, which keep this
			// default; parseXml then discards the child.
			DRMUtilities.logWarning(LOG_TAG,"Attempt to add element: " + child.getClass());
			return false;
		}

		@SuppressWarnings("unused")
		public void parseAttributes(XmlPullParser xmlParser) {
			// Every element class in this file overrides this, so the throw only matters for a new
			// subclass that doesn't.
			throw new IllegalStateException("Unhandled attributes");
		}

		/**
		 * Whitespace-only text never reaches here, so any other text inside an element other than
		 * ProtectionHeader fails the whole parse.
		 */
		protected void addText(String content) {
			throw new IllegalStateException("Unhandled text: " + content);
		}

		protected void addChild(ManifestElement child) {
			throw new IllegalStateException("Not a valid child element " + child.getClass() + " to " +
					getClass());
		}

		/**
		 * parseXml calls this after the element is popped and handed to its parent, so all
		 * attributes and children are already in place; only StreamIndex overrides it.
		 */
		protected void onEndElement() {
		}

	}

	/**
	 * Wraps the manifest's protection block; only a ProtectionHeader child is accepted, and a
	 * second one replaces the first.
	 */
	public static final class Protection extends ManifestElement {

		private ProtectionHeader header;

		public ProtectionHeader getHeader() {
			return header;
		}

		@Override
		protected void addChild(ManifestElement child) {
			// The cast holds because acceptsChild admits only ProtectionHeader.
			this.header = (ProtectionHeader) child;
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return (child instanceof ProtectionHeader);
		}

	}

	/**
	 * Intrinsic stream properties element
	 */
	public static final class MediaHeader extends ManifestElement {

		/**
		 * The wrapper fields stay null when the attribute is absent or empty, except timeScale,
		 * which parseAttributes defaults.
		 */
		private Integer majorVersion;
		private Integer minorVersion;
		private Integer timeScale;
		private Long duration;
		private Protection protection;
		/**
		 * Stream indexes are sorted by their Type attribute into three lists that are created
		 * lazily; the getters report an empty list while a list is still null.
		 */
		private List<StreamIndex> videoStreams;
		private List<StreamIndex> audioStreams;
		private List<StreamIndex> textStreams;
		private boolean live;

		/**
		 * Left null when the manifest omits these attributes; the outer class passes them through
		 * unchanged.
		 */
		private Long dvrWindowLength;
		private Integer lookAheadFragmentCount;

		/**
		 * Null when the manifest has no Protection element.
		 */
		public Protection getProtection() {
			return protection;
		}

		public Integer getTimeScale() {
			return timeScale;
		}

		public Long getDuration() {
			return duration;
		}

		/**
		 * Returns the internal list itself, not a copy, once a video stream has been added.
		 */
		public List<StreamIndex> getVideoStreams() {
			if (videoStreams == null) {
				return Collections.emptyList();
			}
			return videoStreams;
		}

		@Override
		public void addChild(ManifestElement child) {
			// The type match is case-sensitive: a StreamIndex whose Type is anything other than
			// exactly "video", "audio" or "text", including one with no Type, reaches
			// super.addChild and fails the parse.
			if(child instanceof StreamIndex) {
				StreamIndex streamIndex = (StreamIndex) child;
				if("video".equals(streamIndex.getType())) {
					if(videoStreams == null) {
						videoStreams = new ArrayList<StreamIndex>();
					}
					videoStreams.add(streamIndex);
				}
				else if("audio".equals(streamIndex.getType())) {
					if(audioStreams == null) {
						audioStreams = new ArrayList<StreamIndex>();
					}
					audioStreams.add(streamIndex);
				}
				else if("text".equals(streamIndex.getType())) {
					if(textStreams == null) {
						textStreams = new ArrayList<StreamIndex>();
					}
					textStreams.add(streamIndex);
				}
				else {
					super.addChild(child);
				}
			}
			else {
				// The only other child acceptsChild admits is Protection; a second Protection
				// element replaces the first.
				this.protection = (Protection) child;
			}
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.majorVersion = parseIntAttribute(xmlParser,"MajorVersion");
			this.minorVersion = parseIntAttribute(xmlParser,"MinorVersion");
			this.timeScale = parseIntAttribute(xmlParser, "TimeScale");
			this.duration = parseLongAttribute(xmlParser, "Duration");
			// Boolean.parseBoolean yields false for an absent attribute and true only for "true"
			// in any letter case.
			this.live = parseBooleanAttribute(xmlParser,"IsLive");
			this.dvrWindowLength = parseLongAttribute(xmlParser, "DVRWindowLength");
			this.lookAheadFragmentCount = parseIntAttribute(xmlParser,"LookAheadFragmentCount");
			if(timeScale == null) {
				//The default value is 10,000,000; that is, the units are in 100 nanosecond intervals.
				timeScale = 10000000;
			}
		}

		public boolean isLive() {
			return live;
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return (child instanceof StreamIndex || child instanceof Protection);
		}

		public Integer getLookAheadFragmentCount() {
			return lookAheadFragmentCount;
		}

		public Long getDvrWindowLength() {
			return dvrWindowLength;
		}

		public List<StreamIndex> getAudioStreams() {
			if (audioStreams == null) {
				return Collections.emptyList();
			}
			return audioStreams;
		}

		public List<StreamIndex> getTextStreams() {
			if (textStreams == null) {
				return Collections.emptyList();
			}
			return textStreams;
		}
	}

	/**
	 * Stream index element
	 */
	public static final class StreamIndex extends ManifestElement {
		/**
		 * chunkCount starts as the declared Chunks attribute and onEndElement overwrites it with
		 * the number of chunks actually built.
		 */
		private Integer index;
		private Integer chunkCount;
		private Integer qualityLevelCount;
		private Integer maxWidth;
		private Integer maxHeight;
		private Integer displayWidth;
		private Integer displayHeight;
		private Integer timeScale;
		private String fourCC;
		private String type;
		/**
		 * A LinkedList appended to in document order by addChild, including chunks generated from
		 * repeat counts.
		 */
		private List<Chunk> chunks;
		private List<QualityLevel> qualityLevels;
		private String subtype;
		private String language;
		private String url;
		private String name;
		/**
		 * Parsing cursors for addChild: the index and start time for the next chunk, and the chunk
		 * whose duration may still need deriving; onEndElement resets all three.
		 */
		private int nextChunkIndex = 0;
		private long currentTime = 0;
		private Chunk previousChunk;

		/**
		 * duration ends up in whole seconds after onEndElement, while totalTicks and
		 * maxChunkDuration are in timescale units and grow as chunks arrive.
		 */
		private long duration = 0;
		private long totalTicks = 0;

		private long maxChunkDuration = 0;
		private double maxChunkSeconds = 0;

		/**
		 * Becomes true once any chunk carries an 'r' attribute, and decides which count
		 * onEndElement trusts.
		 */
		private boolean sparseChunks = false;
		// Number of chunks including those generated from the 'r' attribute
		private int calculatedChunkCount;

		/**
		 * <p>Get the largest chunk in seconds.</p>
		 *
		 * @return The largest chunk in seconds.
		 */
		public double getMaxChunkSeconds() {
			return maxChunkSeconds;
		}

		public long getDuration() {
			return duration;
		}

		public Integer getChunkCount() {
			return chunkCount;
		}

		public String getFourCC() {
			return fourCC;
		}

		/**
		 * Returns the internal list, so renumbering by mergeChunkIndices changes these chunks
		 * themselves.
		 */
		public List<Chunk> getChunks() {
			if (chunks == null) {
				return Collections.emptyList();
			}
			return chunks;
		}

		/**
		 * addChild adds a chunk's duration to totalTicks only when the next chunk arrives, so the
		 * last chunk is counted here, as zero if it has no 'd'. Example with TimeScale 10000000
		 * and four chunks of 20000000 ticks: totalTicks reaches 80000000, duration becomes 8
		 * seconds and maxChunkSeconds 2.0.
		 */
		@Override
		protected void onEndElement() {
			// Chunk.duration attribute is optional for the last chunk
			if (chunks != null && chunks.isEmpty() == false) {
				Chunk lastChunk = chunks.get(chunks.size() - 1);
				if (lastChunk.duration == null) {
					lastChunk.duration = 0L;
				}
				this.totalTicks += lastChunk.duration;

				if (maxChunkDuration < lastChunk.duration) {
					maxChunkDuration = lastChunk.duration;
				}
			}

			// timeScale is unboxed here; parseAttributes always defaults it, so it is not null.
			// Math.round turns 4.5 seconds of ticks into 5.
			duration = Math.round(((double)(totalTicks) / timeScale));
			maxChunkSeconds = ((double)(maxChunkDuration) / timeScale);

			// The cursors only serve addChild while chunks are arriving and are cleared once the
			// element is complete.
			previousChunk= null;
			currentTime = 0;
			nextChunkIndex = 0;

			// Without repeats the real list length wins; a Live manifest may declare a Chunks
			// value that differs from the chunks listed.
			if ((sparseChunks == false) && (chunks != null) && (!chunkCount.equals(chunks.size()))) {
				DRMUtilities.logDebug(LOG_TAG, "Streaming index %s chunk count differs from actual " +
						"chunks in the list, most likely live manifest (%d != %d)",
						name, chunkCount, chunks.size());
				chunkCount = chunks.size();
			}
			// With repeats, calculatedChunkCount already includes the generated copies, so it
			// equals chunks.size() and replaces the declared count.
			if ((sparseChunks == true) && (chunks != null) && (chunkCount.intValue() != calculatedChunkCount)) {
				DRMUtilities.logDebug(LOG_TAG, "Streaming index %s chunk count differs from actual " +
						"calculated chunks (%d != %d)", name, chunkCount, calculatedChunkCount);
				chunkCount = calculatedChunkCount;
			}
		}

		/**
		 * Builds the timeline as chunks arrive in document order. A chunk starts at its 't' value
		 * or, without one, at the running currentTime, which moves on by each 'd'. A previous
		 * chunk without 'd' gets its duration from the gap to this chunk's start. The previous
		 * chunk's duration is added to totalTicks only now, once it is known.
		 */
		@Override
		public void addChild(ManifestElement child) {
			if(child instanceof QualityLevel) {
				if (qualityLevels == null) {
					qualityLevels = new ArrayList<QualityLevel>();
				}
				qualityLevels.add((QualityLevel)child);
				// Only set when the QualityLevels attribute was absent; it then takes the count
				// after the first level, 1, and later levels don't change it.
				if(qualityLevelCount == null) {
					qualityLevelCount = qualityLevels.size();
				}
			}
			else {
				if (chunks == null) {
					chunks = new LinkedList<Chunk>();
				}

				Chunk chunk = (Chunk) child;

				// The first chunk may omit both attributes, in which case it starts at tick 0.
				if(chunks.size() > 0 && chunk.startTime == null && chunk.duration == null) {
					DRMUtilities.logWarning(LOG_TAG, "Either the 'd' or 't' attribute must be specified in all <c> elements in the manifest");
					throw new DRMAgentException("Either the 'd' or 't' attribute must be specified in all <c> elements in the manifest");
				}

				// Number the chunks in order
				chunk.index = this.nextChunkIndex;

				// A 't' value resets the running time, so later chunks without 't' start from it.
				if (chunk.startTime != null) {
					currentTime = chunk.startTime;
				} else {
					chunk.startTime = currentTime;
				}

				// Duration wasn't provided by the element so derive it if
				// possible
				if (previousChunk != null && previousChunk.duration == null) {
					// Example: a previous chunk with t=100 and no 'd', followed by this chunk at
					// t=150, gets a duration of 50.
					previousChunk.duration = chunk.startTime - previousChunk.startTime;
				}

				if (chunk.duration != null) {
					// Without 'd' the running time stays at this chunk's start until the next
					// chunk supplies the duration.
					this.currentTime += chunk.duration;
				}

				//When a new chunk is parsed and the previous chunk only provides a start time we're notified
				if (previousChunk != null && previousChunk.duration == null) {
					if (chunk.startTime == null) {
						DRMUtilities.logWarning(LOG_TAG, "If a <c> element has only the 't' " +
								"attribute, the following element must also have this attribute");

						throw new DRMAgentException("If a <c> element has only the 't' attribute, " +
								"the following element must also have this attribute");
					}

					previousChunk.duration = chunk.startTime - previousChunk.startTime;
				}

				// Example: a previous chunk with t=0 and d=20 followed by this one at t=25 logs a
				// gap of 5 ticks and flags this chunk as a discontinuity; an overlap logs a
				// negative count.
				if (previousChunk != null
						&& previousChunk.startTime + previousChunk.duration != chunk.startTime) {
					DRMUtilities.logWarning(LOG_TAG,
						String.format(
							"stream discontinuity detected between chunks #%d (%d) and #%d (%d), missing %d ticks",
							previousChunk.index,
							previousChunk.startTime,
							chunk.index,
							chunk.startTime,
							(chunk.startTime - (previousChunk.startTime + previousChunk.duration))
						)
					);

					chunk.discontinuity = true;
				}

				// The previous chunk's duration is final by now, so it is counted once here; the
				// last chunk is counted in onEndElement instead.
				if (previousChunk != null) {
					this.totalTicks += previousChunk.duration;

					if (maxChunkDuration < previousChunk.duration) {
						maxChunkDuration = previousChunk.duration;
					}
				}

				++nextChunkIndex;
				++calculatedChunkCount;

				// Once true it stays true for the rest of this stream index.
				sparseChunks |= (chunk.repeatCount != null);

				previousChunk = chunk;

				chunks.add(chunk);

				// Generate chunks from the 'r' (repeat) attribute, if needed
				if (chunk.repeatCount != null) {
					final int repeat = chunk.repeatCount;

					for (int i = 0; i < repeat - 1; ++i) {
						// The copy constructor also duplicates the fragment list, so copies don't
						// share Fragment objects with the original.
						final Chunk c = new Chunk(chunk);
						c.startTime = this.currentTime;
						c.repeatCount = 0;
						c.index = nextChunkIndex;

						this.totalTicks += chunk.duration;
						this.currentTime += chunk.duration;
						++calculatedChunkCount;
						++nextChunkIndex;

						chunks.add(c);
						previousChunk = c;
					}
				}
			}
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.index = parseIntAttribute(xmlParser,"Index");
			this.chunkCount = parseIntAttribute(xmlParser, "Chunks");
			this.qualityLevelCount = parseIntAttribute(xmlParser, "QualityLevels");
			this.maxWidth = parseIntAttribute(xmlParser, "MaxWidth");
			this.maxHeight = parseIntAttribute(xmlParser, "MaxHeight");
			this.displayWidth =parseIntAttribute(xmlParser, "DisplayWidth");
			this.displayHeight = parseIntAttribute(xmlParser, "DisplayHeight");
			this.timeScale = parseIntAttribute(xmlParser, "TimeScale");
			if(timeScale == null) {
				//The default value is 10,000,000; that is, the units are in 100 nanosecond intervals.
				timeScale = 10000000;
			}
			this.type = parseStringAttribute(xmlParser,"Type");
			this.language = parseStringAttribute(xmlParser,"Language");
			this.subtype = parseStringAttribute(xmlParser,"Subtype");
			this.name = parseStringAttribute(xmlParser,"Name");
			this.fourCC = parseStringAttribute(xmlParser, "FourCC");
			this.url = parseStringAttribute(xmlParser,"Url");
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return (child instanceof QualityLevel || child instanceof Chunk);
		}

		/**
		 * Counted as a long but returned as a double.
		 */
		public double getTotalTicks() {
			return this.totalTicks;
		}

		public Integer getDisplayHeight() {
			return displayHeight;
		}

		public String getName() {
			return name;
		}

		public List<QualityLevel> getQualityLevels() {
			if (qualityLevels == null) {
				return Collections.emptyList();
			}
			return qualityLevels;
		}

		public Integer getDisplayWidth() {
			return displayWidth;
		}

		public String getSubtype() {
			return subtype;
		}

		public Integer getMaxHeight() {
			return maxHeight;
		}

		public String getType() {
			return type;
		}

		public Integer getMaxWidth() {
			return maxWidth;
		}

		public String getUrl() {
			return url;
		}

		public Integer getQualityLevelCount() {
			return qualityLevelCount;
		}

		public String getLanguage() {
			return language;
		}

		public Integer getTimeScale() {
			return timeScale;
		}
	}

	/**
	 * Quality level element
	 */
	public static final class QualityLevel extends ManifestElement implements Comparable {

		/**
		 * The wrapper fields stay null when the attribute is absent, except nalUnitLengthField and
		 * fourCC, which parseAttributes defaults.
		 */
		private Integer index;
		private Integer bitrate;
		private Integer maxWidth;
		private Integer maxHeight;
		private Integer samplingRate;
		private Integer channels;
		private Integer bitsPerSample;
		private Integer packetSize;
		private Integer nalUnitLengthField;
		private String fourCC;
		private Integer audioTag;
		/**
		 * Read from the hexadecimal CodecPrivateData attribute; null when that attribute is absent
		 * or empty.
		 */
		private byte[] codecPrivateData;

		/**
		 * Filled from a CustomAttributes child and keyed by each Attribute's Name.
		 */
		private Map<String, String> customAttributes;

		public QualityLevel() {
		}

		/**
		 * Used for EMPTY_LEVEL; only the bitrate is set.
		 */
		public QualityLevel(Integer bitrate) {
			this.bitrate = bitrate;
		}

		public Integer getBitrate() {
			return bitrate;
		}

		public String getFourCC() {
			return fourCC;
		}

		/**
		 * Never null to callers; an empty map stands for no custom attributes.
		 */
		public Map<String, String> getCustomAttributes() {
			if (customAttributes == null) {
				return Collections.emptyMap();
			}
			return customAttributes;
		}

		@Override
		public void addChild(ManifestElement child) {
			// The fresh map is replaced straight away by the child's own map, so the last
			// CustomAttributes child wins. If that child had no Attribute children its map is
			// null, and getCustomAttributes then reports an empty map.
			CustomAttributes attrs = (CustomAttributes) child;
			if(customAttributes == null) {
				customAttributes = new HashMap<String, String>();
			}
			customAttributes = attrs.attributes;
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.index = parseIntAttribute(xmlParser, "Index");
			this.bitrate = parseIntAttribute(xmlParser, "Bitrate");
			this.maxWidth = parseIntAttribute(xmlParser, "MaxWidth");
			this.maxHeight = parseIntAttribute(xmlParser, "MaxHeight");
			this.samplingRate = parseIntAttribute(xmlParser, "SamplingRate");
			this.channels = parseIntAttribute(xmlParser, "Channels");
			this.bitsPerSample = parseIntAttribute(xmlParser, "BitsPerSample");
			this.packetSize = parseIntAttribute(xmlParser, "PacketSize");
			this.nalUnitLengthField = parseIntAttribute(xmlParser, "NALUnitLengthField");
			//The default value is 4.
			if (nalUnitLengthField == null) {
				nalUnitLengthField = 4;
			}
			this.fourCC = parseStringAttribute(xmlParser, "FourCC");
			// The default applies to every QualityLevel, video and text included, so any level
			// without a FourCC reports AACL.
			if (fourCC == null || fourCC.length() <= 0) {
				DRMUtilities.logDebug(LOG_TAG,"FourCC attribute is empty, setting to default value: AACL");
				// assumed default
				fourCC="AACL";
			}
			this.audioTag = parseIntAttribute(xmlParser, "AudioTag");
			this.codecPrivateData = parseBytesAttribute(xmlParser,"CodecPrivateData");
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return child instanceof CustomAttributes;
		}

		public byte[] getCodecPrivateData() {
			return codecPrivateData;
		}

		public Integer getChannels() {
			return channels;
		}

		public Integer getIndex() {
			return index;
		}

		/**
		 * Orders by bitrate alone, by subtraction, so both bitrates must be set; two levels with
		 * the same bitrate compare as 0 even when equals tells them apart.
		 */
		@SuppressWarnings("unchecked")
		public int compareTo(Object another) {
			QualityLevel qualityLevel = (QualityLevel) another;
			return this.bitrate - qualityLevel.bitrate;
		}

		public Integer getMaxHeight() {
			return maxHeight;
		}

		public Integer getMaxWidth() {
			return maxWidth;
		}

		public Integer getSamplingRate() {
			return samplingRate;
		}

		/**
		 * Compares every parsed field; null matches only null, and the codec data is compared by
		 * content.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object instanceof QualityLevel == false) return false;

			QualityLevel that = (QualityLevel) object;

			if (audioTag != null ? !audioTag.equals(that.audioTag) : that.audioTag != null) return false;
			if (bitrate != null ? !bitrate.equals(that.bitrate) : that.bitrate != null) return false;
			if (bitsPerSample != null ? !bitsPerSample.equals(that.bitsPerSample) : that.bitsPerSample != null) return false;
			if (channels != null ? !channels.equals(that.channels) : that.channels != null) return false;
			if (!Arrays.equals(codecPrivateData, that.codecPrivateData)) return false;
			if (customAttributes != null ? !customAttributes.equals(that.customAttributes) : that.customAttributes != null)
				return false;
			if (fourCC != null ? !fourCC.equals(that.fourCC) : that.fourCC != null) return false;
			if (index != null ? !index.equals(that.index) : that.index != null) return false;
			if (maxHeight != null ? !maxHeight.equals(that.maxHeight) : that.maxHeight != null) return false;
			if (maxWidth != null ? !maxWidth.equals(that.maxWidth) : that.maxWidth != null) return false;
			if (nalUnitLengthField != null ? !nalUnitLengthField.equals(that.nalUnitLengthField) : that.nalUnitLengthField != null)
				return false;
			if (packetSize != null ? !packetSize.equals(that.packetSize) : that.packetSize != null) return false;
			if (samplingRate != null ? !samplingRate.equals(that.samplingRate) : that.samplingRate != null) return false;

			return true;
		}

		/**
		 * Uses the same fields as equals, so equal levels get equal hashes.
		 */
		@Override
		public int hashCode() {
			int result = index != null ? index.hashCode() : 0;
			result = 31 * result + (bitrate != null ? bitrate.hashCode() : 0);
			result = 31 * result + (maxWidth != null ? maxWidth.hashCode() : 0);
			result = 31 * result + (maxHeight != null ? maxHeight.hashCode() : 0);
			result = 31 * result + (samplingRate != null ? samplingRate.hashCode() : 0);
			result = 31 * result + (channels != null ? channels.hashCode() : 0);
			result = 31 * result + (bitsPerSample != null ? bitsPerSample.hashCode() : 0);
			result = 31 * result + (packetSize != null ? packetSize.hashCode() : 0);
			result = 31 * result + (nalUnitLengthField != null ? nalUnitLengthField.hashCode() : 0);
			result = 31 * result + (fourCC != null ? fourCC.hashCode() : 0);
			result = 31 * result + (audioTag != null ? audioTag.hashCode() : 0);
			result = 31 * result + (codecPrivateData != null ? Arrays.hashCode(codecPrivateData) : 0);
			result = 31 * result + (customAttributes != null ? customAttributes.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("QualityLevel{");
			sb.append("audioTag='").append(audioTag).append('\'');
			sb.append(", index=").append(index);
			sb.append(", bitrate=").append(bitrate);
			sb.append(", maxWidth=").append(maxWidth);
			sb.append(", maxHeight=").append(maxHeight);
			sb.append(", samplingRate=").append(samplingRate);
			sb.append(", channels=").append(channels);
			sb.append(", bitsPerSample=").append(bitsPerSample);
			sb.append(", packetSize=").append(packetSize);
			sb.append(", nalUnitLengthField=").append(nalUnitLengthField);
			sb.append(", fourCC='").append(fourCC).append('\'');
			sb.append(", codecPrivateData=").append(Arrays.toString(codecPrivateData));
			sb.append(", customAttributes=").append(customAttributes);
			sb.append('}');
			// Appends Object.toString, so two equal levels still print differently by their
			// identity hash.
			sb.append(' ').append(super.toString());
			return sb.toString();
		}
	}

	/**
	 * Chunk element
	 */
	public static final class Chunk extends ManifestElement {
		/**
		 * Package-private so StreamIndex and the outer class can fill these in and renumber them.
		 * index is set during parsing and may be rewritten by mergeChunkIndices. startTime and
		 * duration are in timescale units and are derived when their attributes are absent.
		 */
		Integer index;
		Long startTime;
		Long duration;
		Integer repeatCount;
		/**
		 * Set by StreamIndex.addChild when this chunk does not start where the previous one ended.
		 */
		boolean discontinuity = false;
		List<Fragment> fragments;

		public Chunk() {
		}

		// Constructs a copy of the Chunk
		public Chunk(Chunk c) {
			// The boxed values are shared, while the fragments are copied one by one below.
			this.startTime = c.startTime;
			this.duration = c.duration;
			this.index = c.index;
			this.discontinuity = c.discontinuity;
			this.repeatCount = c.repeatCount;

			if (c.fragments != null) {
				this.fragments = new ArrayList<Fragment>();
				for (Fragment f : c.fragments) {
					this.fragments.add(new Fragment(f));
				}
			}
		}

		public Integer getIndex() {
			return index;
		}

		public Long getDuration() {
			return duration;
		}

		public Long getStartTime() {
			return startTime;
		}

		@Override
		protected void addChild(ManifestElement child) {
			if (fragments == null) {
				fragments = new ArrayList<Fragment>();
			}
			fragments.add((Fragment) child);
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			// Each attribute may be absent, leaving null for StreamIndex.addChild to resolve from
			// neighbouring chunks.
			this.startTime = parseLongAttribute(xmlParser, "t");
			this.duration = parseLongAttribute(xmlParser, "d");
			this.repeatCount = parseIntAttribute(xmlParser, "r");
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return child instanceof Fragment;
		}

	}

	/**
	 * Custom attributes element
	 */
	public static final class CustomAttributes extends ManifestElement {
		/**
		 * Attribute elements with the same Name overwrite earlier ones; the map stays null when
		 * there are no Attribute children.
		 */
		private Map<String, String> attributes;

		@Override
		protected void addChild(ManifestElement child) {
			Attribute attribute = (Attribute) child;
			if(attributes == null) {
				attributes = new HashMap<String, String>();
			}
			attributes.put(attribute.name, attribute.value);
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
		}

		@Override
		public boolean acceptsChild(ManifestElement child) {
			return (child instanceof Attribute);
		}
	}

	/**
	 * Fragment element
	 */
	public static final class Fragment extends ManifestElement {
		/**
		 * Read from the 'i' and 's' attributes and duplicated by the Chunk copy constructor.
		 */
		Integer index;
		Long startTime;

		public Fragment() {
		}

		// Makes a copy
		public Fragment(Fragment fragment) {
			this.index = fragment.index;
			this.startTime = fragment.startTime;
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.index = parseIntAttribute(xmlParser, "i");
			this.startTime = parseLongAttribute(xmlParser, "s");
		}
	}

	/**
	 * Attribute element
	 */
	public static final class Attribute extends ManifestElement {

		/**
		 * Read from the Name and Value attributes; CustomAttributes stores each pair as one map
		 * entry.
		 */
		String name;
		String value;

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.name = parseStringAttribute(xmlParser, "Name");
			this.value = parseStringAttribute(xmlParser, "Value");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object instanceof Attribute == false) return false;

			Attribute attribute = (Attribute) object;

			if (name != null ? !name.equals(attribute.name) : attribute.name != null) return false;
			if (value != null ? !value.equals(attribute.value) : attribute.value != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = name != null ? name.hashCode() : 0;
			result = 31 * result + (value != null ? value.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Protection header element.
	 */
	public static final class ProtectionHeader extends ManifestElement {

		/**
		 * content holds the element's text, which getCodecPrivateData decodes as Base64.
		 */
		String systemId;
		String content;

		public String getSystemId() {
			return systemId;
		}

		@Override
		public void addText(String content) {
			// Each call replaces the stored text rather than appending to it.
			this.content = content;
		}

		@Override
		public void parseAttributes(XmlPullParser xmlParser) {
			this.systemId = parseStringAttribute(xmlParser, "SystemID");
		}
	}

	/**
	 * Empty quality level for our local use
	 */
	public static final QualityLevel EMPTY_LEVEL = new QualityLevel(0);

	private static final String LOG_TAG = "SmoothStreamingManifest";

	/**
	 * url is the address the manifest was requested from and keys the descriptor cache;
	 * redirectedUrl is the last redirect target, or null when there was none.
	 */
	private URL url;
	private URL redirectedUrl;

	private MediaHeader header;
	/**
	 * Both track lists are rebuilt on every successful parse from the audio and text stream
	 * indexes.
	 */
	private List<DRMContent.AudioTrack> audioTracks;

	private List<DRMContent.SubtitleTrack> subtitleTracks;

	/**
	 * Wall-clock milliseconds of the last successful parse or re-parse; reparseIfStale compares it
	 * with the current time.
	 */
	private long lastParsedTime;

	private SmoothStreamingManifest2(URL url) {
		this.url = url;
	}

	/**
	 * Spans from the first chunk's start to the end of the last chunk, in timescale units; the
	 * index needs at least one chunk, and the last chunk needs a duration.
	 */
	private static Pair<Long, Long> getTimeRange(StreamIndex index) {
		List<Chunk> chunks = index.getChunks();
		long start = chunks.get(0).startTime;
		long end = chunks.get(chunks.size() - 1).startTime + chunks.get(chunks.size() - 1).duration;
		return new Pair<Long, Long>(start, end);
	}

	/**
	 * Helper method to check for a specific index
	 */
	static Chunk findChunk(List<Chunk> chunks, int index) {
		// Scans the whole list without stopping, so with duplicate indexes the last match is
		// returned; returns null when nothing matches.
		Chunk selectedIndex = null;

		for (Chunk cs : chunks) {
			if (cs.index == index) {
				selectedIndex = cs;
			}
		}

		if (selectedIndex == null) {
			// The warning reads the first and last chunks, so the list must not be empty.
			DRMUtilities.logWarning(LOG_TAG,"Didn't find chunk with index [%d] among the chunks [%d - %d]",index,chunks.get(0).index,chunks.get(chunks.size() -1).index);
		}

		return selectedIndex;
	}

	/**
	 * Fetches the manifest through HttpDataRetriever under the descriptor cache key, parses it and
	 * records the final redirect target. For a Live manifest the cached descriptor entry is
	 * deleted right after parsing.
	 */
	public static SmoothStreamingManifest2 load(URL url) throws Exception {
		String descriptorCacheKey = getCachedDescriptor(url);
		URL redirectedUrl;
		HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(descriptorCacheKey, HttpDataRetriever.RequestMethod.GET, url, 0, true);
		params.clearCache = false;

		HttpDataRetriever.ResponseData data = HttpDataRetriever.retrieve(params, null);
		byte[] bytes = data.data;
		// Only the last redirect in the chain is kept; getEffectiveUrl prefers it over the
		// original URL.
		if (data.redirectUrls.isEmpty()) {
			redirectedUrl = null;
		} else {
			redirectedUrl = data.redirectUrls.get(data.redirectUrls.size() - 1);
		}

		SmoothStreamingManifest2 manifest = parse(url, bytes);
		if (redirectedUrl != null) {
			manifest.redirectedUrl = redirectedUrl;
		}

		if (manifest.header.isLive()) {
			DRMUtilities.logDebug(LOG_TAG, "Live or redirected stream found, will clear the cache");
			CacheManager.deleteCacheItem(descriptorCacheKey);
		}

		return manifest;
	}

	/**
	 * Filters the bytes, detects their XML encoding and parses them into a new manifest bound to
	 * url; the elapsed time is only logged. Parse failures arrive as DRMAgentException from
	 * parseManifest.
	 */
	public static SmoothStreamingManifest2 parse(URL url, byte[] bytes) throws Exception {
		long now = System.currentTimeMillis();

		bytes = DRMAgentImpl.filterDescriptorBytes(bytes, url);

		String xmlEncoding = DRMUtilities.detectXmlEncoding(bytes);

		SmoothStreamingManifest2 smoothStreamingManifest = new SmoothStreamingManifest2(url);
		smoothStreamingManifest.parseManifest(bytes, xmlEncoding);

		long duration = System.currentTimeMillis() - now;
		DRMUtilities.logDebug(LOG_TAG, "SmoothStreaming manifest retrieved and parsed in %d millisecond(s)", duration);

		// Sets the baseline from which reparseIfStale measures staleness.
		smoothStreamingManifest.lastParsedTime = System.currentTimeMillis();
		return smoothStreamingManifest;
	}

	/**
	 * An absent or empty attribute gives null; anything else goes through parseInt.
	 */
	private static Integer parseIntAttribute(XmlPullParser xmlParser, String attributeName) {
		String intStr = xmlParser.getAttributeValue(null, attributeName);
		return intStr != null && intStr.length() > 0 ? parseInt(intStr) : null;
	}

	// Parses decimal digits with an optional leading '-', without validation
	private static int parseInt(String numStr) {
		// Example "-42": the loop builds -4 and then -42, and the sign flag returns that
		// unchanged. For "42" the loop builds the same -42 and the result is negated to 42.
		final int radix = 10;

		int result = 0;
		boolean negative = false;
		int i = 0, len = numStr.length();

		// The callers pass only non-empty strings, so charAt(0) exists.
		char firstChar = numStr.charAt(0);
		if (firstChar == '-') {
			negative = true;
			i++;
		}
		while (i < len)
		{
			// Accumulating negatively avoids surprises near MAX_VALUE
			result = result * radix - (numStr.charAt(i++) - '0');
		}
		return negative ? result : -result;
	}

	private static Long parseLongAttribute(XmlPullParser xmlParser, String attributeName) {
		String longStr = xmlParser.getAttributeValue(null, attributeName);
		return longStr != null && longStr.length() > 0 ? parseLong(longStr) : null;
	}

	// Parses decimal digits with an optional leading '-', without validation
	private static long parseLong(String numStr) {
		// Same scheme as parseInt in 64 bits, used for tick values such as 't', 'd' and Duration.
		final int radix = 10;
		long result = 0;
		boolean negative = false;
		int i = 0, len = numStr.length();

		char firstChar = numStr.charAt(0);
		if (firstChar == '-') {
			negative = true;
			i++;
		}
		while (i < len)
		{
			// Accumulating negatively avoids surprises near MAX_VALUE
			result = result * radix - (numStr.charAt(i++) - '0');
		}
		return negative ? result : -result;
	}

	/**
	 * The key combines the URL text with a fixed descriptor tag, so load, reparseIfStale and
	 * clearCache all address the same cache entry.
	 */
	public static String getCachedDescriptor(URL url) {
		return CacheManager.buildCacheKey(url.toString(), "MEDIA-DESCRIPTOR", null);
	}

	private static boolean parseBooleanAttribute(XmlPullParser xmlParser, String attributeName) {
		return Boolean.parseBoolean(xmlParser.getAttributeValue(null, attributeName));
	}

	private static String parseStringAttribute(XmlPullParser xmlParser, String attributeName) {
		return xmlParser.getAttributeValue(null, attributeName);
	}

	/**
	 * Expects hexadecimal text; an absent or empty attribute gives null.
	 */
	private static byte[] parseBytesAttribute(XmlPullParser xmlParser, String attributeName) {
		final String hex = xmlParser.getAttributeValue(null, attributeName);
		if (hex != null && hex.length() > 0) {
			return DRMUtilities.hexToBytes(hex);
		} else {
			return null;
		}
	}

	/**
	 * Gets the media timescale
	 *
	 * @return The media timescale
	 */
	public int getTimeScale() {
		// Not null, because MediaHeader defaults the timescale.
		return header.getTimeScale();
	}

	/**
	 * Gets the duration of the media in timescale units
	 *
	 * @return media duration
	 */
	public long getDuration() {
		// Requires a Duration attribute, because the Long is unboxed here.
		return header.getDuration();
	}

	/**
	 * Get the stream protection information.
	 *
	 * @return Protection object or null if no protection information was set.
	 */
	public Protection getProtection() {
		return header.getProtection();
	}

	/**
	 * Works on the first video stream only. Levels whose custom attribute equals value are
	 * preferred; with no filter or no match, all levels are candidates. The first candidate with
	 * exactly the requested bitrate wins, and otherwise the first candidate does. Example: with
	 * candidates at 300000 and 800000, a request for 500000 returns the 300000 level.
	 */
	public QualityLevel findQualityLevel(int bitrate,String qualityLevelCustomAttributeName,String value) {
		StreamIndex videoIndex = header.getVideoStreams().get(0);
		QualityLevel quality = null;

		List<QualityLevel> qualityLevels = new ArrayList<QualityLevel>();
		if(qualityLevelCustomAttributeName != null && value != null) {
			for(QualityLevel level: videoIndex.getQualityLevels()) {
				String customAttribute = level.getCustomAttributes().get(qualityLevelCustomAttributeName);
				if(value.equals(customAttribute)) {
					qualityLevels.add(level);
				}
			}
		}
		if(qualityLevels.isEmpty()) {
			qualityLevels.addAll(videoIndex.getQualityLevels());
		}

		for(QualityLevel level: qualityLevels) {
			// Comparing an Integer with an int unboxes it, so this compares values, not
			// references.
			if(level.getBitrate() == bitrate) {
				quality = level;
				break;
			}
		}

		if(quality==null) {
			// Throws IndexOutOfBoundsException when the video stream has no quality levels.
			quality = qualityLevels.get(0);
		}
		return quality;
	}

	/**
	 * For our local use
	 */
	public QualityLevel getAudioQualityLevel(String name, int bitrate) {
		// An unknown name falls back as getAudioStream does, and this throws only when that lookup
		// gives null.
		StreamIndex audioStreamIndex = getAudioStream(name);

		if (audioStreamIndex == null) {
			throw new DRMAgentException("No audio track found with name " + name);
		}

		List<QualityLevel> levels = audioStreamIndex.getQualityLevels();
		// A bitrate of 0 with levels present skips the loop and returns the first level. Any other
		// bitrate must match a level exactly or null is returned, and an empty list always gives
		// null.
		if (levels.isEmpty() || bitrate != 0) {
			for (QualityLevel level : levels) {
				if (level.bitrate == bitrate) {
					return level;
				}
			}

			return null;
		}

		return levels.get(0);
	}

	/**
	 * Gets the single video stream index.
	 *
	 * @return The video stream index, if it exists
	 */
	public StreamIndex getVideoStream() {
		// Throws IndexOutOfBoundsException when the manifest has no video stream; isVideoMissing
		// tells beforehand whether this will succeed.
		return header.getVideoStreams().get(0);
	}

	/**
	 * Gets the audio stream index with the given name.
	 *
	 * @param name
	 *            The name of the audio stream index, or null for the first one
	 * @return The matching audio stream index, the only audio stream index if none matches, or null
	 */
	public StreamIndex getAudioStream(String name) {
		List<StreamIndex> indices = header.getAudioStreams();

		if (indices.isEmpty()) {
			DRMUtilities.logWarning(LOG_TAG, "Have a unmatched stream name '%s' and multiple streams, will return null", name);
			return null;
		}

		if (name == null) {
			// A null name takes the first audio stream without checking names.
			return indices.get(0);
		}

		for (StreamIndex index : indices) {
			if (name.equals(index.getName())) {
				return index;
			}
		}

		// With one stream an unmatched name can only mean that stream; with several the choice
		// would be ambiguous, so null is returned.
		if (indices.size() == 1) {
			DRMUtilities.logWarning(LOG_TAG, "Have a unmatched stream name '%s' and only a single audio stream, will return that", name);
			return indices.get(0);
		}

		DRMUtilities.logWarning(LOG_TAG, "Have a unmatched stream name '%s' and multiple streams, will return null", name);
		return null;
	}

	/**
	 * Gets the LookAheadFragmentCount attribute of the manifest.
	 */
	public Integer getLookAheadFragmentCount() {
		return header.getLookAheadFragmentCount();
	}

	/**
	 * Gets the DVR window length in timescale units.
	 */
	public Long getDvrWindowLength() {
		return header.getDvrWindowLength();
	}

	/**
	 * Returns the URL that this manifest was retrieved from after any redirect,
	 * or the original URL if there was no redirect.
	 */
	public URL getEffectiveUrl() {
		return redirectedUrl == null ? url : redirectedUrl;
	}

	public List<StreamIndex> getAudioStreams() {
		return header.getAudioStreams();
	}

	/**
	 * Audio is required: a manifest with only video fails with the audio error, while one with
	 * only audio passes.
	 */
	public void validateStreams() {
		List<StreamIndex> videoStreams = this.header.getVideoStreams();
		List<StreamIndex> audioStreams = this.header.getAudioStreams();

		if (videoStreams.isEmpty() && audioStreams.isEmpty()) {
			throw new DRMAgentException("No streams available", DRMError.MEDIA_NO_STREAMS_AVAILABLE);
		}

		if (audioStreams.isEmpty()) {
			throw new DRMAgentException("No audio stream available", DRMError.MEDIA_NO_AUDIO_STREAM_AVAILABLE);
		}
	}

	/**
	 * Re-parses a Live SmoothStreaming manifest read from the given stream.<br>
	 * Overrides the previously parsed data. If the previous manifest was 'Live', requires that:<br>
	 * - the new manifest is 'Live'<br>
	 * - every stream index of the new manifest has a stream index with the same name in the old manifest<br>
	 * -- the index of the first chunk from the new manifest is computed<br>
	 * In all errors, an exception is thrown, enclosing the error.
	 *
	 * @throws Exception
	 */
	public void reparseLive(InputStream is) throws Exception {
		DRMUtilities.logDebug(LOG_TAG,"Reparsing the Live stream for URL [%s]",url);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		IoUtils.copyStream(is, baos, 0, 16555);
		reparse(baos.toByteArray());
		// Reached only when reparse returns normally, so a failed re-parse keeps the previous
		// timestamp.
		lastParsedTime = System.currentTimeMillis();;
	}

	/**
	 * Checks only the first video stream. FourCC comparison ignores case, and the first
	 * unsupported level throws MEDIA_UNSUPPORTED_CODEC; with no supported codecs given, any
	 * quality level fails.
	 */
	public void checkVideoCodecs(String... supportedCodecs) {
		if (header.getVideoStreams().size() != 0) {
			for (QualityLevel ql : getVideoStream().getQualityLevels()) {
				boolean valid = false;
				for (String supportedCodec : supportedCodecs) {
					if (supportedCodec.equalsIgnoreCase(ql.getFourCC())) {
						valid = true;
						break;
					}
				}

				if (!valid) {
					throw new DRMAgentException("Invalid video codec: " + ql.getFourCC(), DRMError.MEDIA_UNSUPPORTED_CODEC);
				}
			}
		}
	}

	/**
	 * Unlike the video check, every audio stream index is checked, each level against the same
	 * list.
	 */
	public void checkAudioCodecs(String... supportedCodecs) {
		if (header.getAudioStreams().size() != 0) {
			for (StreamIndex audioStream : header.getAudioStreams()) {
				for (QualityLevel ql : audioStream.getQualityLevels()) {
					boolean valid = false;
					for (String supportedCodec : supportedCodecs) {
						if (supportedCodec.equalsIgnoreCase(ql.getFourCC())) {
							valid = true;
							break;
						}
					}

					if (!valid) {
						throw new DRMAgentException("Invalid audio codec: " + ql.getFourCC(), DRMError.MEDIA_UNSUPPORTED_CODEC);
					}
				}
			}
		}
	}

	/**
	 * Retrieves and re-parses the manifest unless it was parsed too recently.
	 *
	 * @return true if reparsed, false otherwise
	 * @throws Exception
	 */
	public boolean reparseIfStale() throws Exception {
		// Staleness is measured against the longest chunk of the first video stream. Example: a
		// longest chunk of 2.0 seconds gives 2000 ms, so a call within 4000 ms of the last parse
		// returns false. Without video streams the manifest is always fetched again.
		if(!header.getVideoStreams().isEmpty()) {
			StreamIndex index = header.getVideoStreams().get(0);
			final int millisecondsInASecond = 1000;
			int maxChunkLength = (int) (index.getMaxChunkSeconds() * millisecondsInASecond);

			// Very aggressive - will only attempt to re-parse a stale manifest if twice as expired as the max observed chunk length
			if(System.currentTimeMillis() - lastParsedTime < (maxChunkLength * 2)) {
				DRMUtilities.logDebug(LOG_TAG,"Very aggressive re-parse, will simply re-use existing manifest without re-parsing");
				return false;
			}
		}

		DRMUtilities.logDebug(LOG_TAG,"Re-parsing the Live stream for URL [%s]",url);

		String descriptorCacheKey = getCachedDescriptor(url);
		HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(descriptorCacheKey, HttpDataRetriever.RequestMethod.GET, url, 0, false);
		params.clearCache = true;

		HttpDataRetriever.ResponseData data = HttpDataRetriever.retrieve(params, null);
		byte[] bytes = data.data;

		// Filtered the same way parse does before reparse sees the bytes.
		bytes = DRMAgentImpl.filterDescriptorBytes(bytes, url);
		reparse(bytes);

		lastParsedTime = System.currentTimeMillis();;
		return true;
	}

	/**
	 * Decodes the Base64 content of the protection header, if there is one.
	 */
	public byte[] getCodecPrivateData() {
		// Returns null when there is no Protection, or when the header text is not valid Base64,
		// in which case the error is only logged.
		if(hasProtection()) {
			try {
				return Base64.decode(header.getProtection().getHeader().content);
			} catch (IOException e) {
				DRMUtilities.logError(LOG_TAG,"Error while decoding",e);
			}
		}
		return null;
	}

	public byte[] getQualityLevelData(int bitrate,String qualityLevelCustomAttributeName,String value) {
		// Follows findQualityLevel's fallbacks, so with no bitrate match this returns the first
		// candidate's codec data; null when that level has no CodecPrivateData.
		return findQualityLevel(bitrate,qualityLevelCustomAttributeName,value).getCodecPrivateData();
	}

	/**
	 * Returns the CodecPrivateData of the first level of the named audio stream when present.
	 * Otherwise it builds a two-byte AAC-LC AudioSpecificConfig from that level's sampling rate
	 * and channel count, which are unboxed and so must be set. It returns null for a sampling rate
	 * outside the table or a channel count of zero or less.
	 */
	public byte[] getAudioSpecificConfig(String audioStreamIndexName) {
		QualityLevel audioQualityLevel = getAudioQualityLevel(audioStreamIndexName, 0);

		if(audioQualityLevel.getCodecPrivateData() != null) {
			return audioQualityLevel.getCodecPrivateData();
		}
		int channelConfig = ChannelConfig.TYPE_THREE;
		//must be one of the ISO-defined sample frequency index values
		int samplingFrequencyIndex = -1;
		// Rates not listed keep -1, and no configuration is built for them.
		switch(audioQualityLevel.getSamplingRate()) {
			case 96000:
				samplingFrequencyIndex = 0;
				break;
			case 88200:
				samplingFrequencyIndex = 1;
				break;
			case 64000:
				samplingFrequencyIndex = 2;
				break;
			case 48000:
				samplingFrequencyIndex = 3;
				break;
			case 44100:
				samplingFrequencyIndex = 4;
				break;
			case 32000:
				samplingFrequencyIndex = 5;
				break;
			case 24000:
				samplingFrequencyIndex = 6;
				break;
			case 22050:
				samplingFrequencyIndex = 7;
				break;
			case 16000:
				samplingFrequencyIndex = 8;
				break;
			case 12000:
				samplingFrequencyIndex = 9;
				break;
			case 11025:
				samplingFrequencyIndex = 10;
				break;
			case 8000:
				samplingFrequencyIndex = 11;
				break;
			case 7350:
				samplingFrequencyIndex = 12;
				break;
		}
		int channels = audioQualityLevel.getChannels();

		byte[] audioSpecificConfig = null;
		if (samplingFrequencyIndex != -1 && channels > 0) {
			// Set the Audio Object Type to AAC-LC
			int audioObjectType = channelConfig - 1;

			// Bit layout: 5 bits object type, 4 bits frequency index, 4 bits channel count, 3 zero
			// bits. Example at 44100 Hz stereo: 4096 + 512 + 16 = 4624, hex "1210", bytes 0x12
			// 0x10. The object type alone puts the value at 0x1000 or above, so with up to 15
			// channels the hex string has four digits.
			int tmpByte = (samplingFrequencyIndex << 7)
					+ (audioObjectType << 11)
					+ (channels << 3);

			String hexConfig = Integer.toHexString(tmpByte);
			audioSpecificConfig = DRMUtilities.hexToBytes(hexConfig);
		}
		return audioSpecificConfig;
	}

	public StreamIndex getFirstAudioStream() {
		// Throws IndexOutOfBoundsException when the manifest has no audio stream.
		return this.header.getAudioStreams().get(0);
	}

	/**
	 * A null language picks the first text stream. No match gives null, with no single-stream
	 * fallback as in getAudioStream.
	 */
	public StreamIndex getTextStreamByLanguage(String language) {
		List<StreamIndex> indices = header.getTextStreams();

		if (indices.isEmpty()) {
			return null;
		}

		if (language == null) {
			return indices.get(0);
		}

		for (StreamIndex index : indices) {
			if (language.equals(index.getLanguage())) {
				return index;
			}
		}

		return null;
	}

	/**
	 * Same selection as getTextStreamByLanguage, keyed by Name instead.
	 */
	public StreamIndex getTextStreamByName(String name) {
		List<StreamIndex> indices = header.getTextStreams();

		if (indices.isEmpty()) {
			return null;
		}

		if (name == null) {
			return indices.get(0);
		}

		for (StreamIndex index : indices) {
			if (name.equals(index.getName())) {
				return index;
			}
		}

		return null;
	}

	public URL getOriginalUrl() {
		return url;
	}

	/**
	 * The levels of the first video stream, or an empty list for an audio-only manifest.
	 */
	public List<QualityLevel> getQualityLevels() {
		if (this.header.getVideoStreams().isEmpty()) {
			return Collections.emptyList();
		}
		else {
			return this.header.getVideoStreams().get(0).getQualityLevels();
		}
	}

	public void clearCache() {
		// Removes the descriptor entry under the original URL's key, the same key that load and
		// reparseIfStale use.
		CacheManager.deleteCacheItem(getCachedDescriptor(url));
	}

	public boolean isLive() {
		return header.isLive();
	}

	public List<DRMContent.AudioTrack> getAudioTracks() {
		return audioTracks;
	}

	public boolean isVideoMissing() {
		return header.getVideoStreams() == null || header.getVideoStreams().isEmpty();
	}

	public List<DRMContent.SubtitleTrack> getSubtitleTracks() {
		return subtitleTracks;
	}

	public boolean hasTextStreams() {
		return !header.getTextStreams().isEmpty();
	}

	public List<StreamIndex> getTextStreams() {
		return header.getTextStreams();
	}

	public boolean hasProtection() {
		// A Protection element without a ProtectionHeader still counts as protection here.
		return header.getProtection() != null;
	}

	/**
	 * After re-parsing a Live stream, maps the chunks of each new stream index onto the stream index
	 * with the same name from before the re-parse:
	 * <ul>
	 *   <li>the first new chunk is matched by its start time among the old chunks, or as the chunk
	 *   directly following the last old chunk</li>
	 *   <li>the new chunks are then numbered on from that chunk index.</li>
	 * </ul>
	 * If the old and new chunks do not overlap, the new chunks keep their own numbering.
	 *
	 * @param oldIndices the stream indexes before the re-parse
	 * @param newIndices the stream indexes after the re-parse
	 */
	private void mergeChunkIndices(List<StreamIndex> oldIndices, List<StreamIndex> newIndices) {
		for (StreamIndex current : newIndices) {
			String indexName = current.getName();
			StreamIndex matchedOldIndex = null;
			for (StreamIndex old : oldIndices) {
				if (old.getName().equals(indexName)) {
					matchedOldIndex = old;
					DRMUtilities.logDebug(LOG_TAG,"Reparsing a Live stream: identified the old stream index [%s]",indexName);
					break;
				}
			}

			// If no match, simply fail.
			if (matchedOldIndex == null) {
				// Every new stream index needs an old one with the same name; old indexes absent
				// from the new manifest are ignored.
				throw new DRMAgentException("Error after reparsing a Live stream: the new stream " +
					"doesn't contain the stream index [ " + indexName + " ] anymore."
				);
			}

			List<Chunk> oldChunks = matchedOldIndex.getChunks();
			// Each new stream index must have at least one chunk.
			Chunk newFirstChunk = current.getChunks().get(0);

			// Find the old chunk with the same start time as the first new chunk
			Integer firstNewChunkIndex = null;
			// Example: old chunks 0 to 4 start at 0, 20, 40, 60 and 80 with d=20. A new first
			// chunk at 40 matches old index 2, so the new chunks are numbered 2, 3, 4 and on.
			for (Chunk cs : oldChunks) {
				if (newFirstChunk.startTime.equals(cs.startTime)) {
					firstNewChunkIndex = cs.index;
					DRMUtilities.logDebug(LOG_TAG,
							"Reparsing a Live stream: identified the first new chunk index [%d] (position " +
									"[%d] in the old array."
							,
							firstNewChunkIndex,
							oldChunks.indexOf(cs)
					);
					break;
				}
			}

			// list didn't have a time match - check for out-of-bound stuff
			if (firstNewChunkIndex == null) {
				Chunk lastOldChunk = oldChunks.get(oldChunks.size() - 1);
				Long lastOldChunkStartTime = lastOldChunk.startTime;
				// A start before the last old chunk that matches no old start means the two
				// timelines disagree.
				if (newFirstChunk.startTime < lastOldChunkStartTime) {
					// The first new chunk starts before the last old chunk but matches none of the old chunks
					throw new DRMAgentException("Error after reparsing a Live stream: first new chunk " +
						"index cannot be identified for stream index name [" + indexName + "]."
					);

				} else if (newFirstChunk.startTime.equals(lastOldChunkStartTime + lastOldChunk.duration)) {
					// The first new chunk directly follows the last old chunk
					firstNewChunkIndex = lastOldChunk.index + 1;
					// With the same old chunks, a new first chunk at 100, which is 80 + 20, gets
					// index 5.
					DRMUtilities.logDebug(LOG_TAG,
						"Reparsing a Live stream: the first new chunk index [%d] is the very next after " +
							"the old last chunk."
						,
						firstNewChunkIndex
					);
				} else {
					// The old and new indexes don't overlap: the new chunks are not renumbered
					final long gapInTicks = (newFirstChunk.startTime - lastOldChunkStartTime) - lastOldChunk.duration;
					// A new first chunk at 130 leaves a gap of 130 - 80 - 20 = 30 ticks, logged in
					// milliseconds as 30 * 1000 / timescale; the new chunks keep their own
					// numbering from 0.
					DRMUtilities.logWarning(LOG_TAG,
						"Error after reparsing a Live stream: The old and new stream indexes name [%s] " +
							"do not overlap, the difference is: [%d] ms."
						,
						indexName,
						(gapInTicks * 1000) / header.getTimeScale()
					);
				}
			}

			// Number the new chunks on from the first new chunk index
			if (firstNewChunkIndex != null) {
				int nextChunkCS = firstNewChunkIndex;
				for (Chunk cs : current.getChunks()) {
					cs.index = nextChunkCS;
					nextChunkCS += 1;
				}
			}
		}
	}

	/**
	 * Parses the new bytes over the current header first and checks the Live rules afterwards, so
	 * when a check throws, the new header and tracks are already in place. For an on-demand
	 * manifest the new parse simply replaces the old one.
	 */
	private void reparse(byte[] bytes) throws Exception {
		MediaHeader orig = this.header;
		parseManifest(bytes, DRMUtilities.detectXmlEncoding(bytes));

		// A Live manifest must stay Live and its new chunks are mapped onto the old stream indexes
		if (orig.isLive()) {
			if (!header.isLive()) {
				DRMUtilities.logWarning(LOG_TAG,
						"Error after re-parsing a Live stream: the new stream is not \"Live\" anymore.");

				throw new DRMAgentException(
						"Error after re-parsing a Live stream: the new stream is not \"Live\" anymore.");
			}

			// Needs at least one chunk in the first video stream of both parses. Equal first start
			// times only produce a warning, and the merge still runs.
			if (!orig.getVideoStreams().isEmpty() && !header.getVideoStreams().isEmpty()) {
				final Long oldManifestStartTime = orig.getVideoStreams().get(0).getChunks().get(0).startTime;
				final Long newManifestStartTime = header.getVideoStreams().get(0).getChunks().get(0).startTime;

				if (oldManifestStartTime.equals(newManifestStartTime)) {
					DRMUtilities.logWarning(LOG_TAG,
							"Manifest seems to not have updated, maybe the encoder is gone: %d == %d",
							oldManifestStartTime, newManifestStartTime);
				}
			}

			// Each type is matched within its own list, so the same name may appear under video
			// and audio.
			mergeChunkIndices(orig.getVideoStreams(), header.getVideoStreams());
			mergeChunkIndices(orig.getAudioStreams(), header.getAudioStreams());
			mergeChunkIndices(orig.getTextStreams(), header.getTextStreams());
		}

	}

	/**
	 * Parses the manifest XML and replaces the header, audio tracks and subtitle tracks.
	 *
	 * @param bytes
	 *            The MSS description XML in a byte array
	 * @param xmlEncoding
	 *            The encoding of the XML
	 */
	private void parseManifest(byte[] bytes, String xmlEncoding) {
		ByteArrayInputStream xml = new ByteArrayInputStream(bytes);

		List<DRMContent.AudioTrack> audioTracks = new ArrayList<DRMContent.AudioTrack>();
		List<DRMContent.SubtitleTrack> subtitleTracks = new ArrayList<DRMContent.SubtitleTrack>();
		Stack<ManifestElement> stack = new Stack<ManifestElement>();
		// Everything is built into locals and assigned to the fields only after parseXml returns,
		// so a parse that throws leaves the previous header and tracks untouched.
		MediaHeader header = new MediaHeader();
		try {
			parseXml(xmlEncoding, xml, audioTracks, subtitleTracks, stack, header);
			this.header = header;
			this.audioTracks = audioTracks;
			this.subtitleTracks = subtitleTracks;
			if (DRMUtilities.isDetailLevel()) {
				dumpManifest(this);
			}
		} catch (DRMAgentException e) {
			DRMUtilities.logError(LOG_TAG, "Error while parsing XML: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			DRMUtilities.logError(LOG_TAG, "Error while parsing XML: " + e.getMessage(), e);
			throw new DRMAgentException("Error while parsing XML: " + e.getMessage(),
					DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
		}
	}

	// Reads the time range and properties of every stream index; the values are not output
	private static void dumpManifest(SmoothStreamingManifest2 manifest) {
		// Any failure here, such as a manifest without video or a stream index without chunks, is
		// caught and logged as a warning and does not fail the parse.
		try {
			List<StreamIndex> videoIndices = manifest.header.getVideoStreams();
			List<StreamIndex> audioIndices = manifest.header.getAudioStreams();
			List<StreamIndex> textIndices = manifest.header.getTextStreams();

			Pair<Long, Long> timerange = getTimeRange(videoIndices.get(0));
			String streamName = videoIndices.get(0).getName();
			String language = videoIndices.get(0).getLanguage();
			double totalTicks = videoIndices.get(0).getTotalTicks();
			Long startTime = timerange.first;
			Long endTime = timerange.second;

			for (StreamIndex audioIndex : audioIndices) {
				timerange = getTimeRange(audioIndex);
				streamName = audioIndex.getName();
				language = audioIndex.getLanguage();
				totalTicks = audioIndex.getTotalTicks();
				startTime = timerange.first;
				endTime = timerange.second;
			}

			for (StreamIndex textIndex : textIndices) {
				timerange = getTimeRange(textIndex);
				streamName = textIndex.getName();
				language = textIndex.getLanguage();
				totalTicks = textIndex.getTotalTicks();
				startTime = timerange.first;
				endTime = timerange.second;
			}

		} catch (Exception e) {
			DRMUtilities.logWarning(LOG_TAG,
					"Got exception while dumping out manifest info: " + e.getMessage(), e);
		}
	}

	/**
	 * Turns one audio stream index into a DRMContent.AudioTrack with one AudioQualityLevel per
	 * QualityLevel. The track codec is the single codec when all levels agree, MIXED when they
	 * differ and UNKNOWN when the index has no levels. parseXml calls this before the index's
	 * onEndElement runs.
	 */
	private static void buildAudioTrack(StreamIndex index,
										List<DRMContent.AudioTrack> audioTracks) {
		List<QualityLevel> levels = index.getQualityLevels();
		List<DRMContent.AudioQualityLevel> qualities = new ArrayList<DRMContent.AudioQualityLevel>();
		Set<DRMContent.AudioCodec> codecs = new HashSet<DRMContent.AudioCodec>();

		// Create the quality levels first
		for (QualityLevel l : levels) {
			DRMContent.AudioQualityLevel qualLevel = new DRMContent.AudioQualityLevel(
					l.getBitrate()
			);

			String fourCC = l.getFourCC();
			DRMContent.AudioCodec codec = DRMContent.AudioCodec.UNKNOWN;

			// FourCC values map to codecs ignoring case, and any value not listed stays UNKNOWN; a
			// level without FourCC arrives here as the QualityLevel default AACL and maps to
			// AAC_LC.
			if ("AAC".equalsIgnoreCase(fourCC) || "AACL".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.AAC_LC;
			} else if ("AACH".equalsIgnoreCase(fourCC) || "AACP".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.HE_AAC;
			} else if ("WMAP".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.WMA;
			} else if ("DTSE".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.DTSE;
			} else if ("AC-3".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.AC3;
			} else if ("EC-3".equalsIgnoreCase(fourCC) || "EAC-3".equalsIgnoreCase(fourCC)) {
				codec = DRMContent.AudioCodec.EC3;
			}

			qualLevel.mAudioCodec = codec;

			qualities.add(qualLevel);
			codecs.add(codec);

			// The stream index takes the FourCC of its last quality level
			index.fourCC = fourCC;
		}

		DRMContent.AudioTrack audioTrack = new DRMContent.AudioTrack(
				index.getLanguage(),
				index.getName(),
				qualities,
				Collections.<String, String>emptyMap()
		);

		if (codecs.size() == 1) {
			audioTrack.mAudioCodec = codecs.iterator().next();
		} else if (codecs.size() > 1) {
			audioTrack.mAudioCodec = DRMContent.AudioCodec.MIXED;
		} else {
			audioTrack.mAudioCodec = DRMContent.AudioCodec.UNKNOWN;
		}

		audioTracks.add(audioTrack);
	}

	/**
	 * skipLevel counts how deep the parser is inside an unrecognized element; while it is
	 * positive, tags only change the counter and text is dropped. Example: for <Foo><Bar/></Foo>
	 * the two start tags raise it to 1 and then 2, and the two end tags bring it back to 0 without
	 * any pop.
	 */
	private static void parseXml(String xmlEncoding, InputStream xml, List<DRMContent.AudioTrack> audioTracks,
								 List<DRMContent.SubtitleTrack> subtitleTracks, Stack<ManifestElement> stack, MediaHeader header) throws XmlPullParserException,
			IOException {
		String elementName = null;
		int skipLevel = 0;

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new BufferedInputStream(xml), xmlEncoding);

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
				case XmlPullParser.START_TAG:
					elementName = parser.getName();
					if (skipLevel > 0) {
						DRMUtilities.logWarning(LOG_TAG,"Currently in an unrecognized element, will ignore child content: " + elementName);
						skipLevel++;
						break;
					}

					if ("SmoothStreamingMedia".equals(elementName)) {
						stack.isEmpty();
						// The root is the caller's MediaHeader, so parseManifest receives the
						// filled header through its own reference.
						stack.push(header);
					} else if ("StreamIndex".equals(elementName)) {
						stack.push(new StreamIndex());
					} else if ("c".equals(elementName)) {
						stack.push(new Chunk());
					} else if ("f".equals(elementName)) {
						stack.push(new Fragment());
					} else if ("QualityLevel".equals(elementName)) {
						stack.push(new QualityLevel());
					} else if ("Protection".equals(elementName)) {
						stack.push(new Protection());
					} else if ("CustomAttributes".equals(elementName)) {
						stack.push(new CustomAttributes());
					} else if ("Attribute".equals(elementName)) {
						stack.push(new Attribute());
					} else if ("ProtectionHeader".equals(elementName)) {
						stack.push(new ProtectionHeader());
					} else {
						DRMUtilities.logWarning(LOG_TAG,"Unrecognized element, will ignore content: " + elementName);
						skipLevel++;
						break;
					}

					// Attributes are read while the parser is on the start tag, before any child
					// element has been seen.
					stack.peek().parseAttributes(parser);
					break;

				case XmlPullParser.TEXT:
					String content = parser.getText();
					// Whitespace between tags is dropped here; any other text goes to the element
					// on top of the stack.
					if (skipLevel == 0 && content != null && content.trim().length() > 0) {
						stack.peek().addText(content);
					}
					break;

				case XmlPullParser.END_TAG:
					if (skipLevel > 0) {
						DRMUtilities.logWarning(LOG_TAG,"Leaving unrecognized element: " + elementName + "("+skipLevel+")");
						skipLevel--;
						break;
					}

					// Recognized start and end tags pair up, because skipLevel absorbs the end
					// tags of unrecognized elements.
					ManifestElement popped = stack.pop();

					// Map audio and text stream indexes to tracks
					if (popped instanceof StreamIndex) {
						StreamIndex subIndex = (StreamIndex) popped;

						// Tracks are built in document order, before the StreamIndex is attached
						// to the header and before its onEndElement runs.
						if ("audio".equals(subIndex.getType())) {
							buildAudioTrack(subIndex, audioTracks);
						} else if ("text".equals(subIndex.getType())) {
							DRMContent.SubtitleTrack subtitle = new DRMContent.SubtitleTrack(
									subIndex.getLanguage(),
									subIndex.getName(),
									DRMUtilities.subtitleTrackTypeOf(subIndex.getSubtype()),
									Collections.<String, String>emptyMap(),
									DRMContent.FourCC.UNKNOWN
							);

							DRMContent.FourCC fourCC = DRMContent.FourCC.UNKNOWN;
							// A text stream index needs at least one QualityLevel; otherwise
							// get(0) throws and the whole parse fails.
							QualityLevel level = subIndex.getQualityLevels().get(0);

							// Use that level's FourCC to set the corresponding property
							// in the SubtitleTrack - but only for TTML and DFXP only
							if ("TTML".equalsIgnoreCase(level.getFourCC())) {
								fourCC = DRMContent.FourCC.TTML;
							} else if ("DFXP".equalsIgnoreCase(level.getFourCC())) {
								fourCC = DRMContent.FourCC.DFXP;
							}

							subtitle.mFourCC = fourCC;

							subtitleTracks.add(subtitle);
						}
					}

					// A refused child is dropped. The root MediaHeader has no parent and lives on
					// only through the caller's reference.
					if (stack.isEmpty() == false && stack.peek().acceptsChild(popped) == true) {
						stack.peek().addChild(popped);
					}

					//If the element implements onEndElement, call it after all attributes have been parsed and its children have been processed.
					popped.onEndElement();

					break;
			}

			eventType = parser.next();
		}

		// Detaches the parser from the input stream once the document has ended.
		parser.setInput(null);
	}

	/**
	 * Linear scan by chunk index; unlike findChunk it stops at the first match and doesn't log.
	 */
	static boolean containsChunk(List<Chunk> chunks, int index) {
		for (Chunk cs : chunks) {
			if (cs.index  == index) {
				return true;
			}
		}
		return false;
	}
}
