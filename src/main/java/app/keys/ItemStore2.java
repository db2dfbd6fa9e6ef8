package app.keys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ItemStore2 {

    private final Context context;

    public ItemStore2(Context context) {
        this.context = context;
    }

    public boolean canOpenDatabase() {
        try {
            StorageManager storageManager = StorageManager.getInstance(context);
            SQLiteDatabase database = storageManager.openDatabase();
            storageManager.closeDatabase(database);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
