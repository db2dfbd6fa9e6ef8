package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class AppGuard {

    public static void initialize(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
