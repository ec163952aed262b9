package com.jalmelia.ui.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled downwards comes within a few rows of its end. Page
 * 0 is loaded by the screen itself, so the first call asks for page 1. A new page is asked for
 * only after the list has grown since the last call.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	/** Rows left below the last visible one when the next page is asked for. */
	private static final int VISIBLE_THRESHOLD = 5;

	private final LinearLayoutManager mLinearLayoutManager;
	private int previousTotal = 0;
	private boolean loading = true;
	private int current_page = 0;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
		this.mLinearLayoutManager = linearLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (dy <= 0) {
			return;
		}
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
			current_page++;
			onLoadMore(current_page);
			loading = true;
		}
	}

	public abstract void onLoadMore(int current_page);
}
