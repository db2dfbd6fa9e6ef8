package app.keys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class ActivityLauncher {

    public static void launch(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
