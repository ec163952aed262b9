package com.jalmelia.ui.component.FlotExpendableList;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the row of the group being scrolled through drawn at its top
 * while that group's children pass under it; the next group's row pushes it up.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	private WrapperExpandableListAdapter mAdapter;
	private View mFloatingGroupView;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WrapperExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mAdapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		int group = getPackedPositionGroup(packed);
		if (group < 0 || !isGroupExpanded(group)) {
			return;
		}
		// the group's own row is fully in view: nothing has to float
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP
				&& getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		mFloatingGroupView = mAdapter.getGroupView(group, true, mFloatingGroupView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mFloatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mFloatingGroupView.getMeasuredHeight();
		mFloatingGroupView.layout(0, 0, width, height);

		int top = getPaddingTop();
		// the next group's row pushes the floating one up
		for (int i = 0; i < getChildCount(); i++) {
			long p = getExpandableListPosition(first + i);
			if (getPackedPositionType(p) == PACKED_POSITION_TYPE_GROUP && getPackedPositionGroup(p) > group) {
				top = Math.min(top, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		mFloatingGroupView.draw(canvas);
		canvas.restore();
	}
}
