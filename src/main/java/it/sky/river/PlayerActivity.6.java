package it.sky.river;

import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

import com.adobe.mobile.Config;

import dialogs.DialogKeys;
import app.keys.RiverSession;
import app.keys.ControllerFragment;
import dialogs.OverlayFragment;
import app.keys.Logger2;

import it.sky.river.broadcast.DialogBroadcastReceiver;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.broadcast.SessionBroadcastReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerActivity extends BaseActivity {
    private NetworkStateReceiver networkReceiver;
    private SessionBroadcastReceiver sessionReceiver;
    private HDMIPlugReceiver hdmiPlugReceiver;
    private PlayerBroadcastReceiver playerReceiver;
    private DialogBroadcastReceiver dialogReceiver;
    private ProfileBroadcast profileBroadcast;
    private boolean isBackgrounded;

    @Override
    public void onPause() {
        try {
            // Tags and actions are resolved through reflective lookups of encoded method names.
            FragmentManager fragmentManager = getSupportFragmentManager();
            Method keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00ae', '\u0003'), String.class, char.class, char.class);
            Object key;
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00f2', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ControllerFragment controllerFragment = (ControllerFragment) fragmentManager.findFragmentByTag((String) key);
            if (controllerFragment != null) {
                controllerFragment.hideControls();
            }
            fragmentManager = getSupportFragmentManager();
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u0011', '\u0004'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u0096', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            OverlayFragment overlayFragment = (OverlayFragment) fragmentManager.findFragmentByTag((String) key);
            if (overlayFragment != null) {
                overlayFragment.hideOverlay();
            }
            Config.pauseCollectingLifecycleData();
            unregisterReceiver(networkReceiver);
            unregisterReceiver(hdmiPlugReceiver);
            unregisterReceiver(sessionReceiver);
            sessionReceiver = null;
            networkReceiver = null;
            hdmiPlugReceiver = null;
            super.onPause();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onResume() {
        try {
            if (RiverSession.getInstance().getConfigContent() == null) {
                Logger2.logSessionStart(this);
            }
            Config.collectLifecycleData();
            hdmiPlugReceiver = new HDMIPlugReceiver();
            Method keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\'', '\0'), String.class, char.class, char.class);
            Object key;
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\\', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            IntentFilter intentFilter = new IntentFilter((String) key);
            registerReceiver(hdmiPlugReceiver, intentFilter);
            networkReceiver = new NetworkStateReceiver();
            IntentFilter filter = new IntentFilter();
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '|', '\u0001'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00c1', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            filter.addAction((String) key);
            registerReceiver(networkReceiver, filter);
            sessionReceiver = new SessionBroadcastReceiver();
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00f7', '\u0002'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00a3', '\0'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            IntentFilter sessionFilter = new IntentFilter((String) key);
            registerReceiver(sessionReceiver, sessionFilter);
            super.onResume();
            showOverlays();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onStart() {
        try {
            Method keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", 'z', '\u00c3', '\0'), String.class, char.class, char.class);
            Object key;
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u000f', '\u0004'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            IntentFilter intentFilter = new IntentFilter((String) key);
            intentFilter.setPriority(1000);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", ';', '\u0001'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00cf', 'W', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logEvent((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", '\u00d8', '\u00e0', '\u0003'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00ef', '\u00e9', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", 'k', 'E', '\0'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00b6', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '|', '\u0003'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00bf', '\u0002', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", '\u0080', 'C', '\0'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00d5', '\u00ac', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00be', '\u0002'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '%', '\u0004'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", '\u0011', '\u00c0', '\0'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00c9', '\0'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", '\u0011', '\u00e5', '\u0001'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u0089', '\u0004'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u0011', '\u0005'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", 'X', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", 'L', '\u0001'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00cf', '\u00a4', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00de', '\u0003'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00c5', ';', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", 'H', '\u0005'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", 'y', '\u0004'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u0088', '\u0004'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00ba', '\u0004'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00b5', '\u0003'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", 'V', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intentFilter.addAction((String) key);
            LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u001f', '\0'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u00c1', '\u00aa', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            IntentFilter filter = new IntentFilter((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00e1', '\u0003'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u0012', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            filter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u00ef', '\u0005'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u0086', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            filter.addAction((String) key);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decode("", '\u008d', '\u0004'), String.class, char.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            filter.addAction((String) key);
            LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, filter);
            keyMethod = DialogKeys.class.getMethod(StringDecoder.decodeShifted("", '\u009d', '%', '\u0002'), String.class, char.class, char.class);
            try {
                key = keyMethod.invoke(null, new Object[]{"", '\u0003', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            IntentFilter profileFilter = new IntentFilter((String) key);
            LocalBroadcastManager.getInstance(this).registerReceiver(profileBroadcast, profileFilter);
            isBackgrounded = true;
            super.onStart();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
