/*
 * Stand-in for the PIN-lock library's LockManager (com.champaka.pin.managers, API shaped like
 * LolliPin 1.x), written from the app's calls: getInstance(), enableAppLock(Context, Class),
 * getAppLock().
 */
package com.champaka.pin.managers;

import android.content.Context;

/**
 * Process-wide holder of the app lock. The application enables it once with the activity class
 * that shows the PIN screen; every PinActivity then asks it on resume/pause.
 */
public class LockManager<T extends AppLockActivity> {

	private static LockManager<?> instance;

	private AppLock appLock;

	@SuppressWarnings("unchecked")
	public static synchronized <T extends AppLockActivity> LockManager<T> getInstance() {
		if (instance == null) {
			instance = new LockManager<T>();
		}
		return (LockManager<T>) instance;
	}

	/**
	 * Creates the lock for this app; lockActivityClass is started when the screen must be locked.
	 */
	public void enableAppLock(Context context, Class<T> lockActivityClass) {
		appLock = new AppLock(context.getApplicationContext(), lockActivityClass);
	}

	/**
	 * The lock made by enableAppLock, or null while the lock is not enabled.
	 */
	public AppLock getAppLock() {
		return appLock;
	}
}
