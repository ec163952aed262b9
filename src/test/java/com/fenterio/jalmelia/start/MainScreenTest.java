/*
 * Exercises the main screen MainUI: its drawer list, profile header and card list fragment, the
 * re-register wipe, the info and store entries, sharing and the rating prompt, plus MainActivity.
 * drawer clicks an entry by position and returns the intent it started, or null when it started
 * none; entries that only open a dialog are recognised that way.
 */
package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.AboutActivity;
import com.fenterio.jalmelia.LicenseActivity;
import com.fenterio.jalmelia.MainActivity;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.PrivacyActivity;
import com.fenterio.jalmelia.ProfileBaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.SplashActivity;
import com.fenterio.jalmelia.TermActivity;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.CardFragment;
import com.jalmelia.ui.model.NavDrawerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen MainUI and its drawer, and its older twin MainActivity. */
public class MainScreenTest extends AppTestBase {

	/**
	 * The position doubles as the row id in performItemClick.
	 */
	private static Intent drawer(Activity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		list.performItemClick(null, position, position);
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The cards the CardFragment in frame_container lists (empty groups hold a blank row). */
	private static String listedCards(Activity main) {
		// Walks every group's children and joins the non-null co_name values, each followed by
		// ';', so one listed card named X gives "X;".
		CardFragment cards = (CardFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.frame_container);
		ExpandableListAdapter a = ((ExpandableListView) cards.getView().findViewById(R.id.accordionCardList))
				.getExpandableListAdapter();
		StringBuilder names = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				CardModel card = (CardModel) a.getChild(g, c);
				if (card.getCo_name() != null) {
					names.append(card.getCo_name()).append(';');
				}
			}
		}
		return names.toString();
	}

	@Test
	public void drawerListsTheCardsAndTheProfileHeader() throws Exception {
		SignedIn u = signInOnMain(true);
		ListView list = (ListView) u.main.findViewById(R.id.list_slidermenu);
		// MainUI's drawer has 12 entries; entry 1 is a NavDrawerItem titled Card List, while entry
		// 5 is the plain string Re-register.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Card List", ((NavDrawerItem) list.getAdapter().getItem(1)).getTitle());
		assertEquals("Re-register", list.getAdapter().getItem(5));
		assertEquals("Card List", u.main.getTitle());
		// The card fragment must list exactly one card, the first stored one.
		assertEquals(new CardModelDao(app()).listAll().get(0).getCo_name() + ";", listedCards(u.main));

		assertEquals("Tess Tester", text(u.main, R.id.menu_profile_name));
		assertEquals(u.msisdn(), text(u.main, R.id.menu_profile_phone));
		ImageView picture = (ImageView) u.main.findViewById(R.id.menu_profile_background);
		// The header picture is loaded after the screen is built and is shown as a
		// RoundedBitmapDrawable.
		waitUntil("profile picture", () -> picture.getDrawable() instanceof RoundedBitmapDrawable);
	}

	@Test
	public void withNoProfileSetTheProfileScreenOpens() throws Exception {
		signIn(false);
		RegisterDAP dap = prefs();
		// With the profile flag cleared, building MainUI at once starts ProfileBaseActivity.
		dap.setIsProfile(false);
		dap.commit();
		Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
		assertEquals(ProfileBaseActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reRegisterWipesTheLocalDataAndGoesBackToTheLauncher() throws Exception {
		SignedIn u = signInOnMain(true);
		// An extra GroupFinancial row shows that the wipe reaches that table too.
		new GroupFinancialDao(app()).insert(new GroupFinancial());
		// Re-register starts nothing directly; it first asks in an alert, which is confirmed with
		// the positive button.
		assertEquals(null, drawer(u.main, 5));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent splash = shadowOf(u.main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(u.main.isFinishing());
		// After confirming, the register key is cleared and the card, profile and financial tables
		// are empty.
		assertFalse(prefs().getRegisterKey());
		assertEquals(0, new CardModelDao(app()).listAll().size());
		assertEquals(0, new ProfileBaseDao(app()).listAll().size());
		assertEquals(0, new GroupFinancialDao(app()).listAll().size());

		Activity launcher = launch(splash);
		// The splash screen forwards after a delay; one second of idling lets it start
		// TermActivity.
		idleFor(1000);
		assertEquals(TermActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutLicensePrivacyStoreAndTellAFriend() throws Exception {
		SignedIn u = signInOnMain(false);
		Class<?>[] pages = { AboutActivity.class, LicenseActivity.class, PrivacyActivity.class };
		int[] texts = { R.string.about_text, R.string.license_text, R.string.privacy_text };
		for (int i = 0; i < 3; i++) {
			// Positions 7, 8 and 9 open About, License and Privacy, each showing its own text
			// resource.
			Intent page = drawer(u.main, 7 + i);
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
			assertTrue(screenText(launch(page)).contains(app().getString(texts[i])));
		}
		// Positions 6 and 10 both open the app's store page with ACTION_VIEW.
		for (int position : new int[] { 6, 10 }) {
			Intent store = drawer(u.main, position);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.fenterio.jalmelia", store.getDataString());
		}

		// Position 11 offers a choice: item 0 starts an sms: intent and item 1 an ACTION_SEND
		// inside a chooser's EXTRA_INTENT, each carrying the store link.
		drawer(u.main, 11);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent sms = shadowOf(u.main).getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("details?id=com.fenterio.jalmelia"));
		drawer(u.main, 11);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent email = shadowOf(u.main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.fenterio.jalmelia"));
	}

	@Test
	public void theRatingPromptComesAfterEnoughLaunchesAndRateNowOpensTheStore() throws Exception {
		signIn(false);
		// Four launches, plus a first launch 4 × 24 × 3600 × 1000 = 345,600,000 ms ago, are enough
		// for the prompt to show on the next MainUI start.
		app().getSharedPreferences("erd_rating", Context.MODE_PRIVATE).edit().putInt("launch_times", 4)
				.putLong("first_launch_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Rate this app", shadowOf(prompt).getTitle());
		// Rate now opens the store page and dismisses the prompt.
		tap(prompt.getWindow().getDecorView(), "Rate now");
		assertEquals("market://details?id=com.fenterio.jalmelia",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(prompt.isShowing());
	}

	@Test
	public void mainActivityTheOlderTwinOpens() throws Exception {
		signIn(true);
		Activity twin = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Tess Tester", text(twin, R.id.menu_profile_name));
		// MainActivity builds the same header and card list, but its drawer has 10 entries instead
		// of 12.
		assertEquals(10, ((ListView) twin.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
		assertEquals(new CardModelDao(app()).listAll().get(0).getCo_name() + ";", listedCards(twin));
	}
}
