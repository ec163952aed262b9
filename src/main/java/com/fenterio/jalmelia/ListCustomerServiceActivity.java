/*
 * Shows one user's customer-service discussions for a card, newest first, and lets the user start
 * a new discussion or go back to the card's detail screen. The card database id, institution id
 * and user id come from the intent extras in onCreate and are kept in fields that later calls
 * reuse. The back key and the action-bar home button both go through back(), which decides whether
 * CardDetailActivity has to be started before this screen finishes.
 */
package com.fenterio.jalmelia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.adapter.DiscussionListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListCustomerServiceActivity extends BaseActivity {
	
	private ListView listItem;
	private RelativeLayout relativeLayout;
	private DiscussionListAdapter discussionListAdapter;
	private List<Discussion> discussions;
	private long card_idDB, instId;
	private String user_id;
	private Bundle bCard;
	private DiscussionDao discussionDao;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private CardModelDao cardDao;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Customer Services");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_list_comunication);
        
        // The whole extras bundle is kept so back() can forward every incoming extra along with
        // the keys it adds.
        bCard = getIntent().getExtras();
        instId = getIntent().getExtras().getLong("inst_id");
		card_idDB = getIntent().getExtras().getLong("card_idDB");
		user_id = getIntent().getExtras().getString("user_id");
		
		listItem = (ListView) findViewById(R.id.list_menu);
		relativeLayout = (RelativeLayout) findViewById(R.id.idrelative);
		sharedPreferences = this.getSharedPreferences("register", Context.MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		discussionDao = new DiscussionDao(getApplicationContext());
		
		// Only the user id filters the query; card_idDB is not used here and is only handed to the
		// adapter.
		discussions = discussionDao.filter().eq(DiscussionTable.Columns.USERID, user_id).list();
		
        if(discussions.size() > 0){
        	
        	// Sorts by getLastTime() descending, so times 300, 100, 200 display as 300, 200, 100;
        	// equal times return 0 and keep their order because Collections.sort is stable.
        	Collections.sort(this.discussions, new Comparator<Discussion>(){
				public int compare(Discussion arg0, Discussion arg1) {
					return arg0.getLastTime() > arg1.getLastTime() ? -1 : arg0.getLastTime() == arg1.getLastTime() ? 0 : 1 ;    	// +1 : terkecil di bawah , -1 : terbesar di atas	 
				}
	        });
        	
			discussionListAdapter = new DiscussionListAdapter(this, discussions, card_idDB, user_id);
	        listItem.setAdapter(discussionListAdapter);
        }else{
        	listItem.setVisibility(View.GONE);
        	relativeLayout.setVisibility(View.VISIBLE);
        }
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_service, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On request code 3 with RESULT_OK the list is reloaded and re-sorted from the database,
		// and a new adapter replaces the old one rather than the old one being updated.
		if(resultCode == RESULT_OK && requestCode == 3){
			discussionDao = new DiscussionDao(getApplicationContext());
			discussions = discussionDao.filter().eq(DiscussionTable.Columns.USERID, user_id).list();
				
			Collections.sort(this.discussions, new Comparator<Discussion>(){
				public int compare(Discussion arg0, Discussion arg1) {
					return arg0.getLastTime() > arg1.getLastTime() ? -1 : arg0.getLastTime() == arg1.getLastTime() ? 0 : 1 ;    	// +1 : terkecil di bawah , -1 : terbesar di atas	 
				}
	        });
	        if(this.discussions.size() > 0){
				discussionListAdapter = new DiscussionListAdapter(this, discussions, card_idDB, user_id);
		        listItem.setAdapter(discussionListAdapter);
	        }else{
	        	listItem.setVisibility(View.GONE);
	        	relativeLayout.setVisibility(View.VISIBLE);
	        }
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        back();
	        return true;
	    }
	    else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	private void back(){
		cardDao = new CardModelDao(this.getApplicationContext());
		// Takes the first card whose IDCARD equals card_idDB, so at least one must exist, since
		// get(0) on an empty result throws.
		CardModel card = cardDao.filter().eq(CardModelTable.Columns.IDCARD, card_idDB).list().get(0);
		
		Intent iCard = new Intent(ListCustomerServiceActivity.this, CardDetailActivity.class);
		ListCustomerServiceActivity.this.bCard.putLong("idcard", card.getId());
		ListCustomerServiceActivity.this.bCard.putLong("inst_id", instId);
		ListCustomerServiceActivity.this.bCard.putLong("card_idDB", card_idDB);
		bCard.putString("user_id", user_id);
		iCard.putExtras(bCard);
		
		// A new CardDetailActivity is started unless the caller's class name contains
		// CardDetailActivity; in that case finishing alone returns to it.
		if(getCallingActivity() == null)startActivity(iCard);
			else{
				if(getCallingActivity().getClassName().indexOf("CardDetailActivity") <= -1)	startActivity(iCard);
			}
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
			case android.R.id.home: {
				back();
				return true;
			}
	        case R.id.action_new_cs:
	        	Intent i = new Intent(this, DiscussionActivity.class);
				Bundle b = new Bundle();
				b.putLong("card_idDB", card_idDB);
				// Token and phone come from the "register" preferences; the institution id goes
				// under the key instId here, not inst_id as in back().
				b.putString("token", registerDAP.getToken());
				b.putString("phone",registerDAP.getPhoneNumber());
				b.putLong("instId",instId);
				b.putString("user_id", user_id);
				b.putInt("action", 1);
				i.putExtras(b);
				startActivity(i);
	            return true;
            
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
}
