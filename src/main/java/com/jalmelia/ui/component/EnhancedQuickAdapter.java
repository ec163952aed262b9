package com.jalmelia.ui.component;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A QuickAdapter whose convert also learns whether the row now shows another item than before.
 */
public abstract class EnhancedQuickAdapter<T> extends QuickAdapter<T> {

	/** The item each row helper showed last. */
	private final Map<BaseAdapterHelper, T> shown = new WeakHashMap<BaseAdapterHelper, T>();

	public EnhancedQuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public EnhancedQuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected final void convert(BaseAdapterHelper helper, T item) {
		T before = shown.put(helper, item);
		convert(helper, item, before == null || !before.equals(item));
	}

	protected abstract void convert(BaseAdapterHelper helper, T item, boolean itemChanged);
}
