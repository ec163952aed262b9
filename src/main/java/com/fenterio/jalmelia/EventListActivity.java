/*
 * Sets up a list screen from intent extras: it reads the bundle, the type, inst_id, card_idDB and
 * user_id, and finds the list view. The click and task callbacks have empty bodies.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.ui.adapter.EventsAdapter;

public class EventListActivity extends BaseActivity implements
		View.OnClickListener, OnTaskCompleteListener {

	private CardModelDao cardDao;

	private EventsAdapter eventsAdapter;

	private ListView listItem;
	private int type = -1;
	private Bundle bCard;

	private long instId;
	private long card_idDB;
	private String user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		setContentView(R.layout.activity_list_comunication);
		bCard = getIntent().getExtras();
		// Bundle.getInt returns 0 when "type" is missing, so after this line the initial -1 is
		// replaced even without that extra.
		type = this.getIntent().getExtras().getInt("type");

		instId = this.getIntent().getExtras().getLong("inst_id");
		card_idDB = this.getIntent().getExtras().getLong("card_idDB");
		user_id = getIntent().getExtras().getString("user_id");
		listItem = (ListView) findViewById(R.id.list_menu);

	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
	}

	@Override
	public void onClick(View v) {
	}
	
}
