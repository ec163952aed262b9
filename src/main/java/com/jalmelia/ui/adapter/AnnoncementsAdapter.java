/*
 * Lists the announcements for one card as rows showing a shortened quote, a shortened plain-text
 * description, a relative send time, an image and an unread dot. Each bind queries
 * SystemNotificationDao for unread type-0 notifications whose master id matches the announcement.
 * Tapping a row opens DetailCommActivity with the announcement id, institution id, type 0 and the
 * card database id given to the constructor, and hides the dot at once.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.DetailCommActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AnnoncementsAdapter extends BaseAdapter {
	private List<Announcement> announcements;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Card database id passed on unchanged to every detail screen opened from this list.
	 */
	private long card_idDBs ;
	private SystemNotificationDao systemNotificationDao;
	
	public AnnoncementsAdapter(Context c, List<Announcement> announc, long card_idDB) {
		announcements = announc;
		context = c;
		// Rounded corners of radius 10; an empty URI or a failed load shows the default image.
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(10, 0))
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).showImageForEmptyUri(R.drawable.ic_default_img)
		.showImageOnFail(R.drawable.ic_default_img).build();
		card_idDBs = card_idDB;
		systemNotificationDao = new SystemNotificationDao(context);
	}

	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Object getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped for recycled rows; the child views are looked up again on
		// every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.card_list_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtSubtitle = (TextView) convertView.findViewById(R.id.subtitle);
		// send time is stored in seconds
		long longtime =  Long.parseLong(announcements.get(position).getSendTime())*1000;
		// Renders the send time relative to now, for example "5 minutes ago", with no minimum
		// resolution.
		CharSequence parseProfDate2 = DateUtils.getRelativeTimeSpanString(longtime, System.currentTimeMillis(),0L);
		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		txtTime.setText(parseProfDate2);
		
		final List<SystemNotification> systemNotification = systemNotificationDao.filter()
				.eq(SystemNotificationTable.Columns.MASTERID, announcements.get(position).getAnnouncementId())
				.eq(SystemNotificationTable.Columns.TYPE, 0)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		
		final ImageView imageNotification = (ImageView) convertView.findViewById(R.id.img_notification);
		if (systemNotification.size() > 0) {
			imageNotification.setVisibility(View.VISIBLE);
		} else {
			imageNotification.setVisibility(View.GONE);
		}
		
		txtTitle.setText(announcements.get(position).getQuote());
		// A quote longer than 20 characters is cut to its first 20 and given "..."; line breaks
		// become spaces after the cut, so a 25-character quote shows 20 characters plus "...".
		// This overwrites the text set just above.
		if(announcements.get(position).getQuote().length()>20){
			txtTitle.setText(announcements.get(position).getQuote().substring(0, 20).replaceAll("\\r\\n|\\r|\\n", " ")+"...");
		}else{
			txtTitle.setText(announcements.get(position).getQuote().replaceAll("\\r\\n|\\r|\\n", " "));
		}
		// Html.fromHtml turns the description's markup into plain text; past 30 characters it is
		// cut and given "...", while a shorter one keeps its line breaks.
		String strdes = Html.fromHtml(announcements.get(position).getDescription()).toString();
		if(strdes.length()>30){
			txtSubtitle.setText(strdes.substring(0, 30).replaceAll("\\r\\n|\\r|\\n", " ")+"...");
		}else{
			txtSubtitle.setText(strdes);
		}
		// The image field is split on commas after line breaks become spaces, and the entry at
		// index 1 is the one displayed.
		String[] urlImages = StringUtil.split(announcements.get(position).getImages().replaceAll("\\r\\n|\\r|\\n", " "), ",");
		imageLoader.displayImage(urlImages[1], imageView, options);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(context, DetailCommActivity.class);
				Bundle b = new Bundle();
				b.putLong("id", announcements.get(position).getId());
				b.putLong("inst_id", announcements.get(position).getInstitutionid());
				b.putLong("type", 0L);
				b.putLong("card_idDB", card_idDBs);
				i.putExtras(b);
				// Only the view changes here; the next bind shows the dot again while the query
				// still finds unread rows.
				imageNotification.setVisibility(View.GONE);
				context.startActivity(i);
			}
		});
		return convertView;
	}

}
