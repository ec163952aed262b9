package com.fenterio.jalmelia.push;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.push.process.RequestProcess;
import com.jalmelia.services.SubscriptService;

/**
 * Runs the push requests started with an ACTION_SYNC intent (kind under
 * Constant.GCM_INTENT_NAME, value under "data"): a new GCM registration id is kept and subscribed
 * at the server (SubscriptService), a push id is fetched and applied (RequestProcess), and the
 * check after sign-in subscribes the kept id again or asks GCM for one.
 */
public class ServiceSelector extends Service {

	private static final String TAG = "ServiceSelector";
	private static final String PREFS = "gcm";
	private static final String KEY_REG_ID = "regId";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		int kind = intent.getIntExtra(Constant.GCM_INTENT_NAME, 0);
		String data = intent.getStringExtra("data");
		Log.d(TAG, "request " + kind + " : " + data);
		SharedPreferences gcm = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (kind == Constant.GCM_REGISTRATION && data != null) {
			gcm.edit().putString(KEY_REG_ID, data).commit();
			subscribe(data);
		} else if (kind == Constant.GCM_ON_MESSAGES && data != null) {
			new RequestProcess(data, this).doProcess();
		} else if (kind == Constant.GCM_CHECK_REGISTRATION) {
			String regId = gcm.getString(KEY_REG_ID, "");
			if (regId.length() > 0) {
				subscribe(regId);
			} else {
				register();
			}
		}
		return START_NOT_STICKY;
	}

	/** Tells the server this device's registration id for the signed-in user. */
	private void subscribe(String regId) {
		if (SubscriptService.running()) {
			return;
		}
		RegisterDAP registerDAP = new RegisterDAP(getSharedPreferences("register", 0));
		SubscriptService.setRunning(true);
		SubscriptService subscriptService = new SubscriptService(null);
		subscriptService.setDeviceId(regId);
		subscriptService.setAreaCode(registerDAP.getAreaCode());
		subscriptService.setToken(registerDAP.getToken());
		subscriptService.setPhonenum(registerDAP.getPhoneNumber());
		subscriptService.execute();
	}

	/**
	 * Asks GCM for a registration id; it answers with a REGISTRATION intent to GCMIntentService,
	 * which hands the id back here.
	 */
	private void register() {
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTER");
		registration.setPackage("com.google.android.gsf");
		registration.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(),
				PendingIntent.FLAG_IMMUTABLE));
		registration.putExtra("sender", Constant.SENDER_ID);
		startService(registration);
	}
}
