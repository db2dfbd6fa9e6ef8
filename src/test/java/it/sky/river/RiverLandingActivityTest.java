package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentController;

import app.keys.VideoSettingsFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiverLandingActivityTest {

    @Test
    public void landingStopsAtTheLookupOfTheContextInitializer() {
        ActivityController<RiverLandingActivity> controller = Robolectric.buildActivity(RiverLandingActivity.class);
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class, controller::create);
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.ContextInitializer."));
    }

    @Test
    public void showSettingsShowsTheSettingsBlocks() throws Exception {
        RiverLandingActivity landing = landing();
        assertStopsIn(landing, VideoSettingsFragment.class, landing::showSettings);
    }

    @Test
    public void replaceFragmentAllowingStateLossWorksAfterTheStateIsSaved() throws Exception {
        RiverLandingActivity landing = landing();
        Field field = FragmentActivity.class.getDeclaredField("mFragments");
        field.setAccessible(true);
        ((FragmentController) field.get(landing)).saveAllState();
        landing.replaceFragment(new Fragment(), R.id.landing_content_container, "late", true);
        landing.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(landing.getSupportFragmentManager().findFragmentByTag("late"));
    }

    static RiverLandingActivity landing() throws Exception {
        RiverLandingActivity landing = Robolectric.buildActivity(RiverLandingActivity.class).get();
        Field field = FragmentActivity.class.getDeclaredField("mFragments");
        field.setAccessible(true);
        FragmentController fragments = (FragmentController) field.get(landing);
        fragments.attachHost(null);
        landing.setContentView(R.layout.activity_river_landing);
        fragments.dispatchCreate();
        fragments.dispatchActivityCreated();
        fragments.dispatchStart();
        fragments.dispatchResume();
        return landing;
    }

    private static void assertStopsIn(RiverLandingActivity landing, Class<?> screen, ThrowingRunnable call) {
        Throwable stop = assertThrows(Throwable.class, () -> {
            call.run();
            landing.getSupportFragmentManager().executePendingTransactions();
        });
        while (stop.getCause() != null && !(stop instanceof NoClassDefFoundError)) {
            stop = stop.getCause();
        }
        if (stop instanceof NoClassDefFoundError) {
            assertTrue(stop.getMessage(), stop.getMessage().contains(screen.getName()));
            return;
        }
        assertTrue(String.valueOf(stop), stop instanceof NoSuchMethodException);
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.")) {
                assertEquals(screen.getName(), frame.getClassName());
                return;
            }
        }
    }
}
