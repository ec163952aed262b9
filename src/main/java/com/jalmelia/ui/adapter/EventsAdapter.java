/*
 * Builds event list rows from a list of Event objects. Each row gets an unread marker from type-1
 * notifications in SystemNotificationDao, the day and short month of the start time, a title from
 * the quote cut to 20 characters, and a plain-text description cut to 30 characters. A tap hides
 * the marker and opens DetailCommActivity with the event id, a type of 1, the card id and the
 * institution id.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.DetailCommActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends BaseAdapter {

	private List<Event> events;
	private Context context;
	private SystemNotificationDao systemNotificationDao;
	/**
	 * This value is passed through unchanged as "card_idDB" on a tap.
	 */
	private long card_idDBs;

	public EventsAdapter(Context context, List<Event> events, long card_idDB) {
		this.events = events;
		this.context = context;
		this.card_idDBs = card_idDB;
		systemNotificationDao = new SystemNotificationDao(this.context);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int p) {
		return events.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_event_item, null);
		}

		// Same query shape as the discussion badge, but with TYPE 1 and this event's id as
		// MASTERID.
		List<SystemNotification> systemNotification = systemNotificationDao
				.filter()
				.eq(SystemNotificationTable.Columns.MASTERID,
						events.get(position).getEventId())
				.eq(SystemNotificationTable.Columns.TYPE, 1)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		final ImageView imageNotification = (ImageView) convertView
				.findViewById(R.id.img_notification);
		// Only visibility is switched, so no count is shown, unlike the discussion badge.
		if (systemNotification.size() > 0) {			
			imageNotification.setVisibility(View.VISIBLE);
		} else {
			imageNotification.setVisibility(View.GONE);
		}

		TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
		TextView txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
		TextView txtSubtitle = (TextView) convertView
				.findViewById(R.id.txtTitle);
		TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);

		// The start time is a string of seconds and must be numeric, or parseLong throws. For
		// example, "86400" becomes 86400000 ms.
		long sDate = Long.parseLong(events.get(position).getStartTime());
		sDate = sDate * 1000;
		// The formatters are created on each bind and use the default locale and time zone, so
		// "MMM" yields a localised short month name.
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.getDefault());
		SimpleDateFormat  sdfMonth = new SimpleDateFormat("MMM", Locale.getDefault());
		txtDate.setText(sdfDate.format(sDate));
		txtMonth.setText(sdfMonth.format(sDate));
		txtSubtitle.setText(events.get(position).getQuote());
		
		// The cut happens before line breaks are replaced, so a CRLF counts as two of the 20
		// characters. A 25-character quote shows its first 20 characters plus "...".
		if(events.get(position).getQuote().length() > 20) {
			String title = events.get(position).getQuote().substring(0, 20);
			// \r\n is tried first in the alternation, so a CRLF pair becomes one space, not two.
			title = title.replaceAll("\\r\\n|\\r|\\n", " ");
			txtSubtitle.setText(title + "...");
		} else {
			String title = events.get(position).getQuote();
			title = title.replaceAll("\\r\\n|\\r|\\n", " ");
			txtSubtitle.setText(title);
		}
		
		// Html.fromHtml removes markup, so the 30-character limit counts only visible text.
		String strDesc = Html.fromHtml(events.get(position).getDescription()).toString();
		if (strDesc.length() > 30 ) {
			strDesc = strDesc.substring(0, 30);
			// Line breaks are replaced only on the truncated branch; a description of 30
			// characters or fewer keeps its breaks.
			strDesc = strDesc.replaceAll("\\r\\n|\\r|\\n", " ");
			txtDesc.setText(strDesc + "...");
		} else {
			txtDesc.setText(strDesc);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, DetailCommActivity.class);
				Bundle b = new Bundle();
				b.putLong("id", events.get(position).getId());
				// Type 1 matches the notification TYPE used for the marker above.
				b.putLong("type", 1);
				b.putLong("card_idDB", card_idDBs);
				b.putLong("inst_id", events.get(position).getInstitutionid());
				i.putExtras(b);
				imageNotification.setVisibility(View.GONE);
				// Started without a request code, so no result comes back to this context.
				context.startActivity(i);
			}
		});

		return convertView;
	}

}
