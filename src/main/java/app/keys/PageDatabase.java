package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PageDatabase extends BaseDao {
    public static final String EMPTY = "";

    public PageDatabase(Context context) throws Throwable {
        super(context, loadDatabaseName());
    }

    public Page getPage(String value) throws Throwable {
        Page page = new Page();

        QueryBuilder whereClause = new QueryBuilder();
        Method method = Decryptor.class.getMethod(StringDecoder.decodeName("", '!', '\u0003'), String.class, char.class, char.class);
        String tableFirst = invokeDecryptor(method, "", '\u00ed', '\0');
        Method method1 = Decryptor.class.getMethod(StringDecoder.decodeName("", 'O', '\u0002'), String.class, char.class, char.class, char.class);
        String tableSecond = invokeDecryptor(method1, "", '\u00b4', '\u00b7', '\u0003');
        whereClause.appendPair(tableFirst, tableSecond);

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(whereClause.build());

        SQLiteDatabase db = this.openDatabase();
        String[] columns = new String[3];
        Method method2 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\u009d', '\u0087', '\0'), String.class, char.class, char.class, char.class);
        columns[0] = invokeDecryptor(method2, "", 'Q', '/', '\u0001');
        Method method3 = Decryptor.class.getMethod(StringDecoder.decodeValue("", 's', '\u00cb', '\u0001'), String.class, char.class, char.class);
        columns[1] = invokeDecryptor(method3, "", 'x', '\u0001');
        Method method4 = Decryptor.class.getMethod(StringDecoder.decodeName("", 'y', '\u0001'), String.class, char.class, char.class, char.class);
        columns[2] = invokeDecryptor(method4, "", 'R', 'e', '\0');

        Method method5 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\u00e0', '\u00c8', '\0'), String.class, char.class, char.class, char.class);
        String whereSql = invokeDecryptor(method5, "", 'P', '\u0086', '\0');

        Cursor cursor = builder.query(db, columns, whereSql, new String[]{value}, null, null, null);

        if (cursor.moveToFirst()) {
            page.setTitle(cursor.getString(0));
            page.setPageIndex(cursor.getInt(1));
            page.setPageCount(cursor.getInt(2));
        }

        cursor.close();
        closeDatabase(db);

        return page;
    }

    public Page getPageTitle(String value) throws Throwable {
        QueryBuilder whereClause = new QueryBuilder();
        Method method = Decryptor.class.getMethod(StringDecoder.decodeName("", '?', '\u0002'), String.class, char.class, char.class);
        String tableFirst = invokeDecryptor(method, "", '\u0085', '\u0001');
        Method method1 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u00c4', '\u0003'), String.class, char.class, char.class);
        String tableSecond = invokeDecryptor(method1, "", '\u00dc', '\u0004');
        QueryBuilder pairClause = whereClause.appendPair(tableFirst, tableSecond);

        Method method2 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\u001d', 's', '\u0003'), String.class, char.class, char.class);
        String lineFirst = invokeDecryptor(method2, "", '\u009a', '\0');
        Method method3 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u00c9', '\u0005'), String.class, char.class, char.class);
        String lineSecond = invokeDecryptor(method3, "", '>', '\u0001');
        QueryBuilder lineClause = pairClause.appendLine(lineFirst, lineSecond);

        Method method4 = Decryptor.class.getMethod(StringDecoder.decodeValue("", 'N', '\u00be', '\u0001'), String.class, char.class, char.class, char.class);
        String sectionFirst = invokeDecryptor(method4);
        Method method5 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u00de', '\u0004'), String.class, char.class, char.class);
        String sectionSecond = invokeDecryptor(method5, "", '\u00f0', '\u0005');
        Method method6 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\u00f3', '\u00bb', '\u0003'), String.class, char.class, char.class);
        String sectionThird = invokeDecryptor(method6, "", '\u00d3', '\u0003');
        Method method7 = Decryptor.class.getMethod(StringDecoder.decodeName("", '*', '\0'), String.class, char.class, char.class);
        String sectionFourth = invokeDecryptor(method7, "", '\u00f3', '\u0004');

        lineClause.appendSections(sectionFirst, sectionSecond, sectionThird, sectionFourth);

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(whereClause.build());

        SQLiteDatabase db = this.openDatabase();
        String[] columns = new String[1];
        Method method8 = Decryptor.class.getMethod(StringDecoder.decodeName("", 'r', '\u0002'), String.class, char.class, char.class);
        columns[0] = invokeDecryptor(method8, "", '\u00e8', '\u0002');

        Method method9 = Decryptor.class.getMethod(StringDecoder.decodeName("", '.', '\u0003'), String.class, char.class, char.class, char.class);
        String whereSql = invokeDecryptor(method9, "", ')', '\u00c6', '\u0002');

        Cursor cursor = builder.query(db, columns, whereSql, new String[]{value}, null, null, null);
        Page page = new Page();

        if (cursor.moveToFirst()) {
            page.setTitle(cursor.getString(0));
        }

        cursor.close();
        closeDatabase(db);

        return page;
    }

    public Page findPage(String query) throws Throwable {
        Page page = new Page();

        QueryBuilder queryBuilder = new QueryBuilder();
        Method method = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u009c', '\u0001'), String.class, char.class, char.class);
        String tableFirst = invokeDecryptor(method, "", 'F', '\u0001');
        Method method1 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u00aa', '\0'), String.class, char.class, char.class);
        String tableSecond = invokeDecryptor(method1, "", '\u0084', '\0');
        QueryBuilder pairBuilder = queryBuilder.appendPair(tableFirst, tableSecond);

        Method method2 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u008c', '\u0002'), String.class, char.class, char.class);
        String lineFirst = invokeDecryptor(method2, "", '\u0092', '\u0001');
        Method method3 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u0095', '\u0005'), String.class, char.class, char.class, char.class);
        String lineSecond = invokeDecryptor(method3, "", '\u00ba', '\u00b6', '\u0002');
        QueryBuilder lineBuilder = pairBuilder.appendLine(lineFirst, lineSecond);

        Method method4 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u00d4', '\u0001'), String.class, char.class, char.class, char.class);
        String sectionFirst = invokeDecryptor(method4, "\r", '\u0093', '4', '\u0001');
        Method method5 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\f', '\u00e9', '\u0003'), String.class, char.class, char.class);
        String sectionSecond = invokeDecryptor(method5, "", '\u0088', '\u0002');
        Method method6 = Decryptor.class.getMethod(StringDecoder.decodeValue("", 'v', '{', '\0'), String.class, char.class, char.class, char.class);
        String sectionThird = invokeDecryptor(method6, "", '-', '\u00b8', '\u0002');
        Method method7 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u009e', '\u0005'), String.class, char.class, char.class);
        String sectionFourth = invokeDecryptor(method7, "", 'Q', '\0');
        lineBuilder.appendSections(sectionFirst, sectionSecond, sectionThird, sectionFourth);

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(queryBuilder.build());

        SQLiteDatabase db = this.openDatabase();

        String[] columns = new String[3];
        Method method8 = Decryptor.class.getMethod(StringDecoder.decodeName("", 'o', '\u0004'), String.class, char.class, char.class);
        columns[0] = invokeDecryptor(method8, "", '\u00e0', '\u0002');
        Method method9 = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u0086', '\u0004'), String.class, char.class, char.class);
        columns[1] = invokeDecryptor(method9, "", '\u00ce', '\u0002');
        Method method10 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '=', '\u00a1', '\0'), String.class, char.class, char.class, char.class);
        columns[2] = invokeDecryptor(method10, "", '\u00ec', '[', '\u0001');

        Method method11 = Decryptor.class.getMethod(StringDecoder.decodeValue("", '\u0010', '\u00ec', '\u0002'), String.class, char.class, char.class, char.class);
        String selection = invokeDecryptor(method11, "", '\u00fc', '\u00c1', '\u0001');

        Cursor cursor = sqLiteQueryBuilder.query(db, columns, selection, new String[]{query}, null, null, null);

        if (cursor.moveToFirst()) {
            page.setTitle(cursor.getString(0));
            page.setPageIndex(cursor.getInt(1));
            page.setPageCount(cursor.getInt(2));
        }

        cursor.close();
        closeDatabase(db);

        return page;
    }

    private static String loadDatabaseName() throws Throwable {
        Method method = Decryptor.class.getMethod(StringDecoder.decodeName("", '\u0093', '\u0001'), String.class, char.class, char.class, char.class);
        return invokeDecryptor(method, "", '{', '\u00dc', '\u0001');
    }

    // Calls a static Decryptor method reflectively and rethrows whatever the call itself threw.
    private static String invokeDecryptor(Method method, Object... args) throws Throwable {
        Object result;
        try {
            result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (String) result;
    }

    public class DatabaseConstants {
        public static final String TABLE_NAME = "";
        public static final String COLUMN_ID = "";
        public static final String COLUMN_DATA = "";
    }
}
