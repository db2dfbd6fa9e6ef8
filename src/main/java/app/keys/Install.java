package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class Install {

    public static void install(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
