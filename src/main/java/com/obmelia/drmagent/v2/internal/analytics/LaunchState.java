/*
 * Records which reporting events have been delivered, in a private shared-preferences file: a flag
 * for the first-launch event and the month-year string of the last monthly send. ReportingService
 * reads the same file and flag key directly. The monthly check compares the stored string with the
 * current month-year, so it resets when the month changes.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

final class LaunchState {

	/**
	 * Calendar.MONTH is zero-based, hence the +1. The two ints are added before the string join,
	 * so March (2) yields "3_" followed by the year.
	 */
	private static String currentMonthYear() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1 + "_" + Calendar.getInstance().get(Calendar.YEAR);
	}
	
	static void markFirstLaunchSent(Context context) {
		synchronized (LaunchState.class) {
			SharedPreferences p = context.getSharedPreferences(PREFERENCES_TAG, Context.MODE_PRIVATE);
			p.edit().putBoolean(FirstLaunchEventOccurredKey, true).commit();	
		}		
	}

	/**
	 * Returns true only when the stored month-year equals the current one; a missing entry reads
	 * as not sent.
	 */
	static boolean wasMonthlyEventSent(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFERENCES_TAG, Context.MODE_PRIVATE);
		final String wasSentMonth = p.getString(MonthAndYearOfLastSentEventKey, "");
		final String currentMonth = currentMonthYear();
		final boolean ret = currentMonth.equals(wasSentMonth);
		return ret;
	}
	
	static void markMonthlyEventSent(Context context) {
		synchronized (LaunchState.class) {
			SharedPreferences p = context.getSharedPreferences(PREFERENCES_TAG, Context.MODE_PRIVATE);
			p.edit().putString(MonthAndYearOfLastSentEventKey, currentMonthYear()).commit();	
		}
	}

	private static final String FirstLaunchEventOccurredKey = "was_first_launch_event_sent";
	
	private static final String MonthAndYearOfLastSentEventKey = "month_and_year_event_was_sent";
	
	private static final String PREFERENCES_TAG = "drm_countly_private_preferences";
}
