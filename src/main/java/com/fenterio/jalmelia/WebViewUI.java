/*
 * Hosts a Cordova web view that loads the URL from the "URL" intent extra. The activity serves as
 * the CordovaInterface: it returns itself as the activity, provides a cached thread pool, and
 * passes activity results to the plugin that last asked for one. Messages from the web view drive
 * the overlay: "spinner" hides the loading view and "onReceivedError" shows the retry panel, whose
 * button reloads the same URL. The web view is torn down in onDestroy.
 */
package com.fenterio.jalmelia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.Whitelist;

public class WebViewUI extends BaseCustomAppCompat implements
		CordovaInterface
{
	CordovaPreferences cordovaPreferences;
	Whitelist external;
	CordovaWebView cwv;
	String URL;
	ProgressBar progressBar1;
	BootstrapButton btnRetry;
	View loading;
	View cntError;
	
	
	/**
	 * Cached pool returned by getThreadPool; it creates threads on demand and reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		
		URL = getIntent().getStringExtra("URL");
		setTitle("Please Wait...");

		cwv = (CordovaWebView) findViewById(R.id.webview);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		btnRetry = (BootstrapButton)findViewById(R.id.btnRetry);
		loading = findViewById(R.id.cntLoading);
		cntError = findViewById(R.id.cntRetry);
		btnRetry.setOnClickListener(onBtnRetry);
		
		CordovaWebViewClient webViewAbs = new CustomWebViewClient(this, cwv);
		CordovaChromeClient cordovaChromeClient = new CordovaChromeClient(this,cwv);
		external = new Whitelist();
		// Adds a "*" entry with its boolean flag set to true. The same list object is passed for
		// both list parameters of init.
		external.addWhiteListEntry("*", true);
		cordovaPreferences = new CordovaPreferences();
		// Page-load timeout in milliseconds: 60000 ms is one minute.
		cordovaPreferences.set("loadUrlTimeoutValue", 60000);
		// An empty plugin entry list is passed, so no plugin entries are registered here.
		cwv.init(this, webViewAbs, cordovaChromeClient, new ArrayList<PluginEntry>(),external, external, cordovaPreferences);
		
		cwv.loadUrlIntoView(URL,false); 
	}

	/**
	 * Plugin waiting for the result of an activity it started. Each new request replaces it, so
	 * only the latest requester is called back.
	 */
	protected CordovaPlugin activityResultCallback;
	protected boolean activityResultKeepRunning;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Copied to a local before the null check, so the call uses the same reference that was
		// checked.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null)
		{
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin)
	{
		this.activityResultCallback = plugin;
	}
	
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode)
	{
		// The callback is stored before the activity starts, so the result arriving in
		// onActivityResult reaches this plugin.
		this.activityResultCallback = command;
		super.startActivityForResult(intent, requestCode);
	}

	private class CustomWebViewClient extends CordovaWebViewClient
	{

		public CustomWebViewClient(CordovaInterface cordova, CordovaWebView view)
		{
			super(cordova, view);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}

	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	/**
	 * Returns null for every message; ids other than the two handled below are only logged.
	 */
	@Override
	public Object onMessage(String id, Object data)
	{
		LOG.d("WebViewUI", "onMessage :"+id);
		if (id.equals("spinner"))
		{
			loading.setVisibility(View.GONE);
		}
		else if (id.equals("onReceivedError"))
		{
			cntError.setVisibility(View.VISIBLE);
		}
		return null;
	}

	@Override
	public ExecutorService getThreadPool()
	{
		return threadPool;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Tears down the Cordova view after the activity's own destroy handling.
	    cwv.handleDestroy();
	}


	private View.OnClickListener onBtnRetry = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Shows the progress bar, hides the error panel and reloads the original URL.
			progressBar1.setVisibility(View.VISIBLE);
			cntError.setVisibility(View.GONE);
			cwv.loadUrlIntoView(URL, false);
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean a;
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			a = true;
			break;
		default:
			a = super.onOptionsItemSelected(item);
			break;
		}
		return a;
	}
}
