/*
 * Stand-in for Apache Cordova Android 3.x CordovaPlugin (org.apache.cordova), written from the
 * app's use: an activity result is handed to the plugin's onActivityResult.
 */
package org.apache.cordova;

import android.content.Intent;

/**
 * Base of a plugin that starts activities through CordovaInterface.
 */
public class CordovaPlugin {

	/** The result of an activity the plugin started through CordovaInterface.startActivityForResult. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
