/*
 * Stand-in for Apache Cordova Android 3.x CordovaPlugin (org.apache.cordova), written from the
 * app's use: an activity result is handed to the plugin's onActivityResult.
 */
package org.apache.cordova;

import android.content.Intent;

/**
 * Base of a plugin attached to a CordovaWebView through a PluginEntry.
 */
public class CordovaPlugin {

	protected CordovaInterface cordova;
	protected CordovaWebView webView;

	/** Called by the web view when it is set up with this plugin. */
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/** The web view's messages, before they reach the CordovaInterface. */
	public Object onMessage(String id, Object data) {
		return null;
	}

	/** The result of an activity the plugin started through CordovaInterface.startActivityForResult. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/** The web view is being destroyed. */
	public void onDestroy() {
	}
}
