package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescriptionParser;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegment;
import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.download.dash.DashFetcher;
import com.obmelia.drmagent.v2.internal.download.dash.DashRequest;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashManifestTest {

    private HttpServer server;
    private String body;

    @Before
    public void setUp() throws Exception {
        CacheManager.cacheDir = Files.createTempDirectory("dashcache").toString() + "/";
        DRMUtilities.connectionOpener = new ConnectionOpener();
        InputStream in = DashManifestTest.class.getResourceAsStream("/drmagent/manifest.mpd");
        byte[] data = new byte[in.available()];
        in.read(data);
        body = new String(data, "UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/dash+xml");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void manifestGivesTracksAndBitrates() throws Exception {
        DashManifestParser parser = new DashManifestParser(url("/vod/manifest.mpd"), null);
        parser.parse();
        assertEquals(3, parser.representations.size());
        Representation high = parser.representations.get("v1");
        assertEquals("video/mp4", high.mimeType);
        assertEquals(1500000, high.bitrate);
        assertEquals(2, high.chunks.size());
        Representation audio = parser.representations.get("a0");
        assertEquals(128000, audio.bitrate);
        assertEquals("it", audio.language);
        assertNull(audio.getVideoQualityLevel());

        DRMContent.VideoQualityLevel level = high.getVideoQualityLevel();
        assertEquals(1500000, level.mBitRate);
        assertEquals(1280, level.mWidth);
        assertEquals(720, level.mHeight);
        assertTrue(parser.isStillValid());
    }

    @Test
    public void manifestWithoutPeriodsHasNoTracks() throws Exception {
        body = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\"></MPD>";
        DashManifestParser parser = new DashManifestParser(url("/vod/empty.mpd"), null);
        parser.parse();
        assertTrue(parser.representations.isEmpty());
    }

    @Test
    public void downloadedSegmentsLastAsTheManifestSays() throws Exception {
        String manifestUrl = url("/vod/manifest.mpd").toString();
        MediaPresentationDescription mpd = new MediaPresentationDescriptionParser().parse(manifestUrl, new ByteArrayInputStream(body.getBytes("UTF-8")));
        DownloadRequest request = new DownloadRequest();
        request.videoQualityLevel = new DRMContent.VideoQualityLevel();
        request.videoQualityLevel.mBitRate = 1500000;
        request.audioTracks = Collections.emptyList();
        List<CachedSegment> segments = new DashFetcher().download(new DashRequest(request, mpd, manifestUrl)).getVideoTrack().getSegments();
        assertEquals(4, segments.size());
        assertEquals(4.0f, segments.get(2).duration, 0.001f);
        assertEquals(4.0f, segments.get(3).duration, 0.001f);
    }

    @Test
    public void chunkWithByteRangeLoadsExactlyThatRange() throws Exception {
        server.createContext("/media/", exchange -> {
            String[] range = exchange.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-");
            int from = Integer.parseInt(range[0]);
            int to = Integer.parseInt(range[1]);
            byte[] out = new byte[to - from + 1];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) (from + i);
            }
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/1000");
            exchange.sendResponseHeaders(206, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        Chunk chunk = new Chunk(new RangedURL(url("/media/a0.mp4"), "100-199"));
        new ChunkLoader().loadChunk(chunk);
        assertEquals(100, chunk._data.length);
        assertEquals((byte) 100, chunk._data[0]);
    }

    @Test
    public void representationWithoutSegmentInformationIsOneChunk() throws Exception {
        body = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT8S\">"
                + "<Period id=\"0\" duration=\"PT8S\"><AdaptationSet mimeType=\"audio/mp4\" lang=\"it\">"
                + "<Representation id=\"a0\" bandwidth=\"128000\"><BaseURL>audio.mp4</BaseURL></Representation>"
                + "</AdaptationSet></Period></MPD>";
        DashManifestParser parser = new DashManifestParser(url("/vod/single.mpd"), null);
        parser.parse();
        assertEquals(1, parser.representations.get("a0").chunks.size());
    }

    @Test
    public void manifestWithoutAudioStillGivesMasterAndVariantPlaylists() throws Exception {
        body = body.replaceAll("(?s)<AdaptationSet mimeType=\"audio/mp4\".*?</AdaptationSet>", "");
        DashManifestParser parser = new DashManifestParser(url("/vod/video.mpd"), null);
        parser.parse();
        SegmentSource source = new SegmentSource(0, url("/vod/video.mpd"));
        source.setManifest(parser);
        assertTrue(source.createMasterPlaylist(Collections.<DRMContent.VideoQualityLevel>emptyList()).contains("BANDWIDTH=1650000\n/v1\n"));
        LicenseInfo variant = new LicenseInfo();
        source.createVariantPlaylist("/v1", variant);
        String text = new String(variant.getData(), "UTF-8");
        assertTrue(text, text.contains("/0/v1\n") && text.contains("/1/v1\n"));
    }
}
