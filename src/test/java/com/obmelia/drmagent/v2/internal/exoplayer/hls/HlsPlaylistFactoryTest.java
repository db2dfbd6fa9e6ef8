package com.obmelia.drmagent.v2.internal.exoplayer.hls;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obmelia.android.exoplayer.hls.HlsMediaPlaylist;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HlsPlaylistFactoryTest {

    @Test
    public void byteRangesBeyondTwoGibibytesKeepTheirOffset() throws Exception {
        Playlist playlist = new Playlist(new URL("http://127.0.0.1/vod/index.m3u8"),
            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n#EXT-X-BYTERANGE:1000000@3000000000\nbig.ts\n#EXT-X-ENDLIST\n");
        HlsMediaPlaylist.Segment segment = ((HlsMediaPlaylist) HlsPlaylistFactory.toPlaylist(playlist)).segments.get(0);
        assertEquals(3000000000L, segment.byteRangeOffset);
    }

    @Test
    public void aMediaPlaylistKeepsItsMediaSequence() throws Exception {
        Playlist playlist = new Playlist(new URL("http://127.0.0.1/live/index.m3u8"),
            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:42\n#EXTINF:10,\nlive42.ts\n");
        assertEquals(42, ((HlsMediaPlaylist) HlsPlaylistFactory.toPlaylist(playlist)).mediaSequence);
    }
}
