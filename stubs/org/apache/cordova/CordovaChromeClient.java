/*
 * Stand-in for Apache Cordova Android 3.x CordovaChromeClient (org.apache.cordova), written from
 * the app's calls: new CordovaChromeClient(CordovaInterface, CordovaWebView) and subclassing.
 */
package org.apache.cordova;

import android.webkit.WebChromeClient;

/**
 * The chrome client of a CordovaWebView, knowing its host and view for subclasses; page dialogs
 * and progress keep WebChromeClient's handling.
 */
public class CordovaChromeClient extends WebChromeClient {

	protected final CordovaInterface cordova;
	protected final CordovaWebView appView;

	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
		this.cordova = cordova;
		this.appView = view;
	}
}
