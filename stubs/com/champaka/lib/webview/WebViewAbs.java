/*
 * Stand-in for the web-view library's WebViewAbs (com.champaka.lib.webview), written from the
 * app's subclass: constructor (CordovaInterface, CordovaWebView), onPageFinished and
 * shouldOverrideUrlLoading called through super.
 */
package com.champaka.lib.webview;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Base of the app's web view clients for pages shown in a VideoEnabledWebView; the page events
 * and link handling are those of CordovaWebViewClient.
 */
public abstract class WebViewAbs extends CordovaWebViewClient {

	public WebViewAbs(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}
}
