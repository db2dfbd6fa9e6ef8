package app.keys;

import android.content.Context;
import android.support.multidex.MultiDex;

public final class MultiDexInstaller {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
