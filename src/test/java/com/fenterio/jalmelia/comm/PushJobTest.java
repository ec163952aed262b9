/*
 * Subscribes the device and then follows one pushed announcement from the server to the screens. A
 * REGISTRATION intent gives GCM's id to the app, which subscribes it; the server's push then lists
 * that id as its device. The push id is delivered, and the announcement is fetched and stored. Its
 * notification opens the announcement list, and the card's Communication menu counts it as unread.
 */
package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.ListComunicationActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.services.SubscriptService;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Pushes. GCM's registration id is subscribed at the server; an institution's new
 * announcement reaches the phone as a push id, which is fetched, stored, notified and shown.
 */
public class PushJobTest extends AppTestBase {

	@Test
	public void pushedAnnouncementIsNotifiedAndShown() throws Exception {
		SignedIn u = signIn(true);
		// The id handed over here must come back as the push's first device.
		CommScreens.deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-device-7"));
		// Subscribing is done once SubscriptService has stopped running.
		waitUntil("subscribed", () -> !SubscriptService.running());

		JSONObject pushed = post("admin/push", "method", "NOTIF", "instid", "1", "kind", "annon",
				"quote", "Pool closed on Friday", "phonenum", u.msisdn());
		assertEquals("gcm-device-7", pushed.getJSONArray("devices").getString(0));

		CommScreens.deliverPush(pushed.getString("pushid"));
		AnnouncementDao announcements = new AnnouncementDao(app());
		// The wait is for two stored announcements, the pushed one among them.
		waitUntil("the pushed announcement stored", () -> announcements.listAll().size() == 2);

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = null;
		// The notification is picked by its text, since others may also be shown.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if ("Pool closed on Friday".equals(shadowOf(n).getContentText())) {
				shown = n;
			}
		}
		assertNotNull(shown);
		// The saved intent is what a tap on the notification would start.
		Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ListComunicationActivity.class.getName(), tapped.getComponent().getClassName());
		Activity list = launch(tapped);
		ListView rows = (ListView) list.findViewById(R.id.list_menu);
		// Row 0 is built straight from the adapter. "Pool closed on Friday" has 21 characters, so
		// cutting it to 20 drops the final "y".
		View row = rows.getAdapter().getView(0, null, rows);
		// newest first, the quote cut to 20 characters, marked unread
		assertEquals("Pool closed on Frida", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_notification).getVisibility());

		FragmentActivity detail = CommScreens.cardDetail();
		ListView menu = CommScreens.communicationMenu(detail);
		View announcementRow = menu.getAdapter().getView(0, null, menu);
		// The announcement row of the card's menu counts one unread item.
		assertEquals("1", ((TextView) announcementRow.findViewById(R.id.unread)).getText().toString());
	}
}
