/*
 * Walks the memberships job through the real screens, starting from the signed-in main screen's
 * menu: the list of published memberships, a tap on one already held, a tap on one not held, the
 * join form, and the refreshed card list. Each step waits for the one before it. The list must
 * finish loading before rows are tapped, and the form's branches must load before it is submitted.
 * Results are checked both on screen and on the server's getCardList. The second test recreates
 * the list screen and checks that the same rows load again.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenterio.jalmelia.MembershipJoinUI;
import com.fenterio.jalmelia.MembershipListUI;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The published memberships, opened from the card list's menu, and joining one (not with
 * an empty first name).
 */
public class MembershipJobTest extends AppTestBase {

	/** Taps row pos of the memberships page (row 0 is the header's room). */
	private static void tapRow(RecyclerView list, int pos) {
		// The adapter is cast unchecked so a row can be created and bound for any position
		// directly. This works whether or not the RecyclerView has laid out that position.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(pos));
		adapter.bindViewHolder(row, pos);
		// Clicking and then idling lets the row's posted work, such as a toast or a started
		// activity, finish before the caller checks it.
		row.itemView.performClick();
		idle();
	}

	@Test
	public void joinASecondMembershipWhichThenShowsAsACard() throws Exception {
		SignedIn user = signInOnMain(true);
		shadowOf(user.main).clickMenuItem(R.id.action_membership);
		Intent open = shadowOf(user.main).getNextStartedActivity();
		assertEquals(MembershipListUI.class.getName(), open.getComponent().getClassName());
		MembershipListUI list = launch(open);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
		// A count of 4 is the header's room at row 0 plus three memberships.
		waitUntil("memberships listed", () -> rows.getAdapter().getItemCount() == 4);
		// The loading indicator must be gone once the rows are in.
		assertEquals(View.GONE, list.findViewById(R.id.cntLoading).getVisibility());

		tapRow(rows, 1); // Sunrise Gold Member, held already
		// A membership already held only shows this toast.
		assertEquals("You already hold this membership", ShadowToast.getTextOfLatestToast());
		// Clearing here means the next getNextStartedActivity returns the screen started by the
		// Day Pass tap and nothing left over from earlier.
		shadowOf(list).clearNextStartedActivities();
		tapRow(rows, 2); // Sunrise Day Pass
		Intent join = shadowOf(list).getNextStartedActivity();
		assertEquals(MembershipJoinUI.class.getName(), join.getComponent().getClassName());
		// The join screen learns which membership to join from pub_id inside the "param" bundle,
		// here "2" for the row tapped.
		assertEquals("2", join.getBundleExtra("param").getString("pub_id"));

		MembershipJoinUI form = launch(join);
		// The Next button stays disabled until the branch list has loaded, so its enabled state
		// serves as the ready signal.
		waitUntil("branches loaded", () -> form.findViewById(R.id.btnLoginNext).isEnabled());
		Spinner branches = (Spinner) form.findViewById(R.id.spinner2);
		assertEquals("Sunrise Kemang", branches.getAdapter().getItem(1).toString());
		branches.setSelection(1);
		EditText firstName = (EditText) form.findViewById(R.id.register_txtFirstName);
		// The form comes pre-filled with the signed-in member's first name.
		assertEquals("Tess", firstName.getText().toString());
		((EditText) form.findViewById(R.id.register_identitynumber)).setText("3174000000000009");
		firstName.setText("");
		form.findViewById(R.id.btnLoginNext).performClick();
		// Waiting a fixed 500 ms, instead of a condition, gives a rejected submit time to do
		// anything it might.
		idleFor(500);
		// An empty first name keeps the form open with an error on the field.
		assertTrue(!form.isFinishing() && firstName.getError() != null);
		// The server still lists only the card held before, so nothing was joined.
		assertEquals(1, post("organizer/getCardList", "cp_id", user.cjmid).getJSONObject("data").getJSONArray("result").length());

		firstName.setText("Tess");
		form.findViewById(R.id.btnLoginNext).performClick();
		// The form finishing is the sign that the join went through.
		waitUntil("joined", form::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Welcome to Sunrise Fitness"));

		JSONArray cards = post("organizer/getCardList", "cp_id", user.cjmid).getJSONObject("data").getJSONArray("result");
		// Two cards: the one held before plus the Day Pass just joined.
		assertEquals(2, cards.length());
		// The main screen lists the new card only after a refresh.
		shadowOf(user.main).clickMenuItem(R.id.refresh);
		waitUntil("new card listed", () -> CardsScreens.openGroup(user.main, "MEMBERSHIP").contains("Sunrise Day Pass"));
	}

	@Test
	public void theMembershipListOutlivesARotation() throws Exception {
		SignedIn user = signInOnMain(true);
		shadowOf(user.main).clickMenuItem(R.id.action_membership);
		// The screen is built through an ActivityController instead of launch so the test can
		// recreate it.
		ActivityController<MembershipListUI> screen = Robolectric.buildActivity(MembershipListUI.class,
				shadowOf(user.main).getNextStartedActivity()).setup();
		// Recreating destroys the screen and builds a new one, as a rotation does. The
		// RecyclerView is therefore looked up on screen.get() afterwards, not before.
		screen.recreate();
		RecyclerView rows = (RecyclerView) screen.get().findViewById(R.id.recyclerView);
		waitUntil("memberships listed again", () -> rows.getAdapter().getItemCount() == 4);
	}
}
