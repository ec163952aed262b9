/*
 * Base for the app's PIN-protected screens, extending PinActivity. Each creation opens the
 * "register" SharedPreferences through RegisterDAP. If LockManager reports no passcode set, it
 * launches PinUI with type 0 under request code 11. Subclasses read the stored registration
 * through getRegisterDap and record activity time with saveLastActivity.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.champaka.pin.managers.LockManager;
import com.jalmelia.persistent.RegisterDAP;

public class BaseActivity extends com.champaka.pin.PinActivity{
	private RegisterDAP registerDAP;
	private static final int REQUEST_CODE_ENABLE = 11;
	/**
	 * 3 * 60 * 1000 = 180000 ms, three minutes.
	 */
	public static final int TIME_OUT_PIN = 3*60*1000; //3 menit
	/**
	 * Static, so setFromParent changes it for every instance at once.
	 */
	private static boolean fromNotif = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = getSharedPreferences("register",
				MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		//check enable
		Log.d("BaseActivity", "" + LockManager.getInstance().getAppLock()
				.isPasscodeSet());
		if(!LockManager.getInstance().getAppLock().isPasscodeSet()){
			Intent intent = new Intent(this, PinUI.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_CODE_ENABLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void setFromParent(final boolean isfromNotif) {
		fromNotif = isfromNotif;
	}

	public RegisterDAP getRegisterDap(){
		return registerDAP;
	}
	
	public void saveLastActivity(){
		// Stores the current epoch milliseconds, and commit persists it.
		registerDAP.setLastActifity(System.currentTimeMillis());
		registerDAP.commit();
	}
}
