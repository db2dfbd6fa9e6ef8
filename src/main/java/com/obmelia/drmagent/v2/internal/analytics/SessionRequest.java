/*
 * Delivers events as a begin-session GET request and, if the server reports success, an
 * end-session GET request carrying the elapsed time. Both share a query prefix of app key, device
 * id and the current timestamp, hour and weekday. The begin request adds the OS metrics and the
 * URL-encoded JSON events array. Sends are serialized by a class-level lock, and a true result
 * means the begin request succeeded.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class SessionRequest {

	/**
	 * Wraps the event in a one-element list. IOExceptions from building, connecting or reading the
	 * begin request propagate to the caller.
	 */
	static boolean sendSession(String deviceId, String serverURL, String appKey, Event event) throws IOException {
		List<Event> l = new ArrayList<Event>();
		l.add(event);
		return sendSessionEvents(deviceId, serverURL, appKey, l);
	}
	
	/**
	 * Every request uses GET with 30-second connect and read timeouts and caching disabled.
	 */
	private static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		return connection;
	}
	
	/**
	 * Because the method is static and synchronized, only one send runs at a time across all
	 * threads. Returns false for a non-2xx status or a body that lacks the words result and
	 * success.
	 */
	private static synchronized boolean sendSessionEvents(String deviceId, String serverURL, String appKey, List<Event> eventList) throws IOException {
		boolean ret = false;
		
		long beginSessionTime = System.currentTimeMillis();
		URL url = new URL(serverURL + GET_REQUEST_COMMAND +
				APP_KEY_KEY + "=" + appKey +
				"&" + DEVICE_ID_KEY + "=" + deviceId +
				"&" + TIMESTAMP_KEY + "=" + RequestUtils.currentTimestamp() +
				"&" + HOUR_KEY + "=" + RequestUtils.currentHour() +
				"&" + DOW_KEY + "=" + RequestUtils.currentDayOfWeek() +
				"&" + BEGIN_SESSION_KEY + "=" + "1" +
				"&" + METRICS_KEY + "=" + OsInfo.encodeOsInfo() +
				"&" + EVENTS_KEY + "=" + RequestUtils.encodeEvents(eventList)
				);
		HttpURLConnection connection = openConnection(url);
		try {
			connection.connect();
			if ((connection.getResponseCode() >= 200) && (connection.getResponseCode() < 300)) {
				InputStream responseStream = connection.getInputStream();
				try {
					BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseStream));
					StringBuilder responseBuilder = new StringBuilder();
					for (String line = responseReader.readLine(); line != null; line = responseReader.readLine()) {
						responseBuilder.append(line);
					}
					// Matching is a case-insensitive substring search over the body joined without
					// line breaks; for example, {"result":"Success"} passes.
					boolean isRespSucceeded = ((responseBuilder.length() != 0) &&
												responseBuilder.toString().toLowerCase().contains("result") && responseBuilder.toString().toLowerCase().contains("success"));
					if (isRespSucceeded) {
						// Counts whole seconds since the begin request was built. An elapsed 1500
						// ms gives 1 and the duration parameter is sent; 800 ms gives 0 and it is
						// omitted.
						long sessionDuration = (System.currentTimeMillis() - beginSessionTime) / 1000;
						HttpURLConnection endSessionConnection = null;
						try {
							endSessionConnection = openConnection(new URL(serverURL + GET_REQUEST_COMMAND +
									APP_KEY_KEY + "=" + appKey +
									"&" + DEVICE_ID_KEY + "=" + deviceId +
									"&" + TIMESTAMP_KEY + "=" + RequestUtils.currentTimestamp() +
									"&" + HOUR_KEY + "=" + RequestUtils.currentHour() +
									"&" + DOW_KEY + "=" + RequestUtils.currentDayOfWeek() +
									"&" + END_SESSION_KEY + "=" + "1" +
									((sessionDuration > 0) ? "&" + SESSION_DURATION_KEY + "=" + sessionDuration : "")
									));
							// The end-session response body is not read; a completed request is
							// enough to return true.
							endSessionConnection.connect();
							endSessionConnection.getResponseCode();
							ret = true;
						} catch (IOException e) {
							// A failed end-session request still counts as a successful send
							ret = true;
						} finally {
							if (endSessionConnection != null) {
								endSessionConnection.disconnect();
							}
						}
					}
				} finally {
					if (responseStream != null) {
						responseStream.close();
					}
				}
			}
		} finally {
			// Runs even when the status check or body read throws, so the begin connection is
			// released on every path.
			connection.disconnect();
		}
		
		return ret;
	}
	
	private static final String APP_KEY_KEY = "app_key";
	
	private static final String BEGIN_SESSION_KEY = "begin_session";
	
	private static final String DEVICE_ID_KEY = "device_id";
	
	private static final String DOW_KEY = "dow";
	
	private static final String END_SESSION_KEY = "end_session";
	
	private static final String EVENTS_KEY = "events";

	private static final String GET_REQUEST_COMMAND = "/i?";
	
	private static final String HOUR_KEY = "hour";
	
	private static final String METRICS_KEY = "metrics";
	
	private static final String SESSION_DURATION_KEY = "session_duration";
	
	private static final String TIMESTAMP_KEY = "timestamp";
	
	private final static int TIMEOUT_MILLIS = 30000;
}
