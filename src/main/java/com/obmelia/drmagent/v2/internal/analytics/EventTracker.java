/*
 * Contract for recording first-launch and monthly playback events, and for stopping reporting.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import java.util.Map;

public interface EventTracker {

	void stop();
	
	void recordFirstLaunch(Map<String, String> kvs);
	
	void recordMonthlyPlayback(Map<String, String> kvs);
}
