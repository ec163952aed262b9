/*
 * Shows a three-entry menu, with titles from a string-array resource, in a list, and tapping a row
 * opens the wish-list, shopping-list or inventory screen. onCreateView fills navMenu, the inner
 * adapter reads it for its count and titles, and each row's click listener passes its position to
 * displayView, which picks the activity to start. mContext is captured in onCreate and used both
 * as the Intent source and to get the inflater, so onCreate must run before any row is drawn.
 */
package com.jalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.InventoryActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ShoppingListActivity;
import com.fenterio.jalmelia.WishListActivity;
import com.jalmelia.ui.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrganizerFragment extends BaseFragment {

	private PurchaseMenuAdapter purchaseMenuAdapter;
	private ListView listItem;
	/**
	 * Host activity, set in onCreate; serves as the Intent context in displayView and as the
	 * source of the inflater service in the adapter.
	 */
	private ActionBarActivity mContext;
	private List<NavDrawerItem> navMenu;

	public PurchaseOrganizerFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MoneyOrganizerFragment", "onCreate");
		// The cast requires the host to be an ActionBarActivity; any other host throws
		// ClassCastException here.
		mContext = (ActionBarActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("PurchaseOrganizerFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.activity_purchase, container,
				false);

		String[] navMenuTitles = getResources().getStringArray(
				R.array.purchase_organize_items);

		// Rebuilt on every onCreateView, so returning from the back stack replaces the three
		// entries instead of appending another three.
		navMenu = new ArrayList<NavDrawerItem>();
		
		// Only the first three titles are read, so the resource array needs at least three entries
		// or this throws ArrayIndexOutOfBoundsException; their order must match the cases in
		// displayView.
		navMenu.add(new NavDrawerItem(navMenuTitles[0], -1));
		navMenu.add(new NavDrawerItem(navMenuTitles[1], -1));
		navMenu.add(new NavDrawerItem(navMenuTitles[2], -1));
		purchaseMenuAdapter = new PurchaseMenuAdapter();
		listItem = (ListView) rootView.findViewById(R.id.listView1);
		listItem.setAdapter(purchaseMenuAdapter);
		return rootView;
	}

	/**
	 * Position 0 opens the wish list, 1 the shopping list and 2 the inventory; any other value
	 * falls to default and nothing starts.
	 */
	public void displayView(int position) {
		switch (position) {
		case 0://WISH LIST
			Intent wishlist = new Intent(mContext, WishListActivity.class);
			startActivity(wishlist);
			break;
		case 1://ShoppingList
			Intent shoppinglist = new Intent(mContext, ShoppingListActivity.class);
			startActivity(shoppinglist);
			break;
		case 2://inventory
			Intent inventory = new Intent(mContext, InventoryActivity.class);
			startActivity(inventory);
			break;
		default:
			break;
		}
	}

	class PurchaseMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return navMenu.size();
		}

		@Override
		public Object getItem(int position) {
			return navMenu.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is just the position, matching what displayView switches on.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflate only when the list has no recycled row to reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.custom_list_item, null);
			}
			TextView t = (TextView) convertView.findViewById(R.id.title);

			t.setText(navMenu.get(position).getTitle());

			// A new listener is set on every bind, so a recycled row opens the screen for its
			// current position, not the one it was first inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					displayView(position);
				}
			});
			return convertView;
		}
	}
}
