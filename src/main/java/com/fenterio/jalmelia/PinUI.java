package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.util.Log;

import com.champaka.pin.managers.AppLockActivity;

/**
 * The app's PIN screen. JalmeliaApplication registers it as the lock screen; BaseActivity starts
 * it with "type" 0 to set a PIN when none is stored. Entering, checking and storing the PIN is
 * done by AppLockActivity.
 */
public class PinUI extends AppLockActivity {

	@Override
	public void showForgotDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Forgot PIN")
				.setMessage("The PIN cannot be recovered. Clearing the app's data removes it.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	@Override
	public void onPinFailure(int attempts) {
		Log.d("PinUI", "wrong PIN, attempt " + attempts);
	}

	@Override
	public void onPinSuccess(int attemptNumber) {
		Log.d("PinUI", "PIN accepted at attempt " + attemptNumber);
	}
}
