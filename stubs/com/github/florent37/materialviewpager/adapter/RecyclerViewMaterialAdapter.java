/*
 * Stand-in for RecyclerViewMaterialAdapter (com.github.florent37.materialviewpager.adapter),
 * written from the app's use: new RecyclerViewMaterialAdapter(RecyclerView.Adapter), then
 * setAdapter and notifyDataSetChanged.
 */
package com.github.florent37.materialviewpager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPager;

/**
 * Shows the wrapped adapter's rows after one blank row as high as the MaterialViewPager header,
 * so the first real row starts below the header. Changes reported by the wrapped adapter are
 * passed on, shifted by that row.
 */
public class RecyclerViewMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_PLACEHOLDER = Integer.MIN_VALUE + 1;

	@SuppressWarnings("rawtypes")
	private final RecyclerView.Adapter adapter;

	public RecyclerViewMaterialAdapter(RecyclerView.Adapter<?> adapter) {
		this.adapter = adapter;
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart + 1, itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + 1, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + 1, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return adapter.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_PLACEHOLDER : adapter.getItemViewType(position - 1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_PLACEHOLDER) {
			View blank = new View(parent.getContext());
			blank.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					MaterialViewPager.headerHeight(parent.getContext())));
			return new RecyclerView.ViewHolder(blank) {
			};
		}
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position > 0) {
			adapter.onBindViewHolder(holder, position - 1);
		}
	}
}
