/*
 * Stand-in for the web-view library's VideoEnabledWebView (com.champaka.lib.webview), written
 * from the app's use: a CordovaWebView from layouts whose HTML5 videos can go fullscreen through
 * a VideoEnabledWebChromeClient.
 */
package com.champaka.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.CordovaWebView;

public class VideoEnabledWebView extends CordovaWebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
