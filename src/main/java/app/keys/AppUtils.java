package app.keys;

import android.util.Log;

public final class AppUtils {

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
}
