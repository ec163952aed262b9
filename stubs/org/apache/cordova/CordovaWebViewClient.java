/*
 * Stand-in for Apache Cordova Android 3.x CordovaWebViewClient (org.apache.cordova), written from
 * the app's subclasses: constructor (CordovaInterface, CordovaWebView), onPageFinished and
 * shouldOverrideUrlLoading called through super.
 */
package org.apache.cordova;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes page events to the web view's plugins and host as messages: "onPageStarted" (url),
 * "onPageFinished" (url) followed by "spinner" ("stop"), and "onReceivedError" (a JSONObject with
 * errorCode, description and url). Links to file:, data: and about: pages and to URLs on the web
 * view's whitelist open inside the view; other links go to other apps (browser, dialer...).
 */
public class CordovaWebViewClient extends WebViewClient {

	protected final CordovaInterface cordova;
	protected final CordovaWebView appView;

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		this.cordova = cordova;
		this.appView = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("file:") || url.startsWith("data:") || url.startsWith("about:")
				|| appView.getWhitelist().isUrlWhiteListed(url)) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			cordova.getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LOG.d("CordovaWebViewClient", "No app can open " + url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		appView.postMessage("onPageStarted", url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		appView.pageLoadEnded();
		appView.postMessage("onPageFinished", url);
		appView.postMessage("spinner", "stop");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		appView.pageLoadEnded();
		JSONObject data = new JSONObject();
		try {
			data.put("errorCode", errorCode);
			data.put("description", description);
			data.put("url", failingUrl);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		appView.postMessage("onReceivedError", data);
	}
}
