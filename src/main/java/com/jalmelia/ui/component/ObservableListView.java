package com.jalmelia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * observablescrollview's ListView that reports its scrolling, under the app's name for layouts.
 */
public class ObservableListView extends
		com.github.ksoichiro.android.observablescrollview.ObservableListView {

	public ObservableListView(Context context) {
		super(context);
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
