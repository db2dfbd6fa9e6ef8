package keys;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.keys.Logger2;

public final class AppLogger {

    private static String tag = AppLogger.class.getSimpleName();

    public static void attachActivity(Activity activity) {
        tag = activity.getClass().getSimpleName();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getUsername() {
        return Logger2.getUsername();
    }

    public static String getPassword() {
        return Logger2.getPassword();
    }

    public static void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
