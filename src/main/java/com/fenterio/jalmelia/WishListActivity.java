/*
 * Shows the wish list. onCreate reads the registered user's token, phone and cjm_id from the
 * "register" preferences through RegisterDAP. It loads the stored TransactionFinancial rows whose
 * POC_ID equals PurchaseConstant.POC_ID_Wishlist, sorts them, and hands them to a WishListAdapter
 * along with a Bundle of those values. The options menu opens AddWishListActivity with the same
 * values, and the home button closes the screen. registerDAP is set in onCreate and reused by the
 * menu handler, so that handler relies on onCreate having run first, which the activity lifecycle
 * ensures.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialTable;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.adapter.WishListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WishListActivity extends BaseActivity
{
    /**
     * View 
     */
    private ListView listUi;

    private WishListAdapter wishListAdapter;
    private SharedPreferences sharedPreferences;
    private RegisterDAP registerDAP;
    private TransactionFinancialDao transactionFinancialDao;
    List<TransactionFinancial> transactionlist;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_wishlist);
        listUi = (ListView) findViewById(R.id.list_data);
        
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sharedPreferences = getSharedPreferences("register", 0);
        registerDAP = new RegisterDAP(sharedPreferences);
        Bundle bundle = new Bundle();
        bundle.putString("token", registerDAP.getToken());
        bundle.putString("phone", registerDAP.getPhoneNumber());
        bundle.putString("cjm_id", registerDAP.getCjmid());
        // The literal "12" equals PurchaseConstant.POC_ID_Wishlist, the same value the query below
        // filters on.
        bundle.putString("POC_ID", "12");
       
        transactionFinancialDao = new TransactionFinancialDao(getApplicationContext());
        // This class runs the query only here and never reloads it, so the list is fixed for the
        // life of this activity instance.
        transactionlist = transactionFinancialDao.filter().eq(TransactionFinancialTable.Columns.POC_ID, PurchaseConstant.POC_ID_Wishlist).list();
        Collections.sort(transactionlist, new Comparator<TransactionFinancial>() 
        {
            public int compare(TransactionFinancial one, TransactionFinancial other) 
            {
                // Sorts by id, highest first. For ids 3 and 8, compare(3, 8) returns 1, so 3 is
                // placed after 8; equal ids return 0.
                return one.getId() > other.getId() ? -1 : one.getId() == other.getId() ? 0 : 1;
            }
        });
        
        wishListAdapter = new WishListAdapter(this, transactionlist, bundle);
        listUi.setAdapter(wishListAdapter);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean status;
        
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                status = true;
                break;
            
            case R.id.add_new:
                status = true;
                Intent intent = new Intent(this, AddWishListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to_id_seq", "");
                bundle.putString("token", registerDAP.getToken());
                bundle.putString("phone", registerDAP.getPhoneNumber());
                bundle.putString("cjm_id", registerDAP.getCjmid());
                bundle.putString("POC_ID", "12");
                intent.putExtras(bundle);
                startActivity(intent);
            break;
    
        // Any other item, including ones the superclass adds, goes to the default handling.
        default:
            status = super.onOptionsItemSelected(item);
            break;
        }
        
        return status;
    }

}
