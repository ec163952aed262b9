package com.fenterio.jalmelia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;

import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;

import java.util.TimeZone;

/**
 * Device helpers: "tell a friend" by SMS or email, the screen size, a map marker, calendar
 * entries for events, a home-screen shortcut for a card, and whether the camera is taken.
 */
public class DevicesUtils {

	private static String tellText(Context context) {
		return "I keep my membership cards in " + context.getString(R.string.app_name)
				+ ". Get it at http://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/** Opens the SMS app with the recommendation as the message text. */
	public static void SendSms(Activity activity) {
		Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		sms.putExtra("sms_body", tellText(activity));
		activity.startActivity(sms);
	}

	/** Opens an email app chooser with the recommendation as subject and text. */
	public static void SendEmail(Activity activity) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, "Try " + activity.getString(R.string.app_name));
		email.putExtra(Intent.EXTRA_TEXT, tellText(activity));
		activity.startActivity(Intent.createChooser(email, "Tell a friend via email"));
	}

	/**
	 * True when the camera cannot be opened, i.e. it is already in use (by this app or another).
	 */
	public static boolean isCameraUsebyApp() {
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			return true;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
		return false;
	}

	/** Puts a home-screen shortcut that opens the card's detail screen. */
	public static void createShortcut(Context context, CardModel card) {
		Intent open = new Intent(context.getApplicationContext(), CardDetailActivity.class);
		open.setAction(Intent.ACTION_MAIN);
		open.putExtra("idcard", card.getId());
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, card.getCo_name());
		add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(add);
	}

	/** Width and height of the display in pixels. */
	public static class DisplaySize {
		private final DisplayMetrics metrics;

		public DisplaySize(Context context) {
			metrics = context.getResources().getDisplayMetrics();
		}

		public int getWidth() {
			return metrics.widthPixels;
		}

		public int getHeight() {
			return metrics.heightPixels;
		}
	}

	/** Shows one marker (a branch) in the maps app. */
	public static class GoogleMaps {
		private String lat, lng, name, address;

		public void setMapMarker(String lat, String lng, String name, String address) {
			this.lat = lat;
			this.lng = lng;
			this.name = name;
			this.address = address;
		}

		public void invokeMaps(Activity activity) {
			String label = Uri.encode(name + ", " + address);
			Uri geo = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")");
			activity.startActivity(new Intent(Intent.ACTION_VIEW, geo));
		}
	}

	/** Adds and removes events of the phone's first calendar. */
	public static class CalenderUtils {
		private final ContentResolver resolver;

		public CalenderUtils(Context context) {
			resolver = context.getContentResolver();
		}

		/**
		 * Inserts an event (times in milliseconds) with a reminder reminderSeconds before it starts.
		 * The id is kept as the event's UID.
		 */
		public Uri createEvent(String id, String title, String location, String description,
				int reminderSeconds, long start, long end) {
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, 1);
			event.put(CalendarContract.Events.UID_2445, id);
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.EVENT_LOCATION, location);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.DTSTART, start);
			event.put(CalendarContract.Events.DTEND, end);
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
			if (uri != null) {
				ContentValues reminder = new ContentValues();
				reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
				reminder.put(CalendarContract.Reminders.MINUTES, reminderSeconds / 60);
				reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			}
			return uri;
		}

		/** Removes the events with this description; returns how many were removed. */
		public int deleteEvent(String description) {
			return resolver.delete(CalendarContract.Events.CONTENT_URI,
					CalendarContract.Events.DESCRIPTION + " = ?", new String[] { description });
		}
	}
}
