/*
 * Stand-in for the web-view library's VideoEnabledWebChromeClient (com.champaka.lib.webview),
 * written from the app's calls: constructor (CordovaInterface, VideoEnabledWebView, View, ViewGroup,
 * View), setOnToggledFullscreen(ToggledFullscreenCallback), isVideoFullscreen(), onBackPressed().
 */
package com.champaka.lib.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;

/**
 * When a page's video asks for fullscreen, its view is put into videoLayout, the normal layout is
 * hidden and the callback is told; leaving fullscreen (by the page or by onBackPressed) undoes it.
 * loadingView is shown while a video loads.
 */
public class VideoEnabledWebChromeClient extends CordovaChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final View activityNonVideoView;
	private final ViewGroup activityVideoView;
	private final View loadingView;
	private boolean isVideoFullscreen;
	private View videoView;
	private WebChromeClient.CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(CordovaInterface cordova, VideoEnabledWebView webView,
			View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
		super(cordova, webView);
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (isVideoFullscreen) {
			callback.onCustomViewHidden();
			return;
		}
		videoView = view;
		videoViewCallback = callback;
		isVideoFullscreen = true;
		activityNonVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activityVideoView.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		if (!isVideoFullscreen) {
			return;
		}
		isVideoFullscreen = false;
		activityVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.removeView(videoView);
		activityNonVideoView.setVisibility(View.VISIBLE);
		if (videoViewCallback != null) {
			videoViewCallback.onCustomViewHidden();
		}
		videoView = null;
		videoViewCallback = null;
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	/**
	 * Leaves fullscreen if a video is in it. Returns true when it did.
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
