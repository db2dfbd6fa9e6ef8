// Stand-in for the media engine's MediaPresentationDescriptionParser: parses a DASH MPD into periods, adaptation sets and representations.
package com.obmelia.android.exoplayer.dash.mpd;

import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.dash.DashSegmentIndex;
import com.obmelia.android.exoplayer.util.ManifestFetcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaPresentationDescriptionParser implements ManifestFetcher.Parser<MediaPresentationDescription>
{
  private static final Pattern DURATION = Pattern.compile("^(-)?P(?:([0-9.]*)Y)?(?:([0-9.]*)M)?(?:([0-9.]*)D)?(?:T(?:([0-9.]*)H)?(?:([0-9.]*)M)?(?:([0-9.]*)S)?)?$");

  private static final Pattern DATE_TIME = Pattern.compile("^(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)(\\.\\d+)?([Zz]|(([+-])(\\d\\d):?(\\d\\d)))?$");

  private static final Pattern TEMPLATE_IDENTIFIER = Pattern.compile("\\$(RepresentationID|Number|Bandwidth|Time)(%0(\\d+)d)?\\$|\\$\\$");

  private static final int KIND_BASE = 0;

  private static final int KIND_LIST = 1;

  private static final int KIND_TEMPLATE = 2;

  private final XmlPullParserFactory xmlParserFactory;

  public MediaPresentationDescriptionParser()
  {
    try
    {
      this.xmlParserFactory = XmlPullParserFactory.newInstance();
    }
    catch (XmlPullParserException e)
    {
      throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
    }
  }

  @Override
  public MediaPresentationDescription parse(String connectionUrl, InputStream inputStream) throws IOException
  {
    try
    {
      XmlPullParser xpp = this.xmlParserFactory.newPullParser();
      xpp.setInput(inputStream, null);
      if (xpp.nextTag() != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName()))
      {
        throw new IOException("inputStream does not contain a valid media presentation description");
      }
      return parseMediaPresentationDescription(xpp, connectionUrl);
    }
    catch (XmlPullParserException e)
    {
      throw new IOException(e);
    }
    catch (RuntimeException e)
    {
      throw new IOException(e);
    }
  }

  private MediaPresentationDescription parseMediaPresentationDescription(XmlPullParser xpp, String baseUrl) throws XmlPullParserException, IOException
  {
    long availabilityStartTime = parseDateTime(xpp.getAttributeValue(null, "availabilityStartTime"), -1);
    long duration = parseDuration(xpp.getAttributeValue(null, "mediaPresentationDuration"), -1);
    boolean dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
    long timeShiftBufferDepth = parseDuration(xpp.getAttributeValue(null, "timeShiftBufferDepth"), -1);
    List<Period> periods = new ArrayList<Period>();
    long nextPeriodStartMs = 0;
    while (next(xpp, "MPD"))
    {
      if ("BaseURL".equals(xpp.getName()))
      {
        baseUrl = parseBaseUrl(xpp, baseUrl);
      }
      else if ("Period".equals(xpp.getName()))
      {
        long startMs = parseDuration(xpp.getAttributeValue(null, "start"), nextPeriodStartMs);
        long periodDurationMs = parseDuration(xpp.getAttributeValue(null, "duration"), -1);
        periods.add(parsePeriod(xpp, baseUrl, startMs));
        nextPeriodStartMs = periodDurationMs == -1 ? -1 : startMs + periodDurationMs;
      }
    }
    return new MediaPresentationDescription(availabilityStartTime, duration, dynamic, timeShiftBufferDepth, periods);
  }

  private Period parsePeriod(XmlPullParser xpp, String baseUrl, long startMs) throws XmlPullParserException, IOException
  {
    List<AdaptationSet> adaptationSets = new ArrayList<AdaptationSet>();
    SegmentInfo segmentInfo = null;
    while (next(xpp, "Period"))
    {
      String name = xpp.getName();
      if ("BaseURL".equals(name))
      {
        baseUrl = parseBaseUrl(xpp, baseUrl);
      }
      else if ("AdaptationSet".equals(name))
      {
        adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentInfo));
      }
      else if (isSegmentElement(name))
      {
        segmentInfo = parseSegmentInfo(xpp, segmentInfo);
      }
    }
    return new Period(startMs, adaptationSets);
  }

  private AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentInfo segmentInfo) throws XmlPullParserException, IOException
  {
    Attributes set = new Attributes(null, xpp);
    List<XmlRepresentation> pending = new ArrayList<XmlRepresentation>();
    while (next(xpp, "AdaptationSet"))
    {
      String name = xpp.getName();
      if ("BaseURL".equals(name))
      {
        baseUrl = parseBaseUrl(xpp, baseUrl);
      }
      else if ("ContentComponent".equals(name))
      {
        set.contentComponent(xpp);
      }
      else if ("AudioChannelConfiguration".equals(name))
      {
        set.audioChannels = parseInt(xpp.getAttributeValue(null, "value"), set.audioChannels);
      }
      else if (isSegmentElement(name))
      {
        segmentInfo = parseSegmentInfo(xpp, segmentInfo);
      }
      else if ("Representation".equals(name))
      {
        pending.add(parseRepresentation(xpp, set));
      }
    }
    List<Representation> representations = new ArrayList<Representation>();
    for (XmlRepresentation representation : pending)
    {
      representations.add(representation.build(baseUrl, segmentInfo));
    }
    return new AdaptationSet(representations);
  }

  private XmlRepresentation parseRepresentation(XmlPullParser xpp, Attributes set) throws XmlPullParserException, IOException
  {
    XmlRepresentation representation = new XmlRepresentation();
    representation.attributes = new Attributes(set, xpp);
    representation.id = xpp.getAttributeValue(null, "id");
    representation.bandwidth = parseInt(xpp.getAttributeValue(null, "bandwidth"), -1);
    while (next(xpp, "Representation"))
    {
      String name = xpp.getName();
      if ("BaseURL".equals(name))
      {
        representation.baseUrl = xpp.nextText().trim();
      }
      else if ("AudioChannelConfiguration".equals(name))
      {
        representation.attributes.audioChannels = parseInt(xpp.getAttributeValue(null, "value"), representation.attributes.audioChannels);
      }
      else if (isSegmentElement(name))
      {
        representation.segmentElement = copySegmentElement(xpp);
      }
    }
    return representation;
  }

  private static boolean isSegmentElement(String name)
  {
    return "SegmentBase".equals(name) || "SegmentList".equals(name) || "SegmentTemplate".equals(name);
  }

  private SegmentInfo parseSegmentInfo(XmlPullParser xpp, SegmentInfo parent) throws XmlPullParserException, IOException
  {
    return parseSegmentInfo(copySegmentElement(xpp), parent);
  }

  private SegmentInfo parseSegmentInfo(XmlElement element, SegmentInfo parent)
  {
    String name = element.name;
    int kind = "SegmentList".equals(name) ? KIND_LIST : "SegmentTemplate".equals(name) ? KIND_TEMPLATE : KIND_BASE;
    SegmentInfo info = new SegmentInfo();
    boolean inherit = parent != null && parent.kind == kind;
    info.kind = kind;
    info.timescale = parseLong(element.attribute("timescale"), inherit ? parent.timescale : 1);
    info.duration = parseLong(element.attribute("duration"), inherit ? parent.duration : -1);
    info.startNumber = parseInt(element.attribute("startNumber"), inherit ? parent.startNumber : 1);
    info.indexRange = element.attribute("indexRange") != null ? element.attribute("indexRange") : inherit ? parent.indexRange : null;
    info.mediaTemplate = element.attribute("media") != null ? element.attribute("media") : inherit ? parent.mediaTemplate : null;
    info.initializationTemplate = element.attribute("initialization") != null ? element.attribute("initialization") : inherit ? parent.initializationTemplate : null;
    info.initialization = inherit ? parent.initialization : null;
    info.segmentUrls = inherit ? parent.segmentUrls : null;
    info.timeline = inherit ? parent.timeline : null;
    for (XmlElement child : element.children)
    {
      if ("Initialization".equals(child.name))
      {
        info.initialization = child;
      }
      else if ("SegmentURL".equals(child.name))
      {
        if (info.segmentUrls == null || (inherit && info.segmentUrls == parent.segmentUrls))
        {
          info.segmentUrls = new ArrayList<XmlElement>();
        }
        info.segmentUrls.add(child);
      }
      else if ("SegmentTimeline".equals(child.name))
      {
        info.timeline = child.children;
      }
    }
    return info;
  }

  private static XmlElement copySegmentElement(XmlPullParser xpp) throws XmlPullParserException, IOException
  {
    XmlElement element = new XmlElement(xpp);
    String name = xpp.getName();
    while (next(xpp, name))
    {
      element.children.add(copySegmentElement(xpp));
    }
    return element;
  }

  private static String parseBaseUrl(XmlPullParser xpp, String parentBaseUrl) throws XmlPullParserException, IOException
  {
    return resolve(parentBaseUrl, xpp.nextText().trim());
  }

  private static String resolve(String baseUrl, String url)
  {
    if (baseUrl == null)
    {
      return url;
    }
    return URI.create(baseUrl).resolve(url).toString();
  }

  private static boolean next(XmlPullParser xpp, String endTag) throws XmlPullParserException, IOException
  {
    while (true)
    {
      int eventType = xpp.next();
      if (eventType == XmlPullParser.END_DOCUMENT)
      {
        return false;
      }
      if (eventType == XmlPullParser.END_TAG && endTag.equals(xpp.getName()))
      {
        return false;
      }
      if (eventType == XmlPullParser.START_TAG)
      {
        return true;
      }
    }
  }

  private static int parseInt(String value, int defaultValue)
  {
    return value == null ? defaultValue : Integer.parseInt(value.trim());
  }

  private static long parseLong(String value, long defaultValue)
  {
    return value == null ? defaultValue : Long.parseLong(value.trim());
  }

  private static float parseFrameRate(String value)
  {
    if (value == null)
    {
      return -1;
    }
    int slash = value.indexOf('/');
    if (slash == -1)
    {
      return Float.parseFloat(value);
    }
    return Float.parseFloat(value.substring(0, slash)) / Float.parseFloat(value.substring(slash + 1));
  }

  static long parseDuration(String value, long defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }
    Matcher matcher = DURATION.matcher(value.trim());
    if (!matcher.matches())
    {
      return (long) (Double.parseDouble(value) * 1000);
    }
    double seconds = 0;
    double[] factors = { 31556908, 2629739, 86400, 3600, 60, 1 };
    for (int i = 0; i < factors.length; ++i)
    {
      String part = matcher.group(i + 2);
      if (part != null && part.length() > 0)
      {
        seconds += Double.parseDouble(part) * factors[i];
      }
    }
    long durationMs = (long) (seconds * 1000);
    return matcher.group(1) != null ? -durationMs : durationMs;
  }

  static long parseDateTime(String value, long defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }
    Matcher matcher = DATE_TIME.matcher(value.trim());
    if (!matcher.matches())
    {
      throw new IllegalArgumentException("Invalid date/time format: " + value);
    }
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.clear();
    calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1, Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)), Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
    long timeMs = calendar.getTimeInMillis();
    if (matcher.group(7) != null)
    {
      timeMs += (long) (Double.parseDouble("0" + matcher.group(7)) * 1000);
    }
    if (matcher.group(9) != null)
    {
      long offsetMs = (Integer.parseInt(matcher.group(11)) * 60L + Integer.parseInt(matcher.group(12))) * 60000L;
      timeMs -= "-".equals(matcher.group(10)) ? -offsetMs : offsetMs;
    }
    return timeMs;
  }

  private static RangedUri rangedUri(String baseUrl, String url, String range)
  {
    long start = 0;
    long length = -1;
    if (range != null)
    {
      String[] parts = range.split("-");
      start = Long.parseLong(parts[0].trim());
      if (parts.length == 2)
      {
        length = Long.parseLong(parts[1].trim()) - start + 1;
      }
    }
    return new RangedUri(baseUrl, url, start, length);
  }

  private static String fillTemplate(String template, String representationId, int number, int bandwidth, long time)
  {
    Matcher matcher = TEMPLATE_IDENTIFIER.matcher(template);
    StringBuffer result = new StringBuffer();
    while (matcher.find())
    {
      String identifier = matcher.group(1);
      String replacement;
      if (identifier == null)
      {
        replacement = "$";
      }
      else if ("RepresentationID".equals(identifier))
      {
        replacement = representationId;
      }
      else
      {
        long value = "Number".equals(identifier) ? number : "Bandwidth".equals(identifier) ? bandwidth : time;
        replacement = matcher.group(3) == null ? String.valueOf(value) : String.format("%0" + matcher.group(3) + "d", value);
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private static final class XmlElement
  {
    final String name;

    final String[] attributeNames;

    final String[] attributeValues;

    final List<XmlElement> children = new ArrayList<XmlElement>();

    XmlElement(XmlPullParser xpp)
    {
      this.name = xpp.getName();
      this.attributeNames = new String[xpp.getAttributeCount()];
      this.attributeValues = new String[xpp.getAttributeCount()];
      for (int i = 0; i < this.attributeNames.length; ++i)
      {
        this.attributeNames[i] = xpp.getAttributeName(i);
        this.attributeValues[i] = xpp.getAttributeValue(i);
      }
    }

    String attribute(String attributeName)
    {
      for (int i = 0; i < this.attributeNames.length; ++i)
      {
        if (attributeName.equals(this.attributeNames[i]))
        {
          return this.attributeValues[i];
        }
      }
      return null;
    }
  }

  private static final class Attributes
  {
    String mimeType;

    String contentType;

    String language;

    String codecs;

    int width;

    int height;

    float frameRate;

    int audioSamplingRate;

    int audioChannels;

    Attributes(Attributes parent, XmlPullParser xpp)
    {
      this.mimeType = value(xpp, "mimeType", parent == null ? null : parent.mimeType);
      this.contentType = value(xpp, "contentType", parent == null ? null : parent.contentType);
      this.language = value(xpp, "lang", parent == null ? null : parent.language);
      this.codecs = value(xpp, "codecs", parent == null ? null : parent.codecs);
      this.width = parseInt(xpp.getAttributeValue(null, "width"), parent == null ? -1 : parent.width);
      this.height = parseInt(xpp.getAttributeValue(null, "height"), parent == null ? -1 : parent.height);
      String frameRate = xpp.getAttributeValue(null, "frameRate");
      this.frameRate = frameRate != null ? parseFrameRate(frameRate) : parent == null ? -1 : parent.frameRate;
      this.audioSamplingRate = parseInt(xpp.getAttributeValue(null, "audioSamplingRate"), parent == null ? -1 : parent.audioSamplingRate);
      this.audioChannels = parent == null ? -1 : parent.audioChannels;
    }

    void contentComponent(XmlPullParser xpp)
    {
      this.contentType = value(xpp, "contentType", this.contentType);
      this.language = value(xpp, "lang", this.language);
    }

    private static String value(XmlPullParser xpp, String name, String defaultValue)
    {
      String value = xpp.getAttributeValue(null, name);
      return value == null ? defaultValue : value;
    }
  }

  private static final class SegmentInfo
  {
    int kind;

    long timescale;

    long duration;

    int startNumber;

    String indexRange;

    String mediaTemplate;

    String initializationTemplate;

    XmlElement initialization;

    List<XmlElement> segmentUrls;

    List<XmlElement> timeline;
  }

  private final class XmlRepresentation
  {
    Attributes attributes;

    String id;

    int bandwidth;

    String baseUrl;

    XmlElement segmentElement;

    Representation build(String parentBaseUrl, SegmentInfo parentSegmentInfo)
    {
      String url = this.baseUrl == null ? parentBaseUrl : resolve(parentBaseUrl, this.baseUrl);
      SegmentInfo info = this.segmentElement == null ? parentSegmentInfo : parseSegmentInfo(this.segmentElement, parentSegmentInfo);
      String mimeType = this.attributes.mimeType;
      if (mimeType == null && this.attributes.contentType != null)
      {
        mimeType = this.attributes.contentType + "/mp4";
      }
      Format format = new Format(this.id, mimeType, this.attributes.width, this.attributes.height, this.attributes.frameRate, this.attributes.audioChannels, this.attributes.audioSamplingRate, this.bandwidth, this.attributes.language, this.attributes.codecs);
      if (info == null || info.kind == KIND_BASE)
      {
        RangedUri initializationUri = null;
        if (info != null && info.initialization != null)
        {
          initializationUri = rangedUri(url, info.initialization.attribute("sourceURL"), info.initialization.attribute("range"));
        }
        return new Representation.SingleSegmentRepresentation(format, url, initializationUri);
      }
      List<long[]> timeline = expandTimeline(info.timeline);
      if (info.kind == KIND_LIST)
      {
        RangedUri initializationUri = info.initialization == null ? null : rangedUri(url, info.initialization.attribute("sourceURL"), info.initialization.attribute("range"));
        List<RangedUri> segments = new ArrayList<RangedUri>();
        if (info.segmentUrls != null)
        {
          for (XmlElement segmentUrl : info.segmentUrls)
          {
            segments.add(rangedUri(url, segmentUrl.attribute("media"), segmentUrl.attribute("mediaRange")));
          }
        }
        return new Representation(format, initializationUri, new ListIndex(segments, info.timescale, info.duration, info.startNumber, timeline));
      }
      RangedUri initializationUri = null;
      if (info.initializationTemplate != null)
      {
        initializationUri = new RangedUri(url, fillTemplate(info.initializationTemplate, this.id, 0, this.bandwidth, 0), 0, -1);
      }
      else if (info.initialization != null)
      {
        initializationUri = rangedUri(url, info.initialization.attribute("sourceURL"), info.initialization.attribute("range"));
      }
      return new Representation(format, initializationUri, new TemplateIndex(url, info.mediaTemplate, this.id, this.bandwidth, info.timescale, info.duration, info.startNumber, timeline));
    }
  }

  private static List<long[]> expandTimeline(List<XmlElement> elements)
  {
    if (elements == null)
    {
      return null;
    }
    List<long[]> timeline = new ArrayList<long[]>();
    long time = 0;
    for (XmlElement element : elements)
    {
      if (!"S".equals(element.name))
      {
        continue;
      }
      time = parseLong(element.attribute("t"), time);
      long duration = parseLong(element.attribute("d"), 0);
      int repeat = parseInt(element.attribute("r"), 0);
      for (int i = 0; i <= repeat; ++i)
      {
        timeline.add(new long[] { time, duration });
        time += duration;
      }
    }
    return timeline;
  }

  private abstract static class BaseIndex implements DashSegmentIndex
  {
    final long timescale;

    final long duration;

    final int startNumber;

    final List<long[]> timeline;

    BaseIndex(long timescale, long duration, int startNumber, List<long[]> timeline)
    {
      this.timescale = timescale;
      this.duration = duration;
      this.startNumber = startNumber;
      this.timeline = timeline;
    }

    @Override
    public int getFirstSegmentNum()
    {
      return this.startNumber;
    }

    @Override
    public long getDurationUs(int segmentNum, long periodDurationUs)
    {
      if (this.timeline != null)
      {
        return this.timeline.get(segmentNum - this.startNumber)[1] * 1000000L / this.timescale;
      }
      if (segmentNum == getLastSegmentNum(periodDurationUs))
      {
        return periodDurationUs - getStartTime(segmentNum) * 1000000L / this.timescale;
      }
      return this.duration * 1000000L / this.timescale;
    }

    long getStartTime(int segmentNum)
    {
      if (this.timeline != null)
      {
        return this.timeline.get(segmentNum - this.startNumber)[0];
      }
      return (segmentNum - this.startNumber) * this.duration;
    }
  }

  private static final class ListIndex extends BaseIndex
  {
    private final List<RangedUri> segments;

    ListIndex(List<RangedUri> segments, long timescale, long duration, int startNumber, List<long[]> timeline)
    {
      super(timescale, duration, startNumber, timeline);
      this.segments = segments;
    }

    @Override
    public int getLastSegmentNum(long periodDurationUs)
    {
      return this.startNumber + this.segments.size() - 1;
    }

    @Override
    public RangedUri getSegmentUrl(int segmentNum)
    {
      return this.segments.get(segmentNum - this.startNumber);
    }
  }

  private static final class TemplateIndex extends BaseIndex
  {
    private final String baseUrl;

    private final String mediaTemplate;

    private final String representationId;

    private final int bandwidth;

    TemplateIndex(String baseUrl, String mediaTemplate, String representationId, int bandwidth, long timescale, long duration, int startNumber, List<long[]> timeline)
    {
      super(timescale, duration, startNumber, timeline);
      this.baseUrl = baseUrl;
      this.mediaTemplate = mediaTemplate;
      this.representationId = representationId;
      this.bandwidth = bandwidth;
    }

    @Override
    public int getLastSegmentNum(long periodDurationUs)
    {
      if (this.timeline != null)
      {
        return this.startNumber + this.timeline.size() - 1;
      }
      long segmentDurationUs = this.duration * 1000000L / this.timescale;
      return this.startNumber + (int) ((periodDurationUs + segmentDurationUs - 1) / segmentDurationUs) - 1;
    }

    @Override
    public RangedUri getSegmentUrl(int segmentNum)
    {
      return new RangedUri(this.baseUrl, fillTemplate(this.mediaTemplate, this.representationId, segmentNum, this.bandwidth, getStartTime(segmentNum)), 0, -1);
    }
  }
}
