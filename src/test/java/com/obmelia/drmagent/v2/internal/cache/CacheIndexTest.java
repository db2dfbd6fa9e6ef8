package com.obmelia.drmagent.v2.internal.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMContent;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheIndexTest {

    @Before
    public void setUp() throws Exception {
        CacheManager.cacheDir = Files.createTempDirectory("agentcache").toString() + "/";
        CacheManager.inMemory = false;
    }

    @Test
    public void storedItemIsIndexedAndFound() throws Exception {
        String key = CacheManager.cacheKey("http://127.0.0.1/vod/seg1.ts");
        byte[] payload = "segment payload".getBytes("UTF-8");
        assertFalse(CacheManager.isCached(key));
        CacheManager.storeCacheItem(CacheManager.createMediaContent(key, "video/mp2t", 200, null, payload.length, payload));
        assertTrue(CacheManager.isCached(key));
        CachedMediaContent loaded = CacheManager.loadMediaContent(key);
        assertEquals(200, loaded.statusCode);
        assertEquals("video/mp2t", loaded.type);
        assertArrayEquals(payload, loaded.loadData());

        CacheManager.deleteCacheItem(key);
        assertFalse(CacheManager.isCached(key));
        assertNull(CacheManager.loadMediaContent(key));
    }

    @Test
    public void headersAfterAStatusLineGiveTheTotalSize() throws Exception {
        byte[] payload = "part".getBytes("UTF-8");
        CachedMediaContent content = CacheManager.createMediaContent(CacheManager.cacheKey("http://127.0.0.1/vod/seg2.ts"), "video/mp2t", 206,
                "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 0-3/10", payload.length, payload);
        assertEquals(10, content.totalBytes);
    }

    @Test
    public void storedContentInfoIsIndexed() throws Exception {
        String name = CacheManager.cacheKey("http://127.0.0.1/vod/master.m3u8");
        CachedMediaInfo info = CacheManager.createContentInfo(name, new URL("http://127.0.0.1/vod/master.m3u8"));
        info.setVideoTrack(new CachedMediaInfo.CachedVideoTrack(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL, 10f));
        assertNull(CacheManager.loadCacheIndex());
        CacheManager.storeCacheItem(info);
        assertTrue(CacheManager.loadCacheIndex().cacheNames.contains(name));
        assertEquals("http://127.0.0.1/vod/master.m3u8", CacheManager.loadContentInfo(name).rootUrl.toString());
    }

    @Test
    public void rangeOfStoredContentIsReadFromItsOffset() throws Exception {
        String key = CacheManager.cacheKey("http://127.0.0.1/vod/single.mp4");
        byte[] payload = new byte[100];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        CacheManager.storeCacheItem(CacheManager.createMediaContent(key, "video/mp4", 200, null, payload.length, payload));
        InputStream in = CacheManager.loadMediaContent(key, new DataSpec(null, 10, 5, null)).getInputStream();
        byte[] buffer = new byte[16];
        assertEquals(5, in.read(buffer));
        assertArrayEquals(new byte[] {10, 11, 12, 13, 14}, Arrays.copyOf(buffer, 5));
        assertEquals(-1, in.read(buffer));
        in.close();
    }
}
