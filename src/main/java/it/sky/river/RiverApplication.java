package it.sky.river;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import helpers.StringDecoder;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import app.keys.TextDecoder;
import app.keys.ContextInitializer;
import app.keys.MultiDexInstaller;
import app.keys.ContentLoaderThread;
import app.keys.SecureAssets;
import app.keys.ClientFactory;
import app.keys.Logger2;
import app.keys.PushManager;

import it.sky.river.service.BackgroundService;
import it.sky.river.ui.custom.SkyImageCache;
import it.sky.river.util.CustomCookieJar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class RiverApplication extends MultiDexApplication {

    public static CustomCookieJar cookieJar = new CustomCookieJar();

    private static Application instance;

    public static int screenHeight;

    public static int screenWidth;

    private static final long CACHE_MAX_AGE = 7 * 24 * 60 * 60L;
    private static final int MEMORY_CACHE_SIZE = 5000000;
    private static final long DISK_CACHE_SIZE = 100000000;
    public static int getScreenWidth() {return screenWidth;}

    private static final String lifecycleTag = Application.ActivityLifecycleCallbacks.class.getSimpleName();
    public static boolean initialized = false;
    public static boolean appInForeground = false;

    public static Application getInstance() {
        synchronized(RiverApplication.class) {

            if (instance == null) {
                try {
                    Method method = TextDecoder.class
                            .getMethod(StringDecoder.decode("", 'O', '\u0005'), String.class, char.class, char.class);
                    Logger2.logMessage((String) invokeStatic(method, "", '\u00d5', '\u0005'));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                return null;
            }
            return instance;
        }
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    private final AtomicInteger activityCount = new AtomicInteger(0);

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decode("", '8', '\u0002'), String.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00cb', '\u0002'));
                        activityCount.incrementAndGet();
                        Method serviceNameMethod = TextDecoder.class
                                .getMethod(StringDecoder.decodeKeyed("", '\u00ab', '7', '\0'), String.class, char.class, char.class);
                        WindowManager wm = (WindowManager) RiverApplication.this.getSystemService((String) invokeStatic(serviceNameMethod, "", '\u00af', '\u0005'));
                        DisplayMetrics metrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(metrics);
                        screenHeight = metrics.heightPixels;
                        screenWidth = metrics.widthPixels;
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decodeKeyed("", '\u00ba', '@', '\u0003'), String.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00f2', '\u0005'));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decode("", 'P', '\u0002'), String.class, char.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u001a', '\u00fa', '\u0003'));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decodeKeyed("", '\u008b', '\u00a8', '\u0001'), String.class, char.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00aa', '\u009a', '\u0001'));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decodeKeyed("", 'x', '\u00cd', '\u0001'), String.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00cf', '\u0005'));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decode("", '\u00cc', '\u0001'), String.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00a6', '\u0001'));
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        Method method = TextDecoder.class
                                .getMethod(StringDecoder.decode("", '\u00d5', '\u0001'), String.class, char.class, char.class);
                        Logger2.log(lifecycleTag, activity.getClass().getSimpleName() + (String) invokeStatic(method, "", '\u00ee', '\0'));
                        // When the last activity other than the bootstrap one goes away, the background service is stopped.
                        if(activityCount.decrementAndGet() == 0 && !activity.isChangingConfigurations() && activity.getClass().getName() != BootStrapActivity.class.getName()) {
                            Method stopMessageMethod = TextDecoder.class
                                    .getMethod(StringDecoder.decode("", '\u00cb', '\u0002'), String.class, char.class, char.class, char.class);
                            Logger2.log(lifecycleTag, (String) invokeStatic(stopMessageMethod, "", '\u00e8', 'L', '\0'));
                            stopService(new Intent(getApplicationContext(), BackgroundService.class));
                            PushManager.stop();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }
            };


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SecureAssets.setContext(this);
        try {
            // The initializer method names are resolved at runtime from encoded strings.
            Method installer = MultiDexInstaller.class
                    .getMethod(StringDecoder.decodeKeyed("", 'P', '\u0010', '\u0003'), Context.class);
            invokeStatic(installer, this);
            Method initializer = ContextInitializer.class
                    .getMethod(StringDecoder.decode("", '\u00c0', '\u0003'), Context.class);
            invokeStatic(initializer, this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = RiverApplication.this;
        cookieJar = new CustomCookieJar();
        Config.setContext(instance);
        SkyImageCache.init();
        Analytics.clearQueue();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        ContentLoaderThread.getInstance(getApplicationContext()).start();
        File cacheDirectory = StorageUtils.getCacheDirectory(getApplicationContext());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        DiskCache discCache;
        Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
        try {
            discCache = new LruDiskCache(cacheDirectory, nameGenerator, 100000000L);
        } catch (IOException e) {
            Logger2.logException(e);
            try {
                Method method = TextDecoder.class
                        .getMethod(StringDecoder.decodeKeyed("", '9', '\u00cd', '\0'), String.class, char.class, char.class, char.class);
                Logger2.log(lifecycleTag, (String) invokeStatic(method, "", '\u00bd', '\u000e', '\0'));
            } catch (Throwable t) {
                throw rethrow(t);
            }
            discCache = new LimitedAgeDiskCache(cacheDirectory, 604800L);
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(discCache)
                .threadPoolSize(3)
                .memoryCache(new UsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE))
                .build();
        ImageLoader.getInstance().init(config);
        L.writeLogs(false);
    }

    public int getRunningActivityCount() {
        return activityCount.get();
    }

    public static void initNetwork() {
        cookieJar = new CustomCookieJar();
        ClientFactory.reset();
        try {
            Method method = TextDecoder.class
                    .getMethod(StringDecoder.decodeKeyed("", 'n', '\u00dd', '\u0001'), String.class, char.class, char.class, char.class);
            Logger2.logMessage((String) invokeStatic(method, "", 'P', '.', '\0'));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Invokes a static method and rethrows the exception thrown by the method itself. */
    private static Object invokeStatic(Method method, Object... args) throws Throwable {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Rethrows any throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public interface LifecycleReflector {

        void startServices() throws IllegalAccessException, NoSuchMethodException;

        void stopServices() throws IllegalAccessException, NoSuchMethodException;

        void setUserAgent(String agent) throws IllegalAccessException, NoSuchMethodException;

        void clearCache() throws IllegalAccessException, NoSuchMethodException;

        void setTimeout(int millis) throws IllegalAccessException, NoSuchMethodException;

        void setHeader(String name, String value) throws IllegalAccessException, NoSuchMethodException;
    }
}
