/*
 * Stand-in for Android-Bootstrap 1.x BootstrapCircleThumbnail (com.beardedhen.androidbootstrap),
 * written from the app's calls: a View from layouts that shows an image, cut to a circle, given
 * by setImage.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image is centre-cropped to a square and drawn as a circle.
 */
public class BootstrapCircleThumbnail extends ImageView {

	public BootstrapCircleThumbnail(Context context) {
		this(context, null);
	}

	public BootstrapCircleThumbnail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BootstrapCircleThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImage(Bitmap bitmap) {
		if (bitmap == null) {
			setImageDrawable(null);
			return;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(getResources(), square);
		circle.setCircular(true);
		setImageDrawable(circle);
	}
}
