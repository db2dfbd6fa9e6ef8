package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for SRT (.srt) and WebVTT (.vtt) subtitle files.
 */
public final class SrtParser {

    private static String TAG = "SRTParser";
    public static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");
    /**
     * VTT/SRT cue regex with SRT needing milliseconds separated by a comma instead of a dot.
     */
    public static final Pattern CUE_PATTERN = Pattern.compile(
            "(?:^.*$)?((?:\\d+:)?\\d+:\\d+(?:,|\\.)\\d+) --> ((?:\\d+:)?\\d+:\\d+(?:,|\\.)\\d+)" +
                    ".*?$(.*)",
            Pattern.DOTALL | Pattern.MULTILINE
    );

    /**
     * Converts the times in [hh:]mm:ss,ms format to milliseconds.
     *
     * @param timestamp the time in format [hh:]mm:ss,ms
     * @return the time in milliseconds
     */
    private static int parseTimestamp(final String timestamp) {
        // Hours are assumed only for timestamps of ten or more characters: "01:02,500" gives
        // 1*60000 + 2*1000 + 500 = 62500, and "00:01:02,500" gives the same. The fraction is read
        // as a whole number of milliseconds.
        final Matcher matcher = NUMBER_PATTERN.matcher(timestamp);
        int timespan = 0;
        final int[] multiplier = {60 * 60 * 1000, 60 * 1000, 1000, 1};
        int i = 0;
        if (timestamp.length() < 10) {
            // no hours: start with minutes
            i = 1;
        }
        while (matcher.find()) {
            final int value = Integer.parseInt(matcher.group());
            timespan += multiplier[i] * value;
            ++i;
        }
        return timespan;
    }

    /**
     * Parses the supplied content as a SRT/VTT subtitle file.
     *
     * @param subtitles the content of a subtitle file
     * @param playlistTimeOffset the offset in milliseconds added to every subtitle interval
     * @return a list of subtitle objects
     * @throws Exception on error
     */
    public static List<Subtitle> parse(byte[] subtitles, long playlistTimeOffset) throws Exception {
        ArrayList<Subtitle> list = null;
        if (subtitles != null) {
            // text encoding
            TextEncoding encoding = TextEncoding.detect(subtitles);
            String decoded;
            switch (encoding) {
                case UTF16_LE:
                case UTF16_BE:
                    // The UTF-16 decoder follows a byte order mark and assumes big-endian without
                    // one.
                    decoded = new String(subtitles, "UTF-16");
                    break;
                case UTF8:
                    decoded = new String(subtitles, "UTF-8");
                    break;
                case UTF32_BE:
                case UTF32_LE:
                    decoded = new String(subtitles, "UTF-32");
                    break;
                default:
                    // Unrecognised encodings fall back to the platform default charset.
                    decoded = new String(subtitles);
            }
            // Cues are separated by two or more line breaks, each optionally followed by
            // whitespace.
            String[] blocks = decoded.split("(\\r?\\n\\s*){2,}");
            // Null input returns null; input without cues returns an empty list.
            list = new ArrayList<Subtitle>();
            for (int i = 0; i < blocks.length; ++i) {
                final Matcher matcher = CUE_PATTERN.matcher(blocks[i]);
                if (matcher.find()) {
                    // Group 1 is the start, group 2 the end, group 3 everything after the timing
                    // line; DOTALL lets it span lines and the optional first line absorbs a cue
                    // number.
                    final int start = parseTimestamp(matcher.group(1));
                    final int end = parseTimestamp(matcher.group(2));
                    // Strip HTML
                    final String message = matcher.group(3).replaceAll("(?s)<.*?>", "")
                            .replaceAll("\\|", "\r\n").trim();
                    // The long offset is narrowed to int before adding.
                    final Subtitle subtitle = new Subtitle(new Interval((int) playlistTimeOffset + start,
                            (int) playlistTimeOffset + end), message);
                    list.add(subtitle);
                    if (DRMUtilities.isDetailLevel()) {
                        new StringBuilder("Adding subtitle: ").append(subtitle);
                    }
                }
            }
        }
        return list;
    }
}
