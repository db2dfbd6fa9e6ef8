package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for SUB (.sub) subtitle files.
 */
public final class SubParser {
    private static String TAG = "SUBParser";

    /**
     * Parses the supplied content as a SUB subtitle file.
     *
     * @param subtitles the content of a subtitle file
     * @param playlistTimeOffset the offset in milliseconds added to every subtitle interval
     * @return a list of subtitle objects, or <tt>null</tt> if none were found
     * @throws Exception on error
     */

    public static ArrayList<Subtitle> parse(byte[] subtitles, long playlistTimeOffset) throws
            Exception {
        ArrayList<Subtitle> list = null;

        if (subtitles != null) {
            // micro dvd
            Pattern regex = Pattern.compile("\\{(\\d+)\\}\\{(\\d+)\\}(?:\\{[^\\}]*\\})*(.+)$",
                    Pattern.MULTILINE);

            // text encoding
            TextEncoding encoding = TextEncoding.detect(subtitles);
            String decoded;
            switch (encoding) {
                case UTF16_LE:
                case UTF16_BE:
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
                    decoded = new String(subtitles);
            }
            final Matcher matcher = regex.matcher(decoded);
            list = new ArrayList<Subtitle>();
            // Each match is one line: {start}{end} in frames, optional further {...} codes, then
            // the text up to the line end.
            while (matcher.find()) {
                // times are in frames, let's say 40 ms per frame
                final int start = (int) (40.0 * Integer.parseInt(matcher.group(1)));
                // At 40 ms per frame, frame 250 maps to 10000 ms; frame numbers beyond int range
                // throw NumberFormatException.
                final int end = (int) (40.0 * Integer.parseInt(matcher.group(2)));
                // Remaining {...} codes inside the text are removed and each '|' becomes a CRLF
                // line break.
                final Subtitle subtitle = new Subtitle(new Interval((int) playlistTimeOffset + start,
                        (int) playlistTimeOffset + end), matcher.group(3)
                        .replaceAll("\\{.*?\\}", "").replaceAll("\\|", "\r\n"));
                list.add(subtitle);
                if (DRMUtilities.isDetailLevel()) {
                    new StringBuilder("Adding subtitle: ").append(subtitle);
                }
            }
            // Unlike SrtParser, an empty result becomes null, so callers must check for null.
            if (list.isEmpty()) {
                list = null;
            }
        }
        return list;
    }
}
