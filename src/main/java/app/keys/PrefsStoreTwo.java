package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStoreTwo extends BaseDao {
    public static final String DEFAULT_KEY = "";

    public PrefsStoreTwo(Context context) throws Throwable {
        super(context, decode(StringDecoder.decodeWithTwoKeys("", '/', '\u0002'),
                new Class<?>[] {String.class, char.class, char.class}, "", '\u00d8', '\u0003'));
    }

    public class KeysC {
        public static final String SLOT_A = "";
        public static final String SLOT_B = "";
        public static final String SLOT_C = "";
        public static final String SLOT_D = "";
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
