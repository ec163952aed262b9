/*
 * Builds the rows of a discussion list from a list of Discussion objects. The list is held by
 * reference, not copied. For each row it counts unread type-3 notifications from
 * SystemNotificationDao to set a badge, and shows the time since the last activity, the title, the
 * last text, the last sender and a rounded avatar loaded through ImageLoader. A tap hides the
 * badge and starts DiscussionMessages for a result, passing ids taken from the row and from the
 * constructor.
 */
package com.jalmelia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.DiscussionMessages;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.DateFieldUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class DiscussionListAdapter extends BaseAdapter {

	private Activity context;
	private List<Discussion> discussions;
	/**
	 * The ImageLoader singleton is shared with other adapters, and every row loads through it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * This value is not used for display; it is only passed on as "idcard" when a row is tapped.
	 */
	private long card_idDBs;
	/**
	 * This must parse as a long when a row is tapped, or onClick throws NumberFormatException.
	 */
	private String user_id;
	private SystemNotificationDao systemNotificationDao;

	public DiscussionListAdapter(Activity context, List<Discussion> discussion,
			long card_idDB, String user_id) {
		this.context = context;
		this.discussions = discussion;
		// Rounded corners with radius 10 and margin 0. The default avatar stands in for an empty
		// URI or a failed load, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10, 0))
				.cacheInMemory(true).cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.considerExifParams(true).build();
		this.card_idDBs = card_idDB;
		this.user_id = user_id;
		// One DAO per adapter, reused by every getView call.
		systemNotificationDao = new SystemNotificationDao(this.context);
	}

	@Override
	public int getCount() {
		return discussions.size();
	}

	@Override
	public Object getItem(int position) {
		return discussions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new one is inflated without a parent.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.discussion_item, null);
		}
		CharSequence relativeTimeSpanString;
		// This query runs on every bind. It matches unread (ISREAD 0) notifications of TYPE 3
		// whose MASTERID equals this discussion's id.
		List<SystemNotification> systemNotification = systemNotificationDao
				.filter()
				.eq(SystemNotificationTable.Columns.MASTERID,
						discussions.get(position).getDiscussionId())
				.eq(SystemNotificationTable.Columns.TYPE, 3)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		final TextView imageNotification = (TextView) convertView
				.findViewById(R.id.unread);
		// With two matching rows the badge reads "2"; with none it is removed from the layout.
		if (systemNotification.size() > 0) {
			imageNotification.setText(String.valueOf(systemNotification.size()));
			imageNotification.setVisibility(View.VISIBLE);
		} else {
			imageNotification.setVisibility(View.GONE);
		}

		// getLastTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic
		// before the time-zone conversion.
		long updateTime = DateFieldUtils
				.convertToDefaultTimeZone((discussions.get(position)
						.getLastTime() * 1000L));
		long nowTime = System.currentTimeMillis();
		// A minimum resolution of 0 allows second-level output, such as "5 minutes ago" or "in 2
		// seconds".
		relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(updateTime,
				nowTime, 0);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtSubtitle = (TextView) convertView
				.findViewById(R.id.last_message);
		TextView txtName = (TextView) convertView.findViewById(R.id.last_name);
		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		txtTime.setText(relativeTimeSpanString);
		txtTitle.setText(discussions.get(position).getTitle());
		txtSubtitle.setText(discussions.get(position).getLastText());
		txtName.setText(discussions.get(position).getLastName());

		imageLoader.displayImage(discussions.get(position).getLastImage(),
				imageView, options);

		// A new listener is attached on each bind, so a recycled row opens the discussion at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, DiscussionMessages.class);
				Bundle b = new Bundle();
				b.putLong("inst_id", discussions.get(position)
						.getInstitutionid());
				b.putLong("idDisscussion", discussions.get(position)
						.getDiscussionId());
				b.putLong("idcard", card_idDBs);
				b.putLong("userid", Long.parseLong(user_id));
				i.putExtras(b);
				// Only the view is hidden here. The badge is recomputed from the DAO the next time
				// the row is bound.
				imageNotification.setVisibility(View.GONE);
				// Request code 3 lets the activity's onActivityResult recognise the return from
				// DiscussionMessages.
				context.startActivityForResult(i, 3);
			}
		});
		return convertView;
	}

}
