package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soldanor.ls_client.PushConnException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRestartTest {

    @Test
    public void aCloseAfterAFailureAsksToReconnectAndOnlyAnEndedConnectionAsksToStop() {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication(), new String[] {"message"});
        PushNotificationListener listener = (PushNotificationListener) PushManager.getListener(manager);
        List<Object> notified = new ArrayList<Object>();
        listener.addObserver((observable, arg) -> notified.add(arg));
        ConnectionStateListener stale = new ConnectionStateListener(listener, PushManager.eventCounter().get() - 1);
        ConnectionStateListener connection = new ConnectionStateListener(listener, PushManager.eventCounter().get());

        stale.onFailure(new PushConnException("lost"));
        stale.onClose();
        connection.onFailure(new PushConnException("lost"));
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class, connection::onClose);
        boolean inObserver = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            inObserver |= frame.getClassName().equals(PushConnectionObserver.class.getName());
        }
        assertTrue(inObserver);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        connection.onEnd(0);
        assertThrows(NoSuchMethodException.class, connection::onClose);

        assertEquals(2, notified.size());
        assertTrue(notified.get(0) != null);
        assertEquals(null, notified.get(1));
    }
}
