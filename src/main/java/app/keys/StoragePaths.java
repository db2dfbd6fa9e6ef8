package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StoragePaths {
	public static String getFilesPath(Context context) throws Throwable {
		StringBuilder builder = new StringBuilder().append(context.getFilesDir().getPath());
		Method method = EncodedStrings.class.getMethod(
				StringDecoder.decodeWithThreeKeys("", '\u0019', '\u008b', '\u0001'),
				String.class, char.class, char.class, char.class);
		Object[] args = {};
		Object suffix;
		try {
			suffix = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return builder.append((String) suffix).toString();
	}
}
