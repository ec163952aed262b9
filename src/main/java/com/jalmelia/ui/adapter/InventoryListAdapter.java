/*
 * Binds inventory items to rows and, on a tap, lets the user either edit the item in another
 * screen or delete it. Deletion is asynchronous: the server request goes first, and only its
 * callback, through the deleting field, removes the item from the database and from the shared
 * list.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.AddInventoryActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.SaveInventoryService;

import java.util.List;

/**
 * Rows of the inventory (name, amount, quantity). A tap offers Edit, which opens
 * AddInventoryActivity on the row's local id with the screen's bundle (token, phone, cjm_id,
 * POC_ID), and Delete, which removes the item on the server through SaveInventoryService and then
 * from the local table and the list.
 */
public class InventoryListAdapter extends BaseAdapter implements OnTaskCompleteListener {

	/**
	 * Index order matters: the click handler treats index 0 as Edit and any other index as Delete.
	 */
	private static final String[] menu = new String[] { "Edit", "Delete" };

	private Context context;
	private List<TransactionFinancial> items;
	/**
	 * Copied into each edit intent; delete reads only cjm_id and POC_ID from it.
	 */
	private Bundle bundlehead;
	/**
	 * Item whose server delete has just answered; set in the service callback, consumed by
	 * OnTaskCompleted and cleared there on success and on failure.
	 */
	private TransactionFinancial deleting;

	public InventoryListAdapter(Context context, List<TransactionFinancial> items, Bundle bundlehead) {
		this.context = context;
		this.items = items;
		this.bundlehead = bundlehead;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inventory_item, parent, false);
		}
		// Final so the click handler acts on the item bound now; the listener is set again on each
		// bind, so a recycled row never acts on an item it showed before.
		final TransactionFinancial item = items.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getTo_name());
		((TextView) convertView.findViewById(R.id.price)).setText(String.valueOf(item.getTo_amount()));
		((TextView) convertView.findViewById(R.id.quantity)).setText(String.valueOf(item.getTo_quantity()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(item.getTo_name())
						.setItems(menu, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									edit(item);
								} else {
									delete(item);
								}
							}
						}).show();
			}
		});
		return convertView;
	}

	private void edit(TransactionFinancial item) {
		Intent intent = new Intent(context, AddInventoryActivity.class);
		// A copy, so adding to_id_seq leaves the shared screen bundle unchanged for later rows.
		Bundle bundle = new Bundle(bundlehead);
		// The local row id, as a string.
		bundle.putString("to_id_seq", String.valueOf(item.getId()));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * The local row is not touched here; it is removed only after the server confirms.
	 */
	private void delete(final TransactionFinancial item) {
		SaveInventoryService service = new SaveInventoryService(new OnTaskCompleteListener() {
			public void OnTaskCompleted(String idService, String result, int code) {
				// Each request's callback captures its own item, so the row removed is the one
				// whose delete was answered.
				deleting = item;
				InventoryListAdapter.this.OnTaskCompleted(idService, result, code);
			}
		});
		service.setCjm_id(bundlehead.getString("cjm_id"));
		service.setPoc_id(bundlehead.getString("POC_ID"));
		service.setTo_id(item.getTo_id());
		// 1 marks the request as a deletion.
		service.setIsdelete(1);
		service.execute();
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Success needs HTTP 200, "OK" somewhere in the body and a pending item; a call with no
		// pending item falls to the failure toast.
		if (code == 200 && result.contains("OK") && deleting != null) {
			new TransactionFinancialDao(context).delete(deleting.getId());
			// Removes the first element equal to the item from the list passed in the constructor,
			// so the caller's list shrinks too.
			items.remove(deleting);
			notifyDataSetChanged();
		} else {
			Toast.makeText(context, "Delete Failed ...", Toast.LENGTH_LONG).show();
		}
		deleting = null;
	}
}
