/*
 * Counts resumed activities through lifecycle callbacks registered on the Application, so
 * isForeground() is true while at least one screen of the app is resumed. init must run first,
 * because getInstance returns null until it does.
 */
package com.fenterio.jalmelia.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Knows whether one of the app's screens is in front.
 */
public class ApplicationManager implements Application.ActivityLifecycleCallbacks {

	private static ApplicationManager instance;
	private int resumed = 0;

	public static ApplicationManager init(Context context) {
		// Each init call registers a new instance; calling init twice leaves two counters
		// registered, and getInstance returns only the last one.
		instance = new ApplicationManager();
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
		return instance;
	}

	public static ApplicationManager getInstance() {
		return instance;
	}

	public boolean isForeground() {
		return resumed > 0;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// When the app switches screens, the old screen pauses before the new one resumes, so
		// isForeground can read false for that moment.
		resumed++;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		resumed--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
