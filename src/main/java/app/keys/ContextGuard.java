package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class ContextGuard {

    public static void check(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
