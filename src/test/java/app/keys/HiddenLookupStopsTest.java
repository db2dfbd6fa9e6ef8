package app.keys;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import it.sky.river.broadcast.ReminderUpdateBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiddenLookupStopsTest {

    @Test
    public void reminderBroadcastReachesTheManifestsReceiverWhichStopsAtItsInitializerLookup() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setClass(app, ReminderUpdateBroadcastReceiver.class));
        Throwable stop = assertThrows(Throwable.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(String.valueOf(stop), stop instanceof NoSuchMethodException);
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("keys.ConfigInitializer."));
    }
}
