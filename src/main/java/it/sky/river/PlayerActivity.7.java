package it.sky.river;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

import keys.AppWarmup;
import keys.KeyLookup;
import app.keys.MultiDexInstaller;
import app.keys.RiverSession;
import app.keys.SecureAssets;
import app.keys.Logger2;

import it.sky.river.broadcast.DialogBroadcastReceiver;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerActivity extends BaseActivity {

    public static boolean chromecastEnabled = false;

    public Messenger serviceMessenger;

    private ProfileBroadcast profileBroadcast;
    public boolean isServiceConnected = false;
    private Messenger replyMessenger;
    private ServiceConnection serviceConnection;
    private boolean isBackgrounded = false;
    private DialogBroadcastReceiver dialogReceiver;
    private PlayerBroadcastReceiver playerReceiver;

    @Override
    public void onStop() {
        isBackgrounded = false;
        chromecastEnabled = false;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileBroadcast);

        if (isServiceConnected) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 10);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (final RemoteException e) {
                    // Nothing to do here, although the service is probably dead.
                }
            }
            unbindService(serviceConnection);
            isServiceConnected = false;
        }

        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        RiverSession session = RiverSession.getInstance();
        long timeSeconds = System.currentTimeMillis() / 1000L;
        session.setLastSyncSeconds(timeSeconds);
        super.onUserInteraction();
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class HDMIPlugReceiver extends BroadcastReceiver {
        public static final String HDMI_ACTION_KEY = "";
        public static final String HDMI_EXTRA_KEY = "";

        private HDMIPlugReceiver() {}

        @Override
        public void onReceive(Context mcontext, final Intent intent) {
            try {
                Method warmUp = AppWarmup.class
                        .getMethod(StringDecoder.decodeTwo("", 'l', '\u0004'), Context.class);
                try {
                    warmUp.invoke(null, mcontext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method install = MultiDexInstaller.class
                        .getMethod(StringDecoder.decodeTwo("", '\u00e0', '\u0001'), Context.class);
                try {
                    install.invoke(null, mcontext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                SecureAssets.setContext(mcontext);

                String action = intent.getAction();
                Method actionLookup = KeyLookup.class
                        .getMethod(StringDecoder.decodeTwo("", '\u00b8', '\u0005'),
                                String.class, char.class, char.class);
                String hdmiAction;
                try {
                    hdmiAction = (String) actionLookup.invoke(null, "", '\u00a2', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (action.equals(hdmiAction)) {
                    Method extraLookup = KeyLookup.class
                            .getMethod(StringDecoder.decodeThree("", '^', '\u00aa', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                    String pluggedExtra;
                    try {
                        pluggedExtra = (String) extraLookup.invoke(null, "", 's', '\u00a1', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (intent.getBooleanExtra(pluggedExtra, false)
                            && RiverSession.getInstance().getConfigContent().isHdmiblock()) {
                        // Set up the data we want to pass.
                        Intent transferIntent = new Intent();
                        Method transferActionLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '(', '\0'),
                                        String.class, char.class, char.class);
                        String transferAction;
                        try {
                            transferAction = (String) transferActionLookup.invoke(null, "", 'q', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        transferIntent.setAction(transferAction);
                        Method transferExtraLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '\u00b1', '\0'),
                                        String.class, char.class, char.class);
                        String transferExtra;
                        try {
                            transferExtra = (String) transferExtraLookup.invoke(null, "", 'B', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        transferIntent.putExtra(transferExtra, 1031);
                        // Use the local broadcast manager to send the message.
                        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(transferIntent);
                    }
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Throws any throwable, checked or not, without declaring it.
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private class NetworkStateReceiver extends BroadcastReceiver {
        private boolean ignoreNextEvent = true;

        private NetworkStateReceiver() {}

        @Override
        public void onReceive(Context mcontext, final Intent intent) {
            try {
                Method warmUp = AppWarmup.class
                        .getMethod(StringDecoder.decodeThree("", '=', '\u0006', '\u0003'), Context.class);
                try {
                    warmUp.invoke(null, mcontext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method install = MultiDexInstaller.class
                        .getMethod(StringDecoder.decodeTwo("", '\u00a3', '\u0004'), Context.class);
                try {
                    install.invoke(null, mcontext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                SecureAssets.setContext(mcontext);

                if (!ignoreNextEvent) {
                    Method tagLookup = KeyLookup.class
                            .getMethod(StringDecoder.decodeTwo("", '\u0099', '\u0004'),
                                    String.class, char.class, char.class);
                    String tag;
                    try {
                        tag = (String) tagLookup.invoke(null, "", 'd', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method messageLookup = KeyLookup.class
                            .getMethod(StringDecoder.decodeThree("", '\u00f0', 'n', '\u0002'),
                                    String.class, char.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) messageLookup.invoke(null, "", '\f', '\u0081', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log(tag, message);

                    Method serviceLookup = KeyLookup.class
                            .getMethod(StringDecoder.decodeThree("", '\u009a', '\u00b2', '\u0001'),
                                    String.class, char.class, char.class);
                    String serviceName;
                    try {
                        serviceName = (String) serviceLookup.invoke(null, "", '\u00e0', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) mcontext.getSystemService(serviceName);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    boolean hasConnection = false;
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        Method connectedTagLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '\u00f5', '\0'),
                                        String.class, char.class, char.class);
                        String connectedTag;
                        try {
                            connectedTag = (String) connectedTagLookup.invoke(null, "", '\u00a1', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Method connectedMessageLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeThree("", '\u001e', '+', '\u0003'),
                                        String.class, char.class, char.class);
                        String connectedMessage;
                        try {
                            connectedMessage = (String) connectedMessageLookup.invoke(null, "", '\u001f', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log(connectedTag, connectedMessage);
                        hasConnection = true;
                    } else {
                        Method noConnectivityLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeThree("", '\u008f', '\u0098', '\u0003'),
                                        String.class, char.class, char.class);
                        String noConnectivityExtra;
                        try {
                            noConnectivityExtra = (String) noConnectivityLookup.invoke(null, "", '\\', '\u0003');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (intent.getBooleanExtra(noConnectivityExtra, Boolean.FALSE)) {
                            Method lostTagLookup = KeyLookup.class
                                    .getMethod(StringDecoder.decodeThree("", ')', '\u00cc', '\u0002'),
                                            String.class, char.class, char.class, char.class);
                            String lostTag;
                            try {
                                lostTag = (String) lostTagLookup.invoke(null, "", '\u001d', '\u00d3', '\0');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Method lostMessageLookup = KeyLookup.class
                                    .getMethod(StringDecoder.decodeTwo("", 'B', '\u0005'),
                                            String.class, char.class, char.class);
                            String lostMessage;
                            try {
                                lostMessage = (String) lostMessageLookup.invoke(null, "", '^', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log(lostTag, lostMessage);
                        }
                    }
                    if (!hasConnection) {
                        Method offlineTagLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeThree("", '\u00f9', '\u0092', '\u0001'),
                                        String.class, char.class, char.class, char.class);
                        String offlineTag;
                        try {
                            offlineTag = (String) offlineTagLookup.invoke(null, "", '\u00cb', 'P', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Method offlineMessageLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", 'S', '\u0005'),
                                        String.class, char.class, char.class);
                        String offlineMessage;
                        try {
                            offlineMessage = (String) offlineMessageLookup.invoke(null, "", '\u0007', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log(offlineTag, offlineMessage);

                        Intent networkIntent = new Intent();
                        Method networkActionLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '\u0011', '\u0005'),
                                        String.class, char.class, char.class);
                        String networkAction;
                        try {
                            networkAction = (String) networkActionLookup.invoke(null, "", 'Q', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        networkIntent.setAction(networkAction);
                        Method networkExtraLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '\u00c8', '\u0005'),
                                        String.class, char.class, char.class);
                        String networkExtra;
                        try {
                            networkExtra = (String) networkExtraLookup.invoke(null, "", '\u00ff', '\u0004');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        networkIntent.putExtra(networkExtra, 1008);
                        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(networkIntent);
                    }
                    if (Logger2.getLogLevel() == 2) {
                        Method levelTagLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", 'T', '\u0003'),
                                        String.class, char.class, char.class);
                        String levelTag;
                        try {
                            levelTag = (String) levelTagLookup.invoke(null, "", '\u00eb', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Method levelMessageLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeTwo("", '@', '\u0003'),
                                        String.class, char.class, char.class, char.class);
                        String levelMessage;
                        try {
                            levelMessage = (String) levelMessageLookup.invoke(null, "", '\u000b', '\u00ab', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log(levelTag, levelMessage);

                        SharedPreferences sharedPref =
                                mcontext.getSharedPreferences(Logger2.getPrefsName(), Context.MODE_PRIVATE);
                        Method resetKeyLookup = KeyLookup.class
                                .getMethod(StringDecoder.decodeThree("", 'N', '\n', '\u0003'),
                                        String.class, char.class, char.class);
                        String resetKey;
                        try {
                            resetKey = (String) resetKeyLookup.invoke(null, "", '\u001e', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        boolean logResetDone = sharedPref.getBoolean(resetKey, true);
                        if (!logResetDone) {
                            Intent listIntent = new Intent();
                            Method listActionLookup = KeyLookup.class
                                    .getMethod(StringDecoder.decodeTwo("", '\u00c1', '\0'),
                                            String.class, char.class, char.class, char.class);
                            String listAction;
                            try {
                                listAction = (String) listActionLookup.invoke(null, "", '\u009b', 'Z', '\0');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            listIntent.setAction(listAction);
                            Method listExtraLookup = KeyLookup.class
                                    .getMethod(StringDecoder.decodeThree("", '+', 'J', '\u0003'),
                                            String.class, char.class, char.class, char.class);
                            String listExtra;
                            try {
                                listExtra = (String) listExtraLookup.invoke(null, "", 'X', 'M', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            listIntent.putExtra(listExtra, 10017);
                            LocalBroadcastManager.getInstance(mcontext).sendBroadcast(listIntent);
                        }
                    }
                } else {
                    ignoreNextEvent = !ignoreNextEvent;
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Throws any throwable, checked or not, without declaring it.
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
