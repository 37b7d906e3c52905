// Stand-in for the Facebook SDK: app events go to Android's log instead of Facebook's servers.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static final String TAG = "AppEventsLogger";

	private final String packageName;

	private AppEventsLogger(String packageName) {
		this.packageName = packageName;
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context.getPackageName());
	}

	public void logEvent(String eventName) {
		Log.i(TAG, packageName + ": " + eventName);
	}
}
