/*
 * Shows a two-tab pager, with a shopping list page and a monthly bill page, and gives both the
 * same argument bundle built from the stored registration data. The tab to open first comes from
 * the launching intent's "sboc_param" extra, and values above 1 are reset to 0. The menu's add
 * action checks which page is showing and, on the second page, opens the monthly-bill editor with
 * empty ids.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.MonthlyBillFragment;
import com.jalmelia.ui.ShoppingListFragment;
import com.jalmelia.ui.adapter.TabsAdapter;
import com.viewpagerindicator.PageIndicator;

public class ShoppingListActivity extends BaseActivity {

	private ViewPager mPager;
	private PageIndicator mIndicator;
	private TabsAdapter mAdapter;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	
	/**
	 * Index of the tab shown at start: 0 is the shopping list and 1 the monthly bill, matching the
	 * order the tabs are added below.
	 */
	private long sboc_param = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppinglist);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		
		// One bundle goes to both fragments, so each reads the same token, phone, id and the fixed
		// "POC_ID" value.
		Bundle args = new Bundle();
		args.putString("token", registerDAP.getToken());
		args.putString("phone", registerDAP.getPhoneNumber());
		args.putString("cjm_id", registerDAP.getCjmid());
		args.putString("POC_ID", "12");
			
		mPager = (ViewPager)findViewById(R.id.pager);
        mIndicator = (PageIndicator)findViewById(R.id.indicator);      
        
        mAdapter = new TabsAdapter(this, mPager);
        
        Bundle extras = getIntent().getExtras();
        
        // If the activity starts without extras, extras is null, getLong throws, and the catch
        // keeps the index at 0. A missing key simply yields 0.
        try{
        	sboc_param = extras.getLong("sboc_param");
        	System.out.println("sboc_param try>>>>>>>>>>>>>>>>>>>>>>>>>>> "+sboc_param);
        }catch(Exception e){
        	System.out.println("sboc_param catch>>>>>>>>>>>>>>>>>>>>>>>>>>> "+sboc_param);
        	sboc_param = 0;
        }    
        // Converts the long to an int through its string form. A value such as 5 becomes 0 before
        // it is used as the page index.
        if(Integer.valueOf(String.valueOf(sboc_param))>1){
        	sboc_param = 0;
        }
        // Tab order fixes the page indexes that both sboc_param and the add action rely on: 0 is
        // the shopping list and 1 the monthly bill.
        mAdapter.addTab("Shopping List", ShoppingListFragment.class, args);
        mAdapter.addTab("Monthly Bill", MonthlyBillFragment.class, args);
        mPager.setCurrentItem(Integer.valueOf(String.valueOf(sboc_param)));
        
        System.out.println("setCurrentItem >>>>>>>>>>>>>>>>>>>>>>>>>>> "+Integer.valueOf(String.valueOf(sboc_param)));
        // The indicator is bound last, after the pager has its tabs and its current page.
        mIndicator.setViewPager(mPager);
             
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_add, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean a;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			a = true;
			break;
		case R.id.add_new:
			 //1. shopping list
			 //2. monthly bill
			 System.out.println(mPager.getCurrentItem());
			 // Page 1 is the monthly bill tab. On the shopping list page the add action starts
			 // nothing but is still reported as handled.
			 if(mPager.getCurrentItem()==1){
				 
				 
				 // Empty sequence and id strings plus activity code 4 are passed to the editor,
				 // which decides how to interpret them.
				 Intent listAction_Edit = new Intent(this, AddMonthlyBillActivity.class);
				 Bundle bAction_Edit = new Bundle();
				 bAction_Edit.putString("sboc_id_seq", "");
				 bAction_Edit.putString("sboc_id", "");
				 bAction_Edit.putString("cjm_id", registerDAP.getCjmid());
				 bAction_Edit.putLong("activity", 4);
				 listAction_Edit.putExtras(bAction_Edit);
				 startActivity(listAction_Edit);
				 
               }			 
			 a = true;
			 break;
		default:
			a = super.onOptionsItemSelected(item);
			break;
		}		
		
		return a;		
	}
}
