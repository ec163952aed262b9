/*
 * Stand-in for Android-Bootstrap 1.x BootstrapThumbnail (com.beardedhen.androidbootstrap),
 * written from the app's calls: a View from layouts that shows an image given by setImage.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image scaled to fill the thumbnail, cropping what does not fit.
 */
public class BootstrapThumbnail extends ImageView {

	public BootstrapThumbnail(Context context) {
		this(context, null);
	}

	public BootstrapThumbnail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BootstrapThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setImage(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
