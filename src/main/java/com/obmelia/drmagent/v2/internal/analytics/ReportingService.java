/*
 * Sends a first-launch event until a preference flag marks it delivered, and a monthly playback
 * event until the current month is marked. Each record call replaces the stored event and may
 * start a background thread. That thread tries both sends through SessionRequest and marks each
 * delivered one via LaunchState. It then sleeps intervalMillis (30 minutes, 1,800,000 ms) and
 * retries, or ends once nothing is pending. The volatile running flag is shared between that
 * thread and stop.
 */
package com.obmelia.drmagent.v2.internal.analytics;

import android.content.Context;
import android.provider.Settings;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.Map;

public class ReportingService implements EventTracker {

	private Context context;
	
	private String appKey;
	
	private String serverUrl;
	
	private String deviceId;
	
	private int intervalMillis = 30 * 60 * 1000;
	
	private Thread worker;
	
	private volatile boolean running;
	
	private Event firstLaunchEvent;
	
	private Event monthlyEvent;
	
	@SuppressWarnings("unused")
	private ReportingService() {}
	
	/**
	 * Rejects a null context, a null, empty or unparseable server URL, and an empty app key with
	 * AnalyticsException.
	 */
	public ReportingService(Context context, String serverUrl, String appKey) {
		if (context == null) {
			throw new AnalyticsException("Context is null");
		}
		if (!RequestUtils.isValidUrl(serverUrl)) {
			throw new AnalyticsException("serverURL is not valid");
		}
		if (!(appKey.length() > 0)) {
			throw new AnalyticsException("APP_KEY is empty");
		}
		this.context = context;
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		deviceId = this.context.getPackageName() + "_" + Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Reads the same preferences file and key that LaunchState.markFirstLaunchSent writes, so a
	 * delivered flag suppresses later sends.
	 */
	private boolean shouldSendFirstLaunch() {
		boolean alreadySent = context.getSharedPreferences(PREFERENCES_TAG , Context.MODE_PRIVATE).getBoolean(FirstLaunchEventOccurredKey, false);
		boolean ret = (!alreadySent && (firstLaunchEvent != null));
		return ret;
	}
	
	private boolean shouldSendMonthlyEvent() {
		boolean alreadySent = LaunchState.wasMonthlyEventSent(context);
		boolean ret = (!alreadySent && (monthlyEvent != null));
		return ret;		
	}
	
	private void startWorker() {
		// A thread is created only when none exists yet, or when the previous one has ended and an
		// event is still pending. While a thread is alive, no second one is started.
		if ((worker == null) || (!worker.isAlive() && (shouldSendFirstLaunch() || shouldSendMonthlyEvent()))) {
			running = true;
			worker = new Thread(new Runnable() {
				@Override
				public final void run() {
					while (running) {
						try {
							if (shouldSendFirstLaunch() && SessionRequest.sendSession(deviceId, serverUrl, appKey, firstLaunchEvent)) {
								LaunchState.markFirstLaunchSent(context);
							}
							if (shouldSendMonthlyEvent() && SessionRequest.sendSession(deviceId, serverUrl, appKey, monthlyEvent)) {
								LaunchState.markMonthlyEventSent(context);
							}
						} catch (Exception ex) {
							// Unsent events are retried on the next pass
						}
						// A failed send leaves its preference unmarked so the next pass retries
						// it. If the pending check itself throws, the loop treats nothing as
						// pending and ends.
						boolean pending;
						try {
							pending = shouldSendFirstLaunch() || shouldSendMonthlyEvent();
						} catch (Exception ex) {
							pending = false;
						}
						if (pending) {
							try {
								// An interrupt during sleep is logged and the loop re-checks
								// running. stop clears running before interrupting, so the thread
								// then exits.
								Thread.sleep(intervalMillis);
							} catch (InterruptedException e) {
								DRMUtilities.logError(ReportingService.class.getSimpleName(), e.getMessage());
							}
						} else {
							running = false;
						}
					}
				}
			});
			worker.start();
		}
	}
	
	@Override
	public final void stop() {
		running = false;
		if (worker != null) {
			worker.interrupt();
			worker = null;
			context = null;
		}		
	}

	@Override
	public final void recordFirstLaunch(Map<String, String> kvs) {
		final String eventKey = context.getPackageName() + "-FirstLaunchEvent";
		firstLaunchEvent = Event.create(eventKey, kvs);
		startWorker();
	}

	@Override
	public final void recordMonthlyPlayback(Map<String, String> kvs) {
		final String eventKey = context.getPackageName() + "-MonthlyPlaybackEvent";
		monthlyEvent = Event.create(eventKey, kvs);
		startWorker();
	}

	private static final String FirstLaunchEventOccurredKey = "was_first_launch_event_sent";
		
	private static final String PREFERENCES_TAG = "drm_countly_private_preferences";
}
