/*
 * Tests cover the parsers and the add-card form that the card screens depend on. card builds a
 * card object with a fixed set of keys all blank, so each test sets only the values it checks.
 * CardParser and BranchParser are fed hand-built JSON wrapped in data, and their results are read
 * back. The form tests launch the add screen for a group and inspect the rows it builds from that
 * group's poc_cfg, as stored in GroupCardDao, including after one entry is broken.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenterio.jalmelia.CardActivityAdd;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupCardTable;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.parser.CardParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the card jobs rest on: reading the server's card list, and the forms built from a category's config. */
public class CardRulesTest extends AppTestBase {

	/**
	 * Each key starts blank; idcard, instid and a name of the form "Card <id>" then overwrite
	 * their entries, and callers add, change or remove keys from there.
	 */
	private static JSONObject card(String idcard, String instid) throws Exception {
		JSONObject c = new JSONObject();
		for (String k : ("poc_id poc_parent_id branchid userid cardno namecard companyname frontcard backcard expired "
				+ "instimg barcode fname lname mname people_date address_id street state_id province_id city_id gender "
				+ "marital city_name province_name state_name co_nationality co_idate co_description co_cvv co_ccode co_rno "
				+ "co_type co_ioffice co_occupation co_bheight co_btype issetnotif pub_id").split(" ")) {
			c.put(k, "");
		}
		return c.put("idcard", idcard).put("instid", instid).put("namecard", "Card " + idcard);
	}

	@Test
	public void cardListSkipsIncompleteCardsAndReadsEmptyNumbersAsUnset() throws Exception {
		// Card 11 has a blank instid, card 12 has instid 3 and a date, and card 13 below lacks
		// cardno; two cards come out, so the incomplete one is dropped without invalidating the
		// list.
		JSONArray list = new JSONArray().put(card("11", "").put("gender", "2").put("co_rno", "R-1").put("issetnotif", "1"))
				.put(card("12", "3").put("people_date", "946684800"));
		list.put(card("13", "").remove("cardno"));
		CardParser parser = new CardParser();
		parser.parse(new JSONObject().put("data", new JSONObject().put("result", list)).toString());
		assertTrue(parser.isValid());
		assertEquals(2, parser.getCards().size());
		CardModel own = parser.getCards().get(0);
		// Blank numbers are read as "unset": instid and city_id become -1, people_date becomes 0,
		// while given values such as gender "2" are read as numbers.
		assertEquals(-1, own.getInstid());
		assertEquals(0, own.getPeople_date());
		assertEquals(-1, own.getCity_id());
		assertEquals(2, own.getCo_gender());
		assertEquals("R-1", own.getCo_rno());
		assertEquals(946684800L, parser.getCards().get(1).getPeople_date());

		// An idcard that is not a number makes the whole parse invalid, unlike a missing key,
		// which only drops that card.
		parser.parse(new JSONObject().put("data", new JSONObject().put("result",
				new JSONArray().put(card("x12", "")))).toString());
		assertFalse(parser.isValid());
	}

	/**
	 * Launches the add screen for a group; the group id is passed as a String extra.
	 */
	private CardActivityAdd form(String idgroup) {
		return launch(new Intent(app(), CardActivityAdd.class).putExtra("idgroup", idgroup));
	}

	/**
	 * The content view of form row i; each row is a child of mainview holding a label and a
	 * content view.
	 */
	private static View field(CardActivityAdd form, int i) {
		return ((LinearLayout) form.findViewById(R.id.mainview)).getChildAt(i).findViewById(R.id.content);
	}

	@Test
	public void addFormIsBuiltEntryByEntryFromTheCategoryConfig() throws Exception {
		signIn(false);
		GroupCardDao groups = new GroupCardDao(app());
		// Group 3 is the ID card category, whose config is edited and saved back before the form
		// is built from it.
		GroupCard idCard = groups.filter().eq(GroupCardTable.Columns.POC_ID, "3").get();
		// ID CARD's config with a broken entry in the middle
		idCard.setPoc_cfg(idCard.getPoc_cfg().replace("a_street|", "broken,a_street|"));
		groups.update(idCard);

		CardActivityAdd form = form("3");
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.mainview);
		// Row kinds follow the config: 0 an autocomplete name, 2 prefilled from the base profile,
		// 5 a radio group defaulting to false, 7 the Address label, 8 a spinner whose third item
		// is AB, 9 limited to 3 characters, 10 a picker showing "Set ...".
		assertEquals(11, fields.getChildCount());
		assertTrue(field(form, 0) instanceof AutoCompleteTextView);
		assertEquals("Card Name", ((TextView) fields.getChildAt(0).findViewById(R.id.label)).getText().toString());
		assertEquals("Tess", ((EditText) field(form, 2)).getText().toString()); // from the base profile
		assertEquals(R.id.rbtFalse, ((RadioGroup) fields.getChildAt(5).findViewById(R.id.radio)).getCheckedRadioButtonId());
		assertEquals("Address", ((TextView) fields.getChildAt(7).findViewById(R.id.label)).getText().toString());
		assertEquals("AB", ((Spinner) field(form, 8)).getAdapter().getItem(2));
		InputFilter.LengthFilter height = (InputFilter.LengthFilter) ((EditText) field(form, 9)).getFilters()[0];
		assertEquals(3, height.getMax());
		assertTrue(((TextView) field(form, 10)).getText().toString().startsWith("Set "));

		// Saving the blank form sets errors on the name row and on row 9 instead of saving.
		form.findViewById(R.id.btn_save).performClick();
		assertNotNull(((EditText) field(form, 0)).getError());
		assertNotNull(((EditText) field(form, 9)).getError());
	}

	@Test
	public void aValueDifferingFromTheBaseProfileIsOfferedForTheProfile() throws Exception {
		signIn(false);
		CardActivityAdd form = form("4"); // PASSPORT: name, number, first/last name, birth, ...
		((EditText) field(form, 0)).setText("My Passport");
		((EditText) field(form, 1)).setText("A1234567");
		((EditText) field(form, 3)).setText("Tester-Smith");
		((EditText) field(form, 5)).setText("Indonesian");
		((EditText) field(form, 7)).setText("Jakarta");
		// Because the entered last name differs from the base profile, saving opens the dialog
		// fragment tagged txn_tag, which lists the new value.
		form.findViewById(R.id.btn_save).performClick();
		idle();
		DialogFragment ask = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("txn_tag");
		assertNotNull(ask);
		StringBuilder rows = new StringBuilder();
		CardsScreens.texts(ask.getDialog().getWindow().getDecorView(), rows);
		assertTrue(rows.toString(), rows.toString().contains("Tester-Smith"));
	}

	@Test
	public void anOfficeHourWithoutItsEndMakesTheBranchListInvalid() throws Exception {
		// An office hour with a day and a start but no end; the branch's other keys are blank.
		JSONObject branch = new JSONObject().put("branchid", "7").put("floor", new JSONArray())
				.put("officehour", new JSONArray().put(new JSONObject().put("day_id", "1").put("start", "08:00")));
		for (String k : "name phone street city lat lng imgmap".split(" ")) {
			branch.put(k, "");
		}
		BranchParser parser = new BranchParser();
		parser.parse(new JSONObject().put("data", new JSONObject().put("branchs", new JSONArray().put(branch))), 1);
		// That one incomplete hour makes the whole branch list invalid.
		assertFalse(parser.isValid());
	}
}
