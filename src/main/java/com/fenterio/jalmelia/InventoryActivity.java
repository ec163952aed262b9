/*
 * Shows the financial transactions whose POC_ID column is "16" in a list, and offers a menu action
 * that opens AddInventoryActivity. onCreate reads the token, phone and cjm_id from the "register"
 * preferences through RegisterDAP. It queries TransactionFinancialDao and hands both the rows and
 * a bundle of those values to InventoryListAdapter. The add action packs the same values, plus a
 * to_id_seq entry, into its intent, so registerDAP must be set in onCreate before any menu item is
 * chosen.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialTable;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.adapter.InventoryListAdapter;

import java.util.List;

public class InventoryActivity extends BaseActivity {

	private InventoryListAdapter inventoryListAdapter;
	private TransactionFinancialDao transactionFinancialDao;
	private ListView listUI;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory);
		
		listUI =(ListView) findViewById(R.id.list_data);
		
		// Mode 0 is Context.MODE_PRIVATE; RegisterDAP reads its values from this preferences file
		// here and again in the add action below.
		sharedPreferences = getSharedPreferences("register", 0);
		registerDAP = new RegisterDAP(sharedPreferences);
		Bundle b;
			b = new Bundle();
			b.putString("token", registerDAP.getToken());
			b.putString("phone", registerDAP.getPhone());
			b.putString("cjm_id", registerDAP.getCjmid());
			b.putString("POC_ID", "16");
		transactionFinancialDao = new TransactionFinancialDao(getApplicationContext());
		// The query filters on the same "16" that goes into the bundle as POC_ID, so the rows and
		// the adapter's bundle refer to the same value.
		List<TransactionFinancial> transactionlist = transactionFinancialDao.filter().eq(TransactionFinancialTable.Columns.POC_ID, "16").list();
		
		inventoryListAdapter = new InventoryListAdapter(InventoryActivity.this, transactionlist, b);	
		
		listUI.setAdapter(inventoryListAdapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_add, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		  // Home finishes the activity, add_new opens the add screen, and any other item goes to
		  // the base class, whose return value is passed on.
		  switch (item.getItemId()) {
		  case android.R.id.home: 
			  finish();
			  break; 
		  case R.id.add_new:
			  	Intent i = new Intent(InventoryActivity.this, AddInventoryActivity.class);
				Bundle b = new Bundle();
					b.putString("to_id_seq", "");
					b.putString("token", registerDAP.getToken());
					b.putString("phone", registerDAP.getPhone());
					b.putString("cjm_id", registerDAP.getCjmid());
					b.putString("POC_ID", "16");
					i.putExtras(b);
				
				startActivity(i);
				break;
		  default:
			ret = super.onOptionsItemSelected(item);
		  }
		  return ret;
	}

}
