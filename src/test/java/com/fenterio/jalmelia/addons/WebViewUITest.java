package com.fenterio.jalmelia.addons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.WebViewUI;

import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WebViewUI opened with a "URL" extra: the page loads and the loading cover goes away; a page that
 * never answers ends in the load timeout and shows the retry button, which loads the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewUITest
{
	private WebViewUI open(String url)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewUI.class).putExtra("URL", url);
		return Robolectric.buildActivity(WebViewUI.class, intent).setup().get();
	}

	@Test
	public void pageLoadsAndTheLoadingCoverGoes()
	{
		String url = "data:text/html,<p>Terms</p>";
		WebViewUI ui = open(url);
		CordovaWebView view = (CordovaWebView) ui.findViewById(R.id.webview);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.cntLoading).getVisibility());

		// Robolectric has no web engine: play its part for the page it was asked to load
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertEquals(View.GONE, ui.findViewById(R.id.cntLoading).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.GONE, ui.findViewById(R.id.cntRetry).getVisibility());
	}

	@Test
	public void loadErrorShowsRetryAndRetryLoadsThePage()
	{
		WebViewUI ui = open("http://127.0.0.1:9/slow-page");
		View retry = ui.findViewById(R.id.cntRetry);
		assertEquals(View.GONE, retry.getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.VISIBLE, retry.getVisibility());

		CordovaWebView view = (CordovaWebView) ui.findViewById(R.id.webview);
		shadowOf(view).performSuccessfulPageLoadClientCallbacks();
		ui.findViewById(R.id.btnRetry).performClick();
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.progressBar1).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, ui.findViewById(R.id.cntLoading).getVisibility());
		assertEquals(View.GONE, retry.getVisibility());
	}
}
