/*
 * Receives GCM push callbacks and passes them on to ServiceSelector as ACTION_SYNC intents. Each
 * forwarded intent puts a type tag under Constant.GCM_INTENT_NAME and the payload under "data". A
 * new registration id goes out tagged GCM_REGISTRATION, and an incoming message's "act" value goes
 * out tagged GCM_ON_MESSAGES. Unregistration and errors are only logged.
 */
package com.fenterio.jalmelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenterio.jalmelia.push.Constant;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {

		// The base service is given the sender id from Constant.
		super(Constant.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context ctxt, String regId) {
		Log.v("GCMIntentService", "onRegistered");
		Intent i = new Intent(Intent.ACTION_SYNC, null, this, ServiceSelector.class);
		i.putExtra(Constant.GCM_INTENT_NAME, Constant.GCM_REGISTRATION);
		i.putExtra("data", regId);
		startService(i);
	}

	@Override
	protected void onUnregistered(Context ctxt, String regId) {
		Log.v("GCMBaseIntentService", "onUnregistered");
	}

	@Override
	protected void onMessage(Context ctxt, Intent i) {
		Log.v("GCMIntentService", "onMessage : " + i);
		Bundle b = i.getExtras();
		if (b != null) {
			// Only the "act" extra is forwarded; a message with no extras or no "act" value is
			// dropped without starting the service.
			String ids = b.getString("act");
			
			
			Log.i("PGCMIntetService", "IDS:" + ids);
			if (ids == null) {
				return;
			}
			Intent a = new Intent(Intent.ACTION_SYNC, null, this, ServiceSelector.class);
			a.putExtra(Constant.GCM_INTENT_NAME, Constant.GCM_ON_MESSAGES);
			a.putExtra("data", ids);
			startService(a);

		}
	}

	@Override
	protected void onError(Context ctxt, String msg) {
		Log.v("GCMBaseIntentService", "onError : " + msg);
	}

}
