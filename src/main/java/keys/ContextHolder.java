package keys;

import android.content.Context;

public final class ContextHolder {

    private static Context context;

    public static void set(Context value) {
        context = value;
    }

    public static Context get() {
        return context;
    }
}
