package it.sky.river;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import helpers.StringDecoder;

import com.adobe.mobile.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import keys.TextResolver;
import keys.ContextHolder;
import app.keys.MultiDexInstaller;
import app.keys.RiverSession;
import app.keys.PushManager;
import keys.DexLoader;
import keys.ConfigInitializer;
import app.keys.SecureAssets;
import app.keys.StartupInitializer;
import app.keys.ScreenAdapter;
import app.keys.SocialRequestManager;
import app.keys.ErrorLogger;
import app.keys.ApiCallback;
import app.keys.LicenseResponseParser;
import app.keys.PermissionWarningDialog;
import app.keys.ErrorDialogFragment;
import app.keys.ProgressDialogFragment;
import keys.PermissionInfoDialog;
import app.keys.CheckAppDialog;
import app.keys.SidebarMenuFragment;
import app.keys.AccountManager;
import app.keys.StorageManager;
import keys.AppLogger;

import it.sky.river.broadcast.DialogBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.drm.DRMAgentDelegate;
import it.sky.river.net.model.CatalogueVersionContent;
import it.sky.river.net.model.CheckAppContent;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.FirstUse;
import it.sky.river.net.model.Messages;
import it.sky.river.net.model.PopupTicket;
import it.sky.river.net.model.RatedList;
import it.sky.river.service.BackgroundService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class BootStrapActivity extends FragmentActivity implements CheckAppDialog.Callback {

    public static int guardValue = 30;
    public static int guardModulus;
    public static int guardExpected;

    public static final int PERMISSION_REQUEST_CODE = 1001;

    public static int guardOffset;
    public static String startupKey;
    public static final int sessionSeed;

    // Any value above zero blocks the normal startup and reports an error instead.
    private static int startCount;

    private DialogBroadcastReceiver dialogReceiver;
    private SharedPreferences defaultPreferences;
    private SharedPreferences preferences;
    private ProfileBroadcast profileReceiver;

    private Handler handler = new Handler();

    private boolean errorReported = false;

    public boolean rationaleShown = false;

    static {
        try {
            startupKey = "";
            guardModulus = 2;
            guardOffset = 1;
            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u007f', '\r', '\u0003'),
                    String.class, char.class, char.class);
            Object[] keyArgs = {startupKey, '\u00ca', '\u0003'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            startupKey = (String) key;
            sessionSeed = new Random().nextInt();
            startCount = 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int seedValue() {
        return 10;
    }

    public static int zeroValue() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Context applicationContext = getApplicationContext();
            Method holderMethod = ContextHolder.class.getMethod(StringDecoder.decode("", '>', '\u0002'),
                    Context.class);
            Object[] holderArgs = {applicationContext};
            try {
                holderMethod.invoke(null, holderArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            Context installContext = getApplicationContext();
            Method installMethod = MultiDexInstaller.class.getMethod(StringDecoder.decodeKeyed("", '<', '\u00eb', '\0'),
                    Context.class);
            Object[] installArgs = {installContext};
            try {
                installMethod.invoke(null, installArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            Method startupMethod = StartupInitializer.class.getMethod(StringDecoder.decode("", 'h', '\0'));
            Object[] startupArgs = new Object[0];
            try {
                startupMethod.invoke(null, startupArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            Method contextMethod = ContextHolder.class.getMethod(StringDecoder.decodeKeyed("", '\u00a3', 'P', '\u0002'));
            Object[] contextArgs = new Object[0];
            Object heldContext;
            try {
                heldContext = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            Context configContext = ((Context) heldContext).getApplicationContext();
            Method configMethod = ConfigInitializer.class.getMethod(StringDecoder.decode("", ')', '\u0002'),
                    Context.class);
            Object[] configArgs = {configContext};
            try {
                configMethod.invoke(null, configArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            SecureAssets.setContext(getApplicationContext());

            super.onCreate(savedInstanceState);

            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            AppLogger.attachActivity(this);

            setContentView(R.layout.splash);

            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            dialogReceiver = new DialogBroadcastReceiver() {

                @Override
                public void onError(it.sky.river.net.model.Error error, boolean transitionToCaller)
                        throws IllegalAccessException, NoSuchMethodException {
                    try {
                        super.onError(error, transitionToCaller);
                        Method logMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '{', '\u0085', '\u0003'),
                                String.class, char.class, char.class);
                        Object[] logArgs = {"", '\u00d3', '\u0003'};
                        Object logText;
                        try {
                            logText = logMethod.invoke(null, logArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        AppLogger.logError((String) logText);
                        String message = BootStrapActivity.this.getString(R.string.text_dialog_error_config);
                        if (error != null && RiverSession.getInstance().getMessages() != null) {
                            switch (error.getCode()) {
                                case 1130:
                                    message = RiverSession.getInstance().getMessages().getMessageText(1130);
                                    break;
                                default:
                                    break;
                            }
                        }
                        ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstanceWithFlag(message, true);
                        FragmentManager fragmentManager = BootStrapActivity.this.getSupportFragmentManager();
                        Method tagMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00dc', '\u0004'),
                                String.class, char.class, char.class, char.class);
                        Object[] tagArgs = {"", '\u00ba', 'I', '\u0003'};
                        Object tag;
                        try {
                            tag = tagMethod.invoke(null, tagArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        dialogFragment.show(fragmentManager, (String) tag);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onDismiss() throws IllegalAccessException, NoSuchMethodException {
                    try {
                        super.onDismiss();
                        Method logMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '.', '\u00e3', '\0'),
                                String.class, char.class, char.class, char.class);
                        Object[] logArgs = {"", '\u00df', 'S', '\u0003'};
                        Object logText;
                        try {
                            logText = logMethod.invoke(null, logArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        AppLogger.logError((String) logText);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onAction(Context context, String action) throws IllegalAccessException,
                        NoSuchMethodException {
                    try {
                        super.onAction(context, action);
                        Method logMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '/', '\u00d4', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        Object[] logArgs = {"", '\u00e2', '\u00d5', '\u0003'};
                        Object logText;
                        try {
                            logText = logMethod.invoke(null, logArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        AppLogger.logError((String) logText);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        Method holderMethod = ContextHolder.class.getMethod(StringDecoder.decodeKeyed("", '\u00d1', 's', '\0'),
                                Context.class);
                        Object[] holderArgs = {context};
                        try {
                            holderMethod.invoke(null, holderArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        Method installMethod = MultiDexInstaller.class.getMethod(StringDecoder.decodeKeyed("", 'M', '\u009e', '\u0001'),
                                Context.class);
                        Object[] installArgs = {context};
                        try {
                            installMethod.invoke(null, installArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        SecureAssets.setContext(context);
                        super.onReceive(context, intent);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

            };

            SocialRequestManager.getInstance().buildEndpoint(AppLogger.getAppId(this)
                    , Build.VERSION.RELEASE, ScreenAdapter.forContext(this).loadLabel());

            if (startCount > 0) {
                reportErrorOnce();
            } else {
                DRMAgentDelegate.initialize(getApplicationContext());
            }

            startIntroAnimation();

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public void checkPermissionsAndStart() {
        try {
            Method permissionMethod = TextResolver.class.getMethod(StringDecoder.decode("", '5', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object[] permissionArgs = {"", '\u0019', '\u00ce', '\u0003'};
            Object permission;
            try {
                permission = permissionMethod.invoke(null, permissionArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            if (ActivityCompat.checkSelfPermission(this, (String) permission)
                    == PackageManager.PERMISSION_GRANTED) {
                handleStartup();

            } else {
                showPermissionDialog(this);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        try {
            Method startupMethod = StartupInitializer.class.getMethod(StringDecoder.decode("", '\u000f', '\u0005'));
            Object[] startupArgs = new Object[0];
            try {
                startupMethod.invoke(null, startupArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            super.onResume();
            Config.collectLifecycleData(this);
            if (startCount > 0) {
                reportErrorOnce();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleStartup();
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Method permissionMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00a4', '\u0086', '\u0002'),
                                String.class, char.class, char.class, char.class);
                        Object[] permissionArgs = {"", '\u00e6', '\u0015', '\0'};
                        Object permission;
                        try {
                            permission = permissionMethod.invoke(null, permissionArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, (String) permission)) {
                            if (rationaleShown) {
                                finish();
                                return;
                            }
                            showPermissionWarning();
                            rationaleShown = true;
                            return;
                        }
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Method permissionMethod = TextResolver.class.getMethod(StringDecoder.decode("", 'F', '\u0001'),
                                String.class, char.class, char.class);
                        Object[] permissionArgs = {"", '\u0014', '\u0005'};
                        Object permission;
                        try {
                            permission = permissionMethod.invoke(null, permissionArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getCause();
                        }
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, (String) permission)) {
                            if (rationaleShown) {
                                finish();
                                return;
                            }
                            showProgressDialog();
                            rationaleShown = true;
                            return;
                        }
                    }
                    finish();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void showPermissionWarning() throws Throwable {
        PermissionWarningDialog dialogFragment = PermissionWarningDialog.newInstance(getString(R.string.message_need_permission_warning));
        dialogFragment.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Method tagMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'h', '\u00d8', '\u0001'),
                String.class, char.class, char.class, char.class);
        Object[] tagArgs = {"", 'F', '\u00bc', '\u0002'};
        Object tag;
        try {
            tag = tagMethod.invoke(null, tagArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        transaction.add(dialogFragment, (String) tag).commitAllowingStateLoss();
    }

    private void showProgressDialog() throws Throwable {
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance();
        dialogFragment.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Method tagMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00b4', '\u0004'),
                String.class, char.class, char.class);
        Object[] tagArgs = {"", '|', '\u0004'};
        Object tag;
        try {
            tag = tagMethod.invoke(null, tagArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        transaction.add(dialogFragment, (String) tag).commitAllowingStateLoss();
    }

    private void showPermissionDialog(final Activity activity) throws Throwable {
        final PermissionInfoDialog dialogFragment = PermissionInfoDialog.newInstance(getString(R.string.body_info_permission));
        dialogFragment.setCancelable(false);
        dialogFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogFragment.dismissAllowingStateLoss();
                    String[] requested = new String[1];
                    Method permissionMethod = TextResolver.class.getMethod(StringDecoder.decode("", 's', '\u0002'),
                            String.class, char.class, char.class);
                    Object[] permissionArgs = {"", '|', '\u0001'};
                    Object permission;
                    try {
                        permission = permissionMethod.invoke(null, permissionArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    requested[0] = (String) permission;
                    ActivityCompat.requestPermissions(activity, requested, PERMISSION_REQUEST_CODE);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Method tagMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '4', 'q', '\u0003'),
                String.class, char.class, char.class);
        Object[] tagArgs = {"", '_', '\u0005'};
        Object tag;
        try {
            tag = tagMethod.invoke(null, tagArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        transaction.add(dialogFragment, (String) tag).commitAllowingStateLoss();

    }

    private void handleStartup() throws Throwable {
        if (startCount > 0) {
            reportErrorOnce();
        } else {
            DRMAgentDelegate.initialize(getApplicationContext());
            loadConfiguration();
        }
    }

    private void loadConfiguration() throws Throwable {
        IntentFilter filter = new IntentFilter();
        Method actionMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u008a', '\u0001'),
                String.class, char.class, char.class);
        Object[] actionArgs = {"", 'O', '\u0002'};
        Object action;
        try {
            action = actionMethod.invoke(null, actionArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        filter.addAction((String) action);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(dialogReceiver, filter);
        SocialRequestManager.getInstance().sendMessage(getString(R.string.endpoint),
                new ApiCallback() {
                    @Override
                    public void onConfigReceived(final ConfigContent content) {
                        RiverSession.getInstance().setConfigContent(content);
                        PushManager.start(getApplicationContext());
                        SocialRequestManager.getInstance().fetchMessages(new ApiCallback() {
                            @Override
                            public void onMessagesFailure(Throwable throwable) throws IllegalAccessException,
                                    NoSuchMethodException {
                                try {
                                    super.onMessagesFailure(throwable);
                                    StringBuilder builder = new StringBuilder();
                                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '}', '\0'),
                                            String.class, char.class, char.class);
                                    Object[] messageArgs = {"", '\u0011', '\u0004'};
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getCause();
                                    }
                                    AppLogger.log(builder.append((String) message)
                                            .append(throwable.getLocalizedMessage()).toString());
                                    sendErrorBroadcast();
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }

                            @Override
                            public void onMessagesError(int code) throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    super.onMessagesError(code);
                                    StringBuilder builder = new StringBuilder();
                                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00bc', '\u00fe', '\u0001'),
                                            String.class, char.class, char.class);
                                    Object[] messageArgs = {"", '\u00ae', '\u0003'};
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getCause();
                                    }
                                    AppLogger.log(builder.append((String) message).append(code).toString());
                                    sendErrorBroadcast();
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }

                            @Override
                            public void onMessagesReceived(Messages messages) {
                                try {
                                    super.onMessagesReceived(messages);
                                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'b', '\u0017', '\0'),
                                            String.class, char.class, char.class);
                                    Object[] messageArgs = {"", '\'', '\0'};
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getCause();
                                    }
                                    AppLogger.log((String) message);
                                    RiverSession.getInstance().setMessages(messages);
                                    checkAppVersion();
                                    loadPopupTicket();
                                    loadRatedList();
                                    super.onConfigReceived(content);
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }
                        });
                        SocialRequestManager.getInstance().fetchServerTime();
                    }

                    @Override
                    public void onConfigError(int code) throws IllegalAccessException, NoSuchMethodException {
                        try {
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00a7', '3', '\0'),
                                    String.class, char.class, char.class);
                            Object[] messageArgs = {"", '\u00c6', '\u0005'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.logError((String) message);
                            Method actionMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0093', '\u00fb', '\u0003'),
                                    String.class, char.class, char.class, char.class);
                            Object[] actionArgs = {"", '\u00c3', '\u00ca', '\0'};
                            Object action;
                            try {
                                action = actionMethod.invoke(null, actionArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            Intent intent = new Intent((String) action);
                            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                            super.onConfigError(code);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void onConfigFailure(Throwable throwable) throws IllegalAccessException,
                            NoSuchMethodException {
                        try {
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0018', '\u0083', '\0'),
                                    String.class, char.class, char.class);
                            Object[] messageArgs = {"", '\u00c0', '\0'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.logError((String) message);
                            Method actionMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00d7', '\u0001'),
                                    String.class, char.class, char.class);
                            Object[] actionArgs = {"", '\u00f7', '\0'};
                            Object action;
                            try {
                                action = actionMethod.invoke(null, actionArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            Intent intent = new Intent((String) action);
                            LocalBroadcastManager.getInstance(BootStrapActivity.this).sendBroadcast(intent);
                            super.onConfigFailure(throwable);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                });
    }

    private void loadRatedList() throws Throwable {
        SocialRequestManager.getInstance().fetchRatedList(new ApiCallback() {
            @Override
            public void onRatedListFailure(Throwable throwable) {
                super.onRatedListFailure(throwable);
            }

            @Override
            public void onRatedListReceived(RatedList ratedList) {
                super.onRatedListReceived(ratedList);
            }

            @Override
            public void onRatedListError(int code) {
                super.onRatedListError(code);
            }

            @Override
            public void onRatedListLoaded(RatedList ratedList) {
                if (ratedList.getItems() != null) {
                    RiverSession.getInstance().setProgressRatios(ratedList.getItems());
                }
                super.onRatedListLoaded(ratedList);
            }
        });
    }

    private void loadPopupTicket() throws Throwable {
        SocialRequestManager.getInstance().fetchPopupTicket(new ApiCallback() {
            @Override
            public void onPopupTicketFailure(Throwable throwable) {
                RiverSession.getInstance().setPopupTicket(null);
            }

            @Override
            public void onPopupTicketError(int code) {
                RiverSession.getInstance().setPopupTicket(null);
            }

            @Override
            public void onPopupTicketReceived(PopupTicket ticket) {
                RiverSession.getInstance().setPopupTicket(ticket);
            }
        });
    }

    private void checkAppVersion() throws Throwable {
        Method contextMethod = ContextHolder.class.getMethod(StringDecoder.decodeKeyed("", '\u0089', '\u00e0', '\u0003'));
        Object[] contextArgs = new Object[0];
        Object heldContext;
        try {
            heldContext = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        String sourceDir = ((Context) heldContext).getPackageCodePath();
        Method loadMethod = DexLoader.class.getMethod(StringDecoder.decode("", '8', '\u0005'), String.class);
        Object[] loadArgs = {sourceDir};
        try {
            loadMethod.invoke(null, loadArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        SocialRequestManager.getInstance().fetchAppCheck(new ApiCallback() {
                         @Override
                         public void onCheckAppFailure(Throwable throwable) throws IllegalAccessException,
                                 NoSuchMethodException {
                             sendErrorBroadcast();
                             super.onCheckAppFailure(throwable);
                         }

                         @Override
                         public void onCheckAppContentReceived(CheckAppContent content) {
                             try {
                                 CheckAppDialog dialogFragment = CheckAppDialog.newInstance(content);
                                 dialogFragment.loadProperties(BootStrapActivity.this);
                                 dialogFragment.setListener(BootStrapActivity.this);
                                 if (content == null || content.getId() == null || !dialogFragment.shouldShow(content.getId())) {
                                     initializeContent();
                                 } else {
                                     FragmentManager fragmentManager = getSupportFragmentManager();
                                     Method tagMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00b2', '\u0005'),
                                             String.class, char.class, char.class);
                                     Object[] tagArgs = {"", '\u00f7', '\u0002'};
                                     Object tag;
                                     try {
                                         tag = tagMethod.invoke(null, tagArgs);
                                     } catch (InvocationTargetException invocation) {
                                         throw invocation.getCause();
                                     }
                                     dialogFragment.show(fragmentManager, (String) tag);
                                 }
                                 super.onCheckAppContentReceived(content);
                             } catch (Throwable thrown) {
                                 throw sneakyThrow(thrown);
                             }
                         }

                         @Override
                         public void onCheckAppError(int code) throws IllegalAccessException, NoSuchMethodException {
                             sendErrorBroadcast();
                             super.onCheckAppError(code);
                         }
                     }
        );
    }

    @Override
    public void onBlocked() {
        finish();
    }

    @Override
    public void onProceed() throws IllegalAccessException, NoSuchMethodException {
        initializeContent();
    }

    private void checkFirstUse() {
        try {
            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\n', '\u000e', '\u0002'),
                    String.class, char.class, char.class);
            Object[] messageArgs = {"", '\u00ea', '\u0002'};
            Object message;
            try {
                message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            AppLogger.log((String) message);
            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00b1', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs = {"", '\t', '\u00cf', '\0'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            boolean firstUse = defaultPreferences.getBoolean((String) key, false);
            if (!firstUse) {
                navigateToLanding();
            } else {
                final AccountManager manager = new AccountManager();
                manager.login(getBaseContext(), AppLogger.getUsername(), AppLogger.getPassword(), new ErrorLogger() {
                    @Override
                    public void logStartup() throws IllegalAccessException, NoSuchMethodException {
                        try {
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u0007', '\0'),
                                    String.class, char.class, char.class, char.class);
                            Object[] messageArgs = {"", '\u00cb', '\u0017', '\u0002'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.log((String) message);
                            super.logStartup();
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void logError(it.sky.river.net.model.Error error) throws IllegalAccessException,
                            NoSuchMethodException {
                        navigateToLanding();
                        super.logError(error);
                    }

                    @Override
                    public void logWarning() throws IllegalAccessException, NoSuchMethodException {
                        try {
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'L', '\u00b2', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                            Object[] messageArgs = {"", '\u0010', '!', '\u0002'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.log((String) message);
                            SharedPreferences.Editor editor = defaultPreferences.edit();
                            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00b8', '\u00b7', '\0'),
                                    String.class, char.class, char.class);
                            Object[] keyArgs = {"", '\u0019', '\u0005'};
                            Object key;
                            try {
                                key = keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            editor.putBoolean((String) key, true);
                            editor.commit();
                            Method logoutMessageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u008d', '\u0002'),
                                    String.class, char.class, char.class);
                            Object[] logoutMessageArgs = {"", 'f', '\0'};
                            Object logoutMessage;
                            try {
                                logoutMessage = logoutMessageMethod.invoke(null, logoutMessageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.log((String) logoutMessage);
                            Method actionMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00ec', '\u0004'),
                                    String.class, char.class, char.class, char.class);
                            Object[] actionArgs = {"", '\u00d6', 'c', '\0'};
                            Object action;
                            try {
                                action = actionMethod.invoke(null, actionArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            Intent intent = new Intent((String) action);
                            Method extraMethod = TextResolver.class.getMethod(StringDecoder.decode("", 'y', '\u0001'),
                                    String.class, char.class, char.class);
                            Object[] extraArgs = {"", '\u00db', '\u0002'};
                            Object extraKey;
                            try {
                                extraKey = extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            intent.putExtra((String) extraKey, getString(R.string.waiting));
                            LocalBroadcastManager.getInstance(BootStrapActivity.this.getBaseContext()).sendBroadcast(intent);
                            String token = LicenseResponseParser.loadSecureValue();
                            manager.logout(BootStrapActivity.this.getBaseContext(), token,
                                    new ErrorLogger() {
                                        @Override
                                        public void logStartup() throws IllegalAccessException, NoSuchMethodException {
                                            try {
                                                Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", ' ', '\u0002'),
                                                        String.class, char.class, char.class, char.class);
                                                Object[] messageArgs = {"", '\u00f0', '\u00bb', '\u0003'};
                                                Object message;
                                                try {
                                                    message = messageMethod.invoke(null, messageArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getCause();
                                                }
                                                AppLogger.log((String) message);
                                                super.logStartup();
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }

                                        @Override
                                        public void logError(it.sky.river.net.model.Error error)
                                                throws IllegalAccessException, NoSuchMethodException {
                                            try {
                                                Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '^', '\u0002'),
                                                        String.class, char.class, char.class);
                                                Object[] messageArgs = {"", '~', '\u0003'};
                                                Object message;
                                                try {
                                                    message = messageMethod.invoke(null, messageArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getCause();
                                                }
                                                AppLogger.log((String) message);
                                                navigateToLanding();
                                                BootStrapActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            RiverSession.getInstance().setSynced(false);
                                                            SharedPreferences.Editor editor = defaultPreferences.edit();
                                                            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00e0', '\u00a7', '\u0002'),
                                                                    String.class, char.class, char.class);
                                                            Object[] keyArgs = {"", '\u0014', '\u0002'};
                                                            Object key;
                                                            try {
                                                                key = keyMethod.invoke(null, keyArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getCause();
                                                            }
                                                            editor.putBoolean((String) key, false);
                                                            editor.commit();
                                                            preferences = null;
                                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                                            Method tagMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '2', '\u0016', '\u0002'),
                                                                    String.class, char.class, char.class);
                                                            Object[] tagArgs = {"", 'E', '\u0002'};
                                                            Object tag;
                                                            try {
                                                                tag = tagMethod.invoke(null, tagArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getCause();
                                                            }
                                                            if (fragmentManager.findFragmentByTag((String) tag) != null) {
                                                                FragmentManager menuManager = getSupportFragmentManager();
                                                                Method menuTagMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00e4', '\u0003'),
                                                                        String.class, char.class, char.class, char.class);
                                                                Object[] menuTagArgs = {"", '\u0017', '\u00be', '\0'};
                                                                Object menuTag;
                                                                try {
                                                                    menuTag = menuTagMethod.invoke(null, menuTagArgs);
                                                                } catch (InvocationTargetException invocation) {
                                                                    throw invocation.getCause();
                                                                }
                                                                ((SidebarMenuFragment) menuManager.findFragmentByTag((String) menuTag))
                                                                        .showNoLoggedLayout();
                                                            }
                                                        } catch (Throwable thrown) {
                                                            throw sneakyThrow(thrown);
                                                        }
                                                    }
                                                });
                                                super.logError(error);
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }

                                        @Override
                                        public void logWarning() throws IllegalAccessException, NoSuchMethodException {
                                            try {
                                                Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'o', '\u001f', '\u0002'),
                                                        String.class, char.class, char.class);
                                                Object[] messageArgs = {"", '\u008d', '\0'};
                                                Object message;
                                                try {
                                                    message = messageMethod.invoke(null, messageArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getCause();
                                                }
                                                AppLogger.log((String) message);
                                                navigateToLanding();
                                                super.logWarning();
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }
                                    });
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                }, true, "");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void navigateToLanding() throws IllegalAccessException, NoSuchMethodException {
        if (startCount > 0) {
            reportErrorOnce();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startBackgroundService();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    Intent intent = new Intent(getBaseContext(), RiverLandingActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void startIntroAnimation() {
        ImageView progress = (ImageView) findViewById(R.id.image_intro_progress);
        progress.setBackgroundResource(R.drawable.intro_progress);
        AnimationDrawable drawable = (AnimationDrawable) progress.getBackground();
        drawable.start();
    }

    private void initializeContent() throws IllegalAccessException, NoSuchMethodException {
        try {
            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u000b', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs = {"", '\t', '\u00b2', '\0'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            if (defaultPreferences.getBoolean((String) key, true)) {
                SocialRequestManager.getInstance().fetchFirstUse(new ApiCallback() {
                    @Override
                    public void onFirstUseReceived(FirstUse use) {
                        RiverSession.getInstance().setFavouriteIds(use.getImages());

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
                                for (String id : RiverSession.getInstance().getFavouriteIds()) {
                                    ImageLoader.getInstance().loadImage(id, options, null);
                                }
                            }

                        });

                        super.onFirstUseReceived(use);
                    }

                    @Override
                    public void onFirstUseError(int code) {
                        RiverSession.getInstance().setFavouriteIds(null);
                        super.onFirstUseError(code);
                    }

                    @Override
                    public void onFirstUseFailure(Throwable throwable) {
                        RiverSession.getInstance().setFavouriteIds(null);
                        super.onFirstUseFailure(throwable);
                    }
                });

            }
            SocialRequestManager.getInstance().fetchCatalogueVersion(new ApiCallback() {

                    @Override
                    public void onCatalogueVersionFailure(Throwable throwable) throws IllegalAccessException,
                            NoSuchMethodException {
                        try {
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'R', '\u00a1', '\u0002'),
                                    String.class, char.class, char.class);
                            Object[] messageArgs = {"", '<', '\u0001'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.logError((String) message);
                            sendErrorBroadcast();
                            super.onCatalogueVersionFailure(throwable);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void onCatalogueVersionReceived(CatalogueVersionContent content) {
                        try {
                            ConfigContent configContent = RiverSession.getInstance().getConfigContent();
                            Method linkMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'Q', '\u00d9', '\0'),
                                    String.class, char.class, char.class);
                            Object[] linkArgs = {"", '\u00ec', '\u0004'};
                            Object linkKey;
                            try {
                                linkKey = linkMethod.invoke(null, linkArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            String urlRest = configContent.getLink((String) linkKey) + content.getUrlDB();
                            StringBuilder builder = new StringBuilder();
                            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'K', '>', '\u0002'),
                                    String.class, char.class, char.class, char.class);
                            Object[] messageArgs = {"", '\u00fb', '\u00d9', '\u0003'};
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.log(builder.append((String) message).append(urlRest).toString());
                            Method nameMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u0018', '\u0003'),
                                    String.class, char.class, char.class);
                            Object[] nameArgs = {"", '\u00de', '\u0005'};
                            Object preferencesName;
                            try {
                                preferencesName = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            SharedPreferences preferences = getSharedPreferences((String) preferencesName, MODE_PRIVATE);
                            Method urlKeyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00fd', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                            Object[] urlKeyArgs = {"", '\u00f8', '\u001a', '\u0003'};
                            Object urlKey;
                            try {
                                urlKey = urlKeyMethod.invoke(null, urlKeyArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            String url = preferences.getString((String) urlKey, "");
                            if (!StorageManager.getInstance(getBaseContext()).databaseExists() || !urlRest.equalsIgnoreCase(url)) {
                                Method downloadMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0019', '\u00d0', '\u0002'),
                                        String.class, char.class, char.class, char.class);
                                Object[] downloadArgs = {"", '{', '\u00b0', '\u0003'};
                                Object downloadMessage;
                                try {
                                    downloadMessage = downloadMethod.invoke(null, downloadArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getCause();
                                }
                                AppLogger.log((String) downloadMessage);
                                downloadAndStore(urlRest, content.getUrlDB());
                            } else {
                                Method readyMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00ee', '\u00e5', '\u0001'),
                                        String.class, char.class, char.class);
                                Object[] readyArgs = {"", '\u0097', '\u0002'};
                                Object readyMessage;
                                try {
                                    readyMessage = readyMethod.invoke(null, readyArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getCause();
                                }
                                AppLogger.log((String) readyMessage);
                                runStartupTask();
                            }
                            super.onCatalogueVersionReceived(content);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void onCatalogueVersionError(int code) throws IllegalAccessException, NoSuchMethodException {
                        try {
                            StringBuilder builder = new StringBuilder();
                            Method prefixMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00c2', '\u0097', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                            Object[] prefixArgs = {"", '(', 'q', '\0'};
                            Object prefix;
                            try {
                                prefix = prefixMethod.invoke(null, prefixArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            StringBuilder withCode = builder.append((String) prefix).append(code);
                            Method suffixMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00ac', '\u0001', '\u0002'),
                                    String.class, char.class, char.class);
                            Object[] suffixArgs = {"", 'd', '\u0002'};
                            Object suffix;
                            try {
                                suffix = suffixMethod.invoke(null, suffixArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getCause();
                            }
                            AppLogger.logError(withCode.append((String) suffix).toString());
                            sendErrorBroadcast();
                            super.onCatalogueVersionError(code);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                }
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void downloadAndStore(final String restUrl, final String url) throws Throwable {
        StringBuilder builder = new StringBuilder();
        Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00b2', '\u0003'),
                String.class, char.class, char.class, char.class);
        Object[] messageArgs = {"", '>', '\u00ad', '\u0002'};
        Object message;
        try {
            message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        AppLogger.log(builder.append((String) message).append(restUrl).toString());
        Method oldTextMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00b4', '(', '\u0003'),
                String.class, char.class, char.class);
        Object[] oldTextArgs = {"", '\u0002', '\u0005'};
        Object oldText;
        try {
            oldText = oldTextMethod.invoke(null, oldTextArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        Method newTextMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '6', '\u00a5', '\u0003'),
                String.class, char.class, char.class);
        Object[] newTextArgs = {"", '\u00f5', '\u0001'};
        Object newText;
        try {
            newText = newTextMethod.invoke(null, newTextArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        String stringUrl = url.replace((String) oldText, (String) newText);
        SocialRequestManager.getInstance().sendTrack(restUrl, stringUrl, new ApiCallback() {

            @Override
            public void onTrackError(int code) throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00db', '\u00ef', '\u0003'),
                            String.class, char.class, char.class);
                    Object[] messageArgs = {"", '/', '\0'};
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    AppLogger.logError((String) message);
                    sendErrorBroadcast();
                    super.onTrackError(code);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onPairReceived(String restUrl, String url) throws IllegalAccessException,
                    NoSuchMethodException {
                try {
                    StringBuilder builder = new StringBuilder();
                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", 'U', '\u0002'),
                            String.class, char.class, char.class, char.class);
                    Object[] messageArgs = {"", '\u00b8', '\u0089', '\u0001'};
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    AppLogger.log(builder.append((String) message).append(restUrl).toString());
                    Method nameMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00d6', '\u0005'),
                            String.class, char.class, char.class, char.class);
                    Object[] nameArgs = {"", 'F', 'D', '\0'};
                    Object preferencesName;
                    try {
                        preferencesName = nameMethod.invoke(null, nameArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    SharedPreferences.Editor editor = getSharedPreferences((String) preferencesName, MODE_PRIVATE).edit();
                    Method restKeyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u0016', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object[] restKeyArgs = {"", '\f', '\u0084', '\u0003'};
                    Object restKey;
                    try {
                        restKey = restKeyMethod.invoke(null, restKeyArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    SharedPreferences.Editor restEditor = editor.putString((String) restKey, restUrl);
                    Method urlKeyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00dc', '\u0005'),
                            String.class, char.class, char.class, char.class);
                    Object[] urlKeyArgs = {"", '^', '\u00ed', '\0'};
                    Object urlKey;
                    try {
                        urlKey = urlKeyMethod.invoke(null, urlKeyArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    restEditor.putString((String) urlKey, url).commit();

                    runStartupTask();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onTrackFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '"', '\u0005'),
                            String.class, char.class, char.class);
                    Object[] messageArgs = {"", 'd', '\0'};
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    AppLogger.logError((String) message);
                    sendErrorBroadcast();
                    super.onTrackFailure(throwable);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

        });
    }

    public void runStartupTask() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public void onPreExecute() {
                try {
                    Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '-', '\u000b', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    Object[] messageArgs = {"", '\u00e0', 'J', '\u0003'};
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getCause();
                    }
                    AppLogger.log((String) message);
                    super.onPreExecute();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public Void doInBackground(Void... integers) {
                AppLogger.getUsername();
                AppLogger.getPassword();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                checkFirstUse();
            }
        }.execute(new Void[0]);
    }

    private void sendErrorBroadcast() throws IllegalAccessException, NoSuchMethodException {
        try {
            Method actionMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0090', 'p', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object[] actionArgs = {"", '\u00ed', '\u00b7', '\0'};
            Object action;
            try {
                action = actionMethod.invoke(null, actionArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            Intent intent = new Intent((String) action);
            it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
            error.setCode(1124);
            Method keyMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", 'U', '\u008f', '\0'),
                    String.class, char.class, char.class);
            Object[] keyArgs = {"", '\u0083', '\u0002'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            intent.putExtra((String) key, error);
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void startBackgroundService() {
        Intent spider = new Intent(this, BackgroundService.class);
        startService(spider);
    }

    private void reportErrorOnce() throws IllegalAccessException, NoSuchMethodException {
        try {
            Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u00b5', '\u0003'),
                    String.class, char.class, char.class);
            Object[] messageArgs = {"", '\u00f8', '\u0005'};
            Object message;
            try {
                message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getCause();
            }
            AppLogger.log((String) message);
            if (!errorReported) {
                errorReported = true;
                Method actionMethod = TextResolver.class.getMethod(StringDecoder.decode("", ';', '\0'),
                        String.class, char.class, char.class);
                Object[] actionArgs = {"", '\u00ad', '\u0002'};
                Object action;
                try {
                    action = actionMethod.invoke(null, actionArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getCause();
                }
                Intent intent = new Intent((String) action);
                it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
                error.setCode(1130);
                Method keyMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u0005', '\u0001'),
                        String.class, char.class, char.class);
                Object[] keyArgs = {"", ' ', '\0'};
                Object key;
                try {
                    key = keyMethod.invoke(null, keyArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getCause();
                }
                intent.putExtra((String) key, error);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStart() {
        checkPermissionsAndStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.onStop();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        findViewById(R.id.root).getMeasuredHeight();
    }

    public static void restartApp(Activity activity) throws Throwable {
        Method messageMethod = TextResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00cb', 'c', '\u0001'),
                String.class, char.class, char.class);
        Object[] messageArgs = {"", '\u00b9', '\u0004'};
        Object message;
        try {
            message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        AppLogger.log((String) message);
        Intent intent = new Intent(activity, BootStrapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        System.exit(0);
    }

    public static void registerStart() throws Throwable {
        Method messageMethod = TextResolver.class.getMethod(StringDecoder.decode("", '\u0091', '\u0004'),
                String.class, char.class, char.class, char.class);
        Object[] messageArgs = {};
        Object message;
        try {
            message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException invocation) {
            throw invocation.getCause();
        }
        AppLogger.log((String) message);
        int value = BootStrapActivity.guardValue;
        switch (value * (guardOffset + value) % guardModulus) {
            case 0:
                break;
            default:
                {
                    int check = (BootStrapActivity.guardValue + guardOffset)
                            * BootStrapActivity.guardValue % guardModulus;
                    if ((BootStrapActivity.guardValue + guardOffset)
                            * BootStrapActivity.guardValue % guardModulus != guardExpected) {
                        BootStrapActivity.guardValue = seedValue();
                        guardExpected = seedValue();
                    }
                    if (check != zeroValue()) {
                        BootStrapActivity.guardValue = seedValue();
                        guardOffset = seedValue();
                    }
                    BootStrapActivity.guardValue = 89;
                    guardOffset = 52;
                    break;
                }
        }
        startCount++;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
