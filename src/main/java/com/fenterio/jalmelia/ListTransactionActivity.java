/*
 * Lists the financial transactions for one sboc_id, highest id first, using the sboc_id and
 * sboc_param passed as intent extras. Both values also go to ListTransactionAdapter in a bundle,
 * and the home button just finishes the screen.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialTable;
import com.jalmelia.ui.adapter.ListTransactionAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListTransactionActivity extends BaseActivity {
	
	private ListView listUi; 
	private String sboc_id;
	private long sboc_param;
	List<TransactionFinancial> transactionlist;
	private TransactionFinancialDao transactionFinancialDao;
	private ListTransactionAdapter listTransactionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_wishlist);
		listUi = (ListView)findViewById(R.id.list_data);
		sboc_id = getIntent().getExtras().getString("sboc_id");
		sboc_param = getIntent().getExtras().getLong("sboc_param");
		System.out.println("ListTransactionActivity sboc_id>>>>>>>>>>>>>>"+sboc_id);
		System.out.println("ListTransactionActivity sboc_param>>>>>>>>>>>>>>"+sboc_param);
		transactionFinancialDao = new TransactionFinancialDao(this.getApplicationContext());
		// An sboc_id with no matching rows gives an empty list, which is still sorted and handed
		// to the adapter, with no separate empty view.
		transactionlist = transactionFinancialDao.filter().eq(TransactionFinancialTable.Columns.SBOC_ID,sboc_id).list();
		Collections.sort(transactionlist, new Comparator<TransactionFinancial>(){
			@Override
			public int compare(TransactionFinancial arg0, TransactionFinancial arg1) {
				// Sorts by getId() descending, so ids 4, 9, 7 display as 9, 7, 4.
				return arg0.getId() > arg1.getId() ? -1 : arg0.getId() == arg1.getId() ? 0 : 1 ;    	  
			}
		});
		// A fresh bundle carries only the two identifiers to the adapter, not the whole intent
		// extras.
		Bundle bundle=new Bundle();
		bundle.putString("sboc_id", this.sboc_id);
		bundle.putLong("sboc_param", this.sboc_param);
		listTransactionAdapter = new ListTransactionAdapter(this,transactionlist,bundle); 
		listUi.setAdapter(listTransactionAdapter);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				return true;
			}
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }

}
