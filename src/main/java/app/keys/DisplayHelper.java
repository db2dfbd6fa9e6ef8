package app.keys;

import helpers.StringDecoder;

import com.squareup.picasso.Target;

import it.sky.river.ui.custom.SkyImageCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DisplayHelper {
	
	private static String cachedKey;
	private static final DateTimeFormatter dateFormatter;
	private static final DateTimeFormatter timeFormatter;

	static {
		try {
			cachedKey = "";
			Method keyDecoder = ReflectedKeys.class
					.getMethod(StringDecoder.decode("", '\u00aa', '\u0005'), String.class, char.class, char.class, char.class);
			Object key;
			try {
				key = keyDecoder.invoke(null, cachedKey, '\'', '\u00d8', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			cachedKey = (String) key;

			Method datePatternDecoder = ReflectedKeys.class
					.getMethod(StringDecoder.decodeWithExtraKey("", '#', 'l', '\u0001'), String.class, char.class, char.class);
			Object datePattern;
			try {
				datePattern = datePatternDecoder.invoke(null, "", '\b', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			dateFormatter = DateTimeFormat.forPattern((String) datePattern);

			Method timePatternDecoder = ReflectedKeys.class
					.getMethod(StringDecoder.decode("", '\u001f', '\u0002'), String.class, char.class, char.class);
			Object timePattern;
			try {
				timePattern = timePatternDecoder.invoke(null, "", '\u00d1', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			timeFormatter = DateTimeFormat.forPattern((String) timePattern);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public static String formatDate(long dateInMillis) {
		return dateFormatter.print(dateInMillis);
	}

	public static String formatTime(long dateInMillis) {
		return timeFormatter.print(dateInMillis);
	}

	public static String formatDayOfWeek(long dateInMillis) {
		return new LocalDate(dateInMillis).dayOfWeek().getAsText();
	}

	public static void loadImage(String url, int width, int height, Target target) {
        SkyImageCache
		.getPicasso()
		.load(url)
		.resize(width, height)
		.centerInside()
		.into(target);
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
