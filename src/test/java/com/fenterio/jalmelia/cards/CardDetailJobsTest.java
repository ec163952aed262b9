/*
 * Robolectric tests walk a signed-in user through one card's detail screen: finding it by search,
 * opening it from the grouped card list, editing it behind a PIN prompt, deleting it, and sharing
 * both of its pictures. Each test starts from signInOnMain and follows the intent each screen
 * starts by launching it in turn. It then checks three things: the screen, the local CardModelDao
 * store and, through post, the server's copy. Work that runs after a click is awaited with idle or
 * waitUntil, never assumed done.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenterio.jalmelia.CardActivityEdit;
import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.CardDisplay;
import com.fenterio.jalmelia.CardSearchActivity;
import com.fenterio.jalmelia.MainActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A card's detail screen (reached from the list or the search), its edit, delete and share. */
public class CardDetailJobsTest extends AppTestBase {

	/**
	 * Joins every page title of the detail pager's adapter with one space and trims the trailing
	 * one, so a whole tab set is compared as one string; four pages give "Info Profile Branches
	 * Communication".
	 */
	private static String pageTitles(Activity detail) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			out.append(pager.getAdapter().getPageTitle(i)).append(' ');
		}
		return out.toString().trim();
	}

	/**
	 * Fetches one card from the server by id, authenticated with the user's phone number and
	 * token, and returns the first entry of data.result; a response without those keys or with an
	 * empty result throws.
	 */
	private static JSONObject serverCard(SignedIn user, long idcard) throws Exception {
		return post("organizer/getCard", "phonenum", user.msisdn(), "token", user.token, "cardid",
				String.valueOf(idcard)).getJSONObject("data").getJSONArray("result").getJSONObject(0);
	}

	@Test
	public void searchFindsTheCardAndOpensItsTabs() throws Exception {
		SignedIn user = signInOnMain(true);
		shadowOf(user.main).clickMenuItem(R.id.action_search);
		// The search menu item only starts an intent; launch builds the search screen from it so
		// its options menu and list exist.
		CardSearchActivity search = launch(shadowOf(user.main).getNextStartedActivity());
		SearchView field = (SearchView) MenuItemCompat
				.getActionView(shadowOf(search).getOptionsMenu().findItem(R.id.action_search));
		ListView results = (ListView) search.findViewById(R.id.list_search_card);
		// A query with no match must leave the list empty before the matching query gives exactly
		// one row, so the filter is checked in both directions; the second argument submits the
		// query.
		field.setQuery("library", true);
		assertEquals(0, results.getAdapter().getCount());
		field.setQuery("sunrise", true);
		assertEquals(1, results.getAdapter().getCount());
		// Clicking row 0 makes the search screen start the detail screen, whose intent is taken
		// from the search activity below.
		results.performItemClick(null, 0, 0);

		CardDetailActivity detail = launch(shadowOf(search).getNextStartedActivity());
		assertEquals("Sunrise Gold Member", detail.getTitle());
		assertEquals("Info Profile Branches Communication", pageTitles(detail));
		// The seeded card is read back from the local store so its number is checked against what
		// is actually stored rather than a fixed string.
		CardModel card = new CardModelDao(app()).listAll().get(0);
		String info = screenText(detail);
		assertTrue(info, info.contains(card.getCo_cnumber()));
		assertTrue(info, info.contains("Tess"));
		// A drawable on the barcode view shows the info tab rendered the card's barcode image.
		assertNotNull(((ImageView) detail.findViewById(R.id.card_info_barcode)).getDrawable());
	}

	@Test
	public void editAfterThePinThenDelete() throws Exception {
		SignedIn user = signInOnMain(false);
		// The card is saved on the server only and the list refreshed; the arguments after user
		// are key/value pairs passed to organizer/saveCard after cp_id.
		CardsScreens.serverCardThenRefresh(user, "poc_id", "8", "co_name", "Travel Card", "co_cnumber",
				"4111222233334444", "co_company", "Bank Nusantara", "co_fname", "Tess", "co_edate", "12/31/2030",
				"co_cvv", "123");
		// A card in the FINANCIAL group gets a different tab set from a membership card: only Info
		// and Detail.
		CardDetailActivity detail = launch(CardsScreens.tapCard(user.main, "FINANCIAL", 0));
		assertEquals("Info Detail", pageTitles(detail));
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		// Idling after switching to page 1 lets the Detail page build; the server date 12/31/2030
		// is then shown as 31-Dec-2030.
		idle();
		assertTrue(screenText(detail).contains("31-Dec-2030"));

		shadowOf(detail).clickMenuItem(R.id.edit);
		CardActivityEdit edit = launch(shadowOf(detail).getNextStartedActivity());
		LinearLayout fields = (LinearLayout) edit.findViewById(R.id.mainview);
		// Row 2 of the edit form is the company field, which shows the stored value in upper case.
		EditText company = (EditText) fields.getChildAt(2).findViewById(R.id.content);
		assertEquals("BANK NUSANTARA", company.getText().toString());
		company.setText("Bank Merdeka");
		// Clearing the started intents makes the peek after the loop see only the screen started
		// by the successful save.
		shadowOf(edit).clearNextStartedActivities();
		// The first save is confirmed with the wrong PIN 9999 and must be refused with a toast;
		// the second uses the real PIN and goes through.
		for (String pin : new String[] { "9999", PIN }) {
			edit.findViewById(R.id.btn_save).performClick();
			AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(pinDialog).getView()).setText(pin);
			pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			if (!pin.equals(PIN)) {
				assertEquals("Wrong pin", ShadowToast.getTextOfLatestToast());
			}
		}
		// The save finishes asynchronously; the edit screen starting the main screen marks that it
		// is done.
		waitUntil("card updated", () -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		CardModel card = new CardModelDao(app()).listAll().get(0);
		assertEquals("Bank Merdeka", card.getCo_company());
		// The new company name has to reach both the local row and the server, where the field is
		// called companyname.
		assertEquals("Bank Merdeka", serverCard(user, card.getIdcard()).getString("companyname"));
		// Exactly one card on the server means the edit updated the card in place rather than
		// adding a second one.
		assertEquals(1, post("organizer/getCardList", "cp_id", user.cjmid).getJSONObject("data")
				.getJSONArray("result").length());

		// The edit screen went back to the main screen, so the detail screen is reopened directly
		// with the card's local id.
		CardDetailActivity again = launch(new Intent(app(), CardDetailActivity.class).putExtra("idcard", card.getId()));
		shadowOf(again).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion counts as done only once the local store is empty and the detail screen is
		// finishing.
		waitUntil("card deleted", () -> new CardModelDao(app()).listAll().isEmpty() && again.isFinishing());
		assertEquals(0, post("organizer/getCardList", "cp_id", user.cjmid).getJSONObject("data")
				.getJSONArray("result").length());
	}

	@Test
	public void shareSendsBothPicturesOfTheCard() throws Exception {
		SignedIn user = signInOnMain(true);
		// signInOnMain(true) gives the membership card that has front and back pictures.
		CardDetailActivity detail = launch(CardsScreens.tapCard(user.main, "MEMBERSHIP", 0));
		CardModel card = new CardModelDao(app()).listAll().get(0);
		// both sides seen full screen, so the image cache holds them
		detail.findViewById(R.id.card_info_fronCard).performClick();
		// Tapping the front picture starts the full-screen display, which is launched so that it
		// loads the pictures.
		Intent display = shadowOf(detail).getNextStartedActivity();
		assertEquals(CardDisplay.class.getName(), display.getComponent().getClassName());
		launch(display);
		// The share below is checked only after the disc cache holds both the front and the back
		// picture URL.
		waitUntil("pictures cached", () -> DiscCacheUtil.findInCache(card.getFrontcard(), ImageLoader.getInstance().getDiscCache()) != null
				&& DiscCacheUtil.findInCache(card.getBackcard(), ImageLoader.getInstance().getDiscCache()) != null);

		shadowOf(detail).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Share starts a chooser; the actual send intent is carried inside it as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Two streams, one per side: the first must be a non-empty file and the second a file
		// named ending in back.jpg.
		assertEquals(2, streams.size());
		assertTrue(new File(streams.get(0).getPath()).length() > 0);
		assertTrue(new File(streams.get(1).getPath()).getName().endsWith("back.jpg"));
	}
}
