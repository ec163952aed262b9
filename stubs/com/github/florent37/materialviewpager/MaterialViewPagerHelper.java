/*
 * Stand-in for MaterialViewPagerHelper (com.github.florent37.materialviewpager), written from the
 * app's call registerRecyclerView(Activity, RecyclerView, RecyclerView.OnScrollListener).
 */
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MaterialViewPagerHelper {

	private MaterialViewPagerHelper() {
	}

	/**
	 * Lets the list's scrolling move the header of the activity's MaterialViewPager, and adds the
	 * caller's own scroll listener (if any) to the list.
	 */
	public static void registerRecyclerView(Activity activity, RecyclerView recyclerView,
			RecyclerView.OnScrollListener onScrollListener) {
		final MaterialViewPager pager = find(activity.getWindow().getDecorView());
		if (pager != null) {
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView view, int dx, int dy) {
					pager.onListScrolled(view.computeVerticalScrollOffset());
				}
			});
		}
		if (onScrollListener != null) {
			recyclerView.addOnScrollListener(onScrollListener);
		}
	}

	private static MaterialViewPager find(View view) {
		if (view instanceof MaterialViewPager) {
			return (MaterialViewPager) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MaterialViewPager found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
