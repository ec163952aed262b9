/*
 * Stand-in for the PIN-lock library's AppLock (com.champaka.pin.managers, API shaped like
 * LolliPin 1.x): setTimeout, setShouldShowForgot, setLogoId and isPasscodeSet as the app calls
 * them, plus what the lock screen and PinActivity need (passcode set/check, last-active time,
 * shouldLockScreen).
 */
package com.champaka.pin.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The passcode is kept in SharedPreferences.
 * The screen locks when an activity resumes after more than the timeout since the app was last
 * active, and stays locked until the right PIN is entered on the lock screen.
 */
public class AppLock {

	public static final String PREFS_NAME = "com.champaka.pin.prefs";
	static final String KEY_PASSCODE = "passcode";
	static final String KEY_LAST_ACTIVE = "last_active_millis";

	private static final long DEFAULT_TIMEOUT = 10000;

	private final SharedPreferences prefs;
	private final Class<? extends AppLockActivity> lockActivityClass;
	private long timeout = DEFAULT_TIMEOUT;
	private boolean shouldShowForgot = true;
	private int logoId;
	/** Set when the lock screen has been shown, cleared only by a right PIN. */
	private boolean locked;

	AppLock(Context context, Class<? extends AppLockActivity> lockActivityClass) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.lockActivityClass = lockActivityClass;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setShouldShowForgot(boolean shouldShowForgot) {
		this.shouldShowForgot = shouldShowForgot;
	}

	public boolean shouldShowForgot() {
		return shouldShowForgot;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public int getLogoId() {
		return logoId;
	}

	public boolean isPasscodeSet() {
		return prefs.getString(KEY_PASSCODE, null) != null;
	}

	/**
	 * Stores a new passcode (null removes it). Setting a passcode counts as activity,
	 * so the screen does not lock again right away.
	 */
	public boolean setPasscode(String passcode) {
		if (passcode == null) {
			prefs.edit().remove(KEY_PASSCODE).apply();
			locked = false;
			return true;
		}
		prefs.edit()
				.putString(KEY_PASSCODE, passcode)
				.putLong(KEY_LAST_ACTIVE, System.currentTimeMillis())
				.apply();
		locked = false;
		return true;
	}

	/**
	 * True when a passcode is set and the given one equals it.
	 */
	public boolean checkPasscode(String passcode) {
		String stored = prefs.getString(KEY_PASSCODE, null);
		return stored != null && stored.equals(passcode);
	}

	public long getLastActiveMillis() {
		return prefs.getLong(KEY_LAST_ACTIVE, 0);
	}

	public void setLastActiveMillis(long millis) {
		prefs.edit().putLong(KEY_LAST_ACTIVE, millis).apply();
	}

	/**
	 * Called by the lock screen after a right PIN: the app is usable again from now on.
	 */
	public void unlock() {
		locked = false;
		setLastActiveMillis(System.currentTimeMillis());
	}

	/**
	 * The lock screen never locks itself, and nothing locks without a passcode. Otherwise the
	 * screen locks while a lock is pending, when no activity time is known, or when more than the
	 * timeout has passed since the app was last active.
	 */
	public boolean shouldLockScreen(Activity activity) {
		if (activity instanceof AppLockActivity || !isPasscodeSet()) {
			return false;
		}
		if (locked) {
			return true;
		}
		long lastActive = getLastActiveMillis();
		return lastActive <= 0 || System.currentTimeMillis() - lastActive > timeout;
	}

	/**
	 * Forwarded from PinActivity.onResume: shows the lock screen (type 4, unlock) when needed,
	 * otherwise records the app as active.
	 */
	public void onActivityResumed(Activity activity) {
		if (activity instanceof AppLockActivity) {
			return;
		}
		if (shouldLockScreen(activity)) {
			locked = true;
			Intent intent = new Intent(activity, lockActivityClass);
			intent.putExtra(AppLockActivity.EXTRA_TYPE, AppLockActivity.UNLOCK);
			activity.startActivity(intent);
			return;
		}
		setLastActiveMillis(System.currentTimeMillis());
	}

	/**
	 * Forwarded from PinActivity.onPause: the time away is counted from here. While the lock is
	 * pending the time is not moved, so leaving the lock screen does not unlock the app.
	 */
	public void onActivityPaused(Activity activity) {
		if (activity instanceof AppLockActivity || locked) {
			return;
		}
		setLastActiveMillis(System.currentTimeMillis());
	}
}
