/*
 * Binds wish-list items to rows with an asynchronously loaded photo, and on a tap starts either
 * the edit screen or the delete screen. Edit passes a copy of the screen bundle plus the row id;
 * delete builds its own bundle from the item alone.
 */
package com.jalmelia.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.AddWishListActivity;
import com.fenterio.jalmelia.DeleteTransactionActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the wish list (photo, name, amount, quantity). A tap offers Edit, which opens
 * AddWishListActivity on the row's local id, and Delete, which hands the row to
 * DeleteTransactionActivity with sboc_param 0 so it returns to the wish list.
 */
public class WishListAdapter extends BaseAdapter {

	/**
	 * Index 0 is Edit; any other index is treated as Delete.
	 */
	private static final String[] menu = new String[] { "Edit", "Delete" };

	private List<TransactionFinancial> wishes;
	private Context context;
	/**
	 * Copied only into edit intents; delete does not read it.
	 */
	private Bundle bundlehead;
	/**
	 * Photos are cached in memory and on disk and rotated by their EXIF orientation.
	 */
	private DisplayImageOptions options;

	public WishListAdapter(Context context, List<TransactionFinancial> wishes, Bundle bundlehead) {
		this.wishes = wishes;
		this.context = context;
		this.bundlehead = bundlehead;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return wishes.size();
	}

	@Override
	public Object getItem(int p) {
		return wishes.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wishlist_item, parent, false);
		}
		// Final so the handlers act on the item bound now, not on one a recycled row showed
		// earlier.
		final TransactionFinancial wish = wishes.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(wish.getTo_name());
		((TextView) convertView.findViewById(R.id.price)).setText(String.valueOf(wish.getTo_amount()));
		((TextView) convertView.findViewById(R.id.quantity)).setText(String.valueOf(wish.getTo_quantity()));
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// Stops a load still pending for the recycled ImageView, so an earlier row's photo cannot
		// land on this row.
		ImageLoader.getInstance().cancelDisplayTask(image);
		// Clears the recycled photo; a row with no URL stays blank.
		image.setImageDrawable(null);
		if (wish.getTo_image() != null && !wish.getTo_image().equals("")) {
			ImageLoader.getInstance().displayImage(wish.getTo_image(), image, options);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(wish.getTo_name())
						.setItems(menu, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									edit(wish);
								} else {
									delete(wish);
								}
							}
						}).show();
			}
		});
		return convertView;
	}

	private void edit(TransactionFinancial wish) {
		Intent intent = new Intent(context, AddWishListActivity.class);
		// A copy, so adding to_id_seq leaves the shared screen bundle unchanged.
		Bundle bundle = new Bundle(bundlehead);
		bundle.putString("to_id_seq", String.valueOf(wish.getId()));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void delete(TransactionFinancial wish) {
		Intent intent = new Intent(context, DeleteTransactionActivity.class);
		Bundle bundle = new Bundle();
		// to_id_seq is the local row id; to_id is the server's id.
		bundle.putString("to_id_seq", String.valueOf(wish.getId()));
		bundle.putString("to_id", wish.getTo_id());
		bundle.putLong("sboc_param", 0);
		// sboc_id comes from the wish itself, not from the screen bundle.
		bundle.putString("sboc_id", wish.getSboc_id());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
