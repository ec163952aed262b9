/*
 * Follows a member from a card's detail screen to its Communication tab, into a list, and on to a
 * communication's detail. The test acts there and checks the result on the server. serverItem
 * posts getcommunication with the member's phone and token, plus the stored card's institution and
 * user. It then returns the first item of the kind asked for. The server is polled through
 * waitUntil until the action shows. Reopening the same intent then checks that the buttons already
 * used are disabled.
 */
package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;

import com.fenterio.jalmelia.DetailCommActivity;
import com.fenterio.jalmelia.DetailCommunicationActivity;
import com.fenterio.jalmelia.ListComunicationActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Communication tab of a card, the list of announcements (events, promotions)
 * and a communication's detail, whose read, like, attend and take go to the server and stay after
 * reopening.
 */
public class CommunicationJobTest extends AppTestBase {

	/** The member's state of the first communication of a kind, as the server keeps it. */
	private static JSONObject serverItem(SignedIn u, String kind) throws Exception {
		// The local card supplies instid and userid, so the server is asked about the same card
		// the screens show.
		CardModel card = CommScreens.card();
		// The kind is "annon", "event" or "promo", and only the first item is read.
		return post("communication/getcommunication", "phonenum", u.msisdn(), "token", u.token, "instid",
				String.valueOf(card.getInstid()), "userid", card.getUserid()).getJSONObject("data")
				.getJSONObject("result").getJSONArray(kind).getJSONObject(0);
	}

	/** The detail screen of the first row of list type (0 announcements, 1 events, 2 promotions). */
	private static Intent firstOfList(int type) {
		// The intent for the detail screen is returned unlaunched, so callers can reopen it or
		// send it to another activity class.
		FragmentActivity detail = CommScreens.cardDetail();
		ListView menu = CommScreens.communicationMenu(detail);
		Intent list = CommScreens.tapRow(menu, type, detail);
		assertEquals(ListComunicationActivity.class.getName(), list.getComponent().getClassName());
		Activity listScreen = launch(list);
		return CommScreens.tapRow((ListView) listScreen.findViewById(R.id.list_menu), 0, listScreen);
	}

	@Test
	public void announcementIsReadAndLikedFromTheCardsCommunicationTab() throws Exception {
		SignedIn u = signIn(true);
		FragmentActivity detail = CommScreens.cardDetail();
		ListView menu = CommScreens.communicationMenu(detail);
		// The tab's menu has to be showing before a row is tapped.
		assertTrue(screenText(detail).contains("Announcement"));
		Activity list = launch(CommScreens.tapRow(menu, 0, detail));
		assertEquals("Announcement", ((AppCompatActivity) list).getSupportActionBar().getTitle());
		ListView rows = (ListView) list.findViewById(R.id.list_menu);
		// The signed-in member starts with a single announcement.
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(screenText(list).contains("New opening hours"));

		Intent open = CommScreens.tapRow(rows, 0, list);
		Activity shown = launch(open);
		assertTrue(shown instanceof DetailCommActivity);
		assertTrue(screenText(shown).contains("Sunrise Thamrin"));
		// One like sets both islike and isread to "Y", so the wait requires both.
		shown.findViewById(R.id.btnLike).performClick();
		waitUntil("like and read stored by the server",
				() -> "Y".equals(optItem(u, "annon", "islike")) && "Y".equals(optItem(u, "annon", "isread")));

		// Reopening with the same intent shows the stored state: after a like, both like and
		// dislike are disabled.
		Activity again = launch(open);
		assertFalse(again.findViewById(R.id.btnLike).isEnabled());
		assertFalse(again.findViewById(R.id.btnDisLike).isEnabled());
	}

	@Test
	public void declinedEventReopensDeclined() throws Exception {
		SignedIn u = signIn(true);
		Intent open = firstOfList(1);
		Activity event = launch(open);
		// Declining stores attend "C" on the server.
		event.findViewById(R.id.btnUnttend).performClick();
		waitUntil("attendance stored by the server", () -> "C".equals(optItem(u, "event", "attend")));

		Activity again = launch(open);
		// After any answer, all three attendance buttons are disabled.
		assertFalse(again.findViewById(R.id.btnAttend).isEnabled());
		assertFalse(again.findViewById(R.id.btnMybe).isEnabled());
		assertFalse(again.findViewById(R.id.btnUnttend).isEnabled());
	}

	@Test
	public void promotionIsTakenInTheOlderDetailScreen() throws Exception {
		SignedIn u = signIn(true);
		Intent open = firstOfList(2);
		// The same intent is retargeted so the promotion opens in DetailCommunicationActivity.
		open.setClass(app(), DetailCommunicationActivity.class);
		Activity promo = Robolectric.buildActivity(DetailCommunicationActivity.class, open).setup().get();
		promo.findViewById(R.id.btnTake).performClick();
		waitUntil("take stored by the server", () -> "T".equals(optItem(u, "promo", "take")));

		Activity again = Robolectric.buildActivity(DetailCommunicationActivity.class, open).setup().get();
		// Once the promotion is taken, the button offers to untake it.
		assertEquals(app().getString(R.string.text_untake), ((Button) again.findViewById(R.id.btnTake)).getText());
	}

	/**
	 * Any exception from serverItem becomes an AssertionError, so it can be called from inside the
	 * waitUntil conditions and still fail the test.
	 */
	private static String optItem(SignedIn u, String kind, String key) {
		try {
			return serverItem(u, kind).optString(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
