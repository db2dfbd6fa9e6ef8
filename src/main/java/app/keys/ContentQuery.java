package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    public <T> List<T> queryRows(int loaderId, Class<T> type, String... arguments) throws Throwable {
        Method tableMethod = Decryptor.class.getMethod(StringDecoder.decodeName("", (char) loaderId, '\u0001'),
                String.class, char.class, char.class);
        String table = invokeDecryptor(tableMethod, "", (char) loaderId, '\u0001');
        Method selectionMethod = Decryptor.class.getMethod(StringDecoder.decodeValue("", (char) loaderId, '\u0002', '\0'),
                String.class, char.class, char.class, char.class);
        String selection = invokeDecryptor(selectionMethod, "", (char) loaderId, '\u0002', '\0');

        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        List<T> rows = new ArrayList<T>();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        SQLiteDatabase db = openDatabase();
        Cursor cursor = builder.query(db, null, selection, arguments, null, null, null);
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String value = cursor.getString(i);
                boolean json = value != null && (value.startsWith("{") || value.startsWith("["));
                row.put(cursor.getColumnName(i), json ? mapper.readTree(value) : value);
            }
            rows.add(mapper.convertValue(row, type));
        }
        cursor.close();
        closeDatabase(db);
        return rows;
    }

    private static String invokeDecryptor(Method method, Object... args) throws Throwable {
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
