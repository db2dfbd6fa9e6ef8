package com.obmelia.drmagent.v2.internal.exoplayer.smoothstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.android.exoplayer.chunk.ChunkOperationHolder;
import com.obmelia.android.exoplayer.chunk.ContainerMediaChunk;
import com.obmelia.android.exoplayer.chunk.MediaChunk;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.obmelia.android.exoplayer.smoothstreaming.SmoothStreamingTrackSelector;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmoothStreamingChunkSourceTest {

    private static SmoothStreamingManifest manifest(SmoothStreamingManifest.ProtectionElement protection) {
        SmoothStreamingManifest.TrackElement[] tracks = {
            new SmoothStreamingManifest.TrackElement(0, 500000, "video/avc", new byte[][] {{1}}, 640, 360, 0, 0, null),
            new SmoothStreamingManifest.TrackElement(1, 1000000, "video/avc", new byte[][] {{2}}, 1280, 720, 0, 0, null)
        };
        SmoothStreamingManifest.StreamElement video = new SmoothStreamingManifest.StreamElement("http://127.0.0.1/ss/",
            "QualityLevels({bitrate})/Fragments(video={start time})", 1, null, 10000000L, "video", 2, 1280, 720, 1280, 720,
            null, tracks, Arrays.asList(0L, 20000000L, 40000000L), 20000000L);
        return new SmoothStreamingManifest(1, 1, 10000000L, 60000000L, 0L, 0, false, protection,
            new SmoothStreamingManifest.StreamElement[] {video});
    }

    @Test
    public void selectedTrackIsLoadedChunkByChunkUntilEndOfStream() {
        final int[] selections = new int[1];
        SmoothStreamingChunkSource source = new SmoothStreamingChunkSource(manifest(new SmoothStreamingManifest.ProtectionElement(UUID.randomUUID(), new byte[] {9})),
            new SmoothStreamingTrackSelector() {
                @Override
                public void selectTracks(SmoothStreamingManifest manifest, Output output) {
                    selections[0]++;
                    output.fixedTrack(manifest, 0, 1);
                }
            }, null);
        assertTrue(source.prepare());
        assertTrue(source.prepare());
        assertEquals(1, selections[0]);
        assertEquals(1, source.getTrackCount());
        assertEquals(720, source.getFormat(0).height);
        source.enable(0);

        ChunkOperationHolder out = new ChunkOperationHolder();
        source.getChunkOperation(Collections.<MediaChunk>emptyList(), 2500000L, out);
        ContainerMediaChunk chunk = (ContainerMediaChunk) out.chunk;
        assertEquals("http://127.0.0.1/ss/QualityLevels(1000000)/Fragments(video=20000000)", chunk.dataSpec.uri.toString());
        assertEquals(2000000L, chunk.startTimeUs);
        assertEquals(4000000L, chunk.endTimeUs);
        assertEquals(1, chunk.chunkIndex);
        assertNotNull(chunk.drmInitData);

        ChunkOperationHolder next = new ChunkOperationHolder();
        source.getChunkOperation(Arrays.asList(chunk), 2500000L, next);
        ContainerMediaChunk last = (ContainerMediaChunk) next.chunk;
        assertEquals(2, last.chunkIndex);
        assertEquals(-1L, last.endTimeUs);
        assertFalse(next.endOfStream);

        ChunkOperationHolder end = new ChunkOperationHolder();
        List<ContainerMediaChunk> queue = Arrays.asList(last);
        source.getChunkOperation(queue, 2500000L, end);
        assertNull(end.chunk);
        assertTrue(end.endOfStream);
    }

    @Test
    public void failedTrackSelectionIsKeptAndStopsChunks() throws Exception {
        final IOException failure = new IOException("no tracks");
        SmoothStreamingChunkSource source = new SmoothStreamingChunkSource(manifest(null), new SmoothStreamingTrackSelector() {
            @Override
            public void selectTracks(SmoothStreamingManifest manifest, Output output) throws IOException {
                throw failure;
            }
        }, null);
        assertFalse(source.prepare());
        try {
            source.maybeThrowError();
            fail();
        } catch (IOException e) {
            assertSame(failure, e);
        }
        ChunkOperationHolder out = new ChunkOperationHolder();
        source.getChunkOperation(Collections.<MediaChunk>emptyList(), 0L, out);
        assertNull(out.chunk);
    }
}
