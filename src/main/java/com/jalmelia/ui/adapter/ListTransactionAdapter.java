/*
 * Binds the transactions of one master entry to rows, turning two epoch-second fields into a
 * relative "entered" time and a MM/dd/yyyy payment date. Deleting goes through a Yes/Close
 * confirmation, then starts DeleteTransactionActivity with a new bundle of the transaction's keys
 * and the master's keys from bundlehead.
 */
package com.jalmelia.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenterio.jalmelia.DeleteTransactionActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.TransactionFinancial;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the transactions of one master entry (name, amount, when it was entered, payment date).
 * A tap asks to delete the transaction and hands its keys and the master's sboc_id and sboc_param
 * to DeleteTransactionActivity, which returns to the list of that kind.
 */
public class ListTransactionAdapter extends BaseAdapter {

	private List<TransactionFinancial> transactions;
	private Context context;
	/**
	 * Supplies only sboc_param and sboc_id, which are copied into the delete request.
	 */
	private Bundle bundlehead;

	public ListTransactionAdapter(Context context, List<TransactionFinancial> transactions, Bundle bundlehead) {
		this.transactions = transactions;
		this.context = context;
		this.bundlehead = bundlehead;
	}

	@Override
	public int getCount() {
		return transactions.size();
	}

	@Override
	public Object getItem(int p) {
		return transactions.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.monthly_bill_item, parent, false);
		}
		// Final so the click handler confirms deletion of the item bound on this pass, even after
		// the row is recycled.
		final TransactionFinancial transaction = transactions.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(transaction.getTo_name());
		((TextView) convertView.findViewById(R.id.price)).setText(String.valueOf(transaction.getTo_amount()));
		// input_date and to_date are epoch seconds
		long inputDate = Long.parseLong(transaction.getInput_date()) * 1000;
		((TextView) convertView.findViewById(R.id.date)).setText(DateUtils.getRelativeTimeSpanString(inputDate,
				System.currentTimeMillis(), 0));
		// Built on each bind with the device locale; to_date is multiplied by 1000 before
		// formatting, so a stored 90 becomes 90000 ms after the epoch.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		((TextView) convertView.findViewById(R.id.paydate)).setText(dateFormat.format(new Date(transaction.getTo_date() * 1000)));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap only asks; nothing is deleted until Yes is pressed.
				confirmDelete(transaction);
			}
		});
		return convertView;
	}

	private void confirmDelete(final TransactionFinancial transaction) {
		new AlertDialog.Builder(context).setTitle(transaction.getTo_name()).setMessage("Click yes to delete!")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(context, DeleteTransactionActivity.class);
						// A new bundle rather than a copy of bundlehead, so only these four keys
						// reach the delete screen.
						Bundle b = new Bundle();
						// to_id_seq is the local row id; to_id is the server's id for the same
						// transaction.
						b.putString("to_id_seq", String.valueOf(transaction.getId()));
						b.putString("to_id", transaction.getTo_id());
						// Bundle.getLong returns 0 when bundlehead has no sboc_param.
						b.putLong("sboc_param", bundlehead.getLong("sboc_param"));
						b.putString("sboc_id", bundlehead.getString("sboc_id"));
						i.putExtras(b);
						context.startActivity(i);
					}
				}).setNegativeButton("Close", null).show();
	}
}
