package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class OperationDao extends BaseDao {
    public static final String EMPTY = "";

    // Decoded in a helper because the value is needed before the super constructor call.
    private static String decodeName() throws Throwable {
        Method method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u00ea', '\u0000'), String.class, char.class, char.class);
        Object[] args = new Object[]{"", '\u00c4', '\u0002'};
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public class Fields {
        public static final String FIELD_1 = "";
        public static final String FIELD_2 = "";
        public static final String FIELD_3 = "";
        public static final String FIELD_4 = "";
    }

    public OperationDao(Context context) throws Throwable {
        super(context, decodeName());
    }

    public ItemList<Person> queryOperations(String taskId) throws Throwable {
        ItemList<Person> profiles = new ItemList(new ArrayList());
        QueryBuilder sqlQuery = new QueryBuilder();
        String pairKey;
        Method method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u00cc', '\u0002'), String.class, char.class, char.class);
        Object[] args = new Object[]{"", '-', '\u0005'};
        try {
            pairKey = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String pairValue;
        method = Decoder.class.getMethod(StringDecoder.decryptA("", 'e', '\u0004'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", 'k', '´', '\u0002'};
        try {
            pairValue = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        QueryBuilder withPair = sqlQuery.appendPair(pairKey, pairValue);
        String lineKey;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", '¼', 'C', '\u0000'), String.class, char.class, char.class);
        args = new Object[]{"", 'j', '\u0003'};
        try {
            lineKey = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String lineValue;
        method = Decoder.class.getMethod(StringDecoder.decryptA("", 'r', '\u0004'), String.class, char.class, char.class);
        args = new Object[]{"", '²', '\u0004'};
        try {
            lineValue = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        QueryBuilder withLine = withPair.appendLine(lineKey, lineValue);
        String firstSection;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", '\u0095', 'ç', '\u0002'), String.class, char.class, char.class);
        args = new Object[]{"", 'm', '\u0003'};
        try {
            firstSection = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String secondSection;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", '\u0090', 'S', '\u0000'), String.class, char.class, char.class);
        args = new Object[]{"", '\u009a', '\u0001'};
        try {
            secondSection = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String thirdSection;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", 'è', 'x', '\u0000'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", 'Ð', 'î', '\u0001'};
        try {
            thirdSection = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String fourthSection;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", '+', 'å', '\u0000'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", 'P', '\u008a', '\u0001'};
        try {
            fourthSection = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        withLine.appendSections(firstSection, secondSection, thirdSection, fourthSection);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(sqlQuery.build());
        SQLiteDatabase database = openDatabase();
        String[] columns = new String[3];
        method = Decoder.class.getMethod(StringDecoder.decryptA("", 'J', '\u0000'), String.class, char.class, char.class);
        args = new Object[]{"", '\u0084', '\u0004'};
        try {
            columns[0] = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u0094', '\u0003'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", 'l', 'R', '\u0003'};
        try {
            columns[1] = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        method = Decoder.class.getMethod(StringDecoder.decryptB("", 'v', '\u00c3', '\u0000'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", '\u0014', '\u00c9', '\u0002'};
        try {
            columns[2] = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String selection;
        method = Decoder.class.getMethod(StringDecoder.decryptA("", 'F', '\u0001'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", 'r', '\u0010', '\u0002'};
        try {
            selection = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String[] selectionArgs = {taskId};
        String sortOrder;
        method = Decoder.class.getMethod(StringDecoder.decryptB("", '~', '\u00da', '\u0002'), String.class, char.class, char.class, char.class);
        args = new Object[]{"", '\u0012', 'm', '\u0003'};
        try {
            sortOrder = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Cursor cursor = queryBuilder.query(database, columns, selection, selectionArgs, null, null, sortOrder);
        while (cursor.moveToNext()) {
            Person profile = new Person();
            profile.setNickname(cursor.getString(0));
            profile.setFirstName(cursor.getString(1));
            profile.setLastName(cursor.getString(2));
            profiles.addItem(profile);
        }
        cursor.close();
        closeDatabase(database);
        return profiles;
    }
}
