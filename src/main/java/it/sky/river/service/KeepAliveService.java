package it.sky.river.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class KeepAliveService extends Service {

    private static final int MSG_RESPONSE = 1;
    private static final int MSG_POSITION = 2;
    private static final int MSG_UNREGISTER_CLIENT = 10;
    private static final int MSG_REGISTER_CLIENT = 11;

    private final List<Messenger> clients = new ArrayList<Messenger>();
    private String lastResponse;
    private String lastPositionSeconds;

    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    clients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    clients.remove(msg.replyTo);
                    break;
                case MSG_RESPONSE:
                    lastResponse = singleValue(msg.getData());
                    answerClients();
                    break;
                case MSG_POSITION:
                    lastPositionSeconds = singleValue(msg.getData());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    });

    private void answerClients() {
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                clients.get(i).send(Message.obtain(null, MSG_RESPONSE, lastResponse));
            } catch (RemoteException e) {
                clients.remove(i);
            }
        }
    }

    private static String singleValue(Bundle data) {
        for (String key : data.keySet()) {
            return data.getString(key);
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
