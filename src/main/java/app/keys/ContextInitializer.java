package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class ContextInitializer {

    public static void initialize(Context context) {
        ContextHolder.set(context);
    }
}
