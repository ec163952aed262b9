package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card list the main screen opens on, grouped by card group, and its refresh. */
public class CardListJobTest extends AppTestBase {

	@Test
	public void listShowsTheGroupsAndRefreshBringsTheServersCards() throws Exception {
		SignedIn user = signInOnMain(true);
		String screen = screenText(user.main);
		assertTrue(screen, screen.contains("MEMBERSHIP"));
		assertTrue(screen, screen.contains("PERSONAL"));
		assertTrue(CardsScreens.openGroup(user.main, "MEMBERSHIP").contains("Sunrise Gold Member"));
		assertTrue(CardsScreens.openGroup(user.main, "OTHER").contains("No cards yet"));

		// the user adds a card elsewhere; the refresh menu item fetches the list again
		post("organizer/saveCard", "cp_id", user.cjmid, "poc_id", "99", "co_name", "Library Card",
				"co_company", "City Library", "co_cnumber", "L-77");
		assertFalse(CardsScreens.openGroup(user.main, "OTHER").contains("Library Card"));
		shadowOf(user.main).clickMenuItem(R.id.refresh);
		waitUntil("refreshed list", () -> CardsScreens.openGroup(user.main, "OTHER").contains("Library Card"));
		assertEquals(2, new CardModelDao(app()).listAll().size());
	}

	/**
	 * Long-presses the list row at flat position flat and picks item of the popup it shows; when
	 * rotated is given, its screen is recreated (a rotation) before the pick.
	 */
	private static void longPress(ExpandableListView list, int flat, int item, SignedIn rotated) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat, list.getAdapter().getItemId(flat));
		idle();
		if (rotated != null) {
			rotated.controller.recreate();
			idle();
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void longPressHidesACardAndTheGroupShowsItAgain() throws Exception {
		SignedIn user = signInOnMain(true);
		CardsScreens.openGroup(user.main, "MEMBERSHIP");
		ExpandableListView list = CardsScreens.accordion(user.main);
		int g = CardsScreens.group(user.main, "MEMBERSHIP");
		longPress(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0, null); // Hide card
		assertTrue(new CardModelDao(app()).listAll().get(0).isHidden());
		assertFalse(CardsScreens.openGroup(user.main, "MEMBERSHIP").contains("Sunrise Gold Member"));

		longPress(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 1, null); // Show all hidden
		assertFalse(new CardModelDao(app()).listAll().get(0).isHidden());
		assertTrue(CardsScreens.openGroup(user.main, "MEMBERSHIP").contains("Sunrise Gold Member"));

		// each popup still acts on its row when a rotation recreates the screen while it shows
		longPress(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0, user);
		assertTrue(new CardModelDao(app()).listAll().get(0).isHidden());
		list = CardsScreens.accordion(user.controller.get());
		longPress(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 1, user);
		assertFalse(new CardModelDao(app()).listAll().get(0).isHidden());
	}
}
