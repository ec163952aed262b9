/*
 * Checks ProfilebaseParser on a built reply whose data object carries every expected key. It also
 * checks how the profile screen shows and opens a stored date of birth, given either as epoch
 * seconds or as ISO text.
 */
package com.fenterio.jalmelia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenterio.jalmelia.ProfileBaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.parser.ProfilebaseParser;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rules the profile jobs rest on: the profile reply's parser and the date-of-birth formats.
 */
public class ProfileRulesTest extends AppTestBase {

	/**
	 * The keys the tests put in a reply's data object; reply() fills each one with the key plus
	 * "-v".
	 */
	private static final String[] KEYS = { "cp_id", "cp_fname", "cp_lname", "s_code", "cp_cellphone", "cp_email",
			"cp_gender", "cp_dob", "cp_mstatus", "s_id", "s_name", "cp_image", "a_id", "p_id", "p_name", "c_id",
			"c_name", "a_street", "z_code" };

	private static JSONObject reply() throws Exception {
		JSONObject data = new JSONObject();
		for (String k : KEYS) {
			data.put(k, k + "-v");
		}
		// cp_dob is then overwritten with a number, so the parser is shown to read a numeric value
		// back as its decimal text.
		data.put("cp_dob", 631152000);
		return new JSONObject().put("data", data);
	}

	@Test
	public void parserReadsEveryFieldAsText() throws Exception {
		ProfilebaseParser parser = new ProfilebaseParser();
		parser.parse(reply().toString());

		assertTrue(parser.isValid());
		ProfileBase p = parser.getProfileBase();
		assertEquals("cp_fname-v", p.getCp_fname());
		assertEquals("631152000", p.getCp_dob());
		assertEquals("c_name-v", p.getC_name());
		assertEquals("z_code-v", p.getZ_code());
	}

	@Test
	public void parserRefusesAReplyWithAFieldMissing() throws Exception {
		JSONObject r = reply();
		// Dropping one key, a_street, is enough to make the reply invalid.
		r.getJSONObject("data").remove("a_street");
		ProfilebaseParser parser = new ProfilebaseParser();
		parser.parse(r.toString());
		assertFalse(parser.isValid());

		parser = new ProfilebaseParser();
		// A body that is not JSON at all is refused the same way.
		parser.parse("Not found");
		assertFalse(parser.isValid());
	}

	/** The stored date of birth, shown on the profile screen and opened in the picker. */
	private ProfileBaseActivity profileWithBirth(String cpDob) throws Exception {
		// The first stored profile row gets the given cp_dob before the profile screen is opened,
		// so the screen reads the changed value.
		SignedIn u = signInOnMain(false);
		ProfileBaseDao dao = new ProfileBaseDao(app());
		ProfileBase row = dao.listAll().get(0);
		row.setCp_dob(cpDob);
		dao.update(row);
		u.main.findViewById(R.id.menu_profile_edit_btn).performClick();
		return launch(shadowOf(u.main).getNextStartedActivityForResult().intent);
	}

	private static DatePicker pickerOf(ProfileBaseActivity screen) {
		// Tapping the birth row opens the DatePickerDialog whose picker the tests read.
		screen.findViewById(R.id.container_birth).performClick();
		idle();
		return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
	}

	@Test
	public void birthInEpochSecondsIsShownDayFirst() throws Exception {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field first, so the seconds value depends only on the set date and
		// time in the default time zone.
		c.clear();
		c.set(1990, Calendar.MARCH, 4, 10, 0);
		ProfileBaseActivity screen = profileWithBirth(String.valueOf(c.getTimeInMillis() / 1000));

		// Epoch seconds are shown day first as dd/MM/yyyy, and the picker opens on the same date.
		assertEquals("04/03/1990", ((TextView) screen.findViewById(R.id.card_profile_birth)).getText().toString());
		DatePicker picker = pickerOf(screen);
		assertEquals(1990, picker.getYear());
		assertEquals(Calendar.MARCH, picker.getMonth());
		assertEquals(4, picker.getDayOfMonth());
	}

	@Test
	public void birthAsIsoTextOpensThePickerOnThatDay() throws Exception {
		ProfileBaseActivity screen = profileWithBirth("1988-11-23");

		// not a number of seconds: the label keeps its layout text
		assertEquals("", ((TextView) screen.findViewById(R.id.card_profile_birth)).getText().toString());
		DatePicker picker = pickerOf(screen);
		// The ISO text is still parsed for the picker, even though the label stays empty.
		assertEquals(1988, picker.getYear());
		assertEquals(Calendar.NOVEMBER, picker.getMonth());
		assertEquals(23, picker.getDayOfMonth());
	}
}
