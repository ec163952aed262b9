/*
 * Exercises the Profile tab of a card's detail screen. openProfileTab signs in with a card stored,
 * opens CardDetailActivity for the first card, switches to the Profile tab and keeps the tab's
 * view in tab, which every test then searches. Edits are checked against the server's
 * userprofile/getprofile reply, which needs the session token and the card's institution and user
 * ids. Editors are launched by hand from the intents the tab starts, and a for-result editor's
 * result is delivered back to the detail screen manually.
 */
package com.fenterio.jalmelia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.EditCustomActivity;
import com.fenterio.jalmelia.EditNameActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.ProfileCardFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile jobs of a membership card: its detail screen (as the card list opens it), Profile tab.
 */
public class ProfileCardJobsTest extends AppTestBase {

	private SignedIn user;
	private CardModel card;
	private FragmentActivity detail;
	private View tab;

	private void openProfileTab() throws Exception {
		user = signInOnMain(true);
		// The true passed to signInOnMain is relied on to leave at least one card stored locally.
		card = new CardModelDao(app()).listAll().get(0);
		detail = launch(new Intent(app(), CardDetailActivity.class).putExtra("idcard", card.getId()));
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		// The tab's view comes from the ProfileCardFragment among the attached fragments; if there
		// are several, the last one wins.
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (f instanceof ProfileCardFragment) {
				tab = f.getView();
			}
		}
		assertNotNull("no Profile tab", tab);
		// Rows are searched only after mainview is visible, which marks the card profile as
		// loaded.
		waitUntil("card profile shown", () -> tab.findViewById(R.id.mainview).getVisibility() == View.VISIBLE);
	}

	/** The member's profile as the server holds it. */
	private JSONObject server() throws Exception {
		return post("userprofile/getprofile", "phonenum", user.msisdn(), "token", user.token, "instid",
				String.valueOf(card.getInstid()), "userid", card.getUserid()).getJSONObject("data");
	}

	@Test
	public void editNameOfTheCardProfile() throws Exception {
		openProfileTab();
		tab.findViewById(R.id.container_name).performClick();
		ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
		// From the card tab, the name editor is started with STATE "1".
		assertEquals("1", next.intent.getStringExtra("STATE"));
		EditNameActivity name = launch(next.intent);

		((TextView) name.findViewById(R.id.text_fname)).setText("Ayu");
		((TextView) name.findViewById(R.id.text_lname)).setText("Wulandari");
		shadowOf(name).clickMenuItem(R.id.action_save);
		waitUntil("name saved", name::isFinishing);
		shadowOf(detail).receiveResult(next.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

		assertEquals("Ayu Wulandari", ((TextView) tab.findViewById(R.id.card_profile_name)).getText().toString());
		JSONObject profile = server().getJSONObject("profile");
		assertEquals("Ayu", profile.getString("fname"));
		assertEquals("Wulandari", profile.getString("lname"));
	}

	/** With the session ended on the server, each editor's save is refused: it stays open, returns nothing. */
	@Test
	public void aRefusedSaveKeepsEachEditorOpen() throws Exception {
		openProfileTab();
		// The stored token is replaced, so the server refuses every save made with it.
		RegisterDAP session = prefs();
		session.setToken("ended");
		session.commit();
		for (int row : new int[] { R.id.container_name, R.id.container_email, R.id.container_address }) {
			tab.findViewById(row).performClick();
			Activity editor = launch(shadowOf(detail).getNextStartedActivityForResult().intent);
			// Cleared for each editor so the wait sees this editor's toast and not the one before.
			ShadowToast.reset();
			shadowOf(editor).clickMenuItem(R.id.action_save);
			waitUntil("refusal shown", () -> "Respone Error please try again...".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(editor.isFinishing());
			// No result is set on refusal, so the code stays RESULT_CANCELED.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		}
	}

	/** Opens the editor of the person group named name from its row on the Profile tab. */
	private EditCustomActivity openGroup(String name) {
		// Rows are the children of mainview labelled by txtName; unlike the name editor, the group
		// editor is started with startActivity, not for a result.
		LinearLayout rows = (LinearLayout) tab.findViewById(R.id.mainview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.txtName);
			if (label != null && name.contentEquals(label.getText())) {
				rows.getChildAt(i).performClick();
				Intent next = shadowOf(detail).getNextStartedActivity();
				assertEquals(EditCustomActivity.class.getName(), next.getComponent().getClassName());
				return launch(next);
			}
		}
		// fail throws, so the null return is never reached; it only satisfies the compiler.
		fail("no group row " + name);
		return null;
	}

	/**
	 * Returns the content EditText of the form row whose label text equals label.
	 */
	private static EditText field(EditCustomActivity editor, String label) {
		ViewGroup form = (ViewGroup) editor.findViewById(R.id.mainview);
		for (int i = 0; i < form.getChildCount(); i++) {
			TextView l = (TextView) form.getChildAt(i).findViewById(R.id.label);
			if (l != null && label.contentEquals(l.getText())) {
				return (EditText) form.getChildAt(i).findViewById(R.id.content);
			}
		}
		fail("no field " + label);
		return null;
	}

	@Test
	public void editCustomFieldsOfAPersonGroup() throws Exception {
		openProfileTab();
		EditCustomActivity editor = openGroup("Emergency contact");
		assertEquals("Emergency contact", editor.getTitle().toString());

		field(editor, "Contact name").setText("Budi");
		field(editor, "Contact phone").setText("0812 555");
		shadowOf(editor).clickMenuItem(R.id.action_save);
		waitUntil("fields saved", editor::isFinishing);

		// Local PersonField rows are matched by field name; only Contact name is checked here, and
		// the phone is checked on the server.
		for (PersonField f : new PersonFieldDao(app()).listAll()) {
			if ("Contact name".equals(f.getFieldname())) {
				assertEquals("Budi", f.getFieldval());
			}
		}
		assertEquals("0812 555", serverField("Contact phone"));

		// A group whose fields are all optional ("01") opens and saves too.
		editor = openGroup("Fitness goals");
		// The optional group opens with its stored value Yoga, which is then replaced.
		assertEquals("Yoga", field(editor, "Preferred class").getText().toString());
		field(editor, "Preferred class").setText("Pilates");
		shadowOf(editor).clickMenuItem(R.id.action_save);
		waitUntil("optional fields saved", editor::isFinishing);
		assertEquals("Pilates", serverField("Preferred class"));
	}

	/** The value the server holds for the custom field named name. */
	private String serverField(String name) throws Exception {
		// Walks every person group's fld array and returns the value of the first field with that
		// name.
		JSONArray groups = server().getJSONArray("persongroup");
		for (int g = 0; g < groups.length(); g++) {
			JSONArray fld = groups.getJSONObject(g).getJSONArray("fld");
			for (int i = 0; i < fld.length(); i++) {
				if (name.equals(fld.getJSONObject(i).getString("fieldname"))) {
					return fld.getJSONObject(i).getString("fieldval");
				}
			}
		}
		fail("no field " + name + " on the server");
		return null;
	}

	@Test
	public void emptyMandatoryFieldIsRefused() throws Exception {
		openProfileTab();
		EditCustomActivity editor = openGroup("Emergency contact");

		EditText contact = field(editor, "Contact name");
		contact.setText("");
		field(editor, "Contact phone").setText("0812 555");
		shadowOf(editor).clickMenuItem(R.id.action_save);
		// Waits half a second so that a save that slipped through would already have finished the
		// editor.
		idleFor(500);

		assertFalse(editor.isFinishing());
		// The refusal message names the empty field after "please fill ".
		assertEquals("please fill Contact name", String.valueOf(contact.getError()));
	}
}
