package keys;

import android.os.Handler;
import android.text.TextUtils;

import app.keys.ContentItem;
import app.keys.Decoder;
import app.keys.DeviceInfo;
import app.keys.DeviceUtils;
import app.keys.Event;
import app.keys.LicenseResponseParser;
import app.keys.Logger2;
import app.keys.MessagePayload;
import app.keys.RiverSession;
import app.keys.SocialRequestManager;
import app.keys.StreamConfig;
import app.keys.TrackEvent;
import helpers.StringDecoder;

import it.sky.river.RiverApplication;
import it.sky.river.net.model.SetPin;
import it.sky.river.util.ConnectivityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import app.keys.ApiCallback;

public class EventRecorder {
    private static String keyA;
    private static String logTag;
    // Pending events; stays null until init() has run.
    private static List<Event> entries;
    private static EventRecorder instance = null;
    private static final int FLUSH_DELAY_MS = 60000;
    private static boolean dirty = false;

    private MessagePayload sender;
    private String pin;
    private boolean enabled = false;
    private int retryCount = -1;
    private String timestamp = Long.toString(RiverSession.getInstance().getLastSyncSeconds());
    private String userId;

    // Event names and log messages are stored encoded and resolved through Decoder at runtime.
    static {
        try {
            keyA = "";
            Method method = Decoder.class.getMethod(StringDecoder.decodeKeyed("", '\u008e', '\u00fa', '\0'),
                    String.class, char.class, char.class);
            try {
                keyA = (String) method.invoke(null, keyA, '\u0087', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method digitDecoder = Decoder.class.getMethod(StringDecoder.decode("", '\u0002', '\u0001'),
                    String.class, char.class, char.class, char.class);
            try {
                logTag = (String) digitDecoder.invoke(null, "", '^', '\u001b', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public static EventRecorder getInstance() {
        if (instance == null) {
            instance = new EventRecorder();
        }
        return instance;
    }

    public static void requestFlush(EventRecorder instance) {
        instance.scheduleFlush();
    }

    // Flushes after a delay and keeps rescheduling itself while recording is enabled.
    private void scheduleFlush() {
        class FlushTask implements Runnable {
            @Override
            public void run() {
                flushOnInstance(EventRecorder.this);
                if(isEnabled(EventRecorder.this)){
                    requestFlush(EventRecorder.this);
                }
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new FlushTask(), FLUSH_DELAY_MS);
    }

    public static void flushOnInstance(EventRecorder instance) {
        instance.doFlush();
    }

    public static MessagePayload getSender(EventRecorder instance) {
        return instance.sender;
    }

    private void doFlush() {
        try {
            if (entries != null && !TextUtils.isEmpty(pin)) {
                if (sender.getEvents().size() > 0) {
                    List<Event> events = new ArrayList<>();
                    events.addAll(entries);
                    sender.setEvents(events);
                    entries.clear();

                    class ResultCallback extends ApiCallback {
                        @Override
                        public void onFailure(Throwable error) {
                            getSender(EventRecorder.this).setEvents(entries);
                        }

                        @Override
                        public void onErrorCode(int httpStatusCode) {
                            getSender(EventRecorder.this).setEvents(entries);
                        }

                        @Override
                        public void onSetPinReceived(SetPin setPin) {
                            getSender(EventRecorder.this).setEvents(entries);
                        }
                    }
                    SocialRequestManager.getInstance().submitData(pin, sender, new ResultCallback());
                } else {
                    Method method = Decoder.class.getMethod(StringDecoder.decode("", 'G', '\u0004'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) method.invoke(null, "", 'a', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log(logTag, message);
                }
            } else {
                Method method = Decoder.class.getMethod(StringDecoder.decodeKeyed("", '\u00a4', '/', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) method.invoke(null, "", '\u008e', '\u00ab', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(logTag, message);
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    private void sendPending() throws Throwable {
        if (enabled) {
            if (retryCount != -1) {
                scheduleFlush();
            } else {
                Method method = Decoder.class.getMethod(StringDecoder.decodeKeyed("", 'p', '\u00fe', '\0'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) method.invoke(null, "", 'e', '\u00d1', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(logTag, message);
            }
        } else {
            Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u00fa', '\0'),
                    String.class, char.class, char.class, char.class);
            String message;
            try {
                message = (String) method.invoke(null, "", '\u00ff', '\u00da', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log(logTag, message);
        }
    }

    public static boolean isEnabled(EventRecorder instance) {
        return instance.enabled;
    }

    public static List getEntries() {
        return entries;
    }

    public void init(String customerId, String serverUrl, int retryConf, boolean enabled) throws Throwable {
        entries = new ArrayList<>();
        this.pin = serverUrl;
        this.enabled = enabled;
        this.retryCount = retryConf;
        userId = customerId;
        String timestamp = DeviceUtils.formatCurrentDate();
        String uuid = LicenseResponseParser.loadSecureValue();
        String activityId = UUID.randomUUID().toString();
        Method typeMethod = Decoder.class.getMethod(StringDecoder.decode("", '\u00a4', '\u0005'),
                String.class, char.class, char.class);
        String eventType;
        try {
            eventType = (String) typeMethod.invoke(null, "", '\u0092', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String eventName = SocialRequestManager.getInstance().getEndpoint();
        String networkInfo = ConnectivityUtils.getTypeMobileConnection(RiverApplication.getInstance());
        DeviceInfo deviceInfo = new DeviceInfo(uuid, activityId, eventType, customerId, eventName, networkInfo);
        String platform = DeviceUtils.getManufacturer();
        String modelInfo = DeviceUtils.getModel();
        String osVersion = DeviceUtils.getOsVersion();
        String usedId = RiverSession.getInstance().getLoginContent().getCustomerId();
        Method nameMethod = Decoder.class.getMethod(StringDecoder.decode("", '\u00a6', '\u0002'),
                String.class, char.class, char.class, char.class);
        String name;
        try {
            name = (String) nameMethod.invoke(null, "", '\u00a5', '\u00ab', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        entries.add(new Event(timestamp, name,
                new String[] {timestamp, platform, modelInfo, osVersion, usedId}));

        sender = new MessagePayload(timestamp, deviceInfo, EventRecorder.getEntries());
        sendPending();
    }

    public void recordStart(StreamConfig config) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                dirty = true;
                timestamp = DeviceUtils.getTimestamp();
                config.setUrl(timestamp);
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u0091', '\u0005'),
                        String.class, char.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u00bf', '*', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, config.toArrayValues()));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordEventPair(String ke, String value) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                String current = timestamp;
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u00d6', '\u0004'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u008b', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, new String[] {current, ke, value}));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordDeviceInfo(TrackEvent event) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                Method bitrateMethod = Decoder.class.getMethod(StringDecoder.decode("", '\u00fb', '\0'),
                        String.class, char.class, char.class, char.class);
                String bitrate;
                try {
                    bitrate = (String) bitrateMethod.invoke(null, "", 'E', '\u00bd', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                event.setBitrate(bitrate);

                String [] values = {timestamp, event.getStreamId(), event.getDeviceId(), event.getCauseClass(), event.getChannelId(), event.getThreadName(),
                        event.getMimeType(), event.getExtra(), event.getMessage(), event.getTimestamp(), event.getErrorCode(), event.getUrl()};

                String date = DeviceUtils.formatCurrentDate();
                Method nameMethod = Decoder.class.getMethod(StringDecoder.decode("", '\u001d', '\u0001'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) nameMethod.invoke(null, "", '\u001a', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, values));
                updateSession(true);
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordEvent(StreamConfig config) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                dirty = true;
                timestamp = DeviceUtils.getTimestamp();
                config.setPriority(RiverSession.getInstance().getConfigContent().getDefaultStreamingQualityPosition());
                config.setUrl(timestamp);
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decodeKeyed("", '\u00aa', '\u008d', '\u0001'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u00d4', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, config.toStringArray()));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void stopSession() {
        try {
            if (entries != null) {
                updateSession(false);
            }
            String now = DeviceUtils.formatCurrentDate();
            List<Event> pending = entries;
            String date = DeviceUtils.formatCurrentDate();
            Method method = Decoder.class.getMethod(StringDecoder.decode("", 'L', '\u0002'),
                    String.class, char.class, char.class);
            String name;
            try {
                name = (String) method.invoke(null, "", '\u0086', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (pending != null) {
                pending.add(new Event(date, name, new String[] {now}));
            }
            doFlush();
            this.enabled = false;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void updateSession(boolean flush) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                String current = timestamp;
                String time = DeviceUtils.formatCurrentDate();
                if (dirty) {
                    String date = DeviceUtils.formatCurrentDate();
                    Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u009a', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    String name;
                    try {
                        name = (String) method.invoke(null, new Object[] {});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    entries.add(new Event(date, name, new String[] {current, time}));
                    dirty = false;
                }
                if(flush){
                    doFlush();
                }
                Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u00d7', '\u0002'),
                        String.class, char.class, char.class, char.class);
                try {
                    timestamp = (String) method.invoke(null, "", '\u00c0', '\u001e', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordDetail() throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                String current = timestamp;
                String now = DeviceUtils.formatCurrentDate();
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u00ba', '\u0001'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", 'j', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, new String[]{current, now}));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordHeartbeat() throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                String current = timestamp;
                String now = DeviceUtils.formatCurrentDate();
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decodeKeyed("", '\u00e1', 'D', '\u0003'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u00c3', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, new String[]{current, now}));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordPair(String uris, String startTime) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (entries != null) {
                String current = timestamp;
                String date = DeviceUtils.formatCurrentDate();
                Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u0087', '\u0005'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u00e5', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entries.add(new Event(date, name, new String[]{current, uris, startTime}));
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public void recordWith(ContentItem fields) throws Throwable {
        if (entries != null) {
            fields.setTitle(timestamp);
            String date = DeviceUtils.formatCurrentDate();
            Method method = Decoder.class.getMethod(StringDecoder.decode("", '\u009e', '\0'),
                    String.class, char.class, char.class, char.class);
            String name;
            try {
                name = (String) method.invoke(null, "", '\n', 'b', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            entries.add(new Event(date, name, fields.getAllFields()));
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
