package com.jalmelia.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.utils.DateFieldUtils;
import com.jalmelia.ui.DialogActionFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the shopping-list masters (SBOC_PARAM 2), laid out as the monthly bills are; a tap opens
 * the action menu with sboc_param 2, where only viewing the transactions and deleting apply.
 */
public class ShoppingListAdapter extends BaseAdapter {
	
	private List<MasterMP> masterMP;
	private Context context;
	private Bundle bundlehead;

	public ShoppingListAdapter(Context context, List<MasterMP> masterMP, Bundle bundlehead) {
		this.masterMP = masterMP;
		this.context = context;
		this.bundlehead = bundlehead;
	}

	@Override
	public int getCount() {
		return masterMP.size();
	}

	@Override
	public Object getItem(int p) {
		return masterMP.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.monthly_bill_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		TextView dates = (TextView) convertView.findViewById(R.id.date);

		long currentTime = DateFieldUtils
				.convertToDefaultTimeZone(masterMP.get(position).getInput_date());
		currentTime = currentTime * 1000;
		CharSequence relativeTimeSpanString = DateUtils
				.getRelativeTimeSpanString(currentTime,
						System.currentTimeMillis(), 0);
		dates.setText(relativeTimeSpanString);
		
		TextView paydate = (TextView) convertView.findViewById(R.id.paydate);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		Date convertedDate = new Date(masterMP.get(position).getSboc_date() * 1000);
		String Vdates = dateFormat.format(convertedDate);
		paydate.setText(Vdates);

		name.setText(masterMP.get(position).getSboc_name());
		price.setText(String.valueOf(masterMP.get(position).getSboc_amount()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addCard(masterMP.get(position).getSboc_id(), masterMP.get(position).getId(), masterMP.get(position).getSboc_name());
			}
		});
		return convertView;
	}
	private void addCard(String sboc_id, long id_seq, String sboc_name) {
		Bundle bundle = new Bundle();
		bundle.putString("sboc_id", sboc_id);
		bundle.putString("sboc_id_seq", String.valueOf(id_seq));
		bundle.putString("sboc_name", sboc_name);
		bundle.putLong("sboc_param", 2);
		bundle.putString("cjm_id",
				bundlehead.getString("cjm_id"));
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		DialogActionFragment
				.newInstance(context, bundle)
				.show(ft, "dialog");
	}
}
