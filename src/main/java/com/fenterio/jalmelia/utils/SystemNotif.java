package com.fenterio.jalmelia.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.fenterio.jalmelia.R;

/**
 * Posts the app's status-bar notifications for pushed items. Types follow constants/Comunication
 * (0 announcement, 1 event, 2 promotion, 3 customer service) plus 4 new card. sendNotificaton
 * puts the notification in the group of its groupId (a card and type) under a summary for the
 * group; sendNotifSingle posts it alone. Tapping one starts the intent given.
 */
public class SystemNotif {

	private static final String CHANNEL_ID = "jalmelia";
	private static final String GROUP_PREFIX = "jalmelia.group.";

	private Context context;
	private NotificationManager notificationManager;

	private String message;
	private String cardName;
	private String title;
	private int id;
	private int groupId;
	private int type;
	private long cardId;
	private Intent intent;

	public SystemNotif(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Posts the notification under id, in the group of groupId, and a summary for the group
	 * (id groupId; both tagged with the card) headed by the card's name and the kind of item.
	 */
	public void sendNotificaton() {
		String group = GROUP_PREFIX + groupId;
		Notification.Builder item = builder(id).setContentTitle(title)
				.setContentText(message).setSubText(cardName).setGroup(group);
		notificationManager.notify(cardTag(), id, item.build());

		String[] kinds = context.getResources().getStringArray(
				R.array.nav_comunication_items);
		String kind = type >= 0 && type < kinds.length ? kinds[type] : message;
		Notification.Builder summary = builder(groupId).setContentTitle(cardName)
				.setContentText(kind).setGroup(group).setGroupSummary(true);
		notificationManager.notify(cardTag(), groupId, summary.build());
	}

	/** Notifications of one card share a tag, so equal ids of two cards do not replace each other. */
	private String cardTag() {
		return "card" + cardId;
	}

	/**
	 * Posts the notification under id, on its own.
	 */
	public void sendNotifSingle() {
		notificationManager.notify(id, builder(id).setContentTitle(title)
				.setContentText(message).build());
	}

	/**
	 * Clears the notifications posted in groups (by sendNotificaton), as when the user opens the
	 * app; notifications sent single stay.
	 */
	public void cancelGroupNotification() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			notificationManager.cancelAll();
			return;
		}
		for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
			String group = posted.getNotification().getGroup();
			if (group != null && group.startsWith(GROUP_PREFIX)) {
				notificationManager.cancel(posted.getTag(), posted.getId());
			}
		}
	}

	private Notification.Builder builder(int requestCode) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		if (intent != null) {
			int cardCode = (int) (cardId ^ (cardId >>> 32)) * 31 + requestCode;
			builder.setContentIntent(PendingIntent.getActivity(context, cardCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return builder;
	}
}
