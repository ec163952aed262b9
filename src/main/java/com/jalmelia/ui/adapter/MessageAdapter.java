/*
 * Shows chat messages as bubbles in a single layout that has both an incoming and an outgoing
 * container. It starts empty. setMessageList swaps in a list without notifying, while add appends
 * and notifies. A message whose user id equals the adapter's userid is shown as outgoing with only
 * text and time. Others are incoming, with name, time and a round avatar. Times from today show as
 * clock time; older ones show as relative days.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.utils.DateFieldUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalmelia.ui.component.OverlayImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends BaseAdapter {
	/**
	 * 86,400,000 ms, which is within int range, so the int multiplication does not overflow before
	 * it widens to long.
	 */
	private static long DAY = 24 * 60 * 60 * 1000;
	/**
	 * This field is static, so every MessageAdapter instance shares it. getView and resetLastime
	 * both write it.
	 */
	private static long timeLast = 0;
	private long userid = 0;
	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * Empty until setMessageList or add, so getCount starts at 0.
	 */
	private List<Message> listMessage = new ArrayList<Message>();
	private boolean isRecalculateDate = true;

	public MessageAdapter(Context context, long userid) {
		this.context = context;
		this.userid = userid;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(50))
				.considerExifParams(true).build();

		mInflater = LayoutInflater.from(context);
	}

	public void resetLastime(long l) {
		timeLast = l;
	}	
	
	@Override
	public int getCount() {
		return listMessage.size();
	}

	@Override
	public Object getItem(int p) {
		return listMessage.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(Message message) {
		isRecalculateDate = false;
		listMessage.add(message);
		// Notifying here makes the ListView rebind, so the new message shows at once.
		notifyDataSetChanged();
	}

	public void setMessageList(List<Message> list) {
		// The caller's list is kept by reference and nothing is notified; the caller must call
		// notifyDataSetChanged for it to appear.
		listMessage = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CharSequence relativeTimeSpanString;
		ViewHolder holder;
		if(position == 0) {
			timeLast = 0;
		}

		// The inflater is fetched again on each bind, replacing the one set in the constructor.
		mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		Message mesage = listMessage.get(position);

		// getDatetime is in seconds; 1000L turns it into milliseconds in long arithmetic.
		long currentTime = DateFieldUtils.convertToDefaultTimeZone(mesage
				.getDatetime() * 1000L);

		// The view lookups happen once per inflated row and are stored in the tag; recycled rows
		// reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the ListView's layout params
			// without adding the view twice.
			convertView = mInflater.inflate(
					R.layout.message_bubble_outgoing, parent, false);

			holder.txttimesent = (TextView) convertView
					.findViewById(R.id.datesent);

			holder.txttimeincome = (TextView) convertView
					.findViewById(R.id.dateincome);

			holder.txtmessageOutgoing = (TextView) convertView
					.findViewById(R.id.chat_message_outgoing);

			holder.txtmessageIncoming = (TextView) convertView
					.findViewById(R.id.chat_message_incoming);
			holder.txtname = (TextView) convertView
					.findViewById(R.id.chat_msg_name);
			holder.avatar = (OverlayImageView) convertView
					.findViewById(R.id.chat_msg_bubble_map_avatar);
			holder.error = (ImageView) convertView
					.findViewById(R.id.imgerror);
			holder.containerIncoming = convertView.findViewById(R.id.root_incoming);
			holder.containerOutgoing = convertView.findViewById(R.id.root_outgoing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A message sent today at 14:05 shows "02:05 PM". An older one shows "Yesterday" or "3
		// days ago", because the resolution is one day.
		if (DateUtils.isToday(currentTime ) ){
			SimpleDateFormat s = new SimpleDateFormat("hh:mm a",Locale.getDefault());
			relativeTimeSpanString = s.format(currentTime);
		} else {
			relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(
					currentTime, System.currentTimeMillis(),
					DAY);
		}	

		// Each branch sets every visibility, because a recycled row may last have shown the other
		// side.
		if (mesage.getUserId() == userid) {
			holder.txttimesent.setText(relativeTimeSpanString);
			holder.txttimesent.setVisibility(View.VISIBLE);
			holder.txttimeincome.setVisibility(View.GONE);
			holder.containerIncoming.setVisibility(View.GONE);
			holder.containerOutgoing.setVisibility(View.VISIBLE);
			holder.txtmessageOutgoing.setText(mesage.getMessage());
		} else {
			holder.txttimeincome.setText(relativeTimeSpanString);
			holder.txttimesent.setVisibility(View.GONE);
			holder.txttimeincome.setVisibility(View.VISIBLE);
			holder.txtname.setText(mesage.getName());
			holder.containerOutgoing.setVisibility(View.GONE);
			holder.containerIncoming.setVisibility(View.VISIBLE);
			holder.txtmessageIncoming.setText(mesage.getMessage());
			// Only incoming bubbles load an avatar; an empty or failed URL shows default_avatar.
			imageLoader.displayImage(mesage.getPersonImageUrl(), holder.avatar, options );
		}
		timeLast = currentTime;
		return convertView;
	}

	static class ViewHolder {
		OverlayImageView avatar;
		TextView txtmessageOutgoing, txttimesent, txttimeincome,
				txtmessageIncoming, txtname;
		ImageView error;
		View containerOutgoing, containerIncoming;
	}
}
