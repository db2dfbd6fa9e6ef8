package app.keys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    private final Context context;
    private final String databaseName;

    public BaseDao(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    protected SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    protected void closeDatabase(SQLiteDatabase db) {
        db.close();
    }
}
