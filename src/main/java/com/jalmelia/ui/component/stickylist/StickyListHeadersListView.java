package com.jalmelia.ui.component.stickylist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List view with sticky section headers, used from layouts; the served StickyListHeaders library's
 * list view under the app's package.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
