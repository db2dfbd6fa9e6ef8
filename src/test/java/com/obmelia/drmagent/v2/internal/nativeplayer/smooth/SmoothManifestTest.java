package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmoothManifestTest {

    private static SmoothStreamingManifest2 manifest() throws Exception {
        return SmoothStreamingManifest2.parse(new URL("http://127.0.0.1/ss/Manifest"), manifestBytes());
    }

    private static byte[] manifestBytes() throws Exception {
        InputStream in = SmoothManifestTest.class.getResourceAsStream("/drmagent/smooth.ismc");
        byte[] data = new byte[in.available()];
        in.read(data);
        return data;
    }

    @Test
    public void manifestGivesTracksAndBitrates() throws Exception {
        SmoothStreamingManifest2 manifest = manifest();
        assertFalse(manifest.isLive());
        assertFalse(manifest.isVideoMissing());
        assertEquals(2, manifest.getVideoStream().getQualityLevels().size());
        List<DRMContent.VideoQualityLevel> levels = SmoothStreamingHelper.buildQualityLevels(manifest);
        assertEquals(2, levels.size());
        DRMContent.VideoQualityLevel high = levels.get(0).mBitRate == 2000000 ? levels.get(0) : levels.get(1);
        assertEquals(1280, high.mWidth);
        assertEquals(DRMContent.VideoProfile.H264_HIGH_PROFILE, high.mVideoProfile);
        assertEquals(DRMContent.VideoProfileLevel.THREE_DOT_ONE, high.mVideoProfileLevel);
        assertEquals(1, manifest.getAudioStreams().size());
        assertEquals(128000, manifest.getAudioStream("audio_it").getQualityLevels().get(0).getBitrate().intValue());
        assertEquals(2, manifest.getVideoStream().getChunks().size());
    }

    @Test
    public void variantPlaylistListsOneSegmentPerChunkGroup() throws Exception {
        PlaylistBuilder builder = new PlaylistBuilder();
        SmoothStreamingHelper.writeVariantPlaylist(manifest(), 2000000, 1, 30, null, builder);
        Playlist variant = new Playlist(new URL("http://127.0.0.1/ss/2000000"), new String(builder.build()));
        assertEquals(2, variant.getSegments().size());
        assertEquals(2, variant.getTargetDuration());
        assertTrue(variant.hasEndTag());
        assertEquals(2.0f, variant.getSegments().get(1).getTotalDuration(), 0.001f);
    }

    @Test
    public void audioLevelWithoutFourCCAndUnknownElementWithTextStillParse() throws Exception {
        String xml = new String(manifestBytes(), "UTF-8")
                .replace(" FourCC=\"AACL\"", "")
                .replace("<c d=\"20000000\"/>\n  </StreamIndex>\n  <Protection>",
                        "<c d=\"20000000\"/>\n    <Label>Italiano</Label>\n  </StreamIndex>\n  <Protection>");
        SmoothStreamingManifest2 manifest =
                SmoothStreamingManifest2.parse(new URL("http://127.0.0.1/ss/Manifest"), xml.getBytes("UTF-8"));
        assertEquals("AACL", manifest.getAudioStream("audio_it").getQualityLevels().get(0).getFourCC());
        assertEquals(2, manifest.getAudioStream("audio_it").getChunks().size());
    }

    @Test
    public void audioOnlySegmentTakesTheIndexOfItsFirstChunk() throws Exception {
        SmoothStreamingSegmentator segmentator = new SmoothStreamingSegmentator(new ArrayList<DRMHeaderInfo>(),
                new URL("http://127.0.0.1/ss/Manifest"), manifest(), null);
        segmentator.setAudio(null, new DRMContent.AudioQualityLevel(128000));
        SmoothStreamingHelper.Target target = new SmoothStreamingHelper.Target();
        target.streamIndex = 0;
        target.startTime = 20000000L;
        target.firstChunk = 1;
        target.chunkCount = 1;
        target.totalChunks = 2;
        assertEquals(1, segmentator.createSegmentInfo(target).index);
    }
}
