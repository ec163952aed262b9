package com.jalmelia.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Image loader listener that hands only the loaded bitmap on.
 */
public abstract class DownloadImageListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		onComplete(imageUri, view, loadedImage);
	}

	public abstract void onComplete(String imageUri, View view, Bitmap loadedImage);
}
