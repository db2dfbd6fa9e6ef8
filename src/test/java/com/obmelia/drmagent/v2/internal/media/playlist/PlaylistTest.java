package com.obmelia.drmagent.v2.internal.media.playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionInformation;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionRequest;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistTest {

    static String resource(String name) {
        InputStream in = PlaylistTest.class.getResourceAsStream("/drmagent/" + name);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static Playlist master() throws Exception {
        return new Playlist(new URL("http://127.0.0.1/vod/master.m3u8"), resource("master.m3u8"));
    }

    @Test
    public void masterPlaylistGivesLevelsAndTracks() throws Exception {
        Playlist master = master();
        List<Playlist> variants = master.getVariantPlaylists();
        assertEquals(2, variants.size());
        DRMContent.VideoQualityLevel low = variants.get(0).getQualityLevel();
        assertEquals(800000, low.mBitRate);
        assertEquals(640, low.mWidth);
        assertEquals(360, low.mHeight);
        assertEquals(700000, variants.get(0).getActualBandwidth());
        assertEquals(2500000, variants.get(1).getBandwidth());
        assertEquals("http://127.0.0.1/vod/high/index.m3u8", variants.get(1).getUri().toString());
        assertTrue(variants.get(1).isPlaylist);
        assertSame(master, variants.get(1).getParent());

        List<Playlist> renditions = master.getRenditions();
        assertEquals(HlsPlaylistType.AUDIO, renditions.get(0).getType());
        assertEquals("it", renditions.get(0).getAudioTrack().mLanguage);
        assertEquals("aac", renditions.get(0).getAudioTrack().mMetaData.get("GROUP-ID"));
        assertEquals("English", renditions.get(1).getSubtitleTrack().mName);
        assertNull(renditions.get(1).getAudioTrack());
        assertSame(variants.get(0), master.findVariant(low));
        assertSame(renditions.get(1), master.findMediaPlaylist("http://127.0.0.1/vod/subs/en.m3u8"));
    }

    @Test
    public void mediaPlaylistTimesRangesAndKeys() throws Exception {
        Playlist media = new Playlist(new URL("http://127.0.0.1/vod/low/index.m3u8"), resource("media.m3u8"));
        List<MediaSegment> segments = media.getSegments();
        assertTrue(media.mediaPlaylist);
        assertEquals(10, media.getTargetDuration());
        assertTrue(media.hasEndTag());
        assertFalse(media.isNotCacheable());
        assertEquals(4, segments.size());
        assertEquals(7, segments.get(0).getSegmentNumber());
        assertEquals(19.6f, segments.get(2).getStartsAt(), 0.001f);
        assertEquals(0, segments.get(1).getByteRangeStart());
        assertEquals(1000, segments.get(2).getByteRangeStart());
        assertEquals(500, segments.get(2).getByteRangeLength());
        assertFalse(segments.get(0).hasByteRange());
        assertTrue(segments.get(0).hasActiveLevel());
        assertEquals("https://keys.example/k1", segments.get(0).getPlaylistLevel().getKeyUri().toString());
        assertFalse(segments.get(3).hasActiveLevel());
        assertEquals("http://127.0.0.1/vod/low/seg10.ts", segments.get(3).getMediaUrl().toString());
    }

    @Test
    public void liveMediaPlaylistIsNotCacheable() throws Exception {
        Playlist live = new Playlist(new URL("http://127.0.0.1/live/a.m3u8"),
                "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\na1.ts\n");
        assertFalse(live.hasEndTag());
        assertTrue(live.isNotCacheable());
    }

    @Test
    public void malformedPlaylistsAreRejected() throws Exception {
        for (String text : new String[] {"", "\n\n", "#EXTINF:6.0,\na1.ts\n"}) {
            try {
                new Playlist(new URL("http://127.0.0.1/x.m3u8"), text).getSegments();
                fail("accepted: " + text);
            } catch (DRMAgentException e) {
                assertEquals(DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e.getDRMError());
            }
        }
        try {
            new Playlist(new URL("http://127.0.0.1/x.m3u8"), "#EXTM3U\n#EXTINF:abc,\na1.ts\n").getSegments();
            fail();
        } catch (DRMAgentException e) {
            assertEquals(DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e.getDRMError());
        }
    }

    @Test
    public void builderWritesSelectedVariantsThroughFilter() throws Exception {
        Playlist master = master();
        master.setQualityLevels(Collections.singletonList(master.getVariantPlaylists().get(1).getQualityLevel()));
        PlaylistBuilder builder = new PlaylistBuilder();
        master.writeTo(builder);
        String written = new String(builder.toBytes());
        assertTrue(written.startsWith("#EXTM3U\n#EXT-X-VERSION:4\n"));
        assertTrue(written.contains("BANDWIDTH=2500000"));
        assertFalse(written.contains("BANDWIDTH=800000"));
        assertTrue(written.contains("URI=\"audio/it.m3u8\""));

        Playlist reread = new Playlist(master.getUri(), written);
        assertEquals(1, reread.getVariantPlaylists().size());
        assertEquals(2, reread.getRenditions().size());
    }

    @Test
    public void writtenPlaylistsKeepTheTagsTheyDoNotRead() throws Exception {
        Playlist media = new Playlist(new URL("http://127.0.0.1/live/a.m3u8"),
                "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-DISCONTINUITY-SEQUENCE:3\n#EXTINF:6.0,\na1.ts\n"
                        + "#EXT-X-PROGRAM-DATE-TIME:2026-12-17T10:00:06Z\n#EXTINF:6.0,\na2.ts\n");
        PlaylistBuilder builder = new PlaylistBuilder();
        media.writeTo(builder);
        String written = new String(builder.toBytes());
        assertTrue(written.contains("#EXT-X-DISCONTINUITY-SEQUENCE:3\n"));
        assertFalse(written.contains("#EXT-X-DISCONTINUITY\n"));
        assertTrue(written.contains("a1.ts\n#EXT-X-PROGRAM-DATE-TIME:2026-12-17T10:00:06Z\n#EXTINF:6.0,\na2.ts\n"));

        String captions = "#EXT-X-MEDIA:TYPE=CLOSED-CAPTIONS,GROUP-ID=\"cc\",NAME=\"CC1\",INSTREAM-ID=\"CC1\"";
        Playlist master = new Playlist(new URL("http://127.0.0.1/vod/master.m3u8"),
                "#EXTM3U\n" + captions + "\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CLOSED-CAPTIONS=\"cc\"\nlow/index.m3u8\n");
        builder = new PlaylistBuilder();
        master.writeTo(builder);
        assertTrue(new String(builder.toBytes()).contains(captions + "\n"));
    }

    @Test
    public void keyTagsBecomeKeyExtensions() throws Exception {
        Playlist media = new Playlist(new URL("http://127.0.0.1/vod/low/index.m3u8"), resource("media.m3u8"));
        KeyExtensionRequest request = new KeyExtensionRequest();
        media.process(request);
        assertTrue(request.isModified());
        List<KeyExtensionInformation> keys = request.getKeyExtensions();
        assertEquals(1, keys.size());
        assertEquals("AES-128", keys.get(0).encryptionMethod);
        assertEquals(16, keys.get(0).baseIv.length);
        assertEquals(7, keys.get(0).segmentUris.get("http://127.0.0.1/vod/low/seg7.ts").index);
        assertEquals(9, keys.get(0).segmentUris.get("http://127.0.0.1/vod/low/seg8.ts@1000").index);
        assertNull(keys.get(0).segmentUris.get("http://127.0.0.1/vod/low/seg10.ts"));
    }

    @Test
    public void loadedSegmentDataStaysCachedWhenStored() throws Exception {
        CacheManager.cacheDir = Files.createTempDirectory("agentcache").toString() + "/";
        CacheManager.inMemory = false;
        DRMUtilities.connectionOpener = new ConnectionOpener();
        byte[] payload = "segment bytes".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (payload.length - 1) + "/" + payload.length);
            exchange.sendResponseHeaders(206, payload.length);
            exchange.getResponseBody().write(payload);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/vod/index.m3u8");
            MediaSegment segment = new Playlist(url, "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\na1.ts\n#EXT-X-ENDLIST\n").getSegments().get(0);
            assertArrayEquals(payload, segment.loadData());
            assertTrue(segment.storeInCache());
            String key = ContentSource.readUrl(url, segment.getUrl() + "?smallsegment");
            assertTrue(CacheManager.isCached(key));
            assertArrayEquals(payload, CacheManager.loadMediaContent(key).loadData());
        } finally {
            server.stop(0);
        }
    }
}
