/*
 * Forwards the whole ExpandableListAdapter contract to one adapter fixed at construction and keeps
 * no state of its own, so counts, ids, items, row views, selectability and expand or collapse
 * callbacks all come straight from that adapter. Registering and unregistering observers are
 * forwarded too, so BaseExpandableListAdapter's own observable never gets an observer: changes
 * must be announced through the wrapped adapter, and notifyDataSetChanged or
 * notifyDataSetInvalidated called on this wrapper reaches no list.
 */
package com.jalmelia.ui.component.FlotExpendableList;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

/**
 * Hands every call on to the wrapped adapter, so a FloatingGroupExpandableListView can also ask it
 * for the view of the group it keeps floating at its top. Data-set observers are registered on
 * the wrapped adapter, so its notifyDataSetChanged reaches the list.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Set once. A null adapter is accepted here and then fails with NullPointerException on the
	 * first forwarded call.
	 */
	private final ExpandableListAdapter mWrappedAdapter;

	public WrapperExpandableListAdapter(ExpandableListAdapter adapter) {
		mWrappedAdapter = adapter;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list's observer lands on the wrapped adapter, so it has to be unregistered through
		// this wrapper or through the wrapped adapter itself.
		mWrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mWrappedAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getGroupCount() {
		return mWrappedAdapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mWrappedAdapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mWrappedAdapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mWrappedAdapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return mWrappedAdapter.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView and parent pass through unchanged, so recycling rows is left wholly to the
		// wrapped adapter.
		return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mWrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEmpty() {
		return mWrappedAdapter.isEmpty();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		mWrappedAdapter.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		mWrappedAdapter.onGroupCollapsed(groupPosition);
	}
}
