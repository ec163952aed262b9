/*
 * Draws the image as usual, then lays a shade over it whenever the view is in the pressed state.
 */
package com.jalmelia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView (a chat avatar) that lays a translucent shade over its image while pressed.
 */
public class OverlayImageView extends ImageView {

	/**
	 * Alpha is 80 of 255, roughly 31% black, so the image still shows through.
	 */
	private static final int PRESSED_OVERLAY = Color.argb(80, 0, 0, 0);

	public OverlayImageView(Context context) {
		super(context);
	}

	public OverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(PRESSED_OVERLAY);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Invalidating makes onDraw run again, so the shade comes and goes with the press.
		invalidate();
	}
}
