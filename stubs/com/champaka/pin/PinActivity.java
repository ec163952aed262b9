/*
 * Stand-in for the PIN-lock library's PinActivity (com.champaka.pin, API shaped like LolliPin
 * 1.x), written from the app's use as the base of its screens. It extends ActionBarActivity
 * because the app's subclasses use the support action bar and fragment manager, and the app's
 * fragments cast their host to ActionBarActivity.
 */
package com.champaka.pin;

import android.support.v7.app.ActionBarActivity;

import com.champaka.pin.managers.AppLock;
import com.champaka.pin.managers.LockManager;

/**
 * Hands onResume/onPause to the app lock, so that coming back after the lock's timeout shows the
 * lock screen again.
 */
public class PinActivity extends ActionBarActivity {

	@Override
	protected void onResume() {
		super.onResume();
		AppLock lock = LockManager.getInstance().getAppLock();
		if (lock != null) {
			lock.onActivityResumed(this);
		}
	}

	@Override
	protected void onPause() {
		AppLock lock = LockManager.getInstance().getAppLock();
		if (lock != null) {
			lock.onActivityPaused(this);
		}
		super.onPause();
	}
}
