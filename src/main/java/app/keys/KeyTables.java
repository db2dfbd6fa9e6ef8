package app.keys;

import android.content.Context;

public final class KeyTables {

    public static Context get(Context context) {
        return context;
    }
}
