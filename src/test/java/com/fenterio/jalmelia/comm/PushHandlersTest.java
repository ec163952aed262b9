package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenterio.jalmelia.GCMIntentService;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Probe of the card pushes. */
public class PushHandlersTest extends AppTestBase {

	private static void deliver(String pushId) {
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("act", pushId)).create().handleIntent();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ServiceSelector.class, request).create().startCommand(0, 1);
	}

	@Test
	public void cardPushes() throws Exception {
		SignedIn u = signIn(true);
		CardModelDao cards = new CardModelDao(app());
		deliver(post("admin/push", "method", "CARD", "instid", "2", "phonenum", u.msisdn()).getString("pushid"));
		waitUntil("new card", () -> cards.listAll().size() == 2);
		SystemNotificationDao sn = new SystemNotificationDao(app());
		waitUntil("new card notified", () -> sn.listAll().size() == 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		System.out.println("NOTIF " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
		assertEquals(MainUI.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		CardModel first = CardScreens.card();
		deliver(post("admin/push", "method", "RCARD", "idcard", String.valueOf(first.getIdcard()), "cardno", "SF-9999").getString("pushid"));
		waitUntil("refreshed card", () -> "SF-9999".equals(cards.get(first.getId()).getCo_cnumber()));

		deliver(post("admin/push", "method", "PROFILE", "idcard", String.valueOf(first.getIdcard()), "f_1", "70").getString("pushid"));
		PersonFieldDao fields = new PersonFieldDao(app());
		waitUntil("profile value", () -> {
			for (PersonField f : fields.listAll()) {
				if ("1".equals(f.getFieldid()) && "70".equals(f.getFieldval())) return true;
			}
			return false;
		});

		deliver(post("admin/push", "method", "CHANGECARD", "idcard", String.valueOf(first.getIdcard())).getString("pushid"));
		String before = first.getFrontcard();
		waitUntil("changed card", () -> !before.equals(cards.get(first.getId()).getFrontcard()));
	}
}
