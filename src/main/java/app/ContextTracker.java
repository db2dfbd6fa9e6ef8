package app;

import android.content.Context;

import keys.ContextHolder;

public final class ContextTracker {

    public static void track(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
