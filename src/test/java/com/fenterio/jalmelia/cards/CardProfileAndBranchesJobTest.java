/*
 * Robolectric tests cover an institution card's Profile and Branches tabs. The fields user, detail
 * and card are set by openTab or at the start of a test, and the helpers text, serverProfile,
 * choose and branchScreen read them, so one of those must run first. The profile test changes two
 * values through list dialogs, then polls the server until both arrive and checks the local
 * profile row. The branches test empties the local branch store so the tab fetches from the
 * server, then opens each of the three branch screens in turn, popping the back stack between
 * them.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.CardDisplay;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** An institution card's Profile tab (gender and marital dialogs) and Branches tab. */
public class CardProfileAndBranchesJobTest extends AppTestBase {

	/**
	 * Shared by the helpers below; null until openTab or the test's own setup assigns them.
	 */
	private SignedIn user;
	private CardDetailActivity detail;
	private CardModel card;

	/**
	 * Signs in with the seeded membership card, opens its detail screen and switches the pager to
	 * page tab; idling lets the page build before its views are read.
	 */
	private void openTab(int tab) throws Exception {
		user = signInOnMain(true);
		card = new CardModelDao(app()).listAll().get(0);
		detail = launch(CardsScreens.tapCard(user.main, "MEMBERSHIP", 0));
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(tab);
		idle();
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the profile the server keeps for this card's institution and user, returned from
	 * data.profile.
	 */
	private JSONObject serverProfile() throws Exception {
		return post("userprofile/getprofile", "phonenum", user.msisdn(), "token", user.token, "instid",
				String.valueOf(card.getInstid()), "userid", card.getUserid()).getJSONObject("data")
						.getJSONObject("profile");
	}

	/** Taps a row of the profile, picks choice pos in the dialog it opens, and confirms. */
	private void choose(int row, int pos) {
		// Tapping the row opens a choice dialog; the pick alone is not applied until the positive
		// button confirms it.
		detail.findViewById(row).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(pos);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the row's label update before the test reads it.
		idle();
	}

	@Test
	public void profileTabChangesGenderAndMaritalStatus() throws Exception {
		openTab(1);
		assertTrue(text(R.id.card_profile_name).startsWith("Tess"));
		assertEquals("Female", text(R.id.card_profile_gender));

		// Choice 0 is Male and choice 1 in the marital dialog is Married; the server stores them
		// as gender "1" and marital "2", one above the list position.
		choose(R.id.container_gender, 0);
		assertEquals("Male", text(R.id.card_profile_gender));
		choose(R.id.container_Marital, 1);
		assertEquals("Married", text(R.id.card_profile_marital));
		// The predicate cannot throw checked exceptions, so a failed request is rethrown as an
		// AssertionError; polling continues until both values reach the server.
		waitUntil("sent", () -> {
			try {
				return serverProfile().getString("gender").equals("1") && serverProfile().getString("marital").equals("2");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(1, new ProfileDao(app()).listAll().get(0).getGenderId());
	}

	/** The branch screen the tapped branch row offers as choice which. */
	private View branchScreen(ListView branches, int which) {
		// Tapping branch row 0 offers a choice of screens (0 the branch info, 1 its floors, 2 its
		// hours); the chosen one is shown as a fragment in android.R.id.content.
		branches.getAdapter().getView(0, null, branches).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
		Fragment shown = detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
		return shown.getView();
	}

	/**
	 * Appends the visible texts of every grid cell, one per line, so a day and its hours in
	 * adjacent cells read as "Monday\n06:00 - 22:00\n".
	 */
	private static String cells(GridView grid) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			CardsScreens.texts(grid.getAdapter().getView(i, null, grid), out);
		}
		return out.toString();
	}

	@Test
	public void branchesTabFetchesTheBranchesWithTheirHoursAndFloors() throws Exception {
		user = signInOnMain(true);
		new BranchDao(app()).deleteAll(); // none stored yet: the tab asks the server
		card = new CardModelDao(app()).listAll().get(0);
		detail = launch(CardsScreens.tapCard(user.main, "MEMBERSHIP", 0));
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		ListView branches = (ListView) detail.findViewById(R.id.brach_list);
		// The fetch runs in the background, so the test waits until the list holds both branches.
		waitUntil("branches fetched", () -> branches.getAdapter().getCount() == 2);
		StringBuilder rows = new StringBuilder();
		CardsScreens.texts(branches.getAdapter().getView(0, null, branches), rows);
		assertTrue(rows.toString(), rows.toString().contains("Sunrise Thamrin"));

		String hours = cells((GridView) branchScreen(branches, 2));
		assertTrue(hours, hours.contains("Monday\n06:00 - 22:00\n"));
		assertTrue(hours, hours.contains("Sunday\n08:00 - 18:00\n"));
		// Popping the branch screen off the back stack returns to the list, so the next
		// branchScreen call finds the newly chosen fragment.
		detail.getSupportFragmentManager().popBackStackImmediate();

		GridView floors = (GridView) branchScreen(branches, 1);
		assertTrue(cells(floors).contains("Ground floor"));
		// A floor's image button starts the full-screen display with the floor plan as the first
		// entry of the images extra.
		floors.getAdapter().getView(0, null, floors).findViewById(R.id.imgButton).performClick();
		Intent plan = shadowOf(detail).getNextStartedActivity();
		assertEquals(CardDisplay.class.getName(), plan.getComponent().getClassName());
		assertTrue(plan.getStringArrayExtra("images")[0].endsWith(".png"));
		detail.getSupportFragmentManager().popBackStackImmediate();

		View info = branchScreen(branches, 0);
		StringBuilder text = new StringBuilder();
		CardsScreens.texts(info, text);
		assertTrue(text.toString(), text.toString().contains("Jl. M.H. Thamrin 10"));
		// Tapping the phone number starts a dial intent whose tel: URI carries the number as
		// shown.
		info.findViewById(R.id.txtPhone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+62 21 5550111", dial.getData().toString());
	}
}
