/*
 * Reuses the monthly-bill row binding and replaces its tap behaviour: the tap packs the tapped
 * master's keys, with sboc_param fixed at 2, into a new bundle and shows DialogActionFragment with
 * it.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.fenterio.jalmelia.model.MasterMP;
import com.jalmelia.ui.DialogActionFragment;

import java.util.List;

/**
 * Rows of the shopping-list masters (SBOC_PARAM 2), laid out as the monthly bills are; a tap opens
 * the action menu with sboc_param 2, where only viewing the transactions and deleting apply.
 */
public class ShoppingListAdapter extends MonthlyBillAdapter {

	/**
	 * The same list given to the superclass, kept here for the click handler.
	 */
	private List<MasterMP> masterMP;
	private Context context;
	private Bundle bundlehead;

	public ShoppingListAdapter(Context context, List<MasterMP> masterMP, Bundle bundlehead) {
		super(context, masterMP, bundlehead);
		this.masterMP = masterMP;
		this.context = context;
		this.bundlehead = bundlehead;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass binds the row; the listener set next replaces any listener it set, since
		// a View holds one OnClickListener.
		convertView = super.getView(position, convertView, parent);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looked up at click time from the position captured on this bind.
				MasterMP master = masterMP.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("sboc_id", master.getSboc_id());
				// The local row id, as a string.
				bundle.putString("sboc_id_seq", String.valueOf(master.getId()));
				bundle.putString("sboc_name", master.getSboc_name());
				bundle.putLong("sboc_param", 2);
				// cjm_id is the only key taken from the screen bundle.
				bundle.putString("cjm_id", bundlehead.getString("cjm_id"));
				FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
				// Shown with the tag "dialog" through a new fragment transaction.
				DialogActionFragment.newInstance(context, bundle).show(ft, "dialog");
			}
		});
		return convertView;
	}
}
