/*
 * Drives the Money Organizer end to end: a signed-in user opens it from the drawer, adds three
 * entries through MoneyAddActivity, and the test checks the balance pages, the list, the server's
 * copy and the Reminder page. openMoneyOrganizer collects the organizer's child pages, add walks
 * one entry through the add form and hands its result back to the main screen, and find picks a
 * transaction out of a server reply by its name.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.MoneyAddActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.ui.MoneyDetailFragment;
import com.jalmelia.ui.MoneyReminderFragment;
import com.jalmelia.ui.component.stickylist.StickyListHeadersListView;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The drawer's Money Organizer shows the balance pages and the rows by date; income and
 * expense added through MoneyAddActivity reload the list and the totals; one left undone goes to
 * Reminder.
 */
public class MoneyBalanceTest extends AppTestBase {

	@Test
	public void addedIncomeAndExpenseReloadBalanceAndUndoneOneIsAReminder() throws Exception {
		SignedIn user = signInOnMain(false);
		MainUI main = (MainUI) user.main;
		MoneyDetailFragment detail = openMoneyOrganizer(main).detail;

		// imageButton1 adds an income and imageButton2 an expense; the expected balance is 5000 −
		// 1200 = 3800, with the undone 900 left out.
		add(main, R.id.imageButton1, "Salary", "5000", true);
		add(main, R.id.imageButton2, "Groceries", "1200", true);
		add(main, R.id.imageButton2, "Rent due", "900", false);

		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Map<String, String> pages = MoneyRulesTest.balancePages(detail);
		assertEquals("3,800", pages.get("Balance This week"));
		// The month page is labelled with the current abbreviated month name and the year page
		// with the year number.
		assertEquals("3,800", pages.get("Balance " + new java.text.SimpleDateFormat("MMM").format(new java.util.Date())));
		assertEquals("3,800", pages.get("Balance " + year));
		StickyListHeadersListView list = (StickyListHeadersListView) detail.getView().findViewById(R.id.list);
		// Three entries were added but only the two completed ones appear in the detail list.
		assertEquals(2, list.getAdapter().getCount());

		// the server keeps the undone one as not complete (form key "to_iscomplete")
		JSONObject rent = find(post("money/getListTransaction", "cp_id", user.cjmid), "Rent due");
		assertEquals("0", rent.getString("to_iscomplete"));
		// The server stores the undone entry with poc_id "20" and tt_id "2", the type the balance
		// rules subtract.
		assertEquals("20", rent.getString("poc_id"));
		assertEquals("2", rent.getString("tt_id"));

		// the Reminder page lists it when the organizer is opened again
		MoneyReminderFragment reminder = openMoneyOrganizer(main).reminder;
		assertEquals(1, ((StickyListHeadersListView) reminder.getView().findViewById(R.id.list)).getAdapter().getCount());
	}

	/**
	 * Holds the two child pages found; a field stays null if that page is not among the children.
	 */
	static class Organizer {
		MoneyDetailFragment detail;
		MoneyReminderFragment reminder;
	}

	/** Drawer item 2 "Money Organizer" of the main screen. */
	static Organizer openMoneyOrganizer(Activity main) {
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		// Position 2 of the drawer list; idle runs the queued fragment work so the organizer sits
		// in frame_container before it is looked up.
		shadowOf(drawer).performItemClick(2);
		idle();
		Fragment organizer = ((MainUI) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
		Organizer o = new Organizer();
		// A null entry from getFragments fails both instanceof checks and is skipped.
		for (Fragment f : organizer.getChildFragmentManager().getFragments()) {
			if (f instanceof MoneyDetailFragment) {
				o.detail = (MoneyDetailFragment) f;
			} else if (f instanceof MoneyReminderFragment) {
				o.reminder = (MoneyReminderFragment) f;
			}
		}
		return o;
	}

	/** Taps an add button of the balance page, fills MoneyAddActivity, saves, hands the result back. */
	static void add(Activity main, int button, String name, String amount, boolean done) {
		main.findViewById(button).performClick();
		// The add button starts the form for a result; its intent is then launched as a real
		// activity.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		MoneyAddActivity add = launch(started.intent);
		((EditText) add.findViewById(R.id.name)).setText(name);
		((EditText) add.findViewById(R.id.amount)).setText(amount);
		((CheckBox) add.findViewById(R.id.iscomplete)).setChecked(done);
		add.findViewById(R.id.btn_save).performClick();
		// The test waits until the form is finishing, so the result code read next is the one its
		// save set.
		waitUntil("saved", add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Delivers RESULT_OK to the main screen's onActivityResult, as the system would when the
		// form closes.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	static JSONObject find(JSONObject reply, String toName) throws Exception {
		org.json.JSONArray rows = reply.getJSONObject("data").getJSONArray("result");
		for (int i = 0; i < rows.length(); i++) {
			// optString yields an empty string for a row without to_name, so such rows never
			// match.
			if (toName.equals(rows.getJSONObject(i).optString("to_name"))) {
				return rows.getJSONObject(i);
			}
		}
		// Fails with the whole reply when no row carries the name.
		throw new AssertionError(toName + " not on the server: " + reply);
	}
}
