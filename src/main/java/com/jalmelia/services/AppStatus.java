/*
 * Hands out one shared instance made when the class loads; isOnline asks a new ConnectionDetector
 * on each call and caches nothing.
 */
package com.jalmelia.services;

import android.content.Context;

import com.fenterio.jalmelia.utils.ConnectionDetector;

public class AppStatus {

	private static AppStatus instance = new AppStatus();

	public static AppStatus getInstance(Context context) {
		return instance;
	}

	public boolean isOnline(Context context) {
		return new ConnectionDetector(context).isConnectingToInternet();
	}
}
