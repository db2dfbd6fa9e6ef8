package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ContentQuery extends PageDatabase {

    public ContentQuery(Context context) throws Throwable {
        super(context);
    }

    public ContentQueryResult queryPrimary(String resource) {
        return query(DatabaseConstants.COLUMN_ID, resource);
    }

    public ContentQueryResult querySecondary(String resource) {
        return query(DatabaseConstants.COLUMN_DATA, resource);
    }

    private ContentQueryResult query(String column, String resource) {
        List<ContentItem> items = new ArrayList<ContentItem>();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(DatabaseConstants.TABLE_NAME);
        SQLiteDatabase db = openDatabase();
        Cursor cursor = builder.query(db, null, column + " = ?", new String[]{resource}, null, null, null);
        while (cursor.moveToNext()) {
            String[] fields = new String[12];
            for (int i = 0; i < fields.length && i < cursor.getColumnCount(); i++) {
                fields[i] = cursor.getString(i);
            }
            items.add(new ContentItem(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                    fields[6], fields[7], fields[8], fields[9], fields[10], fields[11]));
        }
        cursor.close();
        closeDatabase(db);
        return new ContentQueryResult(items);
    }
}
