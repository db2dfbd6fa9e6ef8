package app.keys;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldanor.ls_client.ConnectionInfo;
import com.soldanor.ls_client.ExtendedTableInfo;
import com.soldanor.ls_client.LSClient;
import com.soldanor.ls_client.SimpleTableInfo;

import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.Subscription;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobsTest {
    private final BlockingQueue<Throwable> uncaught = new LinkedBlockingQueue<Throwable>();
    private Thread.UncaughtExceptionHandler previous;
    private PushServer server;

    @Before
    public void configurePush() throws Exception {
        server = new PushServer("DEFAULT", "DEFAULT");
        ConfigContent config = new ConfigContent();
        config.setEnablePush(true);
        config.setSubscription(new ObjectMapper().readValue("{\"url\":\"" + server.getUrl() + "\"}", Subscription.class));
        RiverSession.getInstance().setConfigContent(config);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @After
    public void stop() {
        PushManager.stop();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        server.stop();
    }

    private static boolean passes(Throwable stop, String className, String methodName) {
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (frame.getClassName().equals(className) && frame.getMethodName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    private void assertStopsInConnect() throws InterruptedException {
        Throwable stop = uncaught.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(stop), stop instanceof NoSuchMethodException);
        assertTrue(passes(stop, PushConnection.class.getName(), "connect"));
    }

    @Test
    public void startStopsAtTheConnectionsFirstHiddenLookup() throws Exception {
        PushManager.start(RuntimeEnvironment.getApplication());
        assertStopsInConnect();
    }

    @Test
    public void updateReachesTheBroadcastAsFarAsItsHiddenActionLookup() throws Exception {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication(), new String[] {"message"});
        LSClient client = new LSClient();
        ConnectionInfo info = new ConnectionInfo();
        info.pushServerUrl = server.getUrl();
        client.openConnection(info, new ConnectionStateListener(PushManager.getListener(manager), PushManager.eventCounter().get()));
        SimpleTableInfo table = new ExtendedTableInfo(new String[] {"NEWS"}, "MERGE", new String[] {"message"}, true);
        client.subscribeTable(table, new TableUpdateListener(PushManager.eventCounter().get(), PushManager.getListener(manager)), false);
        server.publish("NEWS", "message", "hello");
        try {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (Throwable e) {
                    assertTrue(String.valueOf(e), e instanceof NoSuchMethodException);
                    assertTrue(passes(e, PushNotificationListener.class.getName() + "$1", "run"));
                    return;
                }
                Thread.sleep(20);
            }
            fail("no update reached the broadcast");
        } finally {
            client.closeConnection();
        }
    }
}
