package app.keys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

import com.soldanor.ls_client.UpdateInfo;

import it.sky.river.broadcast.PlayerBroadcastReceiver;

import java.util.HashMap;
import java.util.Observable;

public class PushNotificationListener extends Observable implements ItemUpdateListener {
    private final Context context;
    private final String[] fieldList;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Integer failure;

    public PushNotificationListener(Context context, String[] fieldList) {
        this.context = context;
        this.fieldList = fieldList;
    }

    @Override
    public void onClose(int id) {
        if (PushManager.isCurrentEvent(id)) {
            Integer closedBy = failure;
            failure = null;
            setChanged();
            notifyObservers(closedBy);
        }
    }

    @Override
    public void onUnsubscribed(int id, int state) {
        if (PushManager.isCurrentEvent(id) && (state == 7 || state == 8)) {
            failure = state;
        }
    }

    @Override
    public void onItemUpdate(int id, int itemPos, String key, UpdateInfo updates) {
        HashMap<String, String> fields = new HashMap<String, String>();
        for (int i = 0; i < fieldList.length && i < updates.getNumFields(); i++) {
            fields.put(fieldList[i], updates.getNewValue(i + 1));
        }
        final ReceivedNotification notification = new ReceivedNotification(key, fields);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0024', '\u0002'), '\u006d', '\u0004'));
                    intent.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0049', '\u0003'), '\u0092', '\u0005'), notification);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    @Override
    public void onServerError(int id, int itemPos, String itemName, int lostUpdates) {
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
