package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class ServiceInitializer {

    public static void initialize(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
