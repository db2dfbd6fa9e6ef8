package app.keys;

import helpers.StringDecoder;

import com.soldanor.ls_client.ConnectionInfo;
import com.soldanor.ls_client.ExtendedTableInfo;
import com.soldanor.ls_client.LSClient;
import com.soldanor.ls_client.SimpleTableInfo;
import com.soldanor.ls_client.SubscribedTableKey;

import it.sky.river.net.model.Topic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushConnection {
    private LSClient client = new LSClient();

    private String[] fieldList;
    private SubscribedTableKey subscriptionKey;
    private String adapter;
    private String dataAdapter;
    private String[] extraNames;

    public PushConnection(String[] fieldList){
        this.fieldList = fieldList;
        dataAdapter = RiverSession.getInstance().getConfigContent().getSubscription().getDataAdapter();
        adapter = RiverSession.getInstance().getConfigContent().getSubscription().getAdapter();
    }

    public void sendMessage(String message) throws Throwable {
        try {
            client.sendMessage(resolveString(StringDecoder.decode("", '\u0013', '\0'),
                    new Class<?>[] {String.class, char.class, char.class, char.class}) + message);
            Logger2.log(resolveString(StringDecoder.decode("", 'f', '\u0002'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '\u00e9', '\u0002') + message);
        } catch (Exception e) {
            Logger2.log(resolveString(StringDecoder.decode("", '\u0096', '\u0002'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '\u00cf', '\u0001'));
            e.printStackTrace();
        }
    }

    public SubscribedTableKey subscribe(int subID, ItemUpdateListener listener, Topic topic) throws Throwable {
        TableUpdateListener tableListener = new TableUpdateListener(subID, listener);
        SubscribedTableKey key;
        try {
            String[] items = new String[] {topic.getTopicpath()};
            SimpleTableInfo tableInfo = new ExtendedTableInfo(
                    items,
                    resolveString(StringDecoder.decode("", '\u00cc', '\0'),
                            new Class<?>[] {String.class, char.class, char.class}, "", '"', '\u0002'),
                    fieldList,
                    true);
            tableInfo.setDataAdapter(dataAdapter);
            key = client.subscribeTable(tableInfo, tableListener, false);
            Logger2.log(resolveString(StringDecoder.decode("", '\u00ba', '\u0004'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '\u00ab', '\u0005')
                    + items[0]
                    + resolveString(StringDecoder.decodeExtended("", '~', '1', '\u0001'),
                    new Class<?>[] {String.class, char.class, char.class, char.class}, "", 'O', '\u00c8', '\u0002')
                    + topic.getTopictype());

            return key;
        } catch (Exception e) {
            Logger2.log(resolveString(StringDecoder.decode("", '&', '\u0002'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '}', '\u0002'));
            e.printStackTrace();
        }
        return null;
    }


    public void connect(int subId, String pushUrl, ItemUpdateListener listener) {
        try {
            ConnectionStateListener connectionListener = new ConnectionStateListener(listener, subId);
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.pushServerUrl = pushUrl;
            connectionInfo.adapter = adapter;

            Logger2.log(resolveString(StringDecoder.decode("", '\u001f', '\u0001'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '\u00f9', '\u0004'));
            try {
                client.openConnection(connectionInfo, connectionListener);
            } catch (Exception e) {
                Logger2.log(resolveString(StringDecoder.decode("", '\\', '\u0001'),
                        new Class<?>[] {String.class, char.class, char.class}, "", 'z', '\u0005'));
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void disconnect() {
        client.closeConnection();
    }

    public void unsubscribe(SubscribedTableKey key, Topic topic) throws Throwable {
        try {
            client.unsubscribeTable(key);
            Logger2.log(resolveString(StringDecoder.decode("", '"', '\u0004'),
                    new Class<?>[] {String.class, char.class, char.class, char.class}, "", '\r', '\u008c', '\u0001')
                    + topic.getTopicpath()
                    + resolveString(StringDecoder.decode("", '\u0099', '\u0001'),
                    new Class<?>[] {String.class, char.class, char.class, char.class}, "", '?', '\u00c8', '\0')
                    + topic.getTopictype());
        } catch (Exception e) {
            Logger2.log(resolveString(StringDecoder.decode("", '\u00fe', '\0'),
                    new Class<?>[] {String.class, char.class, char.class}, "", '\u00c9', '\u0002'));
            e.printStackTrace();
        }
    }


    public void sendControl(String topic, String sku, String key) throws Throwable {
        try {
            if (key != null) {
                client.sendMessage(resolveString(StringDecoder.decodeExtended("", '\u00da', ']', '\u0001'),
                        new Class<?>[] {String.class, char.class, char.class, char.class}, "", ']', '\u00b8', '\u0001')
                        + topic
                        + resolveString(StringDecoder.decode("", 'P', '\0'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '\u0095', '\u0005')
                        + key);
            } else if (sku != null) {
                client.sendMessage(resolveString(StringDecoder.decode("", '"', '\u0002'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '\u00f8', '\u0002')
                        + topic
                        + resolveString(StringDecoder.decodeExtended("", 'r', '\u0084', '\u0003'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '\'', '\u0001')
                        + sku);
            }
        } catch (Exception e) {
            Logger2.log(resolveString(StringDecoder.decode("", 'B', '\u0005'),
                    new Class<?>[] {String.class, char.class, char.class}, "", 'p', '\u0004'));
            e.printStackTrace();
        }
    }

    // Looks up a string-producing method on ReflectionTarget by name and invokes it,
    // rethrowing whatever the invoked method itself threw.
    private static String resolveString(String methodName, Class<?>[] parameterTypes, Object... args)
            throws Throwable {
        Method method = ReflectionTarget.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
