/*
 * Serves the pager with fragments that the caller has already built and titled, both read from the
 * current item list by position.
 */
package com.jalmelia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalmelia.ui.model.PagerFagmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of ready-made fragments; the page title comes from each item.
 */
public class DefaultFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Starts empty, so the pager shows no pages until setFragments is called.
	 */
	private List<PagerFagmentItem> fragments = new ArrayList<PagerFagmentItem>();

	public DefaultFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The list is held by reference, not copied; notifying makes the pager ask for the count
	 * again. FragmentPagerAdapter calls getItem only for positions whose fragment it has not
	 * created yet.
	 */
	public void setFragments(List<PagerFagmentItem> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getTitle();
	}
}
