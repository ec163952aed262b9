/*
 * Stand-in for the GCM client library's GCMBaseIntentService (com.google.android.gcm), written
 * from the app's subclass: constructor (String... senderIds) and the hooks onRegistered,
 * onUnregistered, onMessage and onError. It talks to no server; it dispatches the intents GCM
 * delivers (com.google.android.c2dm.intent.REGISTRATION and RECEIVE) to the hooks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFS_NAME = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + TextUtils.join(",", senderIds));
	}

	/** A registration id was given to this app. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The app was unregistered; registrationId is the id it had until now. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/** A message arrived; its data are the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Registration or unregistration failed with the given error id. */
	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String error = intent.getStringExtra(EXTRA_ERROR);
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				String oldId = prefs.getString(KEY_REG_ID, "");
				prefs.edit().remove(KEY_REG_ID).apply();
				onUnregistered(context, oldId);
			} else if (registrationId != null) {
				prefs.edit().putString(KEY_REG_ID, registrationId).apply();
				onRegistered(context, registrationId);
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
