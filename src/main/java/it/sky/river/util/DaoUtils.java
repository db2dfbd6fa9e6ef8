package it.sky.river.util;

import helpers.StringDecoder;

import keys.StringProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DaoUtils {

    public static String toBooleanDatabase(boolean b) throws Throwable {
        if (b) {
            Method trueMethod = StringProvider.class.getMethod(StringDecoder.decode("", '\u00f1', '=', '\u0002'), String.class, char.class, char.class);
            try {
                return (String) trueMethod.invoke(null, "", 'k', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } else {
            Method falseMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", 'N', '\u0001'), String.class, char.class, char.class);
            try {
                return (String) falseMethod.invoke(null, "", 'U', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    public static boolean fromBooleanDatabase(String s) throws Throwable {
        Method trueMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", '\u000b', '\0'), String.class, char.class, char.class, char.class);
        String trueValue;
        try {
            trueValue = (String) trueMethod.invoke(null, "", '\'', '\u0084', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return s.equalsIgnoreCase(trueValue);
    }

}
