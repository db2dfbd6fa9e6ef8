package keys;

import android.content.Context;

import com.adobe.mobile.Config;

public final class ConfigInitializer {

    public static void initialize(Context context) {
        Config.setContext(context);
    }
}
