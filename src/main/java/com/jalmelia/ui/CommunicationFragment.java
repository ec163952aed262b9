/*
 * Shows a menu of communication categories, with one row per entry of a string-array resource.
 * Each row has an icon and a badge counting the card's unread notifications of the matching type.
 * onCreate reads the card and user ids from the arguments and loads the card's unread
 * notifications once, and the adapter counts them per row each time a row is drawn. Tapping a row
 * starts a list screen for a result, passing the row position as the request code and as "type".
 * When that screen returns, onActivityResult reloads the unread list and redraws the rows so the
 * badges drop items read meanwhile.
 */
package com.jalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.ListComunicationActivity;
import com.fenterio.jalmelia.ListCustomerServiceActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;

import java.util.List;

public class CommunicationFragment extends BaseFragment {

	private ComunicationAdapter comunicationAdapter;
	private SystemNotificationDao systemNotificationDao;
	/**
	 * Unread notifications of the current card. loadNotification replaces this list, and findNotif
	 * reads it on every row draw.
	 */
	List<SystemNotification> systemNotification;
	private Context context;
	private String[] menu;
	private ListView listView;

	/**
	 * The same object as the fragment's arguments, so the "type" written in diplayView also lands
	 * in those arguments.
	 */
	private Bundle bCard;
	private long ins_id;
	private long card_idDB;
	private String user_id;
	
	List<Promotion> unReadListPromo;
	List<Announcement> unReadListAnon;
	List<Event> unReadListEvent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The array length sets the row count, but getView only has icons and counts for positions
		// 0 to 3.
		menu = getResources().getStringArray(R.array.nav_comunication_items);
		context = getActivity().getApplicationContext();
		systemNotificationDao = new SystemNotificationDao(context);
		ins_id = getArguments().getLong("inst_id");
		card_idDB = getArguments().getLong("card_idDB");	
		user_id = getArguments().getString("user_id");
		bCard = getArguments();
		// Loaded before onCreateView so the adapter's first getView has a list to count.
		loadNotification();
	}

	
	private void loadNotification(){
		// Keeps only rows whose card column equals card_idDB and whose read flag is 0.
		systemNotification = systemNotificationDao.filter()
				.eq(SystemNotificationTable.Columns.IDCARD, card_idDB)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.custom_list_menu, container, false);
		listView = (ListView) v.findViewById(R.id.list_menu);
		comunicationAdapter = new ComunicationAdapter();
		listView.setAdapter(comunicationAdapter);
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("onActivityResult", "CommunicationFragment");
		// Reloads for any request and result code, since any launched screen may have marked items
		// read.
		loadNotification();
		comunicationAdapter.notifyDataSetChanged();
	}
	public void diplayView(int pos) {
		
		Intent commInten;
		// Position 3 opens the customer-service list and every other position opens the shared
		// communication list, which tells categories apart by "type". Example: tapping row 1 sends
		// type 1 with request code 1.
		if(3 == pos){
			commInten = new Intent(getActivity(), ListCustomerServiceActivity.class);
		}else{
			commInten = new Intent(getActivity(), ListComunicationActivity.class);
		}
		commInten.putExtra("type", pos);
		commInten.putExtra("inst_id", ins_id);
		commInten.putExtra("card_idDB", card_idDB);
		commInten.putExtra("user_id", user_id);
		// The argument bundle already holds inst_id, card_idDB and user_id, so merging it after
		// the single puts keeps those values. Setting "type" on it first makes the merged "type"
		// match pos.
		bCard.putInt("type", pos);
		commInten.putExtras(bCard);
		startActivityForResult(commInten, pos);
	}

	class ComunicationAdapter extends BaseAdapter {

		public ComunicationAdapter() {

		}

		@Override
		public int getCount() {
			return menu.length;
		}

		@Override
		public Object getItem(int position) {
			return menu[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Linear scan that counts entries whose type equals the argument, returning 0 for an empty
		 * list. It runs once per drawn row.
		 */
		private int findNotif(int type){
			int count = 0;
			for (int intSN = 0; intSN < systemNotification.size(); intSN++) {
				SystemNotification notif = systemNotification.get(intSN);
				if(notif.getType() == type) count++;
			}
			return count;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so a view is inflated only when none is offered. Every later step
			// must reset the badge and listener a reused view carries.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.custom_list_item,
						null);
			}

			ImageView imageIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			int isNotifCount = 0;
			
			// The row position doubles as the notification type: row 2 counts type-2 entries and
			// shows the promotion icon. Positions above 3 keep a count of 0 and whatever icon the
			// recycled view held.
			switch (position) {
			case 0:				
				isNotifCount = findNotif(0);
				imageIcon.setImageResource(R.drawable.ic_announcement);
				break;
			case 1:				
				isNotifCount = findNotif(1);
				imageIcon.setImageResource(R.drawable.ic_event);
				break;
			case 2:				
				isNotifCount = findNotif(2);
				imageIcon.setImageResource(R.drawable.ic_promotion);
				break;
			case 3:
				isNotifCount = findNotif(3);
				imageIcon.setImageResource(R.drawable.ic_customerservice);				
				break;
			default:
				break;
			}
			
			// Hiding the badge when the count is 0 stops a recycled row from showing a count left
			// over from its previous row.
			if(isNotifCount>0){
				convertView.findViewById(R.id.unread).setVisibility(View.VISIBLE);
				final TextView t = (TextView) convertView.findViewById(R.id.unread);
				t.setText(String.valueOf(isNotifCount));
			}else{
				convertView.findViewById(R.id.unread).setVisibility(View.GONE);
			}
				
			imageIcon.setVisibility(View.VISIBLE);
			final TextView t = (TextView) convertView.findViewById(R.id.title);
			// setting the title
			t.setText(menu[position]);

			// setting list item click listener
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is final so each row's listener keeps its own index.
					diplayView(position);
				}
			});

			return convertView;
		}	
	}

}
