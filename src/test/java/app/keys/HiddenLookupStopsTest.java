package app.keys;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import it.sky.river.broadcast.LSNotificationBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiddenLookupStopsTest {

    @Test
    public void storageManagerStopsAtTheLookupOfItsPathPrefix() {
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
                () -> StorageManager.getInstance(RuntimeEnvironment.getApplication()));
        assertTrue(error.getCause() instanceof NoSuchMethodException);
    }

    @Test
    public void errorLoggerStopsAtTheLookupOfItsMessage() {
        assertThrows(NoSuchMethodException.class, () -> new ErrorLogger().logStartup());
    }

    @Test
    public void notificationReceiverStopsAtTheLookupOfItsAction() {
        assertThrows(NoSuchMethodException.class, () -> new LSNotificationBroadcastReceiver()
                .onReceive(RuntimeEnvironment.getApplication(), new Intent()));
    }
}
