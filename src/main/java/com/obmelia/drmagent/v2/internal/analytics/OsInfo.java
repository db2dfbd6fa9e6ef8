/*
 * Builds the metrics query value: a JSON object with the OS name and release string, URL-encoded
 * as UTF-8. JSON and encoding errors are rethrown as AnalyticsException.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class OsInfo {

	static String encodeOsInfo() {
		final JSONObject containerObj = new JSONObject();
		try {
			containerObj.put("_os", "Android");
			containerObj.put("_os_version", Build.VERSION.RELEASE);
		} catch (JSONException je) {
			throw new AnalyticsException(je.getMessage());
		}
		String reservedCharactersToBeEncoded = containerObj.toString();
		String ret;
		try {
			ret = URLEncoder.encode(reservedCharactersToBeEncoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AnalyticsException(e.getMessage());
		}
		return ret;
	}
}
