/*
 * Delivers four card pushes in a fixed order: CARD, RCARD, PROFILE and CHANGECARD. Each one is
 * created through admin/push and handed over by deliverPush, and the test waits for its effect in
 * the DAOs or the notifications. Every push after the first targets the first stored card by its
 * idcard. The copy of that card taken before any push is what the changed pictures are compared
 * against.
 */
package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;

/**
 * The card pushes the selector hands to their handlers: a new card (stored, its data fetched, a
 * notification that opens the main screen), a refreshed card, new custom-profile values and new
 * card pictures.
 */
public class PushHandlersTest extends AppTestBase {

	@Test
	public void cardPushesUpdateTheStoredCards() throws Exception {
		SignedIn u = signIn(true);
		CardModelDao cards = new CardModelDao(app());
		// This copy is read before any push, so its pictures still hold their old values for the
		// last check.
		CardModel first = CommScreens.card();

		CommScreens.deliverPush(post("admin/push", "method", "CARD", "instid", "2", "phonenum", u.msisdn()).getString("pushid"));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the new card notified", () -> shadowOf(nm).size() > 0);
		// The CARD push for institution 2 leaves two stored cards.
		assertEquals(2, cards.listAll().size());
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// the card's notification and the summary of its group both open the main screen
			assertEquals(MainUI.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			assertEquals("Harbour Reader Club Has added", shadowOf(n).getContentText());
		}

		String idcard = String.valueOf(first.getIdcard());
		CommScreens.deliverPush(post("admin/push", "method", "RCARD", "idcard", idcard, "cardno", "SF-9999").getString("pushid"));
		// The card is read again by its local id, since the copy from the start keeps the old
		// number.
		waitUntil("the card refreshed", () -> "SF-9999".equals(cards.get(first.getId()).getCo_cnumber()));

		CommScreens.deliverPush(post("admin/push", "method", "PROFILE", "idcard", idcard, "f_1", "70").getString("pushid"));
		PersonFieldDao fields = new PersonFieldDao(app());
		// PROFILE with f_1=70 must leave a field with id "1" and value "70".
		waitUntil("the profile value replaced", () -> {
			for (PersonField f : fields.listAll()) {
				if ("1".equals(f.getFieldid()) && "70".equals(f.getFieldval())) {
					return true;
				}
			}
			return false;
		});

		CommScreens.deliverPush(post("admin/push", "method", "CHANGECARD", "idcard", idcard).getString("pushid"));
		waitUntil("both pictures changed", () -> {
			CardModel now = cards.get(first.getId());
			// Both pictures must differ from the copy taken at the start.
			return !first.getFrontcard().equals(now.getFrontcard()) && !first.getBackcard().equals(now.getBackcard());
		});
	}
}
