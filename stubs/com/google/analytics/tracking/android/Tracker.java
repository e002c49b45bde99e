/*
 * Stand-in for Google Analytics v3's Tracker: each hit is written to the log instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;
	private String appVersion;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void sendView(String screenName) {
		Log.d("Analytics", trackingId + " " + appVersion + " view " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Analytics", trackingId + " " + appVersion + " event " + category + "/" + action + "/" + label + "/" + value);
	}
}
