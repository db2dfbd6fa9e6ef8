package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class ContextCheck {

    public static void check(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
