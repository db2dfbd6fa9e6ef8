package it.sky.river.ui.postergallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosterGalleryTest {

    private static void touch(PosterGallery gallery, long down, long at, int action, float x) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, 10, 0);
        gallery.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragFlingAndTapOnAGalleryWithoutPostersDoNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PosterGallery gallery = new PosterGallery(app);
        new FrameLayout(app).addView(gallery);
        long down = SystemClock.uptimeMillis();
        touch(gallery, down, down, MotionEvent.ACTION_DOWN, 300);
        touch(gallery, down, down + 10, MotionEvent.ACTION_MOVE, 200);
        touch(gallery, down, down + 20, MotionEvent.ACTION_MOVE, 100);
        touch(gallery, down, down + 30, MotionEvent.ACTION_UP, 50);
        down = SystemClock.uptimeMillis() + 1000;
        touch(gallery, down, down, MotionEvent.ACTION_DOWN, 100);
        touch(gallery, down, down + 10, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PosterGallery.NO_CENTERED_ITEM, gallery.getCenterPosition());
    }
}
