/*
 * Base for push handlers: it holds the Context they work with and sends an action broadcast
 * carrying a card id and an institution id.
 */
package com.jalmelia.push.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BaseSelector {

	private Context mContext;

	public void setContext(Context c) {
		mContext = c;
	}

	public Context getContext() {
		return mContext;
	}

	/** Applies the push result given to the handler. */
	public void doProcess() {
	}

	/**
	 * Both ids go inside a nested Bundle under the "extra" key, not as top-level intent extras;
	 * setContext must be called first, otherwise getContext() returns null and sendBroadcast
	 * throws a NullPointerException.
	 */
	public void sendBroadcastAddOn(String cardId, String instId, String action) {
		Bundle extraBundle = new Bundle();
		extraBundle.putString("inst", instId);
		extraBundle.putString("cardid", cardId);
		Intent intnet = new Intent(action);
		intnet.putExtra("extra", extraBundle);
		getContext().sendBroadcast(intnet);
	}
}
