/*
 * Helpers shared by the request and event code: the current time as Unix seconds, hour and
 * weekday, URL validation, and URL-encoding of an event list as a JSON array.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

final class RequestUtils {

	static int currentTimestamp() {
		return (int) (System.currentTimeMillis() / 1000);
	}
	
	static String encodeEvents(List<Event> eventList) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < eventList.size(); ++i) {
			Event e = eventList.get(i);
			jsonArray.put(e.toJson());
		}
		String reservedCharactersToBeEncoded = jsonArray.toString();
		String ret;
		try {
			ret = URLEncoder.encode(reservedCharactersToBeEncoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AnalyticsException(e.getMessage());
		}
		return ret;
	}
	
	/**
	 * True only for a non-null, non-empty string that java.net.URL can parse. A string without a
	 * scheme, such as "server/path", fails.
	 */
	static boolean isValidUrl(String urlStr) {
		boolean ret = false;
		if ((urlStr != null) && (urlStr.length() > 0)) {
			try {
				@SuppressWarnings("unused")
				URL url = new URL(urlStr);
				ret = true;
			} catch (MalformedURLException e) {
			}
		}
		return ret;
	}
	
	static int currentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Maps Calendar's Sunday=1 through Saturday=7 to Sunday=0, Monday=1 through Saturday=6; for
	 * example, Calendar.WEDNESDAY (4) gives 3.
	 */
	static int currentDayOfWeek() {
		int ret;
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			ret = 1;
			break;
		case Calendar.TUESDAY:
			ret = 2;
			break;
		case Calendar.WEDNESDAY:
			ret = 3;
			break;
		case Calendar.THURSDAY:
			ret = 4;
			break;
		case Calendar.FRIDAY:
			ret = 5;
			break;
		case Calendar.SATURDAY:
			ret = 6;
			break;
		case Calendar.SUNDAY:
			ret = 0;
			break;
		default:
			ret = 0;
		}
		return ret;
	}
}
