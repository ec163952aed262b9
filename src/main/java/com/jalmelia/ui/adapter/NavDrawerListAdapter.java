/*
 * Inflates one drawer row per NavDrawerItem and fills its icon and title from the item at that
 * position.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.jalmelia.ui.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Drawer rows with an icon and a title (layout nav_drawer_listitem).
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; items the caller adds appear after notifyDataSetChanged.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated views; only icon and title are replaced.
		if (convertView == null) {
			// The parent is passed for layout params only; the ListView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_listitem, parent, false);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.nav_icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.nav_title);
		// getIcon supplies a drawable resource id.
		imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
		txtTitle.setText(navDrawerItems.get(position).getTitle());
		return convertView;
	}
}
