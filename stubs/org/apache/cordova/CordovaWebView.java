/*
 * Stand-in for Apache Cordova Android 3.x CordovaWebView (org.apache.cordova), written from the
 * app's calls: a WebView from layouts with init(CordovaInterface, CordovaWebViewClient,
 * CordovaChromeClient, List<PluginEntry>, Whitelist, Whitelist, CordovaPreferences),
 * loadUrlIntoView(String, boolean) and handleDestroy().
 */
package org.apache.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

/**
 * A WebView tied to its host (CordovaInterface): it loads pages through its CordovaWebViewClient,
 * passes page events to the host as messages, and reports a page load
 * that does not finish within "loadUrlTimeoutValue" as a load error.
 */
public class CordovaWebView extends WebView {

	static final int DEFAULT_LOAD_URL_TIMEOUT = 20000;
	static final int ERROR_TIMEOUT = -6;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CordovaInterface cordova;
	private CordovaWebViewClient viewClient;
	private Whitelist internalWhitelist = new Whitelist();
	private CordovaPreferences preferences = new CordovaPreferences();
	/** Counts page loads; a timeout only fires if no newer load or finish happened since. */
	private int loadUrlTimeout;

	public CordovaWebView(Context context) {
		super(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CordovaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets the view up for its host. URLs on the internal whitelist load inside the view; others
	 * are handed to other apps (the browser) by the client, so the external list is not consulted.
	 * The app passes no plugins.
	 */
	public void init(CordovaInterface cordova, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient,
			List<PluginEntry> pluginEntries, Whitelist internalWhitelist, Whitelist externalWhitelist,
			CordovaPreferences preferences) {
		this.cordova = cordova;
		this.viewClient = webViewClient;
		this.internalWhitelist = internalWhitelist;
		this.preferences = preferences;

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);
	}

	/**
	 * Loads url into this view (there are no plugins to recreate). If the page has not finished
	 * within the "loadUrlTimeoutValue" preference, the client gets a load error.
	 */
	public void loadUrlIntoView(final String url, boolean recreatePlugins) {
		final int currentLoad = ++loadUrlTimeout;
		int timeout = preferences.getInteger("loadUrlTimeoutValue", DEFAULT_LOAD_URL_TIMEOUT);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentLoad == loadUrlTimeout && viewClient != null) {
					stopLoading();
					viewClient.onReceivedError(CordovaWebView.this, ERROR_TIMEOUT,
							"The connection to the server was unsuccessful.", url);
				}
			}
		}, timeout);
		loadUrl(url);
	}

	/** Ends the pending load timeout: the page finished or failed. */
	void pageLoadEnded() {
		loadUrlTimeout++;
	}

	/** The internal whitelist: URLs that may load inside this view. */
	public Whitelist getWhitelist() {
		return internalWhitelist;
	}

	/** Passes a message to the host. */
	public Object postMessage(String id, Object data) {
		return cordova == null ? null : cordova.onMessage(id, data);
	}

	/**
	 * Called from the host's onDestroy: stops the page, cancels the load timeout and leaves a
	 * blank page.
	 */
	public void handleDestroy() {
		stopLoading();
		pageLoadEnded();
		handler.removeCallbacksAndMessages(null);
		loadUrl("about:blank");
	}
}
