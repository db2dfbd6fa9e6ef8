package app.keys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.google.android.gms.cast.framework.CastContext;

import it.sky.river.net.model.Messages;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.ProfileContent;
import keys.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import java.util.Arrays;

import river.RiverItemInfo;

public final class Logger2 {

    private static final String TAG = Logger2.class.getSimpleName();

    private static final String PREFERENCES_NAME = "settings";

    private static final String USERNAME_KEY = "username";

    private static final String PASSWORD_KEY = "password";

    private static String sessionKey;

    private static String authToken;

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logVerbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logAction(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logBody(String body) {
        Log.d(TAG, String.valueOf(body));
    }

    public static void logDetail(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDetails(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logResponse(String response) {
        Log.d(TAG, String.valueOf(response));
    }

    public static void logToken(String token) {
        authToken = token;
    }

    public static void logUrl(String url) {
        Log.d(TAG, String.valueOf(url));
    }

    public static void logEvent(String event) {
        Log.i(TAG, String.valueOf(event));
    }

    public static void logEvent(String event, String value) {
        Log.i(TAG, event + " " + value);
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logLoaderStart(int id, Bundle arguments) {
        Log.d(TAG, id + " " + arguments);
    }

    public static void logSessionStart(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName());
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void warn(Throwable throwable) {
        Log.w(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void writeFile(String path, String text) {
        try {
            FileWriter writer = new FileWriter(path, true);
            try {
                writer.write(text);
                writer.write('\n');
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            logException(e);
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static String getUsername() {
        return readPreference(USERNAME_KEY);
    }

    public static String getUserName() {
        return readPreference(USERNAME_KEY);
    }

    public static String getPassword() {
        return readPreference(PASSWORD_KEY);
    }

    public static void setCredentials(Context context, String username, String password) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(USERNAME_KEY, username).putString(PASSWORD_KEY, password).apply();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getContextValue(Context context) {
        return context.getPackageName();
    }

    public static int getModeFlag() {
        ProfileContent profile = RiverSession.getInstance().getProfileContent();
        String customerType = profile != null ? profile.getCustomertype() : null;
        return !TextUtils.isEmpty(customerType) && TextUtils.isDigitsOnly(customerType)
                ? Integer.parseInt(customerType) : 0;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void clearSession() {
        sessionKey = null;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static String prepareUrl(String url) {
        return url;
    }

    private static String readPreference(String key) {
        Context context = ContextHolder.get();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getPrefsName() {
        return PREFERENCES_NAME;
    }

    public static boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static int getDimensionPixels(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimenPixels(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int dimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int resolveDimen(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float getDimensionValue(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int newViewId() {
        return View.generateViewId();
    }

    public static int newId() {
        return View.generateViewId();
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String formatCookie(Cookie cookie) {
        return cookie.toString();
    }

    public static boolean isCastAvailable() {
        return CastContext.getSharedInstance(ContextHolder.get()) != null;
    }

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public static String getResumePrefKey() {
        return PREFERENCES_NAME;
    }

    public static int getPlaybackMode() {
        return getModeFlag();
    }

    public static int getMode() {
        return getModeFlag();
    }

    public static int getPlayerMode() {
        return getModeFlag();
    }

    public static int getLogLevel() {
        return getModeFlag();
    }

    public static String currentSessionId() {
        return sessionKey;
    }

    public static String readStoredValue() {
        return readPreference(USERNAME_KEY);
    }

    public static void storeValue(String key, String value) {
        Context context = ContextHolder.get();
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static void logLoaderStart(int id, String[] arguments) {
        Log.d(TAG, id + " " + Arrays.toString(arguments));
    }

    public static int getProfileType() {
        return getModeFlag();
    }

    public static String getMessage(int code) {
        Messages messages = RiverSession.getInstance().getMessages();
        return messages != null ? messages.getMessageText(code) : String.valueOf(code);
    }

    public static String maketext(int code) {
        return getMessage(code);
    }

    public static String getText(int code) {
        return getMessage(code);
    }

    public static String getString(int code) {
        return getMessage(code);
    }

    public static String getStringResource(int code) {
        return getMessage(code);
    }

    public static String getResourceString(int code) {
        return getMessage(code);
    }

    public static String getErrorMessage(int code) {
        return getMessage(code);
    }

    public static String lookupText(int code) {
        return getMessage(code);
    }

    public static String formatMessage(int code, String fallback) {
        String text = getMessage(code);
        return text.equals(String.valueOf(code)) ? fallback : text;
    }

    public static String lookupText(int code, String fallback) {
        return formatMessage(code, fallback);
    }

    public static String getErrorType(int code) {
        Messages messages = RiverSession.getInstance().getMessages();
        return messages != null ? messages.getMessageType(code) : String.valueOf(code);
    }

    public static String formatParentalRating(Context context, int parentalRating) {
        return String.valueOf(parentalRating);
    }

    public static boolean isCastEnabled() {
        return CastContext.getSharedInstance(ContextHolder.get()) != null;
    }

    public static List<RiverItemInfo> toContentItems(List<MyRiverWrapperItem> items) {
        List<RiverItemInfo> contentItems = new ArrayList<>();
        for (MyRiverWrapperItem item : items) {
            contentItems.add(item.getItem());
        }
        return contentItems;
    }
}
