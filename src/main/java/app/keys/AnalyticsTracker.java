package app.keys;

import android.app.Activity;

import com.adobe.mobile.Analytics;

public final class AnalyticsTracker {

    public static void trackPlayback(Activity activity, String section, String subSection, String channel, String title) {
        Analytics.trackAction(title, null);
    }
}
