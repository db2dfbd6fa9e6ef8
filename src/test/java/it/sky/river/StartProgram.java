package it.sky.river;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as the manifest declares it: its application, then its launcher activity.
 * Run with the README's start command; it prints how far the start got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        System.out.println("launcher: " + launcher);
        Class<? extends Activity> type = Class.forName(launcher).asSubclass(Activity.class);
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
            Activity activity = controller.get();
            System.out.println("started: " + activity + (activity.isFinishing() ? " (finishing)" : ""));
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            System.out.println("next activity: " + (next == null ? "none" : next.getComponent()));
        } catch (Throwable t) {
            System.out.println("start stopped:");
            t.printStackTrace(System.out);
        }
    }
}
