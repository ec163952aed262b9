package com.jalmelia.ui.component;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with rounded corners of the given radius (pixels), with no margin.
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

	public RoundedDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
