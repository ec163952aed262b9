package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;

/** Job 1: the card list the main screen opens on, grouped by card group, and its refresh. */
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
}
