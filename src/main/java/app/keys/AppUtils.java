package app.keys;

import android.app.Activity;
import android.util.Log;

public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    public static void log(String message) {
        Logger2.log(message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static String getText(int code) {
        return RiverSession.getInstance().getMessages().getMessageText(code);
    }

    public static String getErrorMessage(int code) {
        return RiverSession.getInstance().getMessages().getMessageText(code);
    }

    public static String getPrefsName() {
        return Logger2.getPrefsName();
    }

    public static int getPlatformType() {
        return Logger2.getModeFlag();
    }

    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
