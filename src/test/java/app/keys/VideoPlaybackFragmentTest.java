package app.keys;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlaybackFragmentTest {

    @Test
    public void playerFragmentStopsAtTheLookupOfItsPlaybackUrlBeforeAnyEvent() {
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
                () -> VideoPlaybackFragment.newInstance(0, "http://127.0.0.1/x.m3u8", true));
        assertTrue(String.valueOf(error.getCause()), error.getCause() instanceof NoSuchMethodException);
        assertTrue(error.getCause().getMessage().startsWith("app.keys.StringCipher."));
    }
}
