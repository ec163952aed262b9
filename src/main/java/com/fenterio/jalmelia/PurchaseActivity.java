/*
 * Shows a fixed three-entry menu (Wish List, Shopping List, Inventory) and opens the matching
 * screen when a row is tapped. On creation it checks three local tables: financial transactions,
 * master MP records and financial groups. For each table that is empty it starts a download
 * service with the registered cjmid. OnTaskCompleted later receives each reply, parses it and, if
 * valid, replaces that table's rows. The menu is shown at once and does not wait for these
 * downloads.
 */
package com.fenterio.jalmelia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.GroupFinancialParser;
import com.jalmelia.parser.MasterMPParser;
import com.jalmelia.parser.TransactionFinancialParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.FinancialTransactionService;
import com.jalmelia.services.GroupFinancialService;
import com.jalmelia.services.MasterMPService;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity  implements OnTaskCompleteListener {
	private ListView listItem;
	private TransactionFinancialParser transactionFinancialParser;
	private FinancialTransactionService financialTransactionService;
	private TransactionFinancialDao transactionFinancialDao;
	private MasterMPParser masterMPParser;
	private MasterMPDao masterMPDao;
	private MasterMPService masterMPService;
	private GroupFinancialParser groupFinancialParser;
	private GroupFinancialDao groupFinancialDao;
	private GroupFinancialService groupFinancialService;
	private PurchaseActivityAdapter purchaseActivityAdapter;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		List<String> list = new ArrayList<String>();
	
		String[] menu = new String[]{"Wish List","Shopping List","Inventory"};
		for(int i = 0; i<menu.length;i++){
			list.add(menu[i]);
		}
		
		listItem = (ListView)findViewById(R.id.listView1);
		
		// Mode 0 is Context.MODE_PRIVATE, and "register" is the same preferences file that
		// RegisterActivity fills through RegisterDAP, which is where the cjmid read below comes
		// from.
		sharedPreferences = getSharedPreferences("register", 0);
		registerDAP = new RegisterDAP(sharedPreferences);
		
		// Fetch the local reference data from the server when it is not cached yet
		transactionFinancialDao = new TransactionFinancialDao(getApplicationContext());
		List<TransactionFinancial> transactionlist = transactionFinancialDao.listAll();
		// A download starts only when the table has zero rows, so a table that already holds data
		// is never refreshed from this screen.
		if(transactionlist.size()<1){
			System.out.println(">>>>>>>>>>>>>>>> getFinancial");
			financialTransactionService = new FinancialTransactionService(PurchaseActivity.this);
			// The cjmid must be set before execute(); the reply comes back to OnTaskCompleted
			// because the activity is passed in as the listener.
			financialTransactionService.setCjmid(registerDAP.getCjmid());
			financialTransactionService.execute();
			
		}
		
		masterMPDao = new MasterMPDao(getApplicationContext());
		List<MasterMP> masterList = masterMPDao.listAll();
		// Same pattern as the transaction table: download master data only when none is stored.
		if(masterList.size()<1){
			System.out.println(">>>>>>>>>>>>>>>> getMaster");
			masterMPService = new MasterMPService(PurchaseActivity.this);
			masterMPService.setCjmid(registerDAP.getCjmid());
			masterMPService.execute();
			
		}
		
		groupFinancialDao = new GroupFinancialDao(getApplicationContext());
		List<GroupFinancial> groupFinancialLIst = groupFinancialDao.listAll();
		// Same pattern for financial groups: download only when none is stored.
		if(groupFinancialLIst.size()<1){
			System.out.println(">>>>>>>>>>>>>>>> getGroup");
			groupFinancialService = new GroupFinancialService(PurchaseActivity.this);
			groupFinancialService.setCjmid(registerDAP.getCjmid());
			groupFinancialService.execute();
		}
		
		// The adapter row position doubles as the menu index, so the order of the menu array must
		// match the cases in displayView.
		purchaseActivityAdapter = new PurchaseActivityAdapter(this,menu);
		listItem.setAdapter(purchaseActivityAdapter);

	}

	
	/**
	 * Receives the tapped row position from the adapter. Positions 0, 1 and 2 open wish list,
	 * shopping list and inventory; any other value does nothing.
	 */
	public void displayView(int arg0) {
		System.out.println("List>>>>>>>>>>>>>>>>>>>>>>>>>>> "+arg0);
		switch (arg0) {
		case 0:
			Intent wishlist = new Intent(PurchaseActivity.this, WishListActivity.class);
			startActivity(wishlist);

			break;
		case 1:
			Intent shoppinglist = new Intent(PurchaseActivity.this, ShoppingListActivity.class);
			Bundle b = new Bundle();
			b.putLong("sboc_param", 0);
			shoppinglist.putExtras(b);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing ShoppingListActivity in the task and
			// clears the activities above it, instead of stacking a second copy.
			shoppinglist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(shoppinglist);
			
			break;
		case 2:
			Intent inventory = new Intent(PurchaseActivity.this, InventoryActivity.class);
			startActivity(inventory);

			break;

		default:
			break;
		}

	}
	
	/**
	 * Non-static inner class, so its click listeners can call the outer activity's displayView
	 * directly.
	 */
	class PurchaseActivityAdapter extends  BaseAdapter{
		private String menu[];
		private Context context;
		
		
		public PurchaseActivityAdapter(Context context,String[] list){
			menu = list;
			this.context = context;
		}
		

		@Override
		public int getCount() {
			return menu.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are only reached by position, since the click handler passes the position to
			// displayView rather than an item object.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; a layout is inflated only when the list has no old row to
			// give.
			if(convertView==null){
				 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 convertView = inflater.inflate(R.layout.custom_list_item,null);
			}
			TextView t = (TextView)convertView.findViewById(R.id.title);
			t.setText(menu[position]);
			// A new listener is attached on every call, so a recycled row always navigates to its
			// current position and not to the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					displayView(position);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Every service started in onCreate reports here, and the reply is routed by comparing
	 * idService with each service's simple class name. The code argument is not checked. For each
	 * reply the table is cleared and refilled only when the parser reports it valid, so a
	 * malformed reply leaves any existing rows untouched.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if(idService.equals(FinancialTransactionService.class.getSimpleName())){
			// The DAO is rebuilt here with the activity as context, in place of the one created in
			// onCreate.
			transactionFinancialDao = new TransactionFinancialDao(this);
			transactionFinancialParser = new TransactionFinancialParser();
			transactionFinancialParser.parse(result.toString());
			Log.d("getFinancial", "Valid >>>>>>>>>>>> " + transactionFinancialParser.isValid());
			if(transactionFinancialParser.isValid()){
				transactionFinancialDao.deleteAll();
				transactionFinancialDao.insertMany(transactionFinancialParser.getTransactions());
				
			}
		}else if(idService.equals(MasterMPService.class.getSimpleName())){
			masterMPDao = new MasterMPDao(this);
			masterMPParser = new MasterMPParser();
			masterMPParser.parse(result.toString());
			Log.d("getMaster", "Valid >>>>>>>>>>>> " + masterMPParser.isValid());
			if(masterMPParser.isValid()){
				masterMPDao.deleteAll();
				masterMPDao.insertMany(masterMPParser.getMaster());
				
			}
		}else if(idService.equals(GroupFinancialService.class.getSimpleName())){
			groupFinancialDao = new GroupFinancialDao(this);
			groupFinancialParser = new GroupFinancialParser();
			groupFinancialParser.parse(result.toString());
			Log.d("getGroup", "Valid >>>>>>>>>>>> " + groupFinancialParser.isValid());
			if(groupFinancialParser.isValid()){
				groupFinancialDao.deleteAll();
				groupFinancialDao.insertMany(groupFinancialParser.getGroupFinancial());
				
			}
		}
		
	}

}
