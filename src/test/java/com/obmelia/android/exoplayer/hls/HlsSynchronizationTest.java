package com.obmelia.android.exoplayer.hls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HlsSynchronizationTest {

    private static final int AUDIO = MediaSequenceSynchronizer.AUDIO_TOKEN;
    private static final int VIDEO = MediaSequenceSynchronizer.VIDEO_TOKEN;

    @Test
    public void audioAndVideoAgreeOnFirstSequenceAndTrackEachOthersProgress() {
        MediaSequenceSynchronizer sync = new MediaSequenceSynchronizer(2);
        assertEquals(12, sync.obtainFirstMediaSequenceNumber(VIDEO, 12));
        assertEquals(12, sync.obtainFirstMediaSequenceNumber(VIDEO, 14));
        assertFalse(sync.isFirstMediaSequenceNumberReady());
        assertEquals(12, sync.obtainFirstMediaSequenceNumber(AUDIO, 13));
        assertTrue(sync.isFirstMediaSequenceNumberReady());

        for (int sequence : new int[] {10, 11, 12, 13}) {
            sync.createOrRetrieveChunkRequestInfo(sequence).markChunkPending(VIDEO);
        }
        sync.createOrRetrieveChunkRequestInfo(11).markChunkPending(AUDIO);
        assertSame(sync.createOrRetrieveChunkRequestInfo(11), sync.retriveChunkRequestInfoByMediaSequenceNumber(11));
        assertEquals(2, sync.calculateNumChunksAhead(VIDEO));
        assertEquals(11, sync.getLastRequestedMediaSequenceNumber(VIDEO));
        assertEquals(12, sync.getResetChunkMediaSequence(VIDEO, 15));

        // A fifth entry drops the lowest sequence number
        sync.createOrRetrieveChunkRequestInfo(14);
        assertNull(sync.retriveChunkRequestInfoByMediaSequenceNumber(10));
        assertNotNull(sync.retriveChunkRequestInfoByMediaSequenceNumber(14));
    }

    @Test
    public void timingIsLookedUpByPositionAndSkippedDurationSumsPlaylistSegments() {
        MediaSequenceSynchronizer sync = new MediaSequenceSynchronizer(2);
        sync.createOrRetrieveChunkRequestInfo(98).addTimingInfo(VIDEO, 0L, 2000000L);
        sync.createOrRetrieveChunkRequestInfo(99).addTimingInfo(VIDEO, 2000000L, 5000000L);
        assertEquals(5000000L, sync.getLastRequestedPositionUs(VIDEO));
        assertEquals(-1L, sync.getLastRequestedPositionUs(AUDIO));
        assertEquals(99, sync.retriveChunkRequestInfoByTime(VIDEO, 2000000L).compareTo(new MediaSequenceSynchronizer.ChunkRequestInfo(0)));
        assertNull(sync.retriveChunkRequestInfoByTime(VIDEO, 5000000L));

        HlsMediaPlaylist playlist = new HlsMediaPlaylist("http://127.0.0.1/p.m3u8", 100, 4, 3, null, Arrays.asList(
            segment(1.0), segment(2.0), segment(3.0), segment(4.0), segment(5.0)), true);
        assertEquals(9.0, sync.getSkippedDuration(VIDEO, 103, 101, playlist), 1e-9);
        // Before the playlist window the queued timing of 99 and 98 counts: 3 s + 2 s
        assertEquals(5.0, sync.getSkippedDuration(VIDEO, 99, 98, playlist), 1e-9);
    }

    @Test
    public void adjustersAreSharedPerSequenceUntilReset() {
        PtsTimestampAdjusterProvider provider = new PtsTimestampAdjusterProvider();
        assertNull(provider.getAdjuster(false, 7, 0L));
        assertSame(provider.getAdjuster(true, 7, 0L), provider.getAdjuster(true, 7, 5L));
        provider.reset();
        assertNull(provider.getAdjuster(false, 7, 0L));

        MediaSequenceSynchronizer.ChunkRequestInfo info = new MediaSequenceSynchronizer.ChunkRequestInfo(3);
        assertSame(info.getPtsTimestampAdjuster(10L), info.getPtsTimestampAdjuster(20L));
        assertEquals(10L, info.getPtsTimestampAdjuster(30L).firstSampleTimestampUs);
    }

    @Test
    public void variantsChangeOnlyWhileDisabled() throws Exception {
        HlsSampleSource first = new HlsSampleSource(null, null, 1);
        MultiTrackHlsSampleSource source = new MultiTrackHlsSampleSource(Arrays.asList(first, new HlsSampleSource(null, null, 1)));
        assertEquals(first.getTrackCount(), source.getTrackCount());
        assertSame(source, source.register());
        source.handleMessage(MultiTrackHlsSampleSource.MSG_SELECT_TRACK, 1);
        source.enable(0, 0L);
        try {
            source.handleMessage(MultiTrackHlsSampleSource.MSG_SELECT_TRACK, 1);
            fail();
        } catch (IllegalStateException expected) {
        }
        source.disable(0);
        source.handleMessage(MultiTrackHlsSampleSource.MSG_SELECT_TRACK, 0);
    }

    private static HlsMediaPlaylist.Segment segment(double durationSecs) {
        return new HlsMediaPlaylist.Segment("s.ts", durationSecs, 0, 0L, false, null, null, 0L, -1L);
    }
}
