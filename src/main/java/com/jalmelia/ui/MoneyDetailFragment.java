/*
 * Shows a money screen: a pager of three balance pages (this week, this month, this year) above a
 * list of completed income and expense records, grouped under sticky date headers that each show
 * that date's net amount. onCreate fixes the period bounds in epoch seconds. onCreateView builds
 * the pager and list, then calls initComponent, which queries the DAO, sorts records newest first,
 * sums the balances and per-date totals, and notifies MoneyDetailAdapter. The two add buttons
 * start MoneyAddActivity for a result, and a successful result runs initComponent again. The
 * adapter reads financialList and mDialyAmount directly, so both must be filled before the list
 * draws.
 */
package com.jalmelia.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenterio.jalmelia.MoneyAddActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.ui.adapter.DefaultFragmentAdapter;
import com.jalmelia.ui.component.stickylist.StickyListHeadersAdapter;
import com.jalmelia.ui.component.stickylist.StickyListHeadersListView;
import com.jalmelia.ui.model.PagerFagmentItem;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for both add buttons; OnTaskCompleted is implemented with an empty
 * body.
 */
public class MoneyDetailFragment extends BaseFragment implements OnTaskCompleteListener,View.OnClickListener {
    private TransactionFinancialDao transactionFinancialDao;
    /**
     * Completed income and expense records sorted by TO_DATE, newest first. The adapter's rows,
     * headers and header ids all index into this list, and initComponent replaces it as a whole.
     */
    private List<TransactionFinancial> financialList = new ArrayList<TransactionFinancial>();
    private MoneyDetailAdapter moneyDetailAdapter;
    private StickyListHeadersListView list;
    /**
     * Period bounds in epoch seconds, each start inclusive and each end exclusive. They are set
     * once in onCreate and stay fixed while the fragment lives, even if the day changes.
     */
    private long startWeek, startMonth, endWeek, endMonth, startYear, endYear;
    /**
     * One balance page per period; initComponent pushes a balance and a label into each one.
     */
    private MoneyBalanceFragment moneyWeeklyFragment, moneyMonthFragment, moneyYearyFragment;
    private DefaultFragmentAdapter defaultFragmentAdapter;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private List<PagerFagmentItem> fragments;
    private ImageButton btnAddExpanse, btnAddIncome;

    public MoneyDetailFragment() {}

    /**
     * Computes the current week, month and year as [start, end) bounds in epoch seconds, because
     * TO_DATE is compared in seconds and the list header multiplies it by 1000.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment receive onCreateOptionsMenu, which adds the refresh menu.
        setHasOptionsMenu(true);
        transactionFinancialDao = new TransactionFinancialDao(getContext());

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0); // ! clear would not reset the hour of day !
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        // Moves back within the current week to the locale's first day; for example, a Wednesday
        // in a Sunday-first locale becomes the preceding Sunday at 00:00.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        System.out.println("Start of this week:       " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
        startWeek = cal.getTimeInMillis()/1000;
        // Adding one week gives the next week's first day at midnight, which is the exclusive end.
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        endWeek = cal.getTimeInMillis()/1000;
        
        System.out.println("Start of the next week:   " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
        
        
        // The month below is today's month, the one its label names.
        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0); // ! clear would not reset the hour of day !
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        // DAY_OF_MONTH and DATE are the same Calendar field, so these two lines both set the first
        // of the month.
        cal.set(cal.DAY_OF_MONTH, 1);
        cal.set(Calendar.DATE, 1);
        
        System.out.println("Start of the month:       " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
        startMonth = cal.getTimeInMillis()/1000;
        // move to the start of the next month
        cal.add(Calendar.MONTH, 1);
        System.out.println("Start of the next month:  " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
        endMonth = cal.getTimeInMillis()/1000;
        // back to this month, then to January 1 of this year and of the next
        cal.add(Calendar.MONTH, -1);
        // For example, from March 1 this gives January 1 at 00:00; adding a year then gives the
        // next January 1 as the exclusive end.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        startYear = cal.getTimeInMillis()/1000;
        cal.add(Calendar.YEAR, 1);
        endYear = cal.getTimeInMillis()/1000;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_refresh, menu);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.money_organizer_balance, container, false);
        
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        moneyWeeklyFragment = new MoneyBalanceFragment();
        moneyMonthFragment = new MoneyBalanceFragment();
        moneyYearyFragment = new MoneyBalanceFragment();
        fragments = new ArrayList<PagerFagmentItem>();
        fragments.add(new PagerFagmentItem("weekly", moneyWeeklyFragment, "weekly"));
        fragments.add(new PagerFagmentItem("montly", moneyMonthFragment, "montly"));
        fragments.add(new PagerFagmentItem("yearly", moneyYearyFragment, "yearly"));
        
        defaultFragmentAdapter = new DefaultFragmentAdapter(getChildFragmentManager());
        defaultFragmentAdapter.setFragments(fragments);
        
        list = (StickyListHeadersListView)rootView.findViewById(R.id.list);
        btnAddExpanse = (ImageButton)rootView.findViewById(R.id.imageButton1);
        btnAddIncome = (ImageButton)rootView.findViewById(R.id.imageButton2);
        btnAddExpanse.setOnClickListener(this);
        btnAddIncome.setOnClickListener(this);
        
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mViewPager.setAdapter(defaultFragmentAdapter);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        
        initComponent();
        return rootView;
    }

    /**
     * Reloads all completed income (TT_ID 1) and expense (TT_ID 2) rows, refreshes the week, month
     * and year balances, rebuilds the per-date totals, and updates the list.
     */
    public void initComponent() {
        // The three bind values fill the placeholders in order: TT_ID 1 or 2, and TO_ISCOMPLETE 1.
        Cursor dataFinancial = transactionFinancialDao.query(" (TT_ID = ? OR TT_ID = ?) AND TO_ISCOMPLETE = ? ", new String[] {
                "1", "2", "1" });

        financialList = transactionFinancialDao.asList(dataFinancial);

        Collections.sort(financialList, new Comparator<TransactionFinancial>() {
            @Override
            public int compare(TransactionFinancial s1, TransactionFinancial s2) {

                // Orders by descending date, so rows with an equal TO_DATE sit next to each other
                // and each date's rows form one run under one header.
                return s1.getTo_date() > s2.getTo_date() ? -1 : (s1.getTo_date() == s2.getTo_date() ? 0 : 1);
            }
        });

        Cursor curWeekExpanse;
        Cursor curWeekIncome;
        long totalExpans = 0;
        long totalIncome = 0;
        // A row dated exactly startWeek (midnight of the week's first day) belongs to the week;
        // one dated endWeek belongs to the next.
        curWeekExpanse = transactionFinancialDao.query("TT_ID = ?  AND TO_ISCOMPLETE = ? AND TO_DATE >= ? AND TO_DATE < ? ",
                new String[] { "2", "1", String.valueOf(startWeek), String.valueOf(endWeek) });
        curWeekIncome = transactionFinancialDao.query("TT_ID = ?  AND TO_ISCOMPLETE = ? AND TO_DATE >= ? AND TO_DATE < ? ", new String[] {
                "1", "1", String.valueOf(startWeek), String.valueOf(endWeek) });

        List<TransactionFinancial> listWeekIncome = transactionFinancialDao.asList(curWeekIncome);
        List<TransactionFinancial> listWeekExpanse = transactionFinancialDao.asList(curWeekExpanse);

        // Week and month totals come from separate range queries, while the year total below is
        // summed in memory from financialList.
        for (TransactionFinancial financial : listWeekExpanse) {
            totalExpans = totalExpans + financial.getTo_amount();
        }
        for (TransactionFinancial financial : listWeekIncome) {
            totalIncome = totalIncome + financial.getTo_amount();
        }

        Cursor curMExpanse;
        Cursor curMIncome;

        long totalMExpans = 0;
        long totalMIncome = 0;
        curMExpanse = transactionFinancialDao.query("TT_ID = ?  AND TO_ISCOMPLETE = ? AND TO_DATE >= ? AND TO_DATE < ? ",
                new String[] { "2", "1", String.valueOf(startMonth), String.valueOf(endMonth) });
        curMIncome = transactionFinancialDao.query("TT_ID = ?  AND TO_ISCOMPLETE = ? AND TO_DATE >= ? AND TO_DATE < ? ", new String[] {
                "1", "1", String.valueOf(startMonth), String.valueOf(endMonth) });

        List<TransactionFinancial> listMIncome = transactionFinancialDao.asList(curMIncome);
        List<TransactionFinancial> listMExpanse = transactionFinancialDao.asList(curMExpanse);

        for (TransactionFinancial financial : listMExpanse) {
            totalMExpans = totalMExpans + financial.getTo_amount();
        }
        for (TransactionFinancial financial : listMIncome) {
            totalMIncome = totalMIncome + financial.getTo_amount();
        }

        // Net equals income minus expense; for example, income 500000 and expense 120000 give
        // 380000. The result can be negative.
        long totalWeek = totalIncome - totalExpans;
        long totalMonth = totalMIncome - totalMExpans;
        long totalYear = 0;
        for (TransactionFinancial financial : financialList) {
            if (financial.getTo_date() >= startYear && financial.getTo_date() < endYear) {
                // A record whose type equals the first entry of PurchaseConstant.array_Expense is
                // subtracted and any other is added. The same sign rule drives the daily totals
                // and the row signs.
                totalYear += financial.getTt_id().equals(PurchaseConstant.array_Expense[0]) ? -financial.getTo_amount() : financial.getTo_amount();
            }
        }
        
        // Labels use the current time: MMM gives the locale's short month name, and yyyy gives the
        // four-digit year.
        Date dates = new Date();
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        
        String balance = getResources().getString(R.string.text_balance);
        StringBuilder strWeekDesc = new StringBuilder();
        strWeekDesc.append(balance);strWeekDesc.append(" ");strWeekDesc.append(getResources().getString(R.string.text_desc_week));
        
        StringBuilder strMonthDesc = new StringBuilder();
        strMonthDesc.append(balance);strMonthDesc.append(" ");strMonthDesc.append(sdfMonth.format(dates.getTime()));
        
        StringBuilder strYearDesc = new StringBuilder();
        strYearDesc.append(balance);strYearDesc.append(" ");strYearDesc.append(sdfYear.format(dates.getTime()));
        
        moneyWeeklyFragment.setBalance(totalWeek);
        moneyMonthFragment.setBalance(totalMonth);
        moneyYearyFragment.setBalance(totalYear);
        moneyWeeklyFragment.setDesc(strWeekDesc.toString());
        moneyMonthFragment.setDesc(strMonthDesc.toString());
        moneyYearyFragment.setDesc(strYearDesc.toString());

        
        String colom[] = {"TO_DATE"};
        SQLiteDatabase db = transactionFinancialDao.getDbHelper(getContext()).getReadableDatabase();
        // Grouping by TO_DATE with no selection returns one row per distinct TO_DATE across the
        // whole table. This includes dates whose rows the income and expense filter above leaves
        // out.
        Cursor header = db.query(transactionFinancialDao.getTableHelper().getTableName(), colom, null, null, "TO_DATE", null, null);
        
        // Each distinct date gets a DialyAmount that starts at 0 and is appended to mDialyAmount.
        for (boolean hasItem = header.moveToFirst(); hasItem; hasItem = header.moveToNext()) {
            DialyAmount dialyAmount = new DialyAmount();
            dialyAmount.id = header.getLong(0);
            dialyAmount.amount = 0;
            mDialyAmount.add(dialyAmount);
        }
        header.close();
        
        
        // Adds each record's signed amount to every DialyAmount with the same TO_DATE; for
        // example, income 200 and expense 50 on one date give 150. The work grows as records times
        // dates.
        for(int i = 0; i < financialList.size(); i++){
            for(DialyAmount dialyAmount: mDialyAmount){
                if(dialyAmount.id == financialList.get(i).getTo_date()){
                    if(financialList.get(i).getTt_id().equals(PurchaseConstant.array_Expense[0])){
                        dialyAmount.amount = dialyAmount.amount - financialList.get(i).getTo_amount();
                    }else{
                        dialyAmount.amount = dialyAmount.amount + financialList.get(i).getTo_amount();
                    }
                }
            }
        }

        // The adapter is created and attached only once; later calls only notify, so the list
        // rereads financialList and mDialyAmount.
        if (moneyDetailAdapter == null) {
            moneyDetailAdapter = new MoneyDetailAdapter();
        }
        if (list.getAdapter() == null) {
            list.setAdapter(moneyDetailAdapter);
        }
        moneyDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnTaskCompleted(String idService, String result, int code) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", " + resultCode);
        // -1 is the value of Activity.RESULT_OK, so a cancelled add changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {

            case ActivityRequest.REQUEST_ADD_RECORD_FINANCIAL:
            	initComponent();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Binds financialList to the sticky list: one row per record, and one header per distinct
     * TO_DATE because the header id is the date itself.
     */
    class MoneyDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {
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
            // The position doubles as the id, so ids do not stay with a record across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.money_item, parent, false);
                holder.amount = (TextView)convertView.findViewById(R.id.txtAmount);
                holder.text = (TextView)convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Shows the amount with a sign and the locale's digit grouping on a colored
            // background. For example, an expense of 1500000 appears as -1,500,000 on orange in a
            // US locale, and any other type gets a + and green.
            NumberFormat format = NumberFormat.getNumberInstance();
            StringBuilder amount = new StringBuilder();
            if(financialList.get(position).getTt_id().equals(PurchaseConstant.array_Expense[0])){
                amount.append("-");
                convertView.setBackgroundResource(R.color.orange);
            }else{
                amount.append("+");
                convertView.setBackgroundResource(R.color.green);
            }
            amount.append(format.format(financialList.get(position).getTo_amount()));

            holder.amount.setText(amount.toString());
            holder.text.setText(financialList.get(position).getTo_name());
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                headerViewHolder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.money_list_header, parent, false);
                headerViewHolder.text = (TextView)convertView.findViewById(R.id.txtHeader);
                headerViewHolder.amount = (TextView)convertView.findViewById(R.id.textView2);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder)convertView.getTag();
            }
            // TO_DATE is in seconds, so it is scaled to milliseconds for DateUtils; the 1000L
            // literal keeps the product a long.
            long dateMilis = financialList.get(position).getTo_date() * 1000L;
            // Builds relative text in day steps for dates up to a week away; only the text before
            // the first comma is shown.
            String[] strDate = DateUtils.getRelativeDateTimeString(getContext(), dateMilis, DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 1).toString().split(",");

            NumberFormat format = NumberFormat.getNumberInstance();

            DialyAmount buffDialyAmount = null;
            // Looks up this date's net in mDialyAmount; if several entries share the date, the
            // last match wins.
            for(DialyAmount dialyAmount: mDialyAmount){
                if(dialyAmount.id == financialList.get(position).getTo_date()){
                    buffDialyAmount = dialyAmount;
                }
            }
            headerViewHolder.text.setText(strDate[0]);
            headerViewHolder.amount.setText(format.format(buffDialyAmount.amount));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Returns TO_DATE, so all rows with the same second share one header.
            return financialList.get(position).getTo_date();
        }
    }

    static class HeaderViewHolder {
        TextView text;
        TextView amount;
    }

    static class ViewHolder {
        TextView text;
        TextView amount;
    }
    
    /**
     * Net amount for one TO_DATE: id holds the date in seconds and amount the signed sum.
     */
    static class DialyAmount{
        long id;
        long amount;
    }
    
    /**
     * Filled in initComponent and read by getHeaderView.
     */
    List<DialyAmount> mDialyAmount = new ArrayList<DialyAmount>();

    @Override
    public void onClick(View v) {
        // Both buttons open MoneyAddActivity with a type extra chosen by button id. The request
        // code brings the result back to onActivityResult.
        Intent intent = new Intent(getContext(), MoneyAddActivity.class);
        switch (v.getId()) {
        case R.id.imageButton1:
            intent.putExtra("type", MoneyAddActivity.IS_INCOME);
            break;
        default:
            intent.putExtra("type", MoneyAddActivity.IS_EXPENSE);
            break;
        }
        startActivityForResult(intent, ActivityRequest.REQUEST_ADD_RECORD_FINANCIAL);        
    }
}
