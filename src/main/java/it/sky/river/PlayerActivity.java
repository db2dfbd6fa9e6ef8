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

import helpers.StringDecoder;

import common.ApiCallback;
import common.AppInitializer;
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
import app.keys.RemoteLogSender;
import app.keys.RiverSession;
import app.keys.SecureAssets;
import app.keys.SocialRequestManager;
import app.keys.StringResolver;
import app.keys.WarningDialogFragment;

import it.sky.river.broadcast.DialogBroadcastReceiver;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.broadcast.SessionBroadcastReceiver;
import it.sky.river.net.model.Bitrate;
import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.service.KeepAliveService;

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
            throw rethrow$(undeclared$);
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
                    Method method = AppInitializer.class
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
                        .fetchProfile(PlayerActivity.getVodItem(PlayerActivity.this)
                        .getChannelId(), new ApiCallback() {
                    @Override
                    public void onOnAirReceived(OnAir air) {
                        RiverSession.getInstance().setOnAirItems(air.getItems());
                        RiverSession.getInstance().setItemsOnAir((ItemsOnAir) air.getItems().get(0));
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
                    Method method = AppInitializer.class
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
                    PlayerActivity.closePlayer(PlayerActivity.this);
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
                PlayerActivity.preparePlayback(PlayerActivity.this,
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
                            PlayerActivity.closePlayer(PlayerActivity.this);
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
                    PlayerActivity.showControllerOverlay(PlayerActivity.this,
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
                    PlayerActivity.removeVisibleFragment(PlayerActivity.this);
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
                    Method method = AppInitializer.class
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
}
