/*
 * Builds a BaseDao whose database name is resolved during construction by reflectively calling a
 * static String method of EncodedStrings, chosen by a name from StringDecoder.decodeFirst. Schema
 * holds table and column name constants.
 */
package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseHelper3 extends BaseDao {

    public static final String DEFAULT_NAME = "";

    public DatabaseHelper3(Context ctx) throws Throwable {
        super(ctx, databaseName());
    }

    /**
     * Получает имя БД через статический строковый метод EncodedStrings.
     */
    private static String databaseName() throws Throwable {
        // The lookup fails unless a public method takes exactly (String, char, char).
        Method method = EncodedStrings.class.getMethod(StringDecoder.decodeFirst("", '\u00e2', '\u00d7', '\0'), String.class, char.class, char.class);
        try {
            return (String) method.invoke(null, "", 'n', '\0');
        } catch (InvocationTargetException e) {
            // The invoked method's own exception is rethrown, not the reflection wrapper.
            throw e.getCause();
        }
    }

    public class Schema {
        public static final String TABLE_NAME = "";
        public static final String KEY_ID = "";
        public static final String KEY_NAME = "";
        public static final String KEY_VALUE = "";
    }
}
