package keys;

import android.util.Log;

import app.keys.Logger2;

public final class LogUtils {

    public static void write(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String getPreferencesName() {
        return Logger2.getPrefsName();
    }
}
