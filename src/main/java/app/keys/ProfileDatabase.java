package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProfileDatabase extends BaseDao {
    public static final String DEFAULT_VALUE = "";

    public ProfileDatabase(Context context) throws Throwable {
        super(context, decode(StringDecoder.decodeWithThreeKeys("", '\u00f3', '\u000b', '\u0002'),
                new Class<?>[] {String.class, char.class, char.class}, "", '\u00b4', '\u0003'));
    }

    public class ColumnNames {
        public static final String COLUMN_1 = "";
        public static final String COLUMN_2 = "";
        public static final String COLUMN_3 = "";
        public static final String COLUMN_4 = "";
        public static final String COLUMN_5 = "";
    }

    public ProfileRecord findByKey(String key) throws Throwable {
        ProfileRecord row = new ProfileRecord();
        QueryBuilder tb = new QueryBuilder();
        tb.appendPair(
                decode(StringDecoder.decodeWithThreeKeys("", '\u00be', '\u00d0', '\u0001'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '&', '\u0003'),
                decode(StringDecoder.decodeWithTwoKeys("", '~', '\0'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '\u00ea', '\u0003'));

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tb.build());
        SQLiteDatabase read = this.openDatabase();
        Cursor curs = qb.query(read, new String[] {
                decode(StringDecoder.decodeWithTwoKeys("", '\u0080', '\u0002'),
                        new Class<?>[] {String.class, char.class, char.class, char.class}, "", '\t', '\u008b', '\u0002'),
                decode(StringDecoder.decodeWithTwoKeys("", '\u00a0', '\u0002'),
                        new Class<?>[] {String.class, char.class, char.class, char.class}, "", 'k', '\u00a7', '\u0003'),
                decode(StringDecoder.decodeWithTwoKeys("", '&', '\0'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '|', '\u0003'),
                decode(StringDecoder.decodeWithTwoKeys("", 'V', '\u0004'),
                        new Class<?>[] {String.class, char.class, char.class}, "", '\u00dc', '\u0003'),
                decode(StringDecoder.decodeWithTwoKeys("", '\u00dc', '\u0002'),
                        new Class<?>[] {String.class, char.class, char.class, char.class}, "", 'Y', 'o', '\u0003')
        }, decode(StringDecoder.decodeWithTwoKeys("", 'f', '\0'),
                new Class<?>[] {String.class, char.class, char.class, char.class}),
                new String[] { key }, null, null, null);
        if (curs.moveToFirst()) {
            row.setValue1(curs.getString(1));
            row.setValue2(curs.getString(2));
            row.setValue3(curs.getInt(3));
            row.setValue4(curs.getString(4));
        }
        curs.close();
        this.closeDatabase(read);

        return row;
    }

    /**
     * Resolves an obfuscated string through the StringCipher method with the given name.
     */
    private static String decode(String methodName, Class<?>[] parameterTypes, Object... args) throws Throwable {
        Method method = StringCipher.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
