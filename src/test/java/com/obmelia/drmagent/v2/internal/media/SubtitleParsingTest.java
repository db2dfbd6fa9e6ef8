package com.obmelia.drmagent.v2.internal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleParsingTest {

    private static byte[] resource(String name) throws Exception {
        InputStream in = SubtitleParsingTest.class.getResourceAsStream("/drmagent/" + name);
        byte[] data = new byte[in.available()];
        in.read(data);
        return data;
    }

    private static DRMContent.SubtitleTrack track(String name, DRMContent.FourCC fourCC) {
        return new DRMContent.SubtitleTrack("it", name, DRMContent.SubtitleTrackType.SUBTITLE,
                Collections.<String, String>emptyMap(), fourCC);
    }

    @Test
    public void sideloadedSrtBecomesTimedText() throws Exception {
        SubtitleManager manager = new SubtitleManager();
        DRMContent.SubtitleTrack track = track("srt", DRMContent.FourCC.SRT);
        manager.loadSideloaded(track, resource("sample.srt"), 1000);
        Subtitle first = manager.getSubtitleAt(track, 2600);
        assertEquals("Buongiorno", first.getFullText());
        assertEquals(2500, first.getInterval().getStart());
        assertEquals(4000, first.getInterval().getEnd());
        Subtitle second = manager.getSubtitleAt(track, 63500);
        assertEquals("Riga uno\r\nriga due", second.getFullText());
        assertNull(manager.getSubtitleAt(track, 10000));
    }

    @Test
    public void sideloadedSubCountsFramesOf40Ms() throws Exception {
        SubtitleManager manager = new SubtitleManager();
        DRMContent.SubtitleTrack track = track("sub", DRMContent.FourCC.SUB);
        manager.loadSideloaded(track, resource("sample.sub"), 0);
        Subtitle first = manager.getSubtitleAt(track, 1000);
        assertEquals("Primo", first.getFullText());
        assertEquals(3000, first.getInterval().getEnd());
        assertEquals("Secondo\r\nriga", manager.getSubtitleAt(track, 4500).getFullText());
    }

    @Test
    public void parsersReportNothingForTextWithoutCues() throws Exception {
        assertTrue(SrtParser.parse("no cues here".getBytes("UTF-8"), 0).isEmpty());
        assertNull(SubParser.parse("no cues here".getBytes("UTF-8"), 0));
        assertNull(SrtParser.parse(null, 0));
    }

    @Test
    public void unsupportedTypeIsAParseError() throws Exception {
        try {
            new SubtitleManager().loadSideloaded(track("x", DRMContent.FourCC.UNKNOWN), new byte[] {1}, 0);
            fail();
        } catch (DRMAgentException e) {
            assertEquals(DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e.getDRMError());
        }
    }

    @Test
    public void ttmlFragmentGivesTimedTextWithOffset() throws Exception {
        String ttml = "<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\" ttp:tickRate=\"10000000\">"
                + "<body><div><p begin=\"00:00:01.500\" end=\"20000000t\">Ciao<br/>mondo</p></div></body></tt>";
        List<Subtitle> subtitles = SubtitleParser.parse("text", ImageSubtitleExtractor.extract(ttml.getBytes("UTF-8")), 500, true);
        assertEquals(1, subtitles.size());
        assertEquals(2000, subtitles.get(0).getInterval().getStart());
        assertEquals(2500, subtitles.get(0).getInterval().getEnd());
        assertEquals("Ciao\r\nmondo", subtitles.get(0).getFullText());
        assertTrue(subtitles.get(0).isDiscardable());
    }

    @Test
    public void ttmlNamingAnExternalDtdParsesWithoutReadingIt() throws Exception {
        String ttml = "<?xml version=\"1.0\"?><!DOCTYPE tt SYSTEM \"ttml.dtd\">"
                + "<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div><p begin=\"1s\" end=\"2s\">Ciao</p></div></body></tt>";
        List<Subtitle> subtitles = SubtitleParser.parse("text", ImageSubtitleExtractor.extract(ttml.getBytes("UTF-8")), 0, false);
        assertEquals(1, subtitles.size());
        assertEquals("Ciao", subtitles.get(0).getFullText());
    }
}
