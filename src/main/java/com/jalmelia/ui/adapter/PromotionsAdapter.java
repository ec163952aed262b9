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
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PromotionsAdapter extends BaseAdapter {

	private List<Promotion> promotions;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private SystemNotificationDao systemNotificationDao;
	private long card_idDBs;

	public PromotionsAdapter(Context context, List<Promotion> promotions,
			long card_idDB) {
		this.promotions = promotions;
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(10, 0)).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.ic_default_img)
				.showImageOnFail(R.drawable.ic_default_img).build();
		this.card_idDBs = card_idDB;
		systemNotificationDao = new SystemNotificationDao(this.context);
	}

	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public Object getItem(int post) {
		return promotions.get(post);
	}

	@Override
	public long getItemId(int post) {
		return post;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.card_list_item, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtSubtitle = (TextView) convertView
				.findViewById(R.id.subtitle);

		long updateTime = Long.parseLong(promotions.get(position)
				.getSendTime()) * 1000;
		long nowTime = System.currentTimeMillis();
		CharSequence relativeTimeSpanString = DateUtils
				.getRelativeTimeSpanString(updateTime, nowTime, 0);

		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		txtTime.setText(relativeTimeSpanString);
		List<SystemNotification> systemNotification = systemNotificationDao
				.filter()
				.eq(SystemNotificationTable.Columns.MASTERID,
						promotions.get(position).getPromotionId())
				.eq(SystemNotificationTable.Columns.TYPE, 2)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();

		final ImageView imageNotification = (ImageView) convertView
				.findViewById(R.id.img_notification);
		if (systemNotification.size() > 0) {
			imageNotification.setVisibility(View.VISIBLE);
		} else {
			imageNotification.setVisibility(View.GONE);
		}

		txtTitle.setText(promotions.get(position).getQuote());
			
		if(promotions.get(position).getQuote().length() > 30) {
			String title = promotions.get(position).getQuote().substring(0, 30);
			title = title.replaceAll("\\r\\n|\\r|\\n", " ");
			txtTitle.setText(title + "...");
		} else {
			String title = promotions.get(position).getQuote();
			title = title.replaceAll("\\r\\n|\\r|\\n", " ");
			txtTitle.setText(title);
		}

		String strDesc = Html.fromHtml(promotions.get(position).getDescription()).toString();
		if (strDesc.length() > 30 ) {
			strDesc = strDesc.substring(0, 30);
			strDesc = strDesc.replaceAll("\\r\\n|\\r|\\n", " ");
			txtSubtitle.setText(strDesc + "...");
		} else {
			strDesc = strDesc.replaceAll("\\r\\n|\\r|\\n", " ");
			txtSubtitle.setText(strDesc);
		}

		
		String[] urlImages = StringUtil.split(promotions.get(position)
				.getImages(), ",");
		imageLoader.displayImage(urlImages[1], imageView, options);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, DetailCommActivity.class);
				Bundle b = new Bundle();
				b.putLong("id", promotions.get(position).getId());
				b.putLong("inst_id", promotions.get(position)
						.getInstitutionid());
				b.putLong("type", 2);
				b.putLong("card_idDB", card_idDBs);
				i.putExtras(b);
				imageNotification.setVisibility(View.GONE);
				context.startActivity(i);
			}
		});

		return convertView;
	}
}
