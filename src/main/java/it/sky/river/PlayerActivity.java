package it.sky.river;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import helpers.StringDecoder;

import com.adobe.mobile.Config;

import app.keys.ApiCallback;
import app.keys.ArgumentKeys;
import app.keys.ContextInitializer;
import common.ChannelSelectorDialog;
import common.ConsentDialogFragment;
import app.keys.ControllerFragment;
import common.DefaultOverlayFragment;
import app.keys.ErrorDialogFragment2;
import app.keys.ItemDetailMapper;
import app.keys.Logger2;
import app.keys.MultiDexInstaller;
import app.keys.ParentalPinDialog;
import app.keys.PausedDescriptionFragment;
import app.keys.ProgressDialogFragment;
import app.keys.RemoteLog;
import app.keys.RemoteLogSender;
import app.keys.RiverSession;
import app.keys.SecureAssets;
import app.keys.SocialRequestManager;
import app.keys.StringResolver;
import app.keys.WarningDialogFragment;
import app.PlayerFragment;
import app.ResumeDialogFragment;
import app.keys.CastManager;
import app.keys.KeyResolver;
import app.keys.StringCipher;
import app.keys.StringTable;
import app.keys.TopOverlayFragment;
import app.keys.VideoOverlayFragment;
import app.keys.VideoPlaybackFragment;
import common.PlaybackManager;
import common.PlaybackTracker;
import dialogs.DialogKeys;
import dialogs.OverlayFragment;
import keys.KeyLookup;

import it.sky.river.broadcast.DialogBroadcastReceiver;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.broadcast.SessionBroadcastReceiver;
import it.sky.river.net.model.Bitrate;
import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.service.KeepAliveService;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PlayerActivity extends BaseActivity {
    public static final int SESSION_TIMEOUT_ID = 382732;
    public static final int REQUEST_CODE_PLAYER = 23321;
    public static String sTagPlayer;
    public static boolean chromecastEnabled;
    private RemoteLogSender remoteLogSender;
    private boolean isParentalLocked;
    private String contentId;
    private int currentPosition;
    private int startPosition;
    private ParentalPinDialog controlState;
    private PlayerVodItem vodItem;
    private SessionBroadcastReceiver sessionReceiver;
    private Intent launchIntent;
    private SharedPreferences preferences;
    private String channelTitle;
    private NetworkStateReceiver networkReceiver;
    private HDMIPlugReceiver hdmiPlugReceiver;
    private String providerName;
    private String playbackType;
    private boolean autoPlay;
    private boolean controlsLocked;
    private boolean isFullscreen;
    public final Handler handler;
    public Messenger serviceMessenger;
    private String sourceUrl;
    private boolean isPaused;
    private boolean isActive;
    private boolean buffering;
    private boolean adPlaying;
    private boolean playbackStarted;
    private ProfileBroadcast profileBroadcast;
    public boolean isServiceConnected;
    private Messenger clientMessenger;
    private ServiceConnection serviceConnection;
    private boolean overlayShown;
    private DialogBroadcastReceiver dialogReceiver;
    private PlayerBroadcastReceiver playerReceiver;

    // Every string is produced by invoking a StringResolver method whose name is decoded first.
    static {
        try {
            sTagPlayer = "";
            Method method = StringResolver.class
                    .getMethod(StringDecoder.decode("",
                    '\u00ca', '\u0004'), String.class, char.class, char.class);
            Object[] args = {sTagPlayer, '\u00ef', '\u0005'};
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            sTagPlayer = (String) value;
            chromecastEnabled = false;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public PlayerActivity() throws Throwable {
        Method method = StringResolver.class
                .getMethod(StringDecoder.decodeKeyed("", 'm',
                '\u001b', '\u0001'), String.class, char.class, char.class);
        Object[] args = {"", '\u00d3', '\0'};
        Object value;
        try {
            value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        playbackType = (String) value;
        autoPlay = true;
        controlsLocked = false;
        isFullscreen = false;
        handler = new Handler();
        serviceMessenger = null;
        sourceUrl = null;
        isPaused = true;
        isActive = false;
        buffering = false;
        adPlaying = false;
        playbackStarted = false;
        profileBroadcast = new ProfileBroadcast() {
            @Override
            public void showProfileDialog() throws IllegalAccessException, NoSuchMethodException {
                try {
                    FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u00a4', '\0'), String.class, char.class, char.class, char.class);
                    Object[] args = {"",
                            'v', '\u00d2', '\u0002'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (supportFragmentManager.findFragmentByTag((String) value) == null) {
                        ChannelSelectorDialog dialogFragment = ChannelSelectorDialog.newInstance(
                                PlayerActivity.getVideoUrl(PlayerActivity.this),
                                PlayerActivity.isOverlayShown(PlayerActivity.this));
                        FragmentManager supportFragmentManager1 = PlayerActivity.this.getSupportFragmentManager();
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decodeKeyed("",
                                '5', '\u00ed', '\u0003'), String.class, char.class, char.class, char.class);
                        Object[] args1 = {"", 'a', 'J', '\u0001'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        dialogFragment.show(supportFragmentManager1, (String) value1);
                    }
                    RiverSession.getInstance().refreshing = true;
                    super.showProfileDialog();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Method method = ContextInitializer.class
                            .getMethod(StringDecoder.decode("",
                            '\u0016', '\u0001'), Context.class);
                    Object[] args = {context};
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method method1 = MultiDexInstaller.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00a1', '\n', '\u0003'), Context.class);
                    Object[] args1 = {context};
                    try {
                        method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SecureAssets.setContext(context);
                    super.onReceive(context, intent);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        isServiceConnected = false;
        clientMessenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message message) {
                PlayerActivity.setEventId(PlayerActivity.this, (String) message.obj);
                SocialRequestManager.getInstance()
                        .fetchOnAir(PlayerActivity.getVodItem(PlayerActivity.this)
                        .getChannelId(), new ApiCallback() {
                    @Override
                    public void onOnAirReceived(OnAir air) {
                        RiverSession.getInstance().setOnAirItems(air.getItems());
                        RiverSession.getInstance().setItemsOnAir(air.getItems().get(0));
                        super.onOnAirReceived(air);
                    }
                });
                super.handleMessage(message);
            }
        });
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                PlayerActivity.this.serviceMessenger = new Messenger(binder);
                try {
                    Message message = Message.obtain(null, 11);
                    message.replyTo = PlayerActivity.getClientMessenger(PlayerActivity.this);
                    PlayerActivity.this.serviceMessenger.send(message);
                } catch (RemoteException e) {
                    // the service is already gone; onServiceDisconnected follows
                }
                PlayerActivity.this.isServiceConnected = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                PlayerActivity.this.serviceMessenger = null;
                PlayerActivity.this.isServiceConnected = false;
            }
        };
        overlayShown = false;
        dialogReceiver = new DialogBroadcastReceiver() {
            private ProgressDialogFragment pendingDialog = null;

            @Override
            public void showError(it.sky.river.net.model.Error error, boolean isAdError)
                    throws IllegalAccessException, NoSuchMethodException {
                try {
                    super.showError(error, isAdError);
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '*', '\u00a8', '\u0003'), String.class, char.class, char.class, char.class);
                    Object[] args = {"",
                            '\u00db', 'P', '\0'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger2.debug((String) value);
                    if (error != null) {
                        String type = Logger2.getErrorType(error.getCode());
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u0004', '\u0003'), String.class, char.class, char.class, char.class);
                        Object[] args1 = {"", '\u0081', '&', '\u0001'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getCause();
                        }
                        if (type.equalsIgnoreCase((String) value1)) {
                            WarningDialogFragment dialog =
                                    WarningDialogFragment.newInstance(Logger2.getErrorMessage(error.getCode()));
                            FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    '\u00c5', '8', '\0'), String.class, char.class, char.class);
                            Object[] args2 = {"", 'l', '\u0004'};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getCause();
                            }
                            dialog.show(supportFragmentManager, (String) value2);
                        } else {
                            ErrorDialogFragment2 errorDialogFragment = ErrorDialogFragment2
                                    .newInstanceWithFlag(Logger2.getErrorMessage(error.getCode()), false);
                            FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decode("",
                                    '\u00ea', '\u0004'), String.class, char.class, char.class);
                            Object[] args2 = {"", '\u00e0', '\u0001'};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getCause();
                            }
                            errorDialogFragment.show(supportFragmentManager, (String) value2);
                        }
                    } else {
                        ErrorDialogFragment2 errorDialogFragment = ErrorDialogFragment2
                                .newInstanceWithFlag(Logger2.getErrorMessage(1124), false);
                        FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u00c3', '\u0005'), String.class, char.class, char.class);
                        Object[] args1 = {"", '\u00b8', '\u0005'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getCause();
                        }
                        errorDialogFragment.show(supportFragmentManager, (String) value1);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void dismissDialog() throws IllegalAccessException, NoSuchMethodException {
                try {
                    super.dismissDialog();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u00c1', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] args = {};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.debug((String) value);
                    if (pendingDialog != null) {
                        pendingDialog.dismissAllowingStateLoss();
                    }
                    pendingDialog = null;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void showPinDialog(Context context, String eventId) throws IllegalAccessException,
                    NoSuchMethodException {
                try {
                    super.showPinDialog(context, eventId);
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00ff', '\u00ec', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", '^', '\u00aa', '\u0001'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.debug((String) value);
                    if (PlayerActivity.canShowPinDialog(PlayerActivity.this)) {
                        this.pendingDialog = ProgressDialogFragment.newInstance(eventId);
                        ProgressDialogFragment dialog = this.pendingDialog;
                        FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u00bc', '\u0005'), String.class, char.class, char.class);
                        Object[] args1 = {"", '(', '\0'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        dialog.show(supportFragmentManager, (String) value1);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void checkParentalPrompt() throws IllegalAccessException, NoSuchMethodException {
                try {
                    if (RiverSession.getInstance().isSynced()) {
                        PlayerActivity.setPreferences(PlayerActivity.this,
                                PlayerActivity.this.getSharedPreferences(Logger2.getPreferencesName(),
                                Context.MODE_PRIVATE));
                    } else {
                        PlayerActivity.setPreferences(PlayerActivity.this, null);
                    }
                    if (PlayerActivity.getPreferences(PlayerActivity.this) != null) {
                        SharedPreferences preferences = PlayerActivity.getPreferences(PlayerActivity.this);
                        Method method = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u0012', '\u0004'), String.class, char.class, char.class);
                        Object[] args = {"", '\u00b1', '\0'};
                        Object value;
                        try {
                            value = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!preferences.getBoolean((String) value, false)) {
                            FragmentTransaction transaction = PlayerActivity.this.getSupportFragmentManager()
                                    .beginTransaction();
                            ConsentDialogFragment consentDialogFragment = ConsentDialogFragment.newInstance();
                            Method method1 = StringResolver.class
                                    .getMethod(StringDecoder.decode("",
                                    '\u001f', '\0'), String.class, char.class, char.class, char.class);
                            Object[] args1 = {"", '=', '\u0006', '\u0003'};
                            Object value1;
                            try {
                                value1 = method1.invoke(null, args1);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            consentDialogFragment.show(transaction, (String) value1);
                        }
                    }
                    super.checkParentalPrompt();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Method method = ContextInitializer.class
                            .getMethod(StringDecoder.decode("",
                            '>', '\0'), Context.class);
                    Object[] args = {context};
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method method1 = MultiDexInstaller.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u0096', '\u00c0', '\0'), Context.class);
                    Object[] args1 = {context};
                    try {
                        method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SecureAssets.setContext(context);
                    super.onReceive(context, intent);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        playerReceiver = new PlayerBroadcastReceiver() {
            @Override
            public void onPlayerClose() throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u001f', '\u0001'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", 'N', '\n', '\u0003'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.debug((String) value);
                    PlayerActivity.callClosePlayer(PlayerActivity.this);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onLockControls() {
                super.onLockControls();
                PlayerActivity.setControlsLocked(PlayerActivity.this, true);
            }

            @Override
            public void onPositionChanged(int position) throws IllegalAccessException, NoSuchMethodException {
                PlayerActivity.setCurrentPosition(PlayerActivity.this, position);
            }

            @Override
            public void onPauseChanged(boolean play) throws IllegalAccessException, NoSuchMethodException {
                try {
                    StringBuilder builder = new StringBuilder();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            'd', '\u0011', '\u0003'), String.class, char.class, char.class);
                    Object[] args = {"",
                            '8', '\u0002'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info(builder.append((String) value).append(play).toString());
                    PlayerActivity.setPaused(PlayerActivity.this, play);
                    PlayerActivity.this.pausePlayer(play);
                    super.onPauseChanged(play);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public void loadParentalState() throws Throwable {
                SharedPreferences alphaPrefs = PlayerActivity.this.getSharedPreferences(Logger2.getPreferencesName(),
                        Context.MODE_PRIVATE);
                Method method = StringResolver.class
                        .getMethod(StringDecoder.decode("", '{',
                        '\u0005'), String.class, char.class, char.class);
                Object[] args = {"",
                        '\u00a3', '\u0004'};
                Object value;
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int parentalStatus = alphaPrefs.getInt((String) value, 6);
                Method method1 = StringResolver.class
                        .getMethod(StringDecoder.decodeKeyed("",
                        '\u00de', '\u00b6', '\u0003'), String.class, char.class, char.class);
                Object[] args1 = {"", '\u0099', '\u0004'};
                Object value1;
                try {
                    value1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                boolean parentalFilterSwitchEnabled = alphaPrefs.getBoolean((String) value1, true);
                int parentalRating = PlayerActivity.getVodItem(PlayerActivity.this).getParentalRating();
                StringBuilder builder = new StringBuilder();
                Method method2 = StringResolver.class
                        .getMethod(StringDecoder.decodeKeyed("",
                        '\u009a', '\u00a0', '\u0002'), String.class, char.class, char.class, char.class);
                Object[] args2 = {"", '\u00f0', 'n', '\u0002'};
                Object value2;
                try {
                    value2 = method2.invoke(null, args2);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                StringBuilder builder1 = builder.append((String) value2).append(parentalRating);
                Method method3 = StringResolver.class
                        .getMethod(StringDecoder.decode("", 'P',
                        '\u0005'), String.class, char.class, char.class, char.class);
                Object[] args3 = {"", '\u009a', '\u00b2', '\u0001'};
                Object value3;
                try {
                    value3 = method3.invoke(null, args3);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.debug(builder1.append((String) value3).append(parentalStatus).toString());
                if (parentalFilterSwitchEnabled && parentalRating >= parentalStatus) {
                    Method method4 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '`', '\u0090', '\u0003'), String.class, char.class, char.class);
                    Object[] args4 = {"", '\u00f5', '\0'};
                    Object value4;
                    try {
                        value4 = method4.invoke(null, args4);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info((String) value4);
                    if (PlayerActivity.getControlState(PlayerActivity.this) == null) {
                        PlayerActivity.setControlState(PlayerActivity.this, ParentalPinDialog.newInstance(true));
                    }
                    if (PlayerActivity.getControlState(PlayerActivity.this) != null
                            && !PlayerActivity.getControlState(PlayerActivity.this).isAdded()) {
                        ParentalPinDialog pinDialog = PlayerActivity.getControlState(PlayerActivity.this);
                        FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                        Method method5 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '1', '\u0001'), String.class, char.class, char.class, char.class);
                        Object[] args5 = {"", '\u001e', '+', '\u0003'};
                        Object value5;
                        try {
                            value5 = method5.invoke(null, args5);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        pinDialog.show(supportFragmentManager, (String) value5);
                    }
                    FragmentManager supportFragmentManager = PlayerActivity.this.getSupportFragmentManager();
                    Method method5 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '1', ')', '\0'), String.class, char.class, char.class, char.class);
                    Object[] args5 = {"", '\u00f9', '\u0092',
                            '\u0001'};
                    Object value5;
                    try {
                        value5 = method5.invoke(null, args5);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ControllerFragment mControllerFragment =
                            (ControllerFragment) supportFragmentManager.findFragmentByTag((String) value5);
                    if (mControllerFragment != null && PlayerActivity.isFullscreen(PlayerActivity.this)) {
                        mControllerFragment.onParentalBlock();
                    }
                }
            }

            @Override
            public void onSourceReady(String source, boolean isPlayerReady)
                    throws IllegalAccessException, NoSuchMethodException {
                PlayerActivity.setSourceUrl(PlayerActivity.this, source);
                PlayerActivity.setAutoPlay(PlayerActivity.this, isPlayerReady);
                PlayerActivity.callShowControllerFragments(PlayerActivity.this,
                        PlayerActivity.getVodItem(PlayerActivity.this), 0);
                super.onSourceReady(source, isPlayerReady);
            }

            @Override
            public void onExitRequested() throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u00c9', '\0'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", '%', '\u009d', '\0'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info((String) value);
                    if (!PlayerActivity.isFullscreen(PlayerActivity.this)) {
                        if (PlayerActivity.isBackgrounded(PlayerActivity.this)) {
                            PlayerActivity.returnToPip(PlayerActivity.this);
                        } else {
                            PlayerActivity.callClosePlayer(PlayerActivity.this);
                        }
                    } else {
                        PlayerActivity.exitFullscreen(PlayerActivity.this);
                    }
                    super.onExitRequested();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onControllerRequested() throws IllegalAccessException, NoSuchMethodException {
                try {
                    PlayerActivity.setPlaybackStarted(PlayerActivity.this, false);
                    if (!PlayerActivity.isLocked(PlayerActivity.this)) {
                        PlayerActivity.this.toggleOverlayFragment(PlayerActivity.isPrepared(PlayerActivity.this));
                    } else {
                        PlayerActivity.this.toggleOverlayFragment(PlayerActivity.isLocked(PlayerActivity.this));
                    }
                    PlayerActivity.showDownOverlay(PlayerActivity.this,
                            PlayerActivity.getContentId(PlayerActivity.this),
                            PlayerActivity.getVodItem(PlayerActivity.this));
                    PlayerActivity activity = PlayerActivity.this;
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u0097', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", 'P', '\u0010', '\u0003'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    PlayerActivity.sendMessage(activity, (String) value);
                    super.onControllerRequested();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onPlaybackError(int key, String source, String sourceName) throws IllegalAccessException,
                    NoSuchMethodException {
                try {
                    StringBuilder builder = new StringBuilder();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            'E', '\u00ca', '\u0003'), String.class, char.class, char.class);
                    Object[] args = {"", 'S', '\u0005'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    StringBuilder builder1 = builder.append((String) value).append(key);
                    Method method1 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u0007', '1', '\u0001'), String.class, char.class, char.class);
                    Object[] args1 = {"", '\u0011', '\u0005'};
                    Object value1;
                    try {
                        value1 = method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    StringBuilder builder2 = builder1.append((String) value1).append(source);
                    Method method2 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00e2', '\u00b7', '\u0002'), String.class, char.class, char.class);
                    Object[] args2 = {"", '\u00c8', '\u0005'};
                    Object value2;
                    try {
                        value2 = method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.debug(builder2.append((String) value2).append(sourceName).toString());
                    String url;
                    if (sourceName == null) {
                        url = "";
                    } else {
                        url = sourceName;
                    }
                    // Failures while reporting the error are ignored; the overlay below is shown anyway.
                    reported: {
                        reportFailed: {
                            RemoteLogSender sender;
                            PlayerActivity activity;
                            String code;
                            String title;
                            hasVodItem: {
                                RemoteLogSender sender1;
                                PlayerActivity activity1;
                                String code1;
                                String title1;
                                try {
                                    if (PlayerActivity.getVodItem(PlayerActivity.this) != null) {
                                        sender = PlayerActivity.getRemoteLogSender(PlayerActivity.this);
                                        activity = PlayerActivity.this;
                                        code = Integer.toString(key);
                                        title = PlayerActivity.getVodItem(PlayerActivity.this).getTitle();
                                        break hasVodItem;
                                    }
                                    sender1 = PlayerActivity.getRemoteLogSender(PlayerActivity.this);
                                    activity1 = PlayerActivity.this;
                                    code1 = Integer.toString(key);
                                    title1 = PlayerActivity.getVodItem(PlayerActivity.this).getTitle();
                                } catch (Exception e1) {
                                    break reportFailed;
                                }
                                Method method3 = StringResolver.class
                                        .getMethod(StringDecoder.decode("",
                                        '\u001e', '\u0005'), String.class, char.class, char.class);
                                Object[] args3 = {"", '@', '\u0003'};
                                Object value3;
                                try {
                                    try {
                                        value3 = method3.invoke(null, args3);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getCause();
                                    }
                                } catch (Exception e1) {
                                    break reportFailed;
                                }
                                String name1 = (String) value3;
                                try {
                                    sender1.send(activity1, code1, url, title1, name1,
                                            PlayerActivity.getVodItem(PlayerActivity.this).getProvider(),
                                            PlayerActivity.getVodItem(PlayerActivity.this)
                                            .getContentCatalogId(),
                                            PlayerActivity.getVodItem(PlayerActivity.this)
                                            .getContentCatalogId());
                                    break reported;
                                } catch (Exception e1) {
                                    break reportFailed;
                                }
                            }
                            Method method3 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    'w', '\u00c2', '\0'), String.class, char.class, char.class);
                            Object[] args3 = {"", 'T', '\u0003'};
                            Object value3;
                            try {
                                try {
                                    value3 = method3.invoke(null, args3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getCause();
                                }
                            } catch (Exception e1) {
                                break reportFailed;
                            }
                            String name = (String) value3;
                            try {
                                sender.send(activity, code, url, title, name,
                                        PlayerActivity.getVodItem(PlayerActivity.this).getChannelId(),
                                        PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId(),
                                        PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId());
                            } catch (Exception e1) {
                                // reporting is best effort
                            }
                        }
                    }
                    PlayerActivity.showTopOverlay(PlayerActivity.this, key, source);
                    PlayerActivity.this.findViewById(R.id.overlay_videoview).setVisibility(View.VISIBLE);
                    PlayerActivity.this.findViewById(R.id.top_video_overlay_container).setVisibility(View.GONE);
                    PlayerActivity.this.findViewById(R.id.controllerOverlayLayout).setVisibility(View.GONE);
                    PlayerActivity.this.findViewById(R.id.down_video_overlay_container).setVisibility(View.GONE);
                    PlayerActivity.this.findViewById(R.id.videoViewLayout).setVisibility(View.GONE);
                    PlayerActivity.setAdPlaying(PlayerActivity.this, true);
                    super.onPlaybackError(key, source, url);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onOverlayHidden() throws IllegalAccessException, NoSuchMethodException {
                PlayerActivity.this.toggleOverlayFragment(false);
                super.onOverlayHidden();
            }

            @Override
            public void onProgramCheck() throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u0089', '\u0004'), String.class, char.class, char.class);
                    Object[] args = {"", '\u0086', '\0'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String tag = (String) value;
                    Method method1 = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            'X', '\u0003'), String.class, char.class, char.class);
                    Object[] args1 = {"", '\u00e7', '\u0004'};
                    Object value1;
                    try {
                        value1 = method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log(tag, (String) value1);
                    ArrayList<ItemsOnAir> list = RiverSession.getInstance().getOnAirItems();
                    ItemsOnAir air = RiverSession.getInstance().getItemsOnAir();
                    if (air != null) {
                        PlayerActivity.setEventId(PlayerActivity.this, air.getEventID());
                        if (!list.get(0).getEventID()
                                .equalsIgnoreCase(PlayerActivity.getEventId(PlayerActivity.this))) {
                            PlayerActivity.setCurrentProgram(PlayerActivity.this,
                                    ItemDetailMapper.getInstance()
                                    .map(list.get(0),
                                    PlayerActivity.getVodItem(PlayerActivity.this).getChannelId()));
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    '\u00cf', '\u00a4', '\u0002'), String.class, char.class, char.class);
                            Object[] args2 = {"", '\'', '\u0004'};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            String tag1 = (String) value2;
                            Method method3 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    '\u00c5', ';', '\u0003'), String.class, char.class, char.class);
                            Object[] args3 = {"", '\u0094', '\u0004'};
                            Object value3;
                            try {
                                value3 = method3.invoke(null, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log(tag1, (String) value3);
                            RiverSession.getInstance().setItemsOnAir(list.get(0));
                            loadParentalState();
                        }
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onOverlayStateChanged(boolean isShow) throws IllegalAccessException, NoSuchMethodException {
                try {
                    PlayerActivity.setLocked(PlayerActivity.this, isShow);
                    StringBuilder builder = new StringBuilder();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u0096', '\u0001'), String.class, char.class, char.class);
                    Object[] args = {"", '\u00c0', '\u0003'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info(builder.append((String) value).append(isShow).toString());
                    PlayerActivity.this.toggleOverlayFragment(PlayerActivity.isLocked(PlayerActivity.this));
                    super.onOverlayStateChanged(PlayerActivity.isLocked(PlayerActivity.this));
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onPlaybackStarted(int key) throws IllegalAccessException, NoSuchMethodException {
                try {
                    PlayerActivity.setStartPosition(PlayerActivity.this, key);
                    super.onPlaybackStarted(key);
                    StringBuilder builder = new StringBuilder();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '2', '\u0004'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", '\u00ab', '7', '\0'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info(builder.append((String) value).append(key).toString());
                    PlayerActivity.setPlaybackStarted(PlayerActivity.this, true);
                    if (PlayerActivity.isPrepared(PlayerActivity.this)) {
                        PlayerActivity.this.toggleOverlayFragment(PlayerActivity.isLocked(PlayerActivity.this));
                    }
                    PlayerActivity.hideStaleOverlay(PlayerActivity.this);
                    PlayerActivity.this.removeVisibleFragment();
                    PlayerActivity.this.updateSession();
                    if (!PlayerActivity.this.isServiceConnected) {
                        PlayerActivity.setLaunchIntent(PlayerActivity.this,
                                new Intent(PlayerActivity.this, KeepAliveService.class));
                        String contentId = PlayerActivity.getContentId(PlayerActivity.this);
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decodeKeyed("",
                                '\u0092', 'F', '\0'), String.class, char.class, char.class);
                        Object[] args1 = {"", '\u00d5', '\u0001'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (contentId.equals((String) value1)) {
                            Intent serviceIntent = PlayerActivity.getLaunchIntent(PlayerActivity.this);
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decode("",
                                    '\u00f2', '\u0002'), String.class, char.class, char.class);
                            Object[] args2 = {"", '\u00cb', '\u0002'};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            serviceIntent.putExtra((String) value2,
                                    PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId());
                            Intent serviceIntent1 = PlayerActivity.getLaunchIntent(PlayerActivity.this);
                            Method method3 = StringResolver.class
                                    .getMethod(StringDecoder.decode("",
                                    '\u0096', '\u0001'), String.class, char.class, char.class, char.class);
                            Object[] args3 = {"", '\u008b', '\u00a8', '\u0001'};
                            Object value3;
                            try {
                                value3 = method3.invoke(null, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            serviceIntent1.putExtra((String) value3,
                                    PlayerActivity.getVodItem(PlayerActivity.this).getChannelId());
                        } else {
                            Intent serviceIntent = PlayerActivity.getLaunchIntent(PlayerActivity.this);
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    '\u00cf', 'W', '\u0001'), String.class, char.class, char.class);
                            Object[] args2 = {"", 'f', '\u0002'};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            serviceIntent.putExtra((String) value2,
                                    PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId());
                        }
                        Intent serviceIntent = PlayerActivity.getLaunchIntent(PlayerActivity.this);
                        Method method2 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\\', '\u0002'), String.class, char.class, char.class);
                        Object[] args2 = {"", 'P', '\u0002'};
                        Object value2;
                        try {
                            value2 = method2.invoke(null, args2);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String extraName = (String) value2;
                        Method method3 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u00c1', '\u0002'), String.class, char.class, char.class);
                        Object[] args3 = {"", '\u00cc', '\u0001'};
                        Object value3;
                        try {
                            value3 = method3.invoke(null, args3);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        serviceIntent.putExtra(extraName, (String) value3);
                        Intent serviceIntent1 = PlayerActivity.getLaunchIntent(PlayerActivity.this);
                        Method method4 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u00a3', '\0'), String.class, char.class, char.class, char.class);
                        Object[] args4 = {"", '\u00ba', '@', '\u0003'};
                        Object value4;
                        try {
                            value4 = method4.invoke(null, args4);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        serviceIntent1.putExtra((String) value4, PlayerActivity.getContentId(PlayerActivity.this));
                        String currentContentId = PlayerActivity.getContentId(PlayerActivity.this);
                        Method method5 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u000f', '\u0004'), String.class, char.class, char.class, char.class);
                        Object[] args5 = {"", 'x', '\u00cd', '\u0001'};
                        Object value5;
                        try {
                            value5 = method5.invoke(null, args5);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!currentContentId.equals((String) value5)) {
                            PlayerActivity.this.bindService(PlayerActivity.getLaunchIntent(PlayerActivity.this),
                                    PlayerActivity.getServiceConnection(PlayerActivity.this),
                                    Context.BIND_AUTO_CREATE);
                        }
                    } else {
                        PlayerActivity activity = PlayerActivity.this;
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decodeKeyed("",
                                '\u00ef', '\u00e9', '\u0002'), String.class, char.class, char.class);
                        Object[] args1 = {"", 'n', '\0'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        PlayerActivity.sendMessage(activity, (String) value1);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onBitrateChanged(Bitrate bitrate) throws IllegalAccessException, NoSuchMethodException {
                try {
                    PlayerActivity.showVodOverlay(PlayerActivity.this,
                            PlayerActivity.getContentId(PlayerActivity.this),
                            PlayerActivity.getVodItem(PlayerActivity.this), true,
                            PlayerActivity.getChannelTitle(PlayerActivity.this));
                    PlayerActivity.this.findViewById(R.id.overlay_videoview).setVisibility(View.VISIBLE);
                    PlayerActivity.this.findViewById(R.id.top_video_overlay_container).setVisibility(View.GONE);
                    PlayerActivity.this.findViewById(R.id.controllerOverlayLayout).setVisibility(View.GONE);
                    PlayerActivity.this.findViewById(R.id.down_video_overlay_container).setVisibility(View.GONE);
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u00b6', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] args = {"", '\u0088', '\u00cf', '\u0001'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String mMessage = (String) value;
                    Intent intent = new Intent(mMessage);
                    Method method1 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00bf', '\u0002', '\u0003'), String.class, char.class, char.class, char.class);
                    Object[] args1 = {"", '\u00f4', '\u00af', '\0'};
                    Object value1;
                    try {
                        value1 = method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.putExtra((String) value1, bitrate.getUrl());
                    Method method2 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00d5', '\u00ac', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] args2 = {"", '\u00c5', 'o', '\u0002'};
                    Object value2;
                    try {
                        value2 = method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.putExtra((String) value2, bitrate.isProtected());
                    LocalBroadcastManager.getInstance(PlayerActivity.this).sendBroadcast(intent);
                    Method method3 = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '%', '\u0004'), String.class, char.class, char.class);
                    Object[] args3 = {"", '\u00e6', '\u0002'};
                    Object value3;
                    try {
                        value3 = method3.invoke(null, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info((String) value3);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onToggleOverlay() throws IllegalAccessException, NoSuchMethodException {
                try {
                    FragmentManager manager = PlayerActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    DefaultOverlayFragment defaultOverlay = DefaultOverlayFragment.newInstance();
                    Method method = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u00d2', '\u0017', '\0'), String.class, char.class, char.class);
                    Object[] args = {"", '\u00c1', '\0'};
                    Object value;
                    try {
                        value = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (manager.findFragmentByTag((String) value) != null) {
                        Method method1 = StringResolver.class
                                .getMethod(StringDecoder.decode("",
                                '\u0007', '\u0001'), String.class, char.class, char.class, char.class);
                        Object[] args1 = {"", '+', 'J', '\u0003'};
                        Object value1;
                        try {
                            value1 = method1.invoke(null, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (manager.findFragmentByTag((String) value1).isVisible()) {
                            Method method2 = StringResolver.class
                                    .getMethod(StringDecoder.decodeKeyed("",
                                    'z', '\u009a', '\u0003'), String.class, char.class, char.class, char.class);
                            Object[] args2 = {};
                            Object value2;
                            try {
                                value2 = method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            transaction.remove(manager.findFragmentByTag((String) value2));
                            if (!PlayerActivity.isFullscreen(PlayerActivity.this)) {
                                PausedDescriptionFragment descriptionFragment = PausedDescriptionFragment.newInstance(
                                        PlayerActivity.getContentId(PlayerActivity.this),
                                        PlayerActivity.getVodItem(PlayerActivity.this),
                                        PlayerActivity.getProviderName(PlayerActivity.this));
                                Method method3 = StringResolver.class
                                        .getMethod(StringDecoder.decodeKeyed("",
                                        '0', '\u0094', '\u0003'), String.class, char.class, char.class, char.class);
                                Object[] args3 = {"", ')', '\u00cc', '\u0002'};
                                Object value3;
                                try {
                                    value3 = method3.invoke(null, args3);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                transaction.replace(R.id.down_video_overlay_container, descriptionFragment,
                                        (String) value3);
                            }
                            transaction.commitAllowingStateLoss();
                            super.onToggleOverlay();
                            return;
                        }
                    }
                    Method method1 = StringResolver.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            'o', '\u000b', '\u0002'), String.class, char.class, char.class);
                    Object[] args1 = {"", 'B', '\u0005'};
                    Object value1;
                    try {
                        value1 = method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (manager.findFragmentByTag((String) value1) != null) {
                        Method method2 = StringResolver.class
                                .getMethod(StringDecoder.decodeKeyed("",
                                '>', 'y', '\u0003'), String.class, char.class, char.class, char.class);
                        Object[] args2 = {"", 'n', '\u00dd', '\u0001'};
                        Object value2;
                        try {
                            value2 = method2.invoke(null, args2);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!manager.findFragmentByTag((String) value2).isVisible()) {
                            Method method3 = StringResolver.class
                                    .getMethod(StringDecoder.decode("",
                                    '4', '\u0003'), String.class, char.class, char.class);
                            Object[] args3 = {"", 'O', '\u0005'};
                            Object value3;
                            try {
                                value3 = method3.invoke(null, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            transaction.show(manager.findFragmentByTag((String) value3));
                            transaction.commitAllowingStateLoss();
                            super.onToggleOverlay();
                            return;
                        }
                    }
                    Method method2 = StringResolver.class
                            .getMethod(StringDecoder.decode("",
                            '\u00e4', '\u0004'), String.class, char.class, char.class, char.class);
                    Object[] args2 = {"", '9', '\u00cd', '\0'};
                    Object value2;
                    try {
                        value2 = method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    transaction.replace(R.id.down_video_overlay_container, defaultOverlay, (String) value2);
                    transaction.commitAllowingStateLoss();
                    super.onToggleOverlay();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Method method = ContextInitializer.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            '\u001a', '\u00fd', '\0'), Context.class);
                    Object[] args = {context};
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method method1 = MultiDexInstaller.class
                            .getMethod(StringDecoder.decodeKeyed("",
                            'g', 'h', '\u0003'), Context.class);
                    Object[] args1 = {context};
                    try {
                        method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SecureAssets.setContext(context);
                    super.onReceive(context, intent);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
    }

	private PlaybackManager playbackManager;
	private int savedPosition;
	private PlaybackTracker playbackTracker;
	private String streamUrl;
	private String currentEventId;
	private boolean overlaysHidden;
	private boolean paused;
	private boolean exiting;
	private Messenger replyMessenger;

	public static String getChannelTitle(PlayerActivity activity) {
		return activity.channelTitle;
	}

	public static boolean setPaused(PlayerActivity activity, boolean paused) {
		activity.paused = paused;
		return paused;
	}

	/**
	 * Show the overlay <code>VideoOverlayFragment</code> .
	 * Perform <code>FragmentTransaction</code> with Animation TRANSIT_FRAGMENT_FADE
	 */
	private void showVideoOverlay(String url, PlayerVodItem item, String title) throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		VideoOverlayFragment overlayFragment = VideoOverlayFragment.newInstance(
				url, item, title);
		// the fragment tag is resolved through KeyResolver
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '_', '\u0005'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00c1', '\u0002'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction.replace(R.id.overlay_videoview, overlayFragment, (String) tag);
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();

	}

	public static boolean setAdPlaying(PlayerActivity activity, boolean adPlaying) {
		activity.adPlaying = adPlaying;
		return adPlaying;
	}

	public static int getSavedPosition(PlayerActivity activity) {
		return activity.savedPosition;
	}

	public static Messenger getReplyMessenger(PlayerActivity activity) {
		return activity.replyMessenger;
	}

	/**
	 * Cast a <code>it.sky.river.cast.GoogleCastMedia</code> object to chromecast device
	 * and close the player.
	 */
	private void castContent(StreamContent4 content) throws Throwable {
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00ad', '\u0002', '\u0003'), String.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '{', '\0'};
		Object eventName;
		try {
			eventName = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logEvent((String) eventName, "" + this.currentPosition);
		String contentCatalogId = vodItem.getContentCatalogId();
		String url = (content == null) ? "" : content.getUrl();
		String imageUrl = vodItem.getImageUrl();
		String thumbnailUrl = vodItem.getImageUrl();
		String title = vodItem.getTitle();
		String description = vodItem.getDescription();
		String sessionId = Logger2.currentSessionId();
		long duration = vodItem.getDuration();
		boolean isHd = (content != null && content.getIsHD());
		String itemTypeName = vodItem.getItemytpeName();
		Method method1 = KeyResolver.class.getMethod(StringDecoder.decodeName("", ']', '\0'), String.class, char.class, char.class);
		Object[] args1 = new Object[] {"", '\u009a', '\u0004'};
		Object typeName;
		try {
			typeName = method1.invoke(null, args1);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		boolean typeMatches = itemTypeName.equalsIgnoreCase((String) typeName);
		int position = this.currentPosition;
		String channelId = vodItem.getChannelId();
		String parentalRating = "" + vodItem.getParentalRating();
		String provider = vodItem.getProvider();
		Method method2 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u008f', '\0'), String.class, char.class, char.class);
		Object[] args2 = new Object[] {"", '\u009c', '\u0003'};
		Object resource;
		try {
			resource = method2.invoke(null, args2);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		String providerLogoUrl = ImageUtils.createURLfromResource(provider, (String) resource);
		String fullScreenImage = content.getImg_fullScreenChromecast();
		boolean castEnabled = PlayerActivity.chromecastEnabled;
		final GoogleCastMedia media = new GoogleCastMedia(contentCatalogId, url, imageUrl,
				thumbnailUrl, title, description, sessionId,
				duration, isHd, typeMatches, position, channelId, parentalRating, providerLogoUrl, fullScreenImage, castEnabled);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CastManager.loadMedia(media, true);
				PlayerActivity.this.finish();
			}
		});
	}

	public static void callClosePlayer(PlayerActivity activity) {
		activity.closePlayer();
	}

	public static void callReloadPlayer(PlayerActivity activity) throws Throwable {
		activity.reloadPlayer();
	}

	public static void callShowControllerFragments(PlayerActivity activity, PlayerVodItem item, int position)
			throws IllegalAccessException, NoSuchMethodException {
		activity.showControllerFragments(item, position);
	}

	/**
	 * Remove the video overlay if it is visible.
	 */
	private void hideVideoOverlay() throws Throwable {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00b0', '\u001f', '\u0003'), String.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u00e9', '\u0001'};
		Object tag0;
		try {
			tag0 = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (fragmentManager.findFragmentByTag((String) tag0) != null) {
			Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\t', '\u00cf', '\0'), String.class, char.class, char.class);
			Object[] args = new Object[] {"", '&', '\u0005'};
			Object tag;
			try {
				tag = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (fragmentManager.findFragmentByTag((String) tag).isVisible()) {
				Method method1 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00b9', '\u0004'), String.class, char.class, char.class);
				Object[] args1 = new Object[] {"", '\u0016', '\u0001'};
				Object tag1;
				try {
					tag1 = method1.invoke(null, args1);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				transaction.remove((VideoOverlayFragment) fragmentManager.findFragmentByTag((String) tag1));
				transaction.commitAllowingStateLoss();
				findViewById(R.id.overlay_videoview).setVisibility(View.GONE);
			}
		}
	}

	public static String getStreamUrl(PlayerActivity activity) {
		return activity.streamUrl;
	}

	/**
	 * Add the <code>VideoViewFragment</code> to playerActivity.
	 */
	private void showVideoFragment() throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u0014', '\u0005'), String.class, char.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u00c5', '8', '\0'};
		Object videoUrl;
		try {
			videoUrl = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		VideoPlaybackFragment videoFragment = VideoPlaybackFragment.newInstance(-1, (String) videoUrl, this.autoPlay);
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00df', 'S', '\u0003'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00ea', '\u0004'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction.replace(R.id.videoViewLayout, videoFragment, (String) tag);
		transaction.commitAllowingStateLoss();

	}

	public static String setCurrentEventId(PlayerActivity activity, String currentEventId) {
		activity.currentEventId = currentEventId;
		return currentEventId;
	}

	public static PlayerVodItem setVodItem(PlayerActivity activity, PlayerVodItem vodItem) {
		activity.vodItem = vodItem;
		return vodItem;
	}

	public static boolean setOverlaysHidden(PlayerActivity activity, boolean overlaysHidden) {
		activity.overlaysHidden = overlaysHidden;
		return overlaysHidden;
	}

	public static Intent getLaunchIntent(PlayerActivity activity) {
		return activity.launchIntent;
	}

	public static boolean setExiting(PlayerActivity activity, boolean exiting) {
		activity.exiting = exiting;
		return exiting;
	}

	/**
	 * Show the controller and the top overlay in playerActivity.
	 */
	private void showControllerFragments(PlayerVodItem item, int position) throws IllegalAccessException, NoSuchMethodException {
		try {
			Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00f8', '\u0005'), String.class, char.class, char.class, char.class);
			Object[] args0 = new Object[] {"", '\u00a1', '\n', '\u0003'};
			Object message;
			try {
				message = method0.invoke(null, args0);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.logMessage((String) message);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			ControllerFragment controllerFragment = ControllerFragment
					.newInstance(position, this.channelTitle, item.getContentCatalogId());
			Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00ad', '\u0002'), String.class, char.class, char.class);
			Object[] args = new Object[] {"", '\u00a4', '\0'};
			Object tag;
			try {
				tag = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			transaction.replace(R.id.controllerOverlayLayout, controllerFragment, (String) tag);
			transaction.replace(R.id.top_video_overlay_container,
					TopOverlayFragment.newInstance(this.channelTitle,
							item), TopOverlayFragment.CLASS_TAG);
			transaction.commitAllowingStateLoss();
			findViewById(R.id.top_video_overlay_container).setVisibility(View.VISIBLE);
			findViewById(R.id.controllerOverlayLayout).setVisibility(View.VISIBLE);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static PlaybackManager getPlaybackManager(PlayerActivity activity) {
		return activity.playbackManager;
	}

	/**
	 *
	 * Restore the overlay in playerActivity.
	 *
	 */
	private void restoreOverlays() throws Throwable {
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00d3', '\u0003'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00c3', '\u0005'};
		Object message;
		try {
			message = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logMessage((String) message);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		if (fragmentManager.findFragmentById(R.id.top_video_overlay_container) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.top_video_overlay_container).isVisible()) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.top_video_overlay_container));

			}
		}
		if (fragmentManager.findFragmentById(R.id.down_video_overlay_container) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.down_video_overlay_container).isVisible()) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.down_video_overlay_container));

			}
		}
		if (fragmentManager.findFragmentById(R.id.controllerOverlayLayout) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.controllerOverlayLayout).isVisible() && !this.controlsLocked) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.controllerOverlayLayout));

			}
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();
		findViewById(R.id.top_video_overlay_container).setVisibility(View.VISIBLE);
		findViewById(R.id.controllerOverlayLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.down_video_overlay_container).setVisibility(View.VISIBLE);
	}

	public static void updateHeartbeat(PlayerActivity activity, int position) throws IllegalAccessException,
			NoSuchMethodException {
		activity.sendPlaybackPosition(position);
	}

	public static void callCastContent(PlayerActivity activity, StreamContent4 content) throws Throwable {
		activity.castContent(content);
	}

	public static void callReleasePlayer(PlayerActivity activity) {
		activity.releasePlayer();
	}

	/**
	 * Store the playback position and, when the service is connected,
	 * send it in seconds to the service.
	 */
	private void sendPlaybackPosition(int currentPosition) throws IllegalAccessException,
			NoSuchMethodException {
		try {
			this.currentPosition = currentPosition;
			if (isServiceConnected) {
				Message message = Message.obtain(null, 2, 0, 0);
				Bundle bundle = new Bundle();
				Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u0010', '!', '\u0002'), String.class, char.class, char.class);
				Object[] args = new Object[] {"", '\u0012', '\u0004'};
				Object key;
				try {
					key = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				bundle.putString((String) key, String.valueOf(currentPosition / 1000));
				message.setData(bundle);
				try {
					serviceMessenger.send(message);
				} catch (RemoteException e) {
					Logger2.logException(e);
				}
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static boolean isPlaybackStarted(PlayerActivity activity) {
		return activity.playbackStarted;
	}

	public static SharedPreferences setPreferences(PlayerActivity activity,
			SharedPreferences preferences) {
		activity.preferences = preferences;
		return preferences;
	}

	public static boolean setControlsLocked(PlayerActivity activity, boolean controlsLocked) {
		activity.controlsLocked = controlsLocked;
		return controlsLocked;
	}

	/**
	 * Show the overlay <code>VideoOverlayFragment</code> built with <code>newInstanceFull</code>.
	 * Perform <code>FragmentTransaction</code> with Animation TRANSIT_FRAGMENT_FADE
	 */
	private void showChannelOverlay(String url, boolean flag, String title) throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", 'F', '\u00bc', '\u0002'), String.class, char.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u0096', '\u00c0', '\0'};
		Object firstArgument;
		try {
			firstArgument = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		VideoOverlayFragment overlayFragment = VideoOverlayFragment
				.newInstanceFull((String) firstArgument, url, flag, title);
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u0019', '\u00ce', '\u0003'), String.class, char.class, char.class, char.class);
		Object[] args = new Object[] {"", '*', '\u00a8', '\u0003'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction
				.replace(R.id.overlay_videoview, overlayFragment,
						(String) tag);
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();
	}

	public static PlaybackTracker getPlaybackTracker(PlayerActivity activity) {
		return activity.playbackTracker;
	}

    private String contentTitle;
    private int contentCatalogId;

    private boolean autoPlay2;

    public static boolean setOverlayShown ( PlayerActivity playerActivity, boolean isActive2 ) {
        playerActivity.isActive = isActive2;
        return isActive2;
    }

    public static ParentalPinDialog setControlState ( PlayerActivity playerActivity, ParentalPinDialog controlState2 ) {
        playerActivity.controlState = controlState2;
        return controlState2;
    }

    public static int getCurrentPosition ( PlayerActivity playerActivity ) {
        return playerActivity.currentPosition;
    }

    public static int setItemIndex ( PlayerActivity playerActivity, int index ) {
        playerActivity.contentCatalogId = index;
        return index;
    }

    public static Intent setLaunchIntent ( PlayerActivity playerActivity, Intent launchIntent2 ) {
        playerActivity.launchIntent = launchIntent2;
        return launchIntent2;
    }

    public static int getPlaybackPosition ( PlayerActivity playerActivity ) throws Throwable {
        return playerActivity.getPlaybackPosition();
    }

    public static ServiceConnection getServiceConnection ( PlayerActivity playerActivity ) {
        return playerActivity.serviceConnection;
    }

    public static boolean isPrepared ( PlayerActivity playerActivity ) {
        return playerActivity.adPlaying;
    }

    public static boolean setAutoPlay ( PlayerActivity playerActivity, boolean autoPlay2 ) {
        playerActivity.autoPlay = autoPlay2;
        return autoPlay2;
    }

    public static boolean isBackgrounded ( PlayerActivity playerActivity ) {
        return playerActivity.isBackgrounded;
    }

    public static boolean isPlayerBound ( PlayerActivity playerActivity ) {
        return playerActivity.isParentalLocked;
    }

    public static boolean isLocked ( PlayerActivity playerActivity ) {
        return playerActivity.buffering;
    }

    public static boolean isOverlayShown ( PlayerActivity playerActivity ) {
        return playerActivity.isActive;
    }

    public static void hideStaleOverlay ( PlayerActivity playerActivity ) throws Throwable {
        playerActivity.hideVideoOverlay();
    }

    public static void restoreState ( PlayerActivity playerActivity ) throws Throwable {
        playerActivity.restoreOverlays();
    }

    public static PlayerVodItem getVodItem ( PlayerActivity playerActivity ) {
        return playerActivity.vodItem;
    }

    public static SharedPreferences getPreferences ( PlayerActivity playerActivity ) {
        return playerActivity.preferences;
    }

    public static String getVideoTitle ( PlayerActivity playerActivity ) {
        return playerActivity.providerName;
    }

    public static String setVideoTitle ( PlayerActivity playerActivity, String name ) {
        playerActivity.providerName = name;
        return name;
    }

    public static void showDownOverlay ( PlayerActivity playerActivity, String url, PlayerVodItem vodItem2 ) throws Throwable {
        playerActivity.showDownOverlay( url, vodItem2 );
    }

    public static String getVideoUrl ( PlayerActivity playerActivity ) {
        return playerActivity.currentEventId;
    }

    public static void showVodOverlay ( PlayerActivity playerActivity, String url, PlayerVodItem vodItem2, boolean isDownload2, String contentTitle2 ) throws Throwable {
        playerActivity.showVodOverlay( url, vodItem2, isDownload2, contentTitle2 );
    }

    public static void showTopOverlay ( PlayerActivity playerActivity, int catalogId, String url ) throws Throwable {
        playerActivity.showTopOverlay( catalogId, url );
    }

    public static void sendMessage ( PlayerActivity playerActivity, String message ) throws Throwable {
        playerActivity.sendMessage( message );
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    private int getPlaybackPosition() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u0002', '\u0000' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00f5', '\u0003' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        VideoPlaybackFragment videoOverlayFragment = ( VideoPlaybackFragment ) fragmentManager.findFragmentByTag( ( String ) tag );
        return videoOverlayFragment != null ? videoOverlayFragment.getCurrentPosition() : 0;
    }

    private void showVideoFragment ( String urlEvent ) throws Throwable {
        int startTimeSec;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if ( RiverSession.getInstance().hasProgress( urlEvent ) ) {
            startTimeSec = Long.valueOf( RiverSession.getInstance().getProgress( urlEvent ) ).intValue() * 1000;
        } else {
            startTimeSec = -1;
        }
        VideoPlaybackFragment videoFragment = VideoPlaybackFragment.newInstance( startTimeSec, this.contentTitle, this.autoPlay2 );
        Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00e6', '\u0015', '\u0000' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u0004', '\u0003' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.videoViewLayout, videoFragment, ( String ) tag );
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showTopOverlay ( int catalogId, String channelName ) throws Throwable {
        FragmentTransaction fragmentTransaction;
        TopOverlayFragment videoOverlayFragment;
        try {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            videoOverlayFragment = TopOverlayFragment.newInstance( catalogId, channelName );
        } catch ( Exception e ) {
            Logger2.logException( e );
            return;
        }
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", ' ', '\u0000' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '5', '\u00ed', '\u0003' };
        Object result;
        try {
            try {
                result = method.invoke( null, args );
            } catch ( InvocationTargetException ite ) {
                throw ite.getCause();
            }
        } catch ( Exception e ) {
            Logger2.logException( e );
            return;
        }
        String tag = ( String ) result;
        try {
            fragmentTransaction.replace( R.id.overlay_videoview, videoOverlayFragment, tag );
            fragmentTransaction.setTransition( 4099 );
            fragmentTransaction.commitAllowingStateLoss();
        } catch ( Exception e ) {
            Logger2.logException( e );
        }
    }

    private void sendMessage ( String response ) throws Throwable {
        if ( this.isServiceConnected ) {
            Message msg = Message.obtain( null, 1, 0, 0 );
            Bundle bundle = new Bundle();
            Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00e2', '\u00d5', '\u0003' ), String.class, Character.TYPE, Character.TYPE );
            Object[] args = { "", '\u00bc', '\u0005' };
            Object key;
            try {
                key = method.invoke( null, args );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }
            bundle.putString( ( String ) key, response );
            msg.setData( bundle );
            try {
                this.serviceMessenger.send( msg );
            } catch ( RemoteException e ) {
                Logger2.logError( e );
            }
        }
    }

    private void showVideoFragmentInternal() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u00c6', '\u0005' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00e8', '\u00da', '\u0001' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        if ( fragmentManager.findFragmentByTag( ( String ) tag ) != null ) {
            Method visibleTagMethod = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00b7', '\u0083', '\u0003' ), String.class, Character.TYPE, Character.TYPE );
            Object[] visibleTagArgs = { "", '%', '\u0000' };
            Object visibleTag;
            try {
                visibleTag = visibleTagMethod.invoke( null, visibleTagArgs );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }
            if ( fragmentManager.findFragmentByTag( ( String ) visibleTag ).isVisible() ) {
                Method removeTagMethod = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00ea', 'M', '\u0002' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
                Object[] removeTagArgs = {};
                Object removeTag;
                try {
                    removeTag = removeTagMethod.invoke( null, removeTagArgs );
                } catch ( InvocationTargetException e ) {
                    throw e.getCause();
                }
                fragmentTransaction.remove( ( PausedDescriptionFragment ) fragmentManager.findFragmentByTag( ( String ) removeTag ) );
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showDownOverlay ( String contentTitle2, PlayerVodItem vodItem2 ) throws Throwable {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PausedDescriptionFragment videoOverlayFragment = PausedDescriptionFragment.newInstance( contentTitle2, vodItem2, this.contentCatalogId );
        Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00ba', 'I', '\u0003' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00ff', '\u00ec', '\u0002' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.down_video_overlay_container, videoOverlayFragment, ( String ) tag );
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showOverlays() {
        if ( !this.isFullscreen ) {
            new Handler().post( new Runnable() {

                @Override
                public void run() {
                    FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if ( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) != null && !fragmentManager.findFragmentById( R.id.top_video_overlay_container ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) );
                    }
                    if ( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) != null && !fragmentManager.findFragmentById( R.id.down_video_overlay_container ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) );
                    }
                    if ( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) != null && !fragmentManager.findFragmentById( R.id.controllerOverlayLayout ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) );
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    PlayerActivity.setOverlaysHidden( PlayerActivity.this, false );
                }
            } );
        }
    }

    private void hideOverlays() {
        new Handler().post( new Runnable() {

            @Override
            public void run() {
                FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if ( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) != null && fragmentManager.findFragmentById( R.id.top_video_overlay_container ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) );
                }
                if ( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) != null && fragmentManager.findFragmentById( R.id.down_video_overlay_container ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) );
                }
                if ( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) != null && fragmentManager.findFragmentById( R.id.controllerOverlayLayout ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) );
                }
                fragmentTransaction.commitAllowingStateLoss();
                PlayerActivity.setOverlaysHidden( PlayerActivity.this, true );
            }
        } );
    }

    private void showVodOverlay ( String item_title2, PlayerVodItem vodItem2, boolean isDownload2, String contentTitle2 ) throws Throwable {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        VideoOverlayFragment videoOverlayFragment = VideoOverlayFragment.newInstance( item_title2, vodItem2, isDownload2, contentTitle2 );
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '|', '\u0004' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '>', '\u0000' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.overlay_videoview, videoOverlayFragment, ( String ) tag );
        fragmentTransaction.setTransition( 4099 );
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void refreshOverlayFragments() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u00e9', '\u0001' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", 'k', '\u0004' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        ControllerFragment controllerFragment = ( ControllerFragment ) fragmentManager.findFragmentByTag( ( String ) tag );
        if ( controllerFragment != null ) {
            controllerFragment.refresh();
        }
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        Method method2 = StringCipher.class.getMethod( StringDecoder.decode( "", '&', '\u0005' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args2 = { "", '\u00a0', '\u0005' };
        Object tag2;
        try {
            tag2 = method2.invoke( null, args2 );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        VideoPlaybackFragment playbackFragment = ( VideoPlaybackFragment ) fragmentManager2.findFragmentByTag( ( String ) tag2 );
        if ( playbackFragment != null ) {
            playbackFragment.refresh();
        }
    }

	//-- private variable
    private String pendingUrl;

	public void showResumeDialog() throws Throwable {
        boolean show = false;
        SharedPreferences preferences = getSharedPreferences(Logger2.getResumePrefKey(), Context.MODE_PRIVATE);
        // Keys and tags are resolved through reflectively looked-up KeyResolver methods
        Method keyMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00cb', '\u0017', '\u0002'),
                String.class, char.class, char.class);
        Object key;
        try {
            key = keyMethod.invoke(null, "", 'P', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        boolean dontshow = preferences.getBoolean((String) key, false);

        ConfigContent cc = RiverSession.getInstance().getConfigContent();
        Method timerKeyMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '~', '\u0003'),
                String.class, char.class, char.class, char.class);
        Object timerKey;
        try {
            timerKey = timerKeyMethod.invoke(null, "", '`', '\u0090', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (cc.getTimer((String) timerKey) * 1000 < currentPosition) {
            show = true;
        }

        StringBuilder builder = new StringBuilder();
        Method prefixMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u008d', '\0'),
                String.class, char.class, char.class);
        Object prefix;
        try {
            prefix = prefixMethod.invoke(null, "", '1', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        builder.append((String) prefix);
        ConfigContent cc1 = RiverSession.getInstance().getConfigContent();
        Method logTimerKeyMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00f0', '\u00bb', '\u0003'),
                String.class, char.class, char.class, char.class);
        Object logTimerKey;
        try {
            logTimerKey = logTimerKeyMethod.invoke(null, "", '1', ')', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        builder.append(cc1.getTimer((String) logTimerKey) * 1000);
        Method separatorMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u0014', '\u0002'),
                String.class, char.class, char.class, char.class);
        Object separator;
        try {
            separator = separatorMethod.invoke(null, "", 'E', '\u00ca', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log(builder.append((String) separator).append(currentPosition).toString());

        if(dontshow != true && show) {
            ResumeDialogFragment dialogFragment = ResumeDialogFragment.create();
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", 'E', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u0007', '1', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            dialogFragment.show(fm, (String) tag);
        } else {
            dismissPlayerFragment();
        }
    }

    public void loadStreamForCast() throws Throwable {
		SocialRequestManager manager = SocialRequestManager.getInstance();
		String id = vodItem.getContentCatalogId();
        String type;
        if (Logger2.getPlaybackMode() == 2) {
            Method typeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u009a', '\u0004'),
                    String.class, char.class, char.class, char.class);
            Object typeValue;
            try {
                typeValue = typeMethod.invoke(null, "", '%', '\u0010', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            type = (String) typeValue;
        } else {
            Method typeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u009c', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object typeValue;
            try {
                typeValue = typeMethod.invoke(null, "", '\u00da', 'N', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            type = (String) typeValue;
        }
		manager.fetchRelated(id, type, new ApiCallback() {

            @Override
            public void onFailure(Throwable error) {
                PlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ErrorDialogFragment2 errorDialogFragment2 = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(5));
                            FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0081', '&', '\u0001'),
                                    String.class, char.class, char.class);
                            Object tag;
                            try {
                                tag = tagMethod.invoke(null, "", '\u009f', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            errorDialogFragment2.show(fragmentManager, (String) tag);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }

            @Override
			public void onStreamContent4Result(StreamContent4 streamContent4) throws IllegalAccessException,
                    NoSuchMethodException {
                try {
                    super.onStreamContent4Result(streamContent4);
                    String id = PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId();
                    String url = streamContent4 == null ? "" : streamContent4.getUrl();
                    String bigImageUrl = PlayerActivity.getVodItem(PlayerActivity.this).getBigImageUrl();
                    Method imgSizeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u00a0', '\u0005'),
                            String.class, char.class, char.class);
                    Object imgSize;
                    try {
                        imgSize = imgSizeMethod.invoke(null, "", '\u00a1', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String imgUrl = ImageUtils.createURLfromResource(bigImageUrl, (String) imgSize);
                    String bigImageUrl1 = PlayerActivity.getVodItem(PlayerActivity.this).getBigImageUrl();
                    Method fullImgSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", 'v', '\u00d2', '\u0002'),
                            String.class, char.class, char.class);
                    Object fullImgSize;
                    try {
                        fullImgSize = fullImgSizeMethod.invoke(null, "", '1', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String fullImgUrl = ImageUtils.createURLfromResource(bigImageUrl1, (String) fullImgSize);
                    String title = PlayerActivity.getVodItem(PlayerActivity.this).getTitle();
                    String description = PlayerActivity.getVodItem(PlayerActivity.this).getDescription();
                    long duration = PlayerActivity.getVodItem(PlayerActivity.this).getDuration();
                    int currentPosition = PlayerActivity.getPlaybackPosition(PlayerActivity.this);
                    String channelId = PlayerActivity.getVodItem(PlayerActivity.this).getChannelId();
                    String rating = "" + PlayerActivity.getVodItem(PlayerActivity.this).getParentalRating();
                    String providerImage = PlayerActivity.getVodItem(PlayerActivity.this).getProvider();
                    Method providerSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", 'a', 'J', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object providerSize;
                    try {
                        providerSize = providerSizeMethod.invoke(null, "", '\u00fd', '\u00ac', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String provider = ImageUtils.createURLfromResource(providerImage, (String) providerSize);
                    String fullChromecastImg = streamContent4.getImg_fullScreenChromecast();
                    Method chromecastSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0092', '\u0081', '\u0001'),
                            String.class, char.class, char.class);
                    Object chromecastSize;
                    try {
                        chromecastSize = chromecastSizeMethod.invoke(null, "", ':', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String fullChromecastImgUrlFromStream = ImageUtils.createURLfromResource(fullChromecastImg, (String) chromecastSize);
                    GoogleCastMedia media = new GoogleCastMedia(id, url, imgUrl, fullImgUrl, title, description, null, duration, false, false, currentPosition, channelId, rating, provider, fullChromecastImgUrlFromStream, true);
                    PlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CastManager.loadMedia(media, true);
                            PlayerActivity.this.finish();
                        }
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
			}

            @Override
            public void onCode32(int errorCode) {
                PlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ErrorDialogFragment2 errorDialogFragment2 = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(errorCode));
                            FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00db', 'P', '\0'),
                                    String.class, char.class, char.class);
                            Object tag;
                            try {
                                tag = tagMethod.invoke(null, "", '\u00a6', '\u0004');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            errorDialogFragment2.show(fragmentManager, (String) tag);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
		});
	}

    public void dismissPlayerFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u00db', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u009a', '\u00a0', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PlayerFragment fragment = (PlayerFragment) fm.findFragmentByTag((String) tag);
            if (fragment != null) {
                fragment.release();
            }
            finish();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void hideControlsFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0017', '\u00be', '\0'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u00e2', '\u00b7', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ControllerFragment fragment = (ControllerFragment) fm.findFragmentByTag((String) tag);
            if (fragment != null) {
                fragment.hide();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	public void removeVisibleFragment() throws Throwable {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00e8', '\u00da', '\u0001'),
                String.class, char.class, char.class, char.class);
        Object tag;
        try {
            tag = tagMethod.invoke(null, "", '\u00c9', 'V', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (fm.findFragmentByTag((String) tag) != null) {
            Method visibleTagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '%', '\0'),
                    String.class, char.class, char.class, char.class);
            Object visibleTag;
            try {
                visibleTag = visibleTagMethod.invoke(null, "", 'g', '\u0017', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (fm.findFragmentByTag((String) visibleTag).isVisible()) {
                Method removeTagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\b', '\u0088', '\u0002'),
                        String.class, char.class, char.class);
                Object removeTag;
                try {
                    removeTag = removeTagMethod.invoke(null, "", 'g', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ft.remove((OverlayFragment) fm.findFragmentByTag((String) removeTag));
                ft.commitAllowingStateLoss();
            }
        }
        if (!autoPlay) {
            showDownOverlay(pendingUrl, vodItem);
        }
    }

	/**
	 * Requests the stream for the current content and hands it to the cast manager.
	 * On any failure an error broadcast is sent shortly after the activity finishes.
	 */
	public void castStreamContent4() throws Throwable {
		SocialRequestManager requestManager = SocialRequestManager.getInstance();
		// Encoded strings are resolved through the string table by reflection
		String decoded;
		try {
			decoded = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '{', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '0', '\u00e3', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		requestManager.sendLink(decoded, contentId, new ApiCallback() {
			@Override
			public void onCode7(final int code) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							String action;
							try {
								action = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00c9', 'V', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00bc', '\u0015', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
							commError.setCode(code);
							String extraKey;
							try {
								extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", 'g', '\u0017', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u00f8', '\u0004');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							intent.putExtra(extraKey, commError);
							LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
						} catch (Throwable t) {
							throw rethrow(t);
						}
					}
				}, 500);
				PlayerActivity.this.finish();
			}

			@Override
			public void onStringResult(final String mediaId) throws IllegalAccessException, NoSuchMethodException {
				try {
					super.onStringResult(mediaId);
					SocialRequestManager flagRequestManager = SocialRequestManager.getInstance();
					String requestContentId = getContentId(PlayerActivity.this);
					String currentContentId = getContentId(PlayerActivity.this);
					String decodedId;
					try {
						decodedId = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'y', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00fb', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					String itemId = currentContentId.equalsIgnoreCase(decodedId) ? getVodItem(PlayerActivity.this).getChannelId() : getVodItem(PlayerActivity.this).getContentCatalogId();
					String variant;
					if (Logger2.getMode() == 2) {
						try {
							variant = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u00ba', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00a5', '\u0005');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					} else {
						try {
							variant = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'V', '\u0003'), String.class, char.class, char.class).invoke(null, "", '[', '\u0004');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
					flagRequestManager.sendFlagged(mediaId, requestContentId, itemId, variant, false, new ApiCallback() {

						@Override
						public void onFailure14(Throwable error) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										String action;
										try {
											action = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '%', '\u0010', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u0098', '\u0001');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										Intent intent = new Intent(action);
										it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
										commError.setCode(1124);
										String extraKey;
										try {
											extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00da', 'N', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00b4', '\u0004');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										intent.putExtra(extraKey, commError);
										LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
									} catch (Throwable t) {
										throw rethrow(t);
									}
								}
							}, 500);
							PlayerActivity.this.finish();
						}

						@Override
						public void onStreamContent4Result(StreamContent4 streamContent) throws IllegalAccessException, NoSuchMethodException {
							try {
								super.onStreamContent4Result(streamContent);

								String logKey;
								try {
									logKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00c1', '\u00aa', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0001', '\u00e8', '\u0003');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								Logger2.log(logKey, "" + getCurrentPosition(PlayerActivity.this));

								callCastContent(PlayerActivity.this, streamContent);
								String contentCatalogId = getVodItem(PlayerActivity.this).getContentCatalogId();
								String url = streamContent == null ? "" : streamContent.getUrl();
								String imageUrl = getVodItem(PlayerActivity.this).getImageUrl();
								String secondImageUrl = getVodItem(PlayerActivity.this).getImageUrl();
								String title = getVodItem(PlayerActivity.this).getTitle();
								String description = getVodItem(PlayerActivity.this).getDescription();
								long duration = getVodItem(PlayerActivity.this).getDuration();
								boolean isHD = streamContent != null && streamContent.getIsHD();
								String itemTypeName = getVodItem(PlayerActivity.this).getItemytpeName();
								String decodedType;
								try {
									decodedType = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0012', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00a9', '\u0004');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								boolean isMatchingType = itemTypeName.equalsIgnoreCase(decodedType);
								int currentPosition = getCurrentPosition(PlayerActivity.this);
								String channelId = getVodItem(PlayerActivity.this).getChannelId();
								String parentalRating = "" + getVodItem(PlayerActivity.this).getParentalRating();
								String provider = getVodItem(PlayerActivity.this).getProvider();
								String providerResource;
								try {
									providerResource = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0086', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, new Object[] {});
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								String providerImageUrl = ImageUtils.createURLfromResource(provider, providerResource);
								String img_fullScreenChromecast = streamContent.getImg_fullScreenChromecast();
								String chromecastResource;
								try {
									chromecastResource = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u0087', '\u009f', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0094', 'Z', '\u0002');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								String chromecastImageUrl = ImageUtils.createURLfromResource(img_fullScreenChromecast, chromecastResource);
								final GoogleCastMedia castMedia = new GoogleCastMedia(contentCatalogId, url, imageUrl, secondImageUrl, title, description, mediaId, duration, isHD, isMatchingType, currentPosition, channelId, parentalRating, providerImageUrl, chromecastImageUrl, false);
								runOnUiThread(new Runnable() {
									@Override public void run() {
										CastManager.loadMedia(castMedia, true);
										PlayerActivity.this.finish();
									}
								});
							} catch (Throwable t) {
								throw rethrow(t);
							}
						}

						@Override
						public void onCode32(final int code) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										String action;
										try {
											action = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0003', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", 'Y', '<', '\0');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										Intent intent = new Intent(action);
										it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
										commError.setCode(code);
										String extraKey;
										try {
											extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '0', '\u00e3', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00f4', '\0');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										intent.putExtra(extraKey, commError);
										LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
									} catch (Throwable t) {
										throw rethrow(t);
									}
								}
							}, 500);
							PlayerActivity.this.finish();
						}
					});
				} catch (Throwable t) {
					throw rethrow(t);
				}
			}

			@Override
			public void onFailure38(Throwable error) {
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						try {
							String action;
							try {
								action = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'g', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00aa', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
							commError.setCode(1124);
							String extraKey;
							try {
								extraKey = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'k', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u0088', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							intent.putExtra(extraKey, commError);
							LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
						} catch (Throwable t) {
							throw rethrow(t);
						}
					}
				}, 500);
				PlayerActivity.this.finish();
			}
		});
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_player);
            Intent intent = getIntent();
            vodItem = (PlayerVodItem) intent.getSerializableExtra(extraKey(StringDecoder.decode("", '\u00d1', '\u0002'), '\u0013', '\u0003'));
            contentId = intent.getStringExtra(extraKey(StringDecoder.decode("", '\u0087', '\u0004'), 'r', '\u0001'));
            channelTitle = intent.getStringExtra(extraKey(StringDecoder.decode("", '\u0034', '\u0005'), '\u00e4', '\u0002'));
            remoteLogSender = new RemoteLogSender();
            RemoteLog.sendRemoteLog();
            if (intent.getBooleanExtra(ArgumentKeys.FROM_TIMELINE, false)) {
                contentTitle = intent.getStringExtra(extraKey(StringDecoder.decode("", '\u00f6', '\0'), '\u0090', '\u0001'));
                autoPlay2 = intent.getBooleanExtra(extraKey(StringDecoder.decode("", '\u0081', '\u0003'), '\u00c0', '\u0005'), false);
                showVideoFragment(contentTitle);
            } else {
                showVideoFragment();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static String extraKey(String methodName, char first, char second) throws Throwable {
        Method method = StringResolver.class.getMethod(methodName, String.class, char.class, char.class);
        try {
            return (String) method.invoke(null, "", first, second);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public void onDestroy() {
        RemoteLog.reportIfEnabled();
        super.onDestroy();
    }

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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            isBackgrounded = false;
            super.onStart();
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private boolean isBackgrounded = false;

    @Override
    public void onStop() {
        isBackgrounded = true;
        chromecastEnabled = false;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileBroadcast);

        if (isServiceConnected) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 10);
                    msg.replyTo = clientMessenger;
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

    public static String getContentId(PlayerActivity playerActivity) {
        return playerActivity.contentId;
    }

    public static ParentalPinDialog getControlState(PlayerActivity playerActivity) {
        return playerActivity.controlState;
    }

    public static String setEventId(PlayerActivity playerActivity, String eventId) {
        playerActivity.currentEventId = eventId;
        return eventId;
    }

    public static String getEventId(PlayerActivity playerActivity) {
        return playerActivity.currentEventId;
    }

    public static int getProviderName(PlayerActivity playerActivity) {
        return playerActivity.contentCatalogId;
    }

    public static RemoteLogSender getRemoteLogSender(PlayerActivity playerActivity) {
        return playerActivity.remoteLogSender;
    }

    public static boolean isFullscreen(PlayerActivity playerActivity) {
        return playerActivity.isFullscreen;
    }

    public static Messenger getClientMessenger(PlayerActivity playerActivity) {
        return playerActivity.clientMessenger;
    }

    public static int setCurrentPosition(PlayerActivity playerActivity, int position) {
        playerActivity.currentPosition = position;
        return position;
    }

    public static boolean setLocked(PlayerActivity playerActivity, boolean locked) {
        playerActivity.buffering = locked;
        return locked;
    }

    public static boolean setPlaybackStarted(PlayerActivity playerActivity, boolean started) {
        playerActivity.playbackStarted = started;
        return started;
    }

    public static String setSourceUrl(PlayerActivity playerActivity, String url) {
        playerActivity.sourceUrl = url;
        return url;
    }

    public static int setStartPosition(PlayerActivity playerActivity, int position) {
        playerActivity.startPosition = position;
        return position;
    }

    public static PlayerVodItem setCurrentProgram(PlayerActivity playerActivity, PlayerVodItem item) {
        playerActivity.vodItem = item;
        return item;
    }

    public static boolean canShowPinDialog(PlayerActivity playerActivity) {
        return !playerActivity.isBackgrounded;
    }

    public static void exitFullscreen(PlayerActivity playerActivity) {
        playerActivity.isFullscreen = false;
        playerActivity.showOverlays();
    }

    public static void returnToPip(PlayerActivity playerActivity) {
        playerActivity.moveTaskToBack(true);
    }

    public void toggleOverlayFragment(boolean show) {
        if (show) {
            showOverlays();
        } else {
            hideOverlays();
        }
    }

    public void updateSession() {
        RiverSession.getInstance().setLastSyncSeconds(System.currentTimeMillis() / 1000L);
    }

    private void closePlayer() {
        try {
            showResumeDialog();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void releasePlayer() {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.videoViewLayout);
        if (fragment instanceof PlayerFragment) {
            ((PlayerFragment) fragment).release();
        }
    }

    private void pausePlayer(boolean paused) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.videoViewLayout);
        if (fragment instanceof PlayerFragment) {
            ((PlayerFragment) fragment).setPaused(paused);
        }
    }

    private void reloadPlayer() throws Throwable {
        releasePlayer();
        showVideoFragment();
    }

    private class HDMIPlugReceiver extends BroadcastReceiver {
        public static final String HDMI_ACTION_KEY = "";
        public static final String HDMI_EXTRA_KEY = "";

        private HDMIPlugReceiver() {}

        @Override
        public void onReceive(Context mcontext, final Intent intent) {
            try {
                Method warmUp = ContextInitializer.class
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
                Method warmUp = ContextInitializer.class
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
