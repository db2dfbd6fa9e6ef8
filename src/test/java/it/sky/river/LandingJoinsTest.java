package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import app.keys.ContentLoaderThread;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import river.RiverItemInfo;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandingJoinsTest {

    @Test
    public void anItemThatIsNotCachedIsAskedOfTheLoaderThread() throws Exception {
        RiverLandingActivity landing = Robolectric.buildActivity(RiverLandingActivity.class).get();
        ContentLoaderThread loader = ContentLoaderThread.getInstance(landing);
        if (loader.getState() == Thread.State.NEW) {
            loader.start();
        }
        assertStopsInTheLoadRequest(() -> landing.openItem("footer-item", "title", "type", false, "source", "state"));
        RiverItemInfo info = new RiverItemInfo();
        info.setId("started-item");
        info.setContentType(new RiverItemInfo.ContentType());
        assertStopsInTheLoadRequest(() -> landing.showItemList(Collections.singletonList(info), 0, "title", true, null, null));
    }

    @Test
    public void aLoadRequestSentBeforeTheLoaderRunsWaitsForItsHandler() throws Exception {
        Constructor<ContentLoaderThread> constructor = ContentLoaderThread.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        ContentLoaderThread loader = constructor.newInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> stop = new AtomicReference<>();
        Thread request = new Thread(() -> {
            try {
                loader.sendLoadRequest("early-item", "type");
            } catch (Throwable thrown) {
                stop.set(thrown);
            }
        });
        request.start();
        while (request.isAlive() && request.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        loader.start();
        request.join(10000);
        assertTrue(String.valueOf(stop.get()), stop.get() instanceof NoSuchMethodException);
    }

    @Test
    public void theTimelineHeaderShowsInTheLandingHeader() {
        RiverLandingActivity landing = Robolectric.buildActivity(RiverLandingActivity.class).get();
        landing.setContentView(R.layout.activity_river_landing);
        landing.setTimelineHeader("timeline", "channel");
        TextView header = (TextView) landing.findViewById(R.id.landing_header_title);
        assertSame(landing.findViewById(R.id.landing_header_container), header.getParent());
        assertEquals("timeline\nchannel", header.getText().toString());
    }

    private static void assertStopsInTheLoadRequest(ThrowingRunnable call) {
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class, call);
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.")) {
                assertEquals(ContentLoaderThread.class.getName() + ".sendLoadRequest",
                        frame.getClassName() + "." + frame.getMethodName());
                return;
            }
        }
    }
}
