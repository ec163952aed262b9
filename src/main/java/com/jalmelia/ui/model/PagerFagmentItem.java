package com.jalmelia.ui.model;

import android.support.v4.app.Fragment;

/**
 * One page of a DefaultFragmentAdapter: the title shown by the page indicator, the fragment of the
 * page and its tag.
 */
public class PagerFagmentItem {

	private String title;
	private Fragment fragment;
	private String tag;

	public PagerFagmentItem(String title, Fragment fragment, String tag) {
		this.title = title;
		this.fragment = fragment;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public Fragment getFragment() {
		return fragment;
	}
}
