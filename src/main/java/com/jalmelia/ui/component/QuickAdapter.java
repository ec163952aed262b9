package com.jalmelia.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.android.BaseQuickAdapter;

import java.util.List;

/**
 * base-adapter-helper's QuickAdapter with the app's BaseAdapterHelper: each row is the layout
 * given, filled in convert.
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

	public QuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	/** A row view made here carries its helper as its tag. */
	@Override
	protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutResId, position);
		}
		return (BaseAdapterHelper) convertView.getTag();
	}
}
