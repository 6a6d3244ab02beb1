// Stand-in for the analytics service's client: no service is here, so each event is logged with its context.
package com.welteno.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class DMOAnalytics {
	private static final String TAG = "DMOAnalytics";
	private static DMOAnalytics sSharedManager = null;

	public DMOAnalytics(Context context, String key, String secret) {
		sSharedManager = this;
		Log.i(TAG, "analytics manager made for " + context.getPackageName());
	}

	public static DMOAnalytics sharedAnalyticsManager() {
		if (sSharedManager == null) {
			throw new IllegalStateException("no analytics manager was made");
		}
		return sSharedManager;
	}

	public void logAnalyticsEventAppStart() {
		logAnalyticsEvent("app_start");
	}

	public void logAnalyticsEventAppForeground() {
		logAnalyticsEvent("app_foreground");
	}

	public void logAnalyticsEventAppBackground() {
		logAnalyticsEvent("app_background");
	}

	public void stop() {
		logAnalyticsEvent("stop");
	}

	public void logAnalyticsEvent(String event) {
		logAnalyticsEventWithContext(event, null);
	}

	public void logAnalyticsEventWithContext(String event, JSONObject context) {
		Log.i(TAG, event + (context == null ? "" : " " + context));
	}
}
