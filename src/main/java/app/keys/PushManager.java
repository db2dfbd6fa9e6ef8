package app.keys;

import android.content.Context;

import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    private static final AtomicInteger EVENT_COUNTER = new AtomicInteger();
    private static final String[] NOTIFICATION_FIELDS = {"message"};
    private static PushManager instance;

    private final String[] fieldList;
    private final PushNotificationListener listener;
    private final ExecutorService executor;
    public final Observer connectionObserver;
    private PushConnection connection;

    public PushManager(Context context, String[] fieldList) {
        this.fieldList = fieldList;
        this.listener = new PushNotificationListener(context, fieldList);
        this.executor = Executors.newSingleThreadExecutor(new PushThreadFactory(this));
        this.connectionObserver = new PushConnectionObserver(this);
        listener.addObserver(connectionObserver);
    }

    public static synchronized void start(Context context) {
        if (instance == null && RiverSession.getInstance().getConfigContent().isEnablePush()) {
            instance = new PushManager(context.getApplicationContext(), NOTIFICATION_FIELDS);
            instance.startPush();
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.stopPush();
            instance = null;
        }
    }

    public static boolean isCurrentEvent(int eventId) {
        return EVENT_COUNTER.get() == eventId;
    }

    public static AtomicInteger eventCounter() {
        return EVENT_COUNTER;
    }

    public static ItemUpdateListener getListener(PushManager manager) {
        return manager.listener;
    }

    public static PushConnection setConnection(PushManager manager, PushConnection connection) {
        manager.connection = connection;
        return connection;
    }

    public static void initPush(PushManager manager) {
        if (manager.connection == null) {
            manager.connection = new PushConnection(manager.fieldList);
        }
        new PushConnectRunnable(manager).bind(EVENT_COUNTER.get(), manager, manager.connection).run();
    }

    public synchronized void startPush() {
        executor.execute(new PushInitRunnable(this));
    }

    public synchronized void stopPush() {
        if (connection != null) {
            executor.execute(new PushDisconnectRunnable(this).bind(EVENT_COUNTER.get(), connection));
        }
    }
}
