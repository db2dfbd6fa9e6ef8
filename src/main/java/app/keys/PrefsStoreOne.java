package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStoreOne extends BaseDao {
    public static final String DEFAULT_TOKEN = "";

    public PrefsStoreOne(Context context) throws Throwable {
        super(context, decode(StringDecoder.decodeWithTwoKeys("", '\u00f0', '\u0002'),
                new Class<?>[] {String.class, char.class, char.class}, "", '\u001e', '\u0004'));
    }

    public class KeysA {
        public static final String KEY_ONE = "";
        public static final String KEY_TWO = "";
        public static final String KEY_THREE = "";
    }

    public class KeysB {
        public static final String SLOT_1 = "";
        public static final String SLOT_2 = "";
        public static final String SLOT_3 = "";
        public static final String SLOT_4 = "";
        public static final String SLOT_5 = "";
        public static final String SLOT_6 = "";
        public static final String SLOT_7 = "";
        public static final String SLOT_8 = "";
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
