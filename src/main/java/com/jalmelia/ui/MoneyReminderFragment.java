/*
 * Shows open income and expense transactions in a list grouped under sticky per-date headers, each
 * header showing that date's net total. initComponent loads transactions whose TT_ID is 1 or 2 and
 * whose TO_ISCOMPLETE is 0, and sorts them newest date first. It then reads TO_DATE values from
 * the table into mDialyAmount and adds each matching transaction into its date's amount,
 * subtracting those whose type equals the first expense constant. The adapter reads financialList
 * for rows and mDialyAmount for header totals, so both are filled before notifyDataSetChanged.
 * onCreate builds the DAO before onCreateView calls initComponent.
 */
package com.jalmelia.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.ui.component.stickylist.StickyListHeadersAdapter;
import com.jalmelia.ui.component.stickylist.StickyListHeadersListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoneyReminderFragment extends BaseFragment {

	private StickyListHeadersListView list;
	private MoneyDetailAdapter moneyDetailAdapter;
	private TransactionFinancialDao transactionFinancialDao;
	List<MoneyDetailFragment.DialyAmount> mDialyAmount = new ArrayList<MoneyDetailFragment.DialyAmount>();
	private List<TransactionFinancial> financialList = new ArrayList<TransactionFinancial>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MoneyReminderFragment", "onCreate");
		// initComponent relies on this DAO, so it must exist before onCreateView runs.
		transactionFinancialDao = new TransactionFinancialDao(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.money_reminder, container, false);

		// The list is looked up before initComponent, which attaches the adapter to it.
		list = (StickyListHeadersListView) rootView.findViewById(R.id.list);
		
		initComponent();
		return rootView;
	}

	public void initComponent() {
		Cursor dataFinancial;

		dataFinancial = transactionFinancialDao
				.query(" (TT_ID = ? OR TT_ID = ?) AND TO_ISCOMPLETE = ? ", new String[] {"1", "2", "0"});
		financialList = transactionFinancialDao.asList(dataFinancial);
		// Sorting by TO_DATE, which getHeaderId also returns, keeps rows with the same header next
		// to each other; newest first, e.g. dates 300, 100, 200 become 300, 200, 100.
		Collections.sort(financialList, new Comparator<TransactionFinancial>() {

			public int compare(TransactionFinancial r1, TransactionFinancial r2) {
				// Comparing with > and == rather than subtracting means large date values cannot
				// overflow the int result.
				return r1.getTo_date() > r2.getTo_date() ? -1 : r1.getTo_date() == r2
						.getTo_date() ? 0 : 1;
			}

		});

		String column[] = { 
				"TO_DATE" };

		// one row per distinct date, used for the list headers
		Cursor header = transactionFinancialDao.getDbHelper(getContext())
				.getReadableDatabase()
				.query(transactionFinancialDao.getTableHelper().getTableName(),
						column, null, null,
						"TO_DATE", null, null);

		// Each header row gives one DialyAmount whose id is the date and whose running total
		// starts at 0.
		boolean fresult = header.moveToFirst();
		while (fresult) {
			MoneyDetailFragment.DialyAmount dialyAmount = new MoneyDetailFragment.DialyAmount();
			dialyAmount.id = header.getLong(0);
			dialyAmount.amount = 0;
			mDialyAmount.add(dialyAmount);
			fresult = header.moveToNext();
		}
		header.close();

		// Every DialyAmount with a transaction's date is adjusted by that transaction, e.g. an
		// expense of 50 and an income of 80 on one date give a total of 30.
		int i = 0;
		while (i < financialList.size()) {
			for (MoneyDetailFragment.DialyAmount das : mDialyAmount) {
				if (das.id == financialList.get(i).getTo_date()) {
					if (financialList.get(i).getTt_id().equals(PurchaseConstant.array_Expense[0]))
						das.amount -= financialList.get(i).getTo_amount();
					else
						das.amount += financialList.get(i).getTo_amount();
				}
			}
			i++;
		}

		// The adapter is created and attached only once, so later calls just refresh the list.
		if (moneyDetailAdapter == null)
			moneyDetailAdapter = new MoneyDetailAdapter();
		if (list.getAdapter() == null)
			list.setAdapter(moneyDetailAdapter);

		moneyDetailAdapter.notifyDataSetChanged();	
		
	}
	
	/**
	 * A row's position is its index in financialList, and the row's header id is that item's
	 * TO_DATE.
	 */
	class MoneyDetailAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		LayoutInflater mInflater;

		public MoneyDetailAdapter() {
			mInflater = LayoutInflater.from(getContext());
		}

		@Override
		public int getCount() {
			return financialList.size();
		}

		@Override
		public Object getItem(int position) {
			return financialList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.money_item, parent,
						false);
				holder.amount = (TextView) convertView
						.findViewById(R.id.txtAmount);
				holder.text = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The sign and background colour come from the transaction type, and the amount uses
			// the default locale's number format.
			NumberFormat format = NumberFormat.getNumberInstance();
			StringBuilder amount = new StringBuilder();
			if (financialList.get(position).getTt_id()
					.equals(PurchaseConstant.array_Expense[0])) {
				amount.append("-");
				convertView.setBackgroundResource(R.color.orange);
			} else {
				amount.append("+");
				convertView.setBackgroundResource(R.color.green);
			}
			amount.append(format.format(financialList.get(position).getTo_amount()));

			holder.amount.setText(amount.toString());
			holder.text.setText(financialList.get(position).getTo_name());
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = mInflater.inflate(R.layout.money_list_header,
						parent, false);
				holder.text = (TextView) convertView
						.findViewById(R.id.txtHeader);
				holder.amount = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// TO_DATE is treated as seconds; multiplying by 1000L as a long gives the milliseconds
			// DateUtils expects.
			long dateMilis = financialList.get(position).getTo_date() * 1000L;

			CharSequence charDate = DateUtils
					.getRelativeDateTimeString(getContext(), dateMilis,
							DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS,
							1);
			// Only the text before the first comma of the relative date string is shown.
			String strDate[] = charDate.toString().split(",");
			NumberFormat format = NumberFormat.getNumberInstance();

			MoneyDetailFragment.DialyAmount buffDialyAmount = null;
			// Finds the DialyAmount for this row's date; if several match, the last one is used.
			for (MoneyDetailFragment.DialyAmount das : mDialyAmount) {
				if (das.id == financialList.get(position).getTo_date())
					buffDialyAmount = das;
			}

			holder.text.setText(strDate[0]);
			holder.amount.setText(format.format(buffDialyAmount.amount));
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// items are grouped under a header per date
			return financialList.get(position).getTo_date();
		}

	}

	/**
	 * Holders cache a row's TextViews in the view tag, so recycled views skip findViewById.
	 */
	static class HeaderViewHolder {
		TextView text;
		TextView amount;
	}

	static class ViewHolder {
		TextView text;
		TextView amount;
	}
}
