/*
 * Stand-in for Apache Cordova Android 3.x LOG (org.apache.cordova), written from the app's call
 * LOG.d(String, String).
 */
package org.apache.cordova;

import android.util.Log;

public class LOG {

	private LOG() {
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
