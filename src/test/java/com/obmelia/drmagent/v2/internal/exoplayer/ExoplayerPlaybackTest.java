package com.obmelia.drmagent.v2.internal.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

import com.obmelia.android.exoplayer.text.Cue;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoplayerPlaybackTest {

    @Test(timeout = 10000)
    public void prepareFailsWhenTheSessionCannotBeBuilt() throws Exception {
        Constructor<DRMContentImpl> constructor = DRMContentImpl.class.getDeclaredConstructor(DRMContentFormat.class, DRMScheme.class, byte[].class);
        constructor.setAccessible(true);
        ExoplayerDelegate delegate = new ExoplayerDelegate(null, Looper.getMainLooper(), new ExoplayerDelegate.SessionListener() {
            @Override
            public void onSessionReady(ExoplayerDelegate delegate, ExoplayerDelegate.SourceCallback callback) {
                callback.onError(new IOException("no playlist"));
            }

            @Override
            public void onQualityEvaluator(MediaPlayer.VideoQualityLevelEvaluator evaluator) {
            }
        }, 0, 0, null);
        ExoMediaPlayer player = new ExoMediaPlayer(constructor.newInstance(DRMContentFormat.HTTP_LIVE_STREAMING, DRMScheme.CLEARTEXT, new byte[0]), Looper.getMainLooper(), delegate);
        try {
            player.prepare();
            fail();
        } catch (IOException expected) {
            assertEquals("Error while waiting for preparation", expected.getMessage());
        }
    }

    @Test
    public void eachCueReachesTheSubtitleListenerOnce() {
        ExoplayerDelegate delegate = new ExoplayerDelegate(null, Looper.getMainLooper(), null, 0, 0, null);
        final List<Subtitle> subtitles = new ArrayList<Subtitle>();
        delegate.setSubtitleListener(new ExoplayerDelegate.SubtitleListener() {
            @Override
            public void onSubtitle(Subtitle subtitle) {
                subtitles.add(subtitle);
            }
        });
        delegate.onCues(Collections.singletonList(new Cue("Hello")));
        assertEquals(1, subtitles.size());
    }
}
