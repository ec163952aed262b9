/*
 * Stand-in for MaterialViewPager (com.github.florent37.materialviewpager), written from the
 * app's calls: getToolbar(), getViewPager(), getPagerTitleStrip().setViewPager(ViewPager) and
 * getHeaderBackgroundContainer(). Built in code; no custom XML attributes.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.viewpagerindicator.TitlePageIndicator;

/**
 * A pager under a header. The ViewPager fills the view; above it sit the header background
 * container and, at its top, the Toolbar with the page-title strip. Lists in the pages start with
 * a header-high blank row (RecyclerViewMaterialAdapter) and, when registered through
 * MaterialViewPagerHelper, scroll the header up until only the Toolbar and the strip remain.
 * Children declared inside this view in a layout are moved into the header background container
 * (for a logo or a title over the header).
 */
public class MaterialViewPager extends FrameLayout {

	private static final int HEADER_HEIGHT_DP = 200;
	// Fixed ids outside the aapt (0x7f...) and framework (0x01...) ranges, so fragments and saved
	// state find the same views again after the activity is recreated.
	private static final int ID_VIEWPAGER = 0x0e5a0001;
	private static final int ID_HEADER = 0x0e5a0002;
	private static final int ID_TOOLBAR = 0x0e5a0003;
	private static final int ID_TITLES = 0x0e5a0004;

	private ViewPager viewPager;
	private FrameLayout headerBackgroundContainer;
	private LinearLayout bar;
	private Toolbar toolbar;
	private TitlePageIndicator pagerTitleStrip;
	private int builtChildren;

	public MaterialViewPager(Context context) {
		super(context);
		build(context);
	}

	public MaterialViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	public MaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		build(context);
	}

	private void build(Context context) {
		viewPager = new ViewPager(context);
		viewPager.setId(ID_VIEWPAGER);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		headerBackgroundContainer = new FrameLayout(context);
		headerBackgroundContainer.setId(ID_HEADER);
		headerBackgroundContainer.setBackgroundColor(Color.DKGRAY);
		addView(headerBackgroundContainer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight(context)));

		bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.VERTICAL);
		toolbar = new Toolbar(context);
		toolbar.setId(ID_TOOLBAR);
		bar.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionBarSize(context)));
		pagerTitleStrip = new TitlePageIndicator(context);
		pagerTitleStrip.setId(ID_TITLES);
		bar.addView(pagerTitleStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		builtChildren = getChildCount();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		while (getChildCount() > builtChildren) {
			View child = getChildAt(builtChildren);
			removeViewAt(builtChildren);
			headerBackgroundContainer.addView(child);
		}
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public TitlePageIndicator getPagerTitleStrip() {
		return pagerTitleStrip;
	}

	public View getHeaderBackgroundContainer() {
		return headerBackgroundContainer;
	}

	/**
	 * Moves the header up by the list's scroll offset, at most until the Toolbar and the strip
	 * reach the top of this view.
	 */
	void onListScrolled(int scrollOffset) {
		int maxShift = Math.max(0, headerBackgroundContainer.getHeight() - bar.getHeight());
		int shift = Math.min(Math.max(scrollOffset, 0), maxShift);
		headerBackgroundContainer.setTranslationY(-shift);
	}

	/** Height of the header in pixels; also the height of the blank first row of the lists. */
	public static int headerHeight(Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
				context.getResources().getDisplayMetrics()));
	}

	private static int actionBarSize(Context context) {
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
				context.getResources().getDisplayMetrics()));
	}
}
