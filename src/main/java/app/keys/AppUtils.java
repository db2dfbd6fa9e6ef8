package app.keys;

import android.app.Activity;
import android.util.Log;

public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    public static void log(String message) {
        Logger2.log(message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static String getPreferencesName() {
        return Logger2.getPrefsName();
    }

    public static String getText(int code) {
        return RiverSession.getInstance().getMessages().getMessageText(code);
    }

    public static String getPrefsName() {
        return Logger2.getPrefsName();
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static String getErrorMessage(int code) {
        return RiverSession.getInstance().getMessages().getMessageText(code);
    }

    public static int getPlatformType() {
        return Logger2.getModeFlag();
    }

    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
