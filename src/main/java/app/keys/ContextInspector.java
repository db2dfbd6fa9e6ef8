package app.keys;

import android.content.Context;

import keys.ContextHolder;

public final class ContextInspector {

    public static void inspect(Context context) {
        ContextHolder.set(context.getApplicationContext());
    }
}
