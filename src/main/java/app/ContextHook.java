package app;

import android.content.Context;

import keys.ContextHolder;

public final class ContextHook {

    public static void hook(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
