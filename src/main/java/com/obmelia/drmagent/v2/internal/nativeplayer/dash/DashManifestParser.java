/*
 * Downloads a DASH MPD manifest, parses it with an XML pull parser, and turns each Representation
 * element into a Representation object that holds its init chunk and its timed media chunks.
 * parse() fetches the text unless it is already held, strips a UTF-8 byte order mark, and walks
 * the MPD, Period, AdaptationSet and Representation levels in parseMpd. A mutable ParserState
 * carries the inherited base URL, segment info and media attributes, and each level saves and
 * restores them. The segment helpers fill ParserState's segment list, which becomes chunk URLs
 * from templates once a Representation ends; loadInitData reuses the parser to extract protection
 * init data and caches it, and downloadWithTimeout limits a manifest fetch to 30 seconds.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import android.text.TextUtils;

import com.obmelia.drmagent.v2.internal.DRMAgentImpl;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.media.MediaSource;
import com.obmelia.drmagent.v2.utils.Base64;

import java.io.StringReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DashManifestParser
extends MediaSource
implements Comparable {
    /**
     * Matches only the hours, minutes and seconds form of an ISO 8601 duration, such as
     * PT1H2M3.5S; a value with a date part, such as days, fails to match and the caller's default
     * is used.
     */
    private static final Pattern DURATION_PATTERN = Pattern.compile("PT((\\d+)H)?((\\d+)M)?((\\d+(.\\d+)?)S)?");
    private static XmlPullParserFactory parserFactory;
    /**
     * Handed to each new Representation and released at the end of parse.
     */
    private Map<String, Representation> sharedRepresentations;
    /**
     * parse downloads the manifest only while this is null.
     */
    private String manifestText;
    /**
     * The parser and the state exist only while parse runs and are set to null at its end.
     */
    private XmlPullParser parser;
    private ParserState state;
    /**
     * Presentation length in whole seconds: the rounded mediaPresentationDuration, or -1 when that
     * is absent, replaced by the sum of timeline segment durations divided by the timescale when
     * the manifest has a SegmentTimeline.
     */
    public long duration;
    public boolean dynamic;
    public Double minimumUpdatePeriod;
    /**
     * Wall-clock time in milliseconds after which a dynamic manifest is stale; null when
     * minimumUpdatePeriod is absent.
     */
    private Long updateDeadline;
    private Comparator<String> keyComparator;
    /**
     * Either the string "cenc" or the byte array decoded from a PlayReady pro element; once a byte
     * array is set, a later representation never replaces it.
     */
    private Object contentProtection;
    /**
     * Keyed by representation id in keyComparator order; it is null until parse runs, and because
     * parse checks it first, parse does its work at most once.
     */
    public Map<String, Representation> representations;

    DashManifestParser(URL url, Map<String, Representation> sharedRepresentations) {
        super(url, false);
        this.manifestText = null;
        this.sharedRepresentations = sharedRepresentations;
        // Numeric keys are ordered by value, all others lexically
        this.keyComparator = new Comparator<String>(){

            // Both keys must consist of digits only to compare as numbers, so "9" sorts before
            // "10" although it comes after it lexically; a digit string too long for an int throws
            // NumberFormatException and falls back to the lexical comparison.
            private int compareKeys(String key, String otherKey) {
                try {
                    if (TextUtils.isDigitsOnly(key) && TextUtils.isDigitsOnly(otherKey)) {
                        return new Integer(key).compareTo(new Integer(otherKey));
                    }
                }
                catch (NumberFormatException numberFormatException) {}
                return key.compareTo(otherKey);
            }

            @Override
            public final int compare(String key, String otherKey) {
                return this.compareKeys(key, otherKey);
            }
        };
    }

    /**
     * Returns the segment at index, or, when index is at or past the end of the list, appends a
     * new one numbered with startNumber and advances startNumber, so appended segments get
     * consecutive numbers.
     */
    private ParserState.SegmentInfo.Segment segmentAt(int index) {
        ParserState.SegmentInfo.Segment segment;
        if (index < this.state.segmentBase.segments.size()) {
            segment = this.state.segmentBase.segments.get(index);
        } else {
            segment = new ParserState.SegmentInfo.Segment();
            segment.number = this.state.segmentBase.startNumber++;
            this.state.segmentBase.segments.add(segment);
        }
        return segment;
    }

    private RangedURL readInitialization() throws Exception {
        // The sourceURL is resolved against the current base URL and paired with the range or
        // Range attribute; skipElement then moves past the element's children to its end tag.
        RangedURL rangedURL = this.state.resolveUrl(this.readStringAttribute("sourceURL", ""), this.readStringAttribute("range", this.readStringAttribute("Range", null)));
        this.skipElement();
        return rangedURL;
    }

    /**
     * Returns seconds summed from the matched groups, e.g. PT1H2M3.5S gives 3600 + 120 + 3.5 =
     * 3723.5; an absent or non-matching value returns defaultValue, which may be null.
     */
    private Double readDurationAttribute(String name, Double defaultValue) {
        Double seconds = null;
        String value = this.parser.getAttributeValue(null, name);
        if (value != null) {
            Matcher matcher = DURATION_PATTERN.matcher(value);
            if (matcher.matches()) {
                seconds = 0.0;
                value = matcher.group(2);
                if (value != null) {
                    seconds += 3600 * Integer.parseInt(value);
                }
                if ((value = matcher.group(4)) != null) {
                    seconds += 60 * Integer.parseInt(value);
                }
                if ((value = matcher.group(6)) != null) {
                    seconds += Double.parseDouble(value);
                }
            }
        }
        return seconds != null ? seconds : defaultValue;
    }

    /**
     * A missing or blank attribute yields defaultValue; a non-numeric value throws
     * NumberFormatException out of the whole parse.
     */
    private Integer readIntAttribute(String name, Integer defaultValue) {
        String value = this.parser.getAttributeValue(null, name);
        if (value != null && value.trim().length() > 0) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    /**
     * Like readIntAttribute, but a missing or blank value gives null, and a non-numeric one
     * throws.
     */
    private Long readLongAttribute(String name) {
        String value = this.parser.getAttributeValue(null, name);
        if (value != null && value.trim().length() > 0) {
            return Long.parseLong(value);
        }
        return null;
    }

    /**
     * Unlike the numeric readers, this returns an empty attribute as is instead of the default.
     */
    private String readStringAttribute(String name, String defaultValue) {
        String value = this.parser.getAttributeValue(null, name);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Builds evenly spaced segments from index onward until the period is covered, shortening the
     * last one. With timescale 1000, duration 2000 and a 5 s period the total is 5000 units, which
     * gives segments at 0, 2000 and 4000 with durations 2000, 2000 and 1000. A non-positive
     * duration adds nothing.
     */
    private void fillSegmentsByDuration(int index, long segmentDuration) throws Exception {
        if (segmentDuration <= 0L) {
            return;
        }
        // When the period length is unknown, it is derived from the segments already present, so
        // an empty list gives zero and the loop below adds no segments.
        if (this.state.periodDuration == 0.0) {
            this.state.periodDuration = (double)segmentDuration / (double)this.state.segmentBase.timescale * this.state.segmentBase.segments.size();
        }
        // Converts the period from seconds to timescale units; any fraction is truncated.
        long totalDuration = (long)(this.state.periodDuration * this.state.segmentBase.timescale);
        long time = 0L;
        while (time < totalDuration) {
            if (segmentDuration > totalDuration - time) {
                segmentDuration = totalDuration - time;
            }
            ParserState.SegmentInfo.Segment segment = this.segmentAt(index);
            segment.time = time;
            segment.duration = segmentDuration;
            time += segmentDuration;
            ++index;
        }
    }

    /**
     * Reads the S entries of a SegmentTimeline into segments, starting at index and reusing
     * existing entries before appending new ones. t restarts the running time, d is the duration
     * and r the number of extra repeats, so t=0 d=90000 r=2 yields segments at 0, 90000 and
     * 180000. When addDuration is set, each entry adds its total length in seconds to duration: 3
     * s here with timescale 90000.
     */
    private void parseSegmentTimeline(int index, boolean addDuration) throws Exception {
        int eventType = this.parser.next();
        long time = 0L;
        for (; eventType != XmlPullParser.END_TAG; eventType = this.parser.next()) {
            if (eventType != XmlPullParser.START_TAG) continue;
            if (this.parser.getName().equals("S")) {
                Long start = this.readLongAttribute("t");
                if (start != null) {
                    time = start;
                }
                Long segmentDurationAttribute = this.readLongAttribute("d");
                long segmentDuration;
                int repeat;
                if (segmentDurationAttribute == null) {
                    // Without a duration the segment lasts until the end of the period
                    segmentDuration = (long)(this.state.periodDuration * this.state.segmentBase.timescale) - time;
                    repeat = 0;
                } else {
                    segmentDuration = segmentDurationAttribute;
                    repeat = this.readIntAttribute("r", 0);
                }
                int repetition = 0;
                // A negative r makes this loop run zero times, so that entry adds no segment.
                while (repetition <= repeat) {
                    ParserState.SegmentInfo.Segment segment = this.segmentAt(index);
                    segment.time = time;
                    segment.duration = segmentDuration;
                    ++repetition;
                    ++index;
                    time += segmentDuration;
                }
                if (addDuration) {
                    this.duration = (long)((double)(segmentDuration * (repeat + 1)) / (double)this.state.segmentBase.timescale + this.duration);
                }
            }
            // Moves to the end tag of the element just read, whether S or another element, so the
            // loop resumes at sibling level and stops at the SegmentTimeline end tag.
            this.skipElement();
        }
    }

    /**
     * Runs the manifest fetch on a separate thread and waits at most 30 seconds. On timeout it
     * interrupts the thread and throws a timeout exception; otherwise it rethrows on the calling
     * thread any exception that the fetch raised.
     */
    public static void downloadWithTimeout(final DRMContentImpl content) throws Exception {
        // Carries the worker thread's exception back to the caller.
        final AtomicReference failure = new AtomicReference();
        Thread thread = new Thread(new Runnable(){

            @Override
            public final void run() {
                try {
                    HttpDataRetriever.fetchManifest(content);
                    return;
                }
                catch (Exception exception) {
                    failure.set(exception);
                    return;
                }
            }
        });
        thread.start();
        thread.join(30000L);
        if (thread.isAlive()) {
            thread.interrupt();
            throw new Exception("Manifest download timed out");
        }
        if (failure.get() != null) {
            throw (Exception)failure.get();
        }
    }

    /**
     * Handles a BaseURL element: its text is resolved against the current base URL, so relative
     * URLs nest level by level. Only the first BaseURL text at each level is applied, because
     * parseMpd clears baseUrlResolved on entering a level and this method sets it. For any other
     * element it returns false and leaves the parser where it was.
     */
    private boolean parseBaseUrl(String name) throws Exception {
        boolean parsed = false;
        if (name.equals("BaseURL")) {
            parsed = true;
            while (this.parser.next() != XmlPullParser.END_TAG) {
                if (this.parser.getEventType() != XmlPullParser.TEXT || this.state.baseUrlResolved) continue;
                this.state.baseUrl = new URL(this.state.baseUrl, this.parser.getText());
                this.state.baseUrlResolved = true;
            }
        }
        return parsed;
    }

    /**
     * Handles SegmentBase, SegmentTemplate and SegmentList; the timescale attribute defaults to
     * the enclosing timescale, so children inherit it. For other element names it returns false
     * without consuming anything.
     */
    private boolean parseSegmentBase(String name, int defaultTimescale) throws Exception {
        boolean isSegmentInfo = name.equals("SegmentBase") || name.equals("SegmentTemplate") || name.equals("SegmentList");
        if (isSegmentInfo) {
            this.state.segmentBase.timescale = this.readIntAttribute("timescale", defaultTimescale);
            if (name.equals("SegmentBase")) {
                // SegmentBase starts an empty segment list, so the representation later falls back
                // to a single segment that spans the period.
                this.state.segmentBase.segments = new ArrayList<>();
                String indexRange = this.readStringAttribute("indexRange", null);
                if (indexRange != null) {
                    // indexRange has no URL of its own, so it becomes a byte range of the base
                    // URL.
                    this.state.segmentBase.index = this.state.resolveUrl(null, indexRange);
                }
                for (int eventType = this.parser.next(); eventType != XmlPullParser.END_TAG; eventType = this.parser.next()) {
                    if (eventType != XmlPullParser.START_TAG || this.parseInitTag(this.parser.getName())) continue;
                    this.skipElement();
                }
            } else if (name.equals("SegmentTemplate")) {
                this.parseSegmentTemplate();
            } else {
                this.parseSegmentList();
            }
        }
        return isSegmentInfo;
    }

    /**
     * Returns protection init data for a manifest URL, cached under a key derived from that URL.
     * For "cenc" protection it downloads the init chunk of the first encrypted video
     * representation, in key order, and uses its bytes; otherwise it returns the bytes decoded
     * from the PlayReady pro element. It returns null and caches nothing when there is no
     * protection or no suitable chunk.
     */
    public static byte[] loadInitData(URL url) throws Exception {
        String cacheKey = CacheManager.buildCacheKey(url.toString(), "ProtectedHeader", null);
        byte[] data;
        if (CacheManager.isCached(cacheKey)) {
            data = CacheManager.loadMediaContent(cacheKey).loadData();
        } else {
            // A separate parser with no shared representation map, used only for this lookup.
            DashManifestParser dashManifestParser = new DashManifestParser(url, null);
            dashManifestParser.parse();
            data = null;
            if (dashManifestParser.contentProtection != null) {
                if (dashManifestParser.contentProtection.equals("cenc")) {
                    Iterator<Map.Entry<String, Representation>> iterator = dashManifestParser.representations.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Representation representation = iterator.next().getValue();
                        if (!representation.encrypted || !Representation.videoMimeTypes.contains(representation.mimeType) || representation.initChunk == null) continue;
                        new ChunkLoader().loadChunk(representation.initChunk);
                        data = representation.initChunk._data;
                        break;
                    }
                } else {
                    data = (byte[])dashManifestParser.contentProtection;
                }
            }
            if (data != null) {
                // Stored as a cached media item with status 200, so the next call for the same URL
                // reads the data from the cache.
                ByteBuffer buffer = ByteBuffer.wrap(data);
                CacheManager.storeCacheItem(CacheManager.createMediaContent(cacheKey, "", 200, null, data.length, buffer));
            }
        }
        return data;
    }

    /**
     * Advances to the end tag that closes the current element and skips its children. A start tag
     * and its end tag report the same depth, so the loop stops there; when called on an end tag it
     * returns at once.
     */
    private void skipElement() throws Exception {
        int depth = this.parser.getDepth();
        while (this.parser.getDepth() > depth || this.parser.getEventType() != XmlPullParser.END_TAG) {
            this.parser.next();
        }
    }

    /**
     * The Initialisation and Initialization spellings both set the init URL, and
     * RepresentationIndex sets the index URL; for other names it returns false and consumes
     * nothing.
     */
    private boolean parseInitTag(String name) throws Exception {
        if (name.equals("Initialisation") || name.equals("Initialization")) {
            this.state.segmentBase.initialization = this.readInitialization();
            return true;
        }
        if (name.equals("RepresentationIndex")) {
            this.state.segmentBase.index = this.readInitialization();
            return true;
        }
        return false;
    }

    /**
     * Reads a SegmentTemplate into a fresh segment list numbered from startNumber, which is 0 when
     * absent. Segments come from a SegmentTimeline if one is present, otherwise from the duration
     * attribute. Each segment then gets the media template, plus the per-segment index template
     * when there is one, both left unexpanded for expandTemplate to fill in later.
     */
    private void parseSegmentTemplate() throws Exception {
        this.state.segmentBase.segments = new ArrayList<>();
        this.state.segmentBase.startNumber = 0;
        Integer segmentDuration = this.readIntAttribute("duration", null);
        this.state.segmentBase.startNumber = this.readIntAttribute("startNumber", this.state.segmentBase.startNumber);
        String media = this.readStringAttribute("media", null);
        String index = this.readStringAttribute("index", null);
        // An index without $Number$ or $Time$ is shared by all segments
        if (index != null && !index.matches(".*\\$Number(%0\\d*d)?\\$.*") && !index.matches(".*\\$Time(%0\\d*d)?\\$.*")) {
            this.state.segmentBase.index = new RangedURL(index);
            index = null;
        }
        // initialization takes precedence over initialisation.
        String initialization = this.readStringAttribute("initialization", this.readStringAttribute("initialisation", null));
        if (initialization != null) {
            this.state.segmentBase.initialization = new RangedURL(initialization);
        }
        for (int eventType = this.parser.next(); eventType != XmlPullParser.END_TAG; eventType = this.parser.next()) {
            if (eventType != XmlPullParser.START_TAG) continue;
            String name = this.parser.getName();
            if (name.equals("SegmentTimeline")) {
                // Only the first timeline in the manifest rebuilds duration; later ones add
                // segments but leave duration unchanged.
                if (!this.state.timelineStarted) {
                    this.duration = 0L;
                }
                this.parseSegmentTimeline(0, !this.state.timelineStarted);
                this.state.timelineStarted = true;
                // A timeline overrides the duration attribute, so no evenly spaced segments are
                // added.
                segmentDuration = null;
            } else if (!this.parseInitTag(name)) {
                this.skipElement();
            }
        }
        if (segmentDuration != null) {
            this.fillSegmentsByDuration(0, segmentDuration.intValue());
        }
        for (ParserState.SegmentInfo.Segment segment : this.state.segmentBase.segments) {
            segment.mediaUrl = new RangedURL(media);
            if (index == null) continue;
            segment.indexUrl = new RangedURL(index);
        }
    }

    /**
     * Recognises a ContentProtection element with one of four listed scheme URIs, compared in
     * lower case. Inside it, the text of a pro element in the PlayReady namespace is
     * Base64-decoded into protectionData; without such an element the marker "cenc" is stored
     * instead. For other schemes it returns false with the parser still on the start tag, and the
     * caller skips the element.
     */
    private boolean parseContentProtection(String name) throws Exception {
        boolean parsed = false;
        if (name.equals("ContentProtection")) {
            String schemeIdUri = this.readStringAttribute("schemeIdUri", "").toLowerCase();
            if (schemeIdUri.equals("urn:uuid:79f0049a-4098-8642-ab92-e65be0885f95") || schemeIdUri.equals("urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95") || schemeIdUri.equals("urn:mpeg:dash:mp4protection:2011") || schemeIdUri.equals("urn:uuid:9a04f079-9840-4286-ab92e65be0885f95")) {
                for (int eventType = this.parser.next(); eventType != XmlPullParser.END_TAG; eventType = this.parser.next()) {
                    if (eventType != XmlPullParser.START_TAG) continue;
                    // getNamespace gives a usable namespace here only because parse makes the
                    // factory namespace-aware.
                    if (this.parser.getName().equals("pro") && this.parser.getNamespace().equals("urn:microsoft:playready")) {
                        int proEventType = this.parser.next();
                        while (proEventType != XmlPullParser.END_TAG) {
                            if (proEventType == XmlPullParser.START_TAG) {
                                // Child elements of pro are skipped, so only its direct text is
                                // decoded, and the last text event wins.
                                this.skipElement();
                                proEventType = this.parser.next();
                                continue;
                            }
                            if (proEventType == XmlPullParser.TEXT) {
                                this.state.protectionData = Base64.decode(this.parser.getText());
                            }
                            proEventType = this.parser.next();
                        }
                    } else {
                        this.skipElement();
                    }
                }
                if (this.state.protectionData == null) {
                    this.state.protectionData = "cenc";
                }
                parsed = true;
            }
        }
        return parsed;
    }

    /**
     * Appends SegmentURL entries after any segments inherited from an outer level. For each entry,
     * media and mediaRange give the media URL, and indexRange with index (which defaults to media)
     * gives the index URL, all resolved now against the current base URL. A SegmentTimeline sets
     * times from the list's first index onward, and the duration attribute is used only when there
     * is no timeline.
     */
    private void parseSegmentList() throws Exception {
        this.state.segmentBase.startNumber = this.readIntAttribute("startNumber", this.state.segmentBase.startNumber);
        Integer segmentDuration = this.readIntAttribute("duration", null);
        int firstIndex = this.state.segmentBase.segments.size();
        int eventType = this.parser.next();
        int index = firstIndex;
        boolean timelineFound = false;
        while (eventType != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = this.parser.getName();
                if (name.equals("SegmentURL")) {
                    ParserState.SegmentInfo.Segment segment = this.segmentAt(index);
                    ++index;
                    String media = this.readStringAttribute("media", null);
                    String indexRange = this.readStringAttribute("indexRange", null);
                    if (indexRange != null) {
                        segment.indexUrl = this.state.resolveUrl(this.readStringAttribute("index", media), indexRange);
                    }
                    segment.mediaUrl = this.state.resolveUrl(media, this.readStringAttribute("mediaRange", null));
                    this.skipElement();
                } else if (name.equals("SegmentTimeline")) {
                    // duration is reset once per list, before the list's first timeline.
                    if (!timelineFound) {
                        this.duration = 0L;
                        timelineFound = true;
                    }
                    // Adds to duration only if no timeline has finished earlier in the manifest.
                    this.parseSegmentTimeline(firstIndex, !this.state.timelineStarted);
                    segmentDuration = null;
                } else if (!this.parseInitTag(name)) {
                    this.skipElement();
                }
            }
            eventType = this.parser.next();
        }
        if (timelineFound) {
            this.state.timelineStarted = true;
        }
        if (segmentDuration != null) {
            this.fillSegmentsByDuration(firstIndex, segmentDuration.intValue());
        }
    }

    /**
     * Reads the MPD attributes, then walks Period, AdaptationSet and Representation in nested
     * loops. Each level saves the base URL, its resolved flag and a copy of the segment info
     * before reading its children, and restores them at its end tag, so settings made inside one
     * element do not leak to its siblings. The end of each Representation element adds one entry
     * to representations.
     */
    private void parseMpd() throws Exception {
        this.dynamic = this.readStringAttribute("type", "static").equals("dynamic");
        this.state.presentationDuration = this.readDurationAttribute("mediaPresentationDuration", 0.0);
        // Seconds rounded to a whole number, e.g. PT10.6S gives 11; an absent duration gives -1.
        this.duration = Math.round(this.state.presentationDuration > 0.0 ? this.state.presentationDuration : -1.0);
        this.minimumUpdatePeriod = this.readDurationAttribute("minimumUpdatePeriod", null);
        if (this.minimumUpdatePeriod != null) {
            // E.g. a minimumUpdatePeriod of PT30S puts the deadline 30000 ms after the current
            // time.
            this.updateDeadline = System.currentTimeMillis() + (long)(this.minimumUpdatePeriod * 1000.0);
        } else {
            this.updateDeadline = null;
        }
        for (int next = this.parser.next(); next != XmlPullParser.END_TAG; next = this.parser.next()) {
            if (next != XmlPullParser.START_TAG) continue;
            String name = this.parser.getName();
            if (name.equals("Period")) {
                // A missing start continues from the end of the previous period, and a missing
                // duration runs to the end of the presentation: with a 120 s presentation, a first
                // Period with neither attribute starts at 0 + 0 and lasts 120 s.
                this.state.periodStart = this.readDurationAttribute("start", this.state.periodStart + this.state.periodDuration);
                this.state.periodDuration = this.readDurationAttribute("duration", this.state.presentationDuration - this.state.periodStart);
                Boolean bitstreamSwitching = false;
                String bitstreamSwitchingValue = this.parser.getAttributeValue(null, "bitstreamSwitching");
                if (bitstreamSwitchingValue != null) {
                    String trimmed = bitstreamSwitchingValue.trim();
                    if (trimmed.length() > 0) {
                        bitstreamSwitching = Boolean.parseBoolean(trimmed);
                    }
                }
                this.state.bitstreamSwitching = bitstreamSwitching;
                // Each level inherits the enclosing base URL and segment info and restores them afterwards
                URL periodBaseUrl = this.state.baseUrl;
                boolean periodBaseUrlResolved = this.state.baseUrlResolved;
                this.state.baseUrlResolved = false;
                ParserState.SegmentInfo periodSegmentBase = new ParserState.SegmentInfo(this.state.segmentBase);
                for (int periodNext = this.parser.next(); periodNext != XmlPullParser.END_TAG; periodNext = this.parser.next()) {
                    if (periodNext != XmlPullParser.START_TAG) continue;
                    String periodChild = this.parser.getName();
                    if (periodChild.equals("AdaptationSet")) {
                        URL adaptationBaseUrl = this.state.baseUrl;
                        boolean adaptationBaseUrlResolved = this.state.baseUrlResolved;
                        this.state.baseUrlResolved = false;
                        ParserState.SegmentInfo adaptationSegmentBase = new ParserState.SegmentInfo(this.state.segmentBase);
                        // Media attributes and protection are reset for each AdaptationSet;
                        // protection found on the set applies to all its representations.
                        this.state.mimeType = this.readStringAttribute("mimeType", null);
                        this.state.language = this.readStringAttribute("lang", null);
                        this.state.width = this.readIntAttribute("width", 0);
                        this.state.height = this.readIntAttribute("height", 0);
                        this.state.codecs = this.readStringAttribute("codecs", null);
                        this.state.protectionData = null;
                        for (int adaptationNext = this.parser.next(); adaptationNext != XmlPullParser.END_TAG; adaptationNext = this.parser.next()) {
                            if (adaptationNext != XmlPullParser.START_TAG) continue;
                            String adaptationChild = this.parser.getName();
                            if (adaptationChild.equals("Representation")) {
                                URL representationBaseUrl = this.state.baseUrl;
                                boolean representationBaseUrlResolved = this.state.baseUrlResolved;
                                this.state.baseUrlResolved = false;
                                ParserState.SegmentInfo representationSegmentBase = new ParserState.SegmentInfo(this.state.segmentBase);
                                // Representation attributes override the set's values and are
                                // restored afterwards, so sibling representations see the set's
                                // values again.
                                String savedMimeType = this.state.mimeType;
                                String savedCodecs = this.state.codecs;
                                int savedWidth = this.state.width;
                                int savedHeight = this.state.height;
                                Object savedProtectionData = this.state.protectionData;
                                this.state.bandwidth = this.readIntAttribute("bandwidth", 0);
                                this.state.representationId = this.readStringAttribute("id", "");
                                this.state.mimeType = this.readStringAttribute("mimeType", this.state.mimeType);
                                this.state.width = this.readIntAttribute("width", this.state.width);
                                this.state.height = this.readIntAttribute("height", this.state.height);
                                this.state.codecs = this.readStringAttribute("codecs", this.state.codecs);
                                for (int representationNext = this.parser.next(); representationNext != XmlPullParser.END_TAG; representationNext = this.parser.next()) {
                                    if (representationNext != XmlPullParser.START_TAG) continue;
                                    String representationChild = this.parser.getName();
                                    // Each child is offered to the segment, base URL and
                                    // protection handlers in turn; only elements that none of them
                                    // takes are skipped.
                                    if (!this.parseSegmentBase(representationChild, this.state.segmentBase.timescale) && !this.parseBaseUrl(representationChild) && !this.parseContentProtection(representationChild)) {
                                        this.skipElement();
                                    }
                                }
                                // Without segment information the whole period is one segment
                                if (this.state.segmentBase.segments.isEmpty()) {
                                    ParserState.SegmentInfo.Segment segment = this.segmentAt(0);
                                    segment.mediaUrl = this.state.resolveUrl(null, null);
                                    segment.duration = (long)(this.state.periodDuration * this.state.segmentBase.timescale);
                                }
                                Representation representation = new Representation(this.state.representationId, this.sharedRepresentations);
                                representation.bitrate = this.state.bandwidth;
                                representation.width = this.state.width;
                                representation.height = this.state.height;
                                // A zero timescale is raised to 1.
                                representation.timescale = Math.max(this.state.segmentBase.timescale, 1);
                                representation.language = this.state.language;
                                representation.mimeType = this.state.mimeType;
                                representation.codecs = this.state.codecs;
                                // The index URL, if any, becomes the init range and is expanded
                                // without a segment.
                                representation.initRange = this.state.expandTemplate(this.state.segmentBase.index, null);
                                if (this.state.protectionData != null) {
                                    representation.encrypted = true;
                                    // A byte array from a PlayReady element replaces an earlier
                                    // "cenc" marker, but nothing replaces a byte array.
                                    if (this.contentProtection == null || this.contentProtection.equals("cenc")) {
                                        this.contentProtection = this.state.protectionData;
                                    }
                                }
                                // An init chunk that the representation already has is kept.
                                if (this.state.segmentBase.initialization != null && representation.initChunk == null) {
                                    representation.initChunk = new Chunk(this.state.expandTemplate(this.state.segmentBase.initialization, null));
                                }
                                for (ParserState.SegmentInfo.Segment segment : this.state.segmentBase.segments) {
                                    // Each segment's template is expanded with that segment's own
                                    // number and time; a zero duration is replaced by the duration
                                    // field.
                                    representation.addChunk(segment.time, segment.duration == 0L ? this.duration : segment.duration, this.state.expandTemplate(segment.mediaUrl, segment));
                                }
                                // A later representation with the same id replaces the earlier
                                // entry.
                                this.representations.put(representation.representationId, representation);
                                this.state.mimeType = savedMimeType;
                                this.state.segmentBase = representationSegmentBase;
                                this.state.baseUrl = representationBaseUrl;
                                this.state.baseUrlResolved = representationBaseUrlResolved;
                                this.state.width = savedWidth;
                                this.state.height = savedHeight;
                                this.state.codecs = savedCodecs;
                                this.state.protectionData = savedProtectionData;
                            } else if (!this.parseSegmentBase(adaptationChild, this.state.segmentBase.timescale) && !this.parseBaseUrl(adaptationChild) && !this.parseContentProtection(adaptationChild)) {
                                this.skipElement();
                            }
                        }
                        // mimeType and language are cleared, not restored, because the set read
                        // them from its own attributes.
                        this.state.mimeType = null;
                        this.state.language = null;
                        this.state.segmentBase = adaptationSegmentBase;
                        this.state.baseUrl = adaptationBaseUrl;
                        this.state.baseUrlResolved = adaptationBaseUrlResolved;
                    } else if (!this.parseSegmentBase(periodChild, this.state.segmentBase.timescale) && !this.parseBaseUrl(periodChild)) {
                        this.skipElement();
                    }
                }
                this.state.segmentBase = periodSegmentBase;
                this.state.baseUrl = periodBaseUrl;
                this.state.baseUrlResolved = periodBaseUrlResolved;
            }
            // For a Period, the loops above have already stopped on its end tag, so skipElement
            // returns at once; other MPD children, apart from BaseURL, are skipped.
            if (!this.parseBaseUrl(name)) {
                this.skipElement();
            }
        }
    }

    /**
     * Runs once per instance: later calls return at once because representations is already set.
     * One factory serves all instances and is made namespace-aware, which the PlayReady namespace
     * check needs. The parser, the state and the shared map are released at the end.
     */
    public final void parse() throws Exception {
        if (this.representations != null) {
            return;
        }
        this.representations = new TreeMap<String, Representation>(this.keyComparator);
        if (parserFactory == null) {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
        }
        this.parser = parserFactory.newPullParser();
        String cacheKey = null;
        if (this.manifestText == null) {
            // The cache key is the MD5 hex of the URL followed by .mpd.
            cacheKey = DRMUtilities.md5Hex(this.url.toString().getBytes()) + ".mpd";
            HttpDataRetriever.RequestParams requestParams = new HttpDataRetriever.RequestParams(cacheKey, HttpDataRetriever.RequestMethod.GET, this.url, 0, true);
            requestParams.clearCache = this.cacheEnabled;
            byte[] body = HttpDataRetriever.retrieve(requestParams, this.callback).data;
            int length = body.length;
            int offset = 0;
            // Skip a UTF-8 byte order mark
            if (length >= 3 && body[0] == -17 && body[1] == -69 && body[2] == -65) {
                offset = 3;
                length -= 3;
            }
            // The decoded text goes through the agent's media-descriptor filter before parsing.
            this.manifestText = DRMAgentImpl.filterMediaDescriptor(new String(body, offset, length), this.url);
        }
        this.parser.setInput(new StringReader(this.manifestText));
        int eventType = this.parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (this.parser.getName().equals("MPD")) {
                    // A fresh state for each MPD element starts with the manifest URL as its base
                    // URL.
                    this.state = new ParserState(this.url);
                    this.parseMpd();
                } else {
                    this.skipElement();
                }
            }
            eventType = this.parser.next();
        }
        // Removes the cached copy of a dynamic manifest, so a later fetch is not served from it.
        if (this.dynamic) {
            CacheManager.deleteCacheItem(cacheKey);
        }
        this.parser = null;
        this.state = null;
        this.sharedRepresentations = null;
    }

    /**
     * Static manifests, and dynamic ones without minimumUpdatePeriod, stay valid; otherwise
     * validity ends at updateDeadline.
     */
    public final boolean isStillValid() {
        return !this.dynamic || this.updateDeadline == null || System.currentTimeMillis() < this.updateDeadline;
    }

    @Override
    public final int compareTo(Object object) {
        DashManifestParser other = (DashManifestParser)object;
        return this.url.toString().compareTo(other.url.toString());
    }

    /**
     * Mutable state for one MPD pass: the current base URL, the inherited segment info and the
     * attributes of the enclosing Period, AdaptationSet and Representation, which parseMpd saves
     * and restores around each level.
     */
    private static final class ParserState {
        public int bandwidth;
        public String codecs;
        public String language;
        public SegmentInfo segmentBase = new SegmentInfo();
        public int width;

        private ParserState(URL baseUrl) {
            this.baseUrl = baseUrl;
        }

        /**
         * A null urlSrc means the base URL itself; otherwise urlSrc is resolved relative to it.
         * The range, which may be null, is kept with the URL.
         */
        public final RangedURL resolveUrl(String urlSrc, String range) throws Exception {
            URL url = this.baseUrl;
            if (urlSrc != null) {
                url = new URL(this.baseUrl, urlSrc);
            }
            return new RangedURL(url, range);
        }

        public String representationId;
        public int height;
        public String mimeType;
        public double periodStart;
        public boolean bitstreamSwitching;
        /**
         * Set once the first SegmentTimeline has been read, so later timelines do not add to
         * duration again.
         */
        private boolean timelineStarted = false;
        public double presentationDuration;
        public double periodDuration;
        /**
         * Either "cenc" or decoded PlayReady bytes, as set by parseContentProtection.
         */
        public Object protectionData;
        /**
         * Whether a BaseURL has already been applied at the current level.
         */
        public boolean baseUrlResolved;
        public URL baseUrl;

        // Replaces $identifier$ placeholders of a template and resolves the result against the base URL
        public final RangedURL expandTemplate(RangedURL rangedURL, SegmentInfo.Segment segment) throws Exception {
            if (rangedURL != null && !(rangedURL.url instanceof URL)) {
                String template = (String)rangedURL.url;
                StringBuilder stringBuilder = new StringBuilder();
                int position = 0;
                boolean insideIdentifier = false;
                while (position < template.length()) {
                    int end = template.indexOf(36, position);
                    if (end == -1) {
                        end = template.length();
                    }
                    String part = template.substring(position, end);
                    position = end + 1;
                    if (insideIdentifier) {
                        if (part.equals("")) {
                            stringBuilder.append('$');
                        } else {
                            String format = "%01d";
                            // A format suffix such as %05d goes to String.format with the value as
                            // a long.
                            int formatStart = part.indexOf(37);
                            if (formatStart != -1) {
                                format = part.substring(formatStart);
                                part = part.substring(0, formatStart);
                            }
                            if (part.equals("RepresentationID")) {
                                part = this.representationId;
                            } else {
                                Long value = null;
                                if (part.equals("Bandwidth")) {
                                    value = (long)this.bandwidth;
                                } else if (part.equals("Number")) {
                                    value = (long)segment.number;
                                } else if (part.equals("Time")) {
                                    value = segment.time;
                                }
                                if (value != null) {
                                    part = String.format(format, value);
                                }
                            }
                            stringBuilder.append(part);
                        }
                    } else {
                        stringBuilder.append(part);
                    }
                    insideIdentifier = !insideIdentifier;
                }
                // The expanded string is resolved against the base URL that is current at
                // expansion time, and the original range is kept.
                rangedURL = this.resolveUrl(stringBuilder.toString(), rangedURL.range);
            }
            return rangedURL;
        }

        /**
         * Segment settings inherited from the enclosing level: index and init URLs, timescale,
         * start number and segment list.
         */
        public static final class SegmentInfo {
            public RangedURL index;
            public RangedURL initialization;
            public ArrayList<Segment> segments;
            public int startNumber;
            public int timescale;

            public SegmentInfo() {
                this.startNumber = 0;
                this.segments = new ArrayList<>();
            }

            /**
             * Copies the list itself but shares the Segment objects, so appending at an inner
             * level leaves the outer list unchanged, while editing an existing segment changes it
             * in both.
             */
            public SegmentInfo(SegmentInfo other) {
                this.startNumber = 0;
                this.segments = new ArrayList<>();
                this.timescale = other.timescale;
                this.initialization = other.initialization;
                this.index = other.index;
                this.startNumber = other.startNumber;
                this.segments = new ArrayList<>(other.segments);
            }

            /**
             * time and duration are in timescale units; number is the value used for $Number$.
             */
            public static final class Segment {
                long duration;
                RangedURL indexUrl;
                RangedURL mediaUrl;
                int number;
                long time;
            }

        }

    }

}
