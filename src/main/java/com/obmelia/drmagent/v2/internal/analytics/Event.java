/*
 * Holds one analytics event: a key, its capture time as Unix seconds, hour and weekday, a count
 * and a sum, and string segmentation. create stamps the current time and adds OS fields. toJson
 * builds the JSON object that RequestUtils.encodeEvents collects into the events array of a
 * session request.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import android.os.Build;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Event {

	/**
	 * Requires a non-null map. The OS_type entry, and OS_version when the release is known, are
	 * written into the caller's own map, which the event then keeps as its segmentation. count
	 * starts at 1 and sum at 0.
	 */
	static Event create(String key, Map<String, String> segmentation) {
		Event ret = new Event();
		ret.key = key;
		ret.timestamp = RequestUtils.currentTimestamp();
		ret.hour = RequestUtils.currentHour();
		ret.dayOfWeek = RequestUtils.currentDayOfWeek();
		ret.count = 1;
		ret.sum = 0;
		segmentation.put("OS_type", "Android");
		if (Build.VERSION.RELEASE != null) {
		    segmentation.put("OS_version", Build.VERSION.RELEASE);
		}
		ret.segmentation = segmentation;
		return ret;
	}
	
	/**
	 * Segmentation is left out when null, and a JSONException is rethrown as the unchecked
	 * AnalyticsException.
	 */
	final JSONObject toJson() {
		JSONObject containerObj = new JSONObject();
		try {
			containerObj.put(KEY_KEY, key);
			containerObj.put(COUNT_KEY, count);
			containerObj.put(TIMESTAMP_KEY, timestamp);
			containerObj.put(HOUR_KEY, hour);
			containerObj.put(DOW_KEY, dayOfWeek);
			if (segmentation != null) {
				containerObj.put(SEGMENTATION_KEY, new JSONObject(segmentation));	
			}
			containerObj.put(SUM_KEY, sum);
		} catch (JSONException je) {
			throw new AnalyticsException(je.getMessage());
		}
		return containerObj;
	}
	
	/**
	 * count and sum are not compared, so two events that differ only in those are equal.
	 */
	@Override
	public final boolean equals(Object o) {
		boolean ret = false;
		if ((o != null) && (o instanceof Event)) {
			Event e = (Event) o;
			ret = ((key == null ? e.key == null : key.equals(e.key)) &&
					(timestamp == e.timestamp) &&
					(hour == e.hour) &&
					(dayOfWeek == e.dayOfWeek) &&
					((segmentation == null) ? (e.segmentation == null) : segmentation.equals(e.segmentation)));
		}
		return ret;
	}
	
	private static final String COUNT_KEY = "count";
	
	private static final String DOW_KEY = "dow";
	
	private static final String HOUR_KEY = "hour";
	
	private static final String KEY_KEY = "key";
	
	private static final String SEGMENTATION_KEY = "segmentation";
	
	private static final String SUM_KEY = "sum";
	
	private static final String TIMESTAMP_KEY = "timestamp";
	
	public double sum;
	
	public int count;
	
	public int timestamp;
	
	public int dayOfWeek;
	
	public int hour;
	
	public String key;
	
	public Map<String, String> segmentation;
}
