package app.keys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ScheduleDao extends BaseDao {

	public static final String TABLE_NAME = "";

	private static final Class<?>[] STRING_CHAR_CHAR = {String.class, char.class, char.class};
	private static final Class<?>[] STRING_CHAR_CHAR_CHAR = {String.class, char.class, char.class, char.class};

	public class Columns {

		public static final String COL_ID = "";
		public static final String COL_TITLE = "";
		public static final String COL_START = "";
		public static final String COL_END = "";
		public static final String COL_CHANNEL = "";
		public static final String COL_DATE = "";

	}

	public ScheduleDao(Context context) throws Throwable {
		super(context, decodeString(StringDecoder.decode("", '\u00b8', '\u0002'), STRING_CHAR_CHAR, "", '\u00bc', '\u0001'));
	}

	// Looks up the decoding method of StringCipher by name and returns the decoded string;
	// errors thrown by the decoder are rethrown unwrapped.
	private static String decodeString(String methodName, Class<?>[] parameterTypes, Object... args) throws Throwable {
		Method method = StringCipher.class.getMethod(methodName, parameterTypes);
		Object value;
		try {
			value = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return (String) value;
	}

	public ItemList<ScheduleItem> queryItems(String currentDate, String currentTime) throws Throwable {
		ItemList<ScheduleItem> l = new ItemList<ScheduleItem>(new ArrayList<ScheduleItem>());
		TextBuilder qb = new TextBuilder();
		qb
		.appendPair(
				decodeString(StringDecoder.decodeWithSeed("", '\u00bf', '\u0007', '\0'), STRING_CHAR_CHAR, "", 'p', '\u0001'),
				decodeString(StringDecoder.decodeWithSeed("", '^', '\u00a9', '\u0001'), STRING_CHAR_CHAR, "", '\u00b5', '\u0005'))
		.appendLine(
				decodeString(StringDecoder.decode("", '{', '\u0002'), STRING_CHAR_CHAR, "", '\u00ca', '\u0004'),
				decodeString(StringDecoder.decode("", '\u00fe', '\u0005'), STRING_CHAR_CHAR_CHAR, "", 'R', 'C', '\u0002'))
		.appendSections(
				decodeString(StringDecoder.decodeWithSeed("", '\u00cb', 'x', '\u0001'), STRING_CHAR_CHAR, "", '3', '\u0004'),
				decodeString(StringDecoder.decode("", '\u009d', '\0'), STRING_CHAR_CHAR_CHAR, "", '\u00c4', 'D', '\u0002'),
				decodeString(StringDecoder.decodeWithSeed("", '9', 'a', '\u0001'), STRING_CHAR_CHAR, "", '\u009c', '\u0002'),
				decodeString(StringDecoder.decodeWithSeed("", 'n', '@', '\0'), STRING_CHAR_CHAR, "", '\u00d9', '\u0001'))
		.appendLine(
				decodeString(StringDecoder.decodeWithSeed("", '\u0082', '\u0097', '\0'), STRING_CHAR_CHAR_CHAR, "", '\u000f', '\u00ac', '\u0003'),
				decodeString(StringDecoder.decode("", '\u00fd', '\u0005'), STRING_CHAR_CHAR_CHAR, "", '\u00a2', '\u001a', '\u0002'))
		.appendSections(
				decodeString(StringDecoder.decode("", '\u0006', '\u0002'), STRING_CHAR_CHAR_CHAR, "", 'D', '\u0094', '\0'),
				decodeString(StringDecoder.decode("", '\u00f6', '\u0005'), STRING_CHAR_CHAR, "", '\u00d2', '\u0004'),
				decodeString(StringDecoder.decode("", 'y', '\u0003'), STRING_CHAR_CHAR, "", '\u0090', '\u0005'),
				decodeString(StringDecoder.decode("", '\u00b1', '\u0002'), STRING_CHAR_CHAR_CHAR, "", '\u00c7', '\u00a2', '\u0002'))
		.appendLine(
				decodeString(StringDecoder.decode("", 'B', '\u0002'), STRING_CHAR_CHAR, "", 'N', '\u0005'),
				decodeString(StringDecoder.decode("", '\u009e', '\u0002'), STRING_CHAR_CHAR_CHAR, "", '\u001b', '=', '\0'))
		.appendSections(
				decodeString(StringDecoder.decode("", '\u00da', '\u0003'), STRING_CHAR_CHAR_CHAR, "", '\u00e9', '\u0083', '\u0001'),
				decodeString(StringDecoder.decode("", '\u00d1', '\u0003'), STRING_CHAR_CHAR, "", '\u000b', '\u0002'),
				decodeString(StringDecoder.decode("", '\u0099', '\u0004'), STRING_CHAR_CHAR_CHAR, "", '\u00e8', '\u00a3', '\u0001'),
				decodeString(StringDecoder.decode("", '\u008e', '\0'), STRING_CHAR_CHAR, "", 'H', '\u0003'));

		SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
		sqb.setTables(qb.build());
		SQLiteDatabase db = openDatabase();

		Cursor cursor = sqb.query(
				db,
				// columns:
				new String[]{
						decodeString(StringDecoder.decode("", '\u00d2', '\u0004'), STRING_CHAR_CHAR, "", '\u00e5', '\u0002'),
						decodeString(StringDecoder.decode("", '\u0001', '\u0003'), STRING_CHAR_CHAR, "", '`', '\u0001'),
						decodeString(StringDecoder.decode("", '\u00d6', '\u0001'), STRING_CHAR_CHAR_CHAR),
						decodeString(StringDecoder.decodeWithSeed("", '[', '&', '\0'), STRING_CHAR_CHAR, "", '\u0012', '\u0003'),
						decodeString(StringDecoder.decode("", '\u00fd', '\u0005'), STRING_CHAR_CHAR, "", '9', '\u0004')},
				// where, where args:
				decodeString(StringDecoder.decodeWithSeed("", '8', 'O', '\u0002'), STRING_CHAR_CHAR, "", 'O', '\u0003'), new String[]{currentDate, currentTime},
				// group by, having, order by:
				null, null, decodeString(StringDecoder.decode("", '\u00a3', '\u0001'), STRING_CHAR_CHAR, "", '\u0095', '\0'));

		while (cursor.moveToNext()) {
			ScheduleItem item = new ScheduleItem();
			item.setId(cursor.getString(0));
			item.setTitle(cursor.getString(1));
			item.setStart(cursor.getString(2));
			item.setEnd(cursor.getString(3));

			ScheduleChannel channel = new ScheduleChannel();
			channel.setDate(cursor.getString(3));
			channel.setChannelName(cursor.getString(4));
			item.setChannel(channel);

			l.addItem(item);
		}

		cursor.close();
		closeDatabase(db);
		return l;
	}

}
