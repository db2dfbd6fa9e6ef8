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
    private static final Pattern DURATION_PATTERN = Pattern.compile("PT((\\d+)H)?((\\d+)M)?((\\d+(.\\d+)?)S)?");
    private static XmlPullParserFactory parserFactory;
    private Map<String, Representation> sharedRepresentations;
    private String manifestText;
    private XmlPullParser parser;
    private ParserState state;
    public long duration;
    public boolean dynamic;
    public Double minimumUpdatePeriod;
    private Long updateDeadline;
    private Comparator<String> keyComparator;
    private Object contentProtection;
    public Map<String, Representation> representations;

    DashManifestParser(URL url, Map<String, Representation> map) {
        super(url, false);
        this.manifestText = null;
        this.sharedRepresentations = map;
        // Numeric keys are ordered by value, all others lexically
        this.keyComparator = new Comparator<String>(){

            private int compareKeys(String string, String string2) {
                try {
                    if (TextUtils.isDigitsOnly((CharSequence)string) && TextUtils.isDigitsOnly((CharSequence)string2)) {
                        return new Integer(string).compareTo(new Integer(string2));
                    }
                }
                catch (NumberFormatException numberFormatException) {}
                return string.compareTo(string2);
            }

            @Override
            public final int compare(String object, String object2) {
                return this.compareKeys(object, object2);
            }
        };
    }

    private ParserState.SegmentInfo.Segment segmentAt(int n) {
        ParserState.SegmentInfo.Segment segment;
        if (n < this.state.segmentBase.segments.size()) {
            segment = this.state.segmentBase.segments.get(n);
        } else {
            segment = new ParserState.SegmentInfo.Segment();
            segment.number = this.state.segmentBase.startNumber++;
            this.state.segmentBase.segments.add(segment);
        }
        return segment;
    }

    private RangedURL readInitialization() throws Exception {
        RangedURL rangedURL = this.state.resolveUrl(this.readStringAttribute("sourceURL", ""), this.readStringAttribute("range", this.readStringAttribute("Range", null)));
        this.skipElement();
        return rangedURL;
    }

    private Double readDurationAttribute(String string, Double d) {
        Double d2 = null;
        String string2 = this.parser.getAttributeValue(null, string);
        if (string2 != null) {
            double d3;
            Matcher matcher = DURATION_PATTERN.matcher(string2);
            if (matcher.matches()) {
                d2 = 0.0;
                string2 = matcher.group(2);
                if (string2 != null) {
                    d3 = d2;
                    d2 = d3 + (double)(3600 * Integer.parseInt(string2));
                }
                if ((string2 = matcher.group(4)) != null) {
                    d3 = d2;
                    d2 = d3 + (double)(60 * Integer.parseInt(string2));
                }
                if ((string2 = matcher.group(6)) != null) {
                    d3 = d2;
                    d2 = d3 + Double.parseDouble(string2);
                }
            }
        }
        return d2 != null ? d2 : d;
    }

    private Integer readIntAttribute(String string, Integer n) {
        String string2 = this.parser.getAttributeValue(null, string);
        if (string2 != null && string2.trim().length() > 0) {
            return Integer.parseInt(string2);
        }
        return n;
    }

    private Long readLongAttribute(String string) {
        String string2 = this.parser.getAttributeValue(null, string);
        if (string2 != null && string2.trim().length() > 0) {
            return Long.parseLong(string2);
        }
        return null;
    }

    private String readStringAttribute(String string, String string2) {
        String string3 = this.parser.getAttributeValue(null, string);
        if (string3 != null) {
            return string3;
        }
        return string2;
    }

    private void fillSegmentsByDuration(int n, long l) throws Exception {
        if (l <= 0L) {
            return;
        }
        if (this.state.periodDuration == 0.0) {
            this.state.periodDuration = (double)l / (double)this.state.segmentBase.timescale * (double)this.state.segmentBase.segments.size();
        }
        long l2 = (long)(this.state.periodDuration * (double)this.state.segmentBase.timescale);
        long l3 = 0L;
        while (l3 < l2) {
            if (l > l2 - l3) {
                l = l2 - l3;
            }
            ParserState.SegmentInfo.Segment segment = this.segmentAt(n);
            segment.time = l3;
            segment.duration = l;
            l3 += l;
            ++n;
        }
    }

    private void parseSegmentTimeline(int n, boolean bl) throws Exception {
        int n2 = this.parser.next();
        long l = 0L;
        for (; n2 != 3; n2 = this.parser.next()) {
            if (n2 != 2) continue;
            if (this.parser.getName().equals("S")) {
                Long start = this.readLongAttribute("t");
                if (start != null) {
                    l = start;
                }
                Long segmentDurationAttribute = this.readLongAttribute("d");
                long segmentDuration;
                int repeat;
                if (segmentDurationAttribute == null) {
                    // Without a duration the segment lasts until the end of the period
                    segmentDuration = (long)(this.state.periodDuration * (double)this.state.segmentBase.timescale) - l;
                    repeat = 0;
                } else {
                    segmentDuration = segmentDurationAttribute;
                    repeat = this.readIntAttribute("r", 0);
                }
                int n4 = 0;
                while (n4 <= repeat) {
                    ParserState.SegmentInfo.Segment segment = this.segmentAt(n);
                    segment.time = l;
                    segment.duration = segmentDuration;
                    ++n4;
                    ++n;
                    l += segmentDuration;
                }
                if (bl) {
                    double d = this.duration;
                    this.duration = (long)((double)(segmentDuration * (repeat + 1)) / (double)this.state.segmentBase.timescale + d);
                }
            }
            this.skipElement();
        }
    }

    public static void downloadWithTimeout(final DRMContentImpl dRMContentImpl) throws Exception {
        final AtomicReference atomicReference = new AtomicReference();
        Thread thread = new Thread(new Runnable(){

            @Override
            public final void run() {
                try {
                    HttpDataRetriever.fetchManifest(dRMContentImpl);
                    return;
                }
                catch (Exception exception) {
                    atomicReference.set(exception);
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
        if (atomicReference.get() != null) {
            throw (Exception)atomicReference.get();
        }
    }

    private boolean parseBaseUrl(String string) throws Exception {
        boolean bl = false;
        boolean bl2 = bl;
        if (string.equals("BaseURL")) {
            bl2 = true;
            while (this.parser.next() != 3) {
                if (this.parser.getEventType() != 4 || this.state.baseUrlResolved) continue;
                this.state.baseUrl = new URL(this.state.baseUrl, this.parser.getText());
                this.state.baseUrlResolved = true;
            }
        }
        return bl2;
    }

    private boolean parseSegmentBase(String string, int n) throws Exception {
        boolean bl = string.equals("SegmentBase") || string.equals("SegmentTemplate") || string.equals("SegmentList");
        if (bl) {
            this.state.segmentBase.timescale = this.readIntAttribute("timescale", n);
            if (string.equals("SegmentBase")) {
                this.state.segmentBase.segments = new ArrayList<>();
                String indexRange = this.readStringAttribute("indexRange", null);
                if (indexRange != null) {
                    this.state.segmentBase.index = this.state.resolveUrl(null, indexRange);
                }
                for (int n2 = this.parser.next(); n2 != 3; n2 = this.parser.next()) {
                    if (n2 != 2 || this.parseInitTag(this.parser.getName())) continue;
                    this.skipElement();
                }
            } else if (string.equals("SegmentTemplate")) {
                this.parseSegmentTemplate();
            } else {
                this.parseSegmentList();
            }
        }
        return bl;
    }

    public static byte[] loadInitData(URL url) throws Exception {
        String cacheKey = CacheManager.buildCacheKey(url.toString(), "ProtectedHeader", null);
        byte[] data;
        if (CacheManager.isCached(cacheKey)) {
            data = CacheManager.loadMediaContent(cacheKey).loadData();
        } else {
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
                ByteBuffer buffer = ByteBuffer.wrap(data);
                CacheManager.storeCacheItem(CacheManager.createMediaContent(cacheKey, "", 200, null, data.length, buffer));
            }
        }
        return data;
    }

    private void skipElement() throws Exception {
        int n = this.parser.getDepth();
        while (this.parser.getDepth() > n || this.parser.getEventType() != 3) {
            this.parser.next();
        }
    }

    private boolean parseInitTag(String string) throws Exception {
        if (string.equals("Initialisation") || string.equals("Initialization")) {
            this.state.segmentBase.initialization = this.readInitialization();
            return true;
        }
        if (string.equals("RepresentationIndex")) {
            this.state.segmentBase.index = this.readInitialization();
            return true;
        }
        return false;
    }

    private void parseSegmentTemplate() throws Exception {
        this.state.segmentBase.segments = new ArrayList<>();
        this.state.segmentBase.startNumber = 0;
        Integer n = this.readIntAttribute("duration", null);
        this.state.segmentBase.startNumber = this.readIntAttribute("startNumber", this.state.segmentBase.startNumber);
        String string = this.readStringAttribute("media", null);
        String string2 = this.readStringAttribute("index", null);
        // An index without $Number$ or $Time$ is shared by all segments
        if (string2 != null && !string2.matches(".*\\$Number(%0\\d*d)?\\$.*") && !string2.matches(".*\\$Time(%0\\d*d)?\\$.*")) {
            this.state.segmentBase.index = new RangedURL(string2);
            string2 = null;
        }
        String initialization = this.readStringAttribute("initialization", this.readStringAttribute("initialisation", null));
        if (initialization != null) {
            this.state.segmentBase.initialization = new RangedURL(initialization);
        }
        for (int n3 = this.parser.next(); n3 != 3; n3 = this.parser.next()) {
            if (n3 != 2) continue;
            String name = this.parser.getName();
            if (name.equals("SegmentTimeline")) {
                if (!this.state.timelineStarted) {
                    this.duration = 0L;
                }
                this.parseSegmentTimeline(0, !this.state.timelineStarted);
                this.state.timelineStarted = true;
                n = null;
            } else if (!this.parseInitTag(name)) {
                this.skipElement();
            }
        }
        if (n != null) {
            this.fillSegmentsByDuration(0, n.intValue());
        }
        for (ParserState.SegmentInfo.Segment segment : this.state.segmentBase.segments) {
            segment.mediaUrl = new RangedURL(string);
            if (string2 == null) continue;
            segment.indexUrl = new RangedURL(string2);
        }
    }

    private boolean parseContentProtection(String string) throws Exception {
        boolean bl = false;
        if (string.equals("ContentProtection")) {
            String schemeIdUri = this.readStringAttribute("schemeIdUri", "").toLowerCase();
            if (schemeIdUri.equals("urn:uuid:79f0049a-4098-8642-ab92-e65be0885f95") || schemeIdUri.equals("urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95") || schemeIdUri.equals("urn:mpeg:dash:mp4protection:2011") || schemeIdUri.equals("urn:uuid:9a04f079-9840-4286-ab92e65be0885f95")) {
                for (int n = this.parser.next(); n != 3; n = this.parser.next()) {
                    if (n != 2) continue;
                    if (this.parser.getName().equals("pro") && this.parser.getNamespace().equals("urn:microsoft:playready")) {
                        int n2 = this.parser.next();
                        while (n2 != 3) {
                            if (n2 == 2) {
                                this.skipElement();
                                n2 = this.parser.next();
                                continue;
                            }
                            if (n2 == 4) {
                                this.state.protectionData = Base64.decode(this.parser.getText());
                            }
                            n2 = this.parser.next();
                        }
                    } else {
                        this.skipElement();
                    }
                }
                if (this.state.protectionData == null) {
                    this.state.protectionData = "cenc";
                }
                bl = true;
            }
        }
        return bl;
    }

    private void parseSegmentList() throws Exception {
        this.state.segmentBase.startNumber = this.readIntAttribute("startNumber", this.state.segmentBase.startNumber);
        Integer n = this.readIntAttribute("duration", null);
        int n2 = this.state.segmentBase.segments.size();
        int n3 = this.parser.next();
        int n4 = n2;
        boolean timelineFound = false;
        while (n3 != 3) {
            if (n3 == 2) {
                String string = this.parser.getName();
                if (string.equals("SegmentURL")) {
                    ParserState.SegmentInfo.Segment segment = this.segmentAt(n4);
                    ++n4;
                    string = this.readStringAttribute("media", null);
                    String string2 = this.readStringAttribute("indexRange", null);
                    if (string2 != null) {
                        segment.indexUrl = this.state.resolveUrl(this.readStringAttribute("index", string), string2);
                    }
                    segment.mediaUrl = this.state.resolveUrl(string, this.readStringAttribute("mediaRange", null));
                    this.skipElement();
                } else if (string.equals("SegmentTimeline")) {
                    if (!timelineFound) {
                        this.duration = 0L;
                        timelineFound = true;
                    }
                    this.parseSegmentTimeline(n2, !this.state.timelineStarted);
                    n = null;
                } else if (!this.parseInitTag(string)) {
                    this.skipElement();
                }
            }
            n3 = this.parser.next();
        }
        if (timelineFound) {
            this.state.timelineStarted = true;
        }
        if (n != null) {
            this.fillSegmentsByDuration(n2, n.intValue());
        }
    }

    private void parseMpd() throws Exception {
        this.dynamic = this.readStringAttribute("type", "static").equals("dynamic");
        this.state.presentationDuration = this.readDurationAttribute("mediaPresentationDuration", 0.0);
        this.duration = Math.round(this.state.presentationDuration > 0.0 ? this.state.presentationDuration : -1.0);
        this.minimumUpdatePeriod = this.readDurationAttribute("minimumUpdatePeriod", null);
        if (this.minimumUpdatePeriod != null) {
            this.updateDeadline = System.currentTimeMillis() + (long)(this.minimumUpdatePeriod * 1000.0);
        } else {
            this.updateDeadline = null;
        }
        for (int next = this.parser.next(); next != 3; next = this.parser.next()) {
            if (next != 2) continue;
            String name = this.parser.getName();
            if (name.equals("Period")) {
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
                for (int periodNext = this.parser.next(); periodNext != 3; periodNext = this.parser.next()) {
                    if (periodNext != 2) continue;
                    String periodChild = this.parser.getName();
                    if (periodChild.equals("AdaptationSet")) {
                        URL adaptationBaseUrl = this.state.baseUrl;
                        boolean adaptationBaseUrlResolved = this.state.baseUrlResolved;
                        this.state.baseUrlResolved = false;
                        ParserState.SegmentInfo adaptationSegmentBase = new ParserState.SegmentInfo(this.state.segmentBase);
                        this.state.mimeType = this.readStringAttribute("mimeType", null);
                        this.state.language = this.readStringAttribute("lang", null);
                        this.state.width = this.readIntAttribute("width", 0);
                        this.state.height = this.readIntAttribute("height", 0);
                        this.state.codecs = this.readStringAttribute("codecs", null);
                        this.state.protectionData = null;
                        for (int adaptationNext = this.parser.next(); adaptationNext != 3; adaptationNext = this.parser.next()) {
                            if (adaptationNext != 2) continue;
                            String adaptationChild = this.parser.getName();
                            if (adaptationChild.equals("Representation")) {
                                URL representationBaseUrl = this.state.baseUrl;
                                boolean representationBaseUrlResolved = this.state.baseUrlResolved;
                                this.state.baseUrlResolved = false;
                                ParserState.SegmentInfo representationSegmentBase = new ParserState.SegmentInfo(this.state.segmentBase);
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
                                for (int representationNext = this.parser.next(); representationNext != 3; representationNext = this.parser.next()) {
                                    if (representationNext != 2) continue;
                                    String representationChild = this.parser.getName();
                                    if (!this.parseSegmentBase(representationChild, this.state.segmentBase.timescale) && !this.parseBaseUrl(representationChild) && !this.parseContentProtection(representationChild)) {
                                        this.skipElement();
                                    }
                                }
                                // Without segment information the whole period is one segment
                                if (this.state.segmentBase.segments.isEmpty()) {
                                    ParserState.SegmentInfo.Segment segment = this.segmentAt(0);
                                    segment.mediaUrl = this.state.resolveUrl(null, null);
                                    segment.duration = (long)(this.state.periodDuration * (double)this.state.segmentBase.timescale);
                                }
                                Representation representation = new Representation(this.state.representationId, this.sharedRepresentations);
                                representation.bitrate = this.state.bandwidth;
                                representation.width = this.state.width;
                                representation.height = this.state.height;
                                representation.timescale = Math.max(this.state.segmentBase.timescale, 1);
                                representation.language = this.state.language;
                                representation.mimeType = this.state.mimeType;
                                representation.codecs = this.state.codecs;
                                representation.initRange = this.state.expandTemplate(this.state.segmentBase.index, null);
                                if (this.state.protectionData != null) {
                                    representation.encrypted = true;
                                    if (this.contentProtection == null || this.contentProtection.equals("cenc")) {
                                        this.contentProtection = this.state.protectionData;
                                    }
                                }
                                if (this.state.segmentBase.initialization != null && representation.initChunk == null) {
                                    representation.initChunk = new Chunk(this.state.expandTemplate(this.state.segmentBase.initialization, null));
                                }
                                for (ParserState.SegmentInfo.Segment segment : this.state.segmentBase.segments) {
                                    representation.addChunk(segment.time, segment.duration == 0L ? this.duration : segment.duration, this.state.expandTemplate(segment.mediaUrl, segment));
                                }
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
            if (!this.parseBaseUrl(name)) {
                this.skipElement();
            }
        }
    }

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
        String string = null;
        if (this.manifestText == null) {
            string = DRMUtilities.md5Hex(this.url.toString().getBytes()) + ".mpd";
            HttpDataRetriever.RequestParams requestParams = new HttpDataRetriever.RequestParams(string, HttpDataRetriever.RequestMethod.GET, this.url, 0, true);
            requestParams.clearCache = this.cacheEnabled;
            byte[] body = HttpDataRetriever.retrieve(requestParams, this.callback).data;
            int n = body.length;
            int n2 = 0;
            // Skip a UTF-8 byte order mark
            if (n >= 3 && body[0] == -17 && body[1] == -69 && body[2] == -65) {
                n2 = 3;
                n -= 3;
            }
            this.manifestText = DRMAgentImpl.filterMediaDescriptor(new String(body, n2, n), this.url);
        }
        this.parser.setInput(new StringReader(this.manifestText));
        int n = this.parser.getEventType();
        while (n != 1) {
            if (n == 2) {
                if (this.parser.getName().equals("MPD")) {
                    this.state = new ParserState(this.url);
                    this.parseMpd();
                } else {
                    this.skipElement();
                }
            }
            n = this.parser.next();
        }
        if (this.dynamic) {
            CacheManager.deleteCacheItem(string);
        }
        this.parser = null;
        this.state = null;
        this.sharedRepresentations = null;
    }

    public final boolean isStillValid() {
        return !this.dynamic || this.updateDeadline == null || System.currentTimeMillis() < this.updateDeadline;
    }

    @Override
    public final int compareTo(Object object) {
        DashManifestParser other = (DashManifestParser)object;
        return this.url.toString().compareTo(other.url.toString());
    }

    private static final class ParserState {
        public int bandwidth;
        public String codecs;
        public String language;
        public SegmentInfo segmentBase = new SegmentInfo();
        public int width;

        private ParserState(URL uRL) {
            this.baseUrl = uRL;
        }

        public final RangedURL resolveUrl(String urlSrc, String range) throws Exception {
            URL url = this.baseUrl;
            URL url2 = url;
            if (urlSrc != null) {
                url2 = new URL(url, urlSrc);
            }
            return new RangedURL(url2, range);
        }

        public String representationId;
        public int height;
        public String mimeType;
        public double periodStart;
        public boolean bitstreamSwitching;
        private boolean timelineStarted = false;
        public double presentationDuration;
        public double periodDuration;
        public Object protectionData;
        public boolean baseUrlResolved;
        public URL baseUrl;

        // Replaces $identifier$ placeholders of a template and resolves the result against the base URL
        public final RangedURL expandTemplate(RangedURL rangedURL, SegmentInfo.Segment segment) throws Exception {
            if (rangedURL != null && !(rangedURL.url instanceof URL)) {
                String string2 = (String)rangedURL.url;
                StringBuilder stringBuilder = new StringBuilder();
                int n2 = 0;
                boolean insideIdentifier = false;
                while (n2 < string2.length()) {
                    int n5 = string2.indexOf(36, n2);
                    if (n5 == -1) {
                        n5 = string2.length();
                    }
                    String string3 = string2.substring(n2, n5);
                    n2 = n5 + 1;
                    if (insideIdentifier) {
                        if (string3.equals("")) {
                            stringBuilder.append('$');
                        } else {
                            String string4 = "%01d";
                            int n6 = string3.indexOf(37);
                            if (n6 != -1) {
                                string4 = string3.substring(n6);
                                string3 = string3.substring(0, n6);
                            }
                            if (string3.equals("RepresentationID")) {
                                string3 = this.representationId;
                            } else {
                                Long l = null;
                                if (string3.equals("Bandwidth")) {
                                    l = (long)this.bandwidth;
                                } else if (string3.equals("Number")) {
                                    l = (long)segment.number;
                                } else if (string3.equals("Time")) {
                                    l = segment.time;
                                }
                                if (l != null) {
                                    string3 = String.format(string4, l);
                                }
                            }
                            stringBuilder.append(string3);
                        }
                    } else {
                        stringBuilder.append(string3);
                    }
                    insideIdentifier = !insideIdentifier;
                }
                rangedURL = this.resolveUrl(stringBuilder.toString(), rangedURL.range);
            }
            return rangedURL;
        }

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

            public SegmentInfo(SegmentInfo object) {
                this.startNumber = 0;
                this.segments = new ArrayList<>();
                this.timescale = object.timescale;
                this.initialization = object.initialization;
                this.index = object.index;
                this.startNumber = object.startNumber;
                this.segments = new ArrayList<>(object.segments);
            }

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
