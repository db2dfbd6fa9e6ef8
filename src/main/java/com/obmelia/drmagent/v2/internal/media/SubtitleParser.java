package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parser for TTML/DFXP subtitle fragments, with the images that follow the document.
 */
public final class SubtitleParser {

    private static final String TAG = "SubtitleParser";
    private static final Pattern CLOCK_TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)(?:(\\.\\d+)|:(\\d+))?");
    private static final Pattern OFFSET_TIME = Pattern.compile("([\\d.]+)(h|ms|m|s|t)");

    private SubtitleParser() {
    }

    /**
     * Parses the text fragment of a TTML document into subtitles; an element with a background
     * image gets the bytes of the image fragment of that name.
     *
     * @param streamName  the name of the subtitle stream
     * @param fragments   the text fragment followed by any image fragments
     * @param startTime   the offset in milliseconds added to every subtitle interval
     * @param discardable whether the subtitles may be dropped once shown
     * @return a list of subtitle objects
     */
    public static List<Subtitle> parse(String streamName, List<ImageSubtitleExtractor.SubtitleFragment> fragments,
                                       long startTime, boolean discardable) {
        List<Subtitle> result = new ArrayList<Subtitle>();
        Map<String, byte[]> images = new HashMap<String, byte[]>();
        ImageSubtitleExtractor.SubtitleFragment text = null;
        for (ImageSubtitleExtractor.SubtitleFragment fragment : fragments) {
            if (fragment.type == ImageSubtitleExtractor.FragmentType.IMAGE) {
                images.put(fragment.imageName, Arrays.copyOfRange(fragment.data, fragment.offset, fragment.offset + fragment.length));
            } else if (text == null) {
                text = fragment;
            }
        }
        if (text == null || text.length <= 0) {
            return result;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Element root = builder
                    .parse(new ByteArrayInputStream(text.data, text.offset, text.length)).getDocumentElement();
            String tickRateValue = attribute(root, "tickRate");
            long tickRate = tickRateValue == null ? 1 : Long.parseLong(tickRateValue);
            NodeList elements = root.getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                String begin = attribute(element, "begin");
                String end = attribute(element, "end");
                String image = attribute(element, "backgroundImage");
                String name = localName(element);
                if (begin == null || end == null || !("p".equals(name) || image != null)) {
                    continue;
                }
                Interval interval = new Interval(startTime + parseTime(begin, tickRate), startTime + parseTime(end, tickRate));
                Subtitle subtitle;
                if (image != null) {
                    subtitle = new Subtitle(interval, (String) null);
                    subtitle.setImage(images.get(image.startsWith("#") ? image.substring(1) : image));
                } else {
                    subtitle = new Subtitle(interval, textOf(element).trim());
                }
                subtitle.setDiscardable(discardable);
                result.add(subtitle);
            }
        } catch (Exception e) {
            DRMUtilities.logError(TAG, "Error parsing subtitles of stream " + streamName + ": " + e.getMessage(), e);
            throw new DRMAgentException("Error parsing subtitles: " + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
        }
        return result;
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static String attribute(Element element, String name) {
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            if (name.equals(localName(attribute))) {
                return attribute.getNodeValue();
            }
        }
        return null;
    }

    private static String textOf(Node node) {
        StringBuilder sb = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            } else if ("br".equals(localName(child))) {
                sb.append("\r\n");
            } else {
                sb.append(textOf(child));
            }
        }
        return sb.toString();
    }

    static long parseTime(String time, long tickRate) {
        Matcher clock = CLOCK_TIME.matcher(time.trim());
        if (clock.matches()) {
            long ms = (Long.parseLong(clock.group(1)) * 3600 + Long.parseLong(clock.group(2)) * 60
                    + Long.parseLong(clock.group(3))) * 1000;
            if (clock.group(4) != null) {
                ms += Math.round(Double.parseDouble(clock.group(4)) * 1000);
            }
            return ms;
        }
        Matcher offset = OFFSET_TIME.matcher(time.trim());
        if (offset.matches()) {
            double value = Double.parseDouble(offset.group(1));
            String unit = offset.group(2);
            if ("h".equals(unit)) {
                return Math.round(value * 3600000);
            } else if ("m".equals(unit)) {
                return Math.round(value * 60000);
            } else if ("s".equals(unit)) {
                return Math.round(value * 1000);
            } else if ("ms".equals(unit)) {
                return Math.round(value);
            }
            return Math.round(value * 1000 / tickRate);
        }
        throw new DRMAgentException("Invalid time expression: " + time, DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
    }
}
