package it.sky.river;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import it.sky.river.net.model.PlayerVodItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerActivityTest {

    @Test
    public void launchedWithAnItemThePlayerStopsAtItsFirstHiddenLookupWithItsContainersLaidOut() {
        Application app = RuntimeEnvironment.getApplication();
        View layout = LayoutInflater.from(app).inflate(R.layout.activity_player, null);
        for (int container : new int[] {R.id.videoViewLayout, R.id.top_video_overlay_container,
                R.id.down_video_overlay_container, R.id.controllerOverlayLayout, R.id.overlay_videoview}) {
            assertNotNull(layout.findViewById(container));
        }

        PlayerVodItem item = new PlayerVodItem();
        item.setTitle("News");
        Intent launch = new Intent(app, PlayerActivity.class).putExtra("item", item);
        try {
            Robolectric.buildActivity(PlayerActivity.class, launch).setup();
            fail("the player went past the lookup of its tag by a hidden name");
        } catch (Throwable e) {
            Throwable cause = e;
            while (!(cause instanceof ExceptionInInitializerError) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), cause instanceof ExceptionInInitializerError);
            assertTrue(String.valueOf(cause.getCause()), cause.getCause() instanceof NoSuchMethodException);
            assertTrue(cause.getCause().getMessage().startsWith("app.keys.StringResolver."));
        }
    }
}
