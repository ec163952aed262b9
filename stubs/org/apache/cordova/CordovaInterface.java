/*
 * Stand-in for Apache Cordova Android 3.x CordovaInterface (org.apache.cordova), written from
 * the app's activities that implement it.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * What a Cordova web view needs from the activity that hosts it.
 */
public interface CordovaInterface {

	/** Starts an activity whose result goes to the given plugin's onActivityResult. */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	/** Sets the plugin that receives the next activity result. */
	void setActivityResultCallback(CordovaPlugin plugin);

	Activity getActivity();

	/** Receives the web view's messages (such as "onPageFinished", "spinner", "onReceivedError"). */
	Object onMessage(String id, Object data);

	/** Threads for plugin work off the UI thread. */
	ExecutorService getThreadPool();
}
