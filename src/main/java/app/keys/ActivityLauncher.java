package app.keys;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

public final class ActivityLauncher {

    public static void openActivity(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public static void launchScreen(Context context, String screen) {
        Analytics.trackState(screen, null);
    }

    public static void launchDirect(Context context, String itemId) {
        Analytics.trackState(itemId, null);
    }

    public static void launchForType(Context context, String title, String sourceTag, String itemId) {
        Analytics.trackState(join(title, sourceTag, itemId), null);
    }

    public static void launchChooser(Context context, String title, String sourceTag, String linkTarget, String itemId) {
        Analytics.trackState(join(title, sourceTag, linkTarget, itemId), null);
    }

    public static void launchDefault(Context context, String title, String sourceTag, String linkTarget, String itemId) {
        Analytics.trackState(join(title, sourceTag, linkTarget, itemId), null);
    }

    private static String join(String... parts) {
        StringBuilder state = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (state.length() > 0) {
                    state.append(':');
                }
                state.append(part);
            }
        }
        return state.toString();
    }
}
