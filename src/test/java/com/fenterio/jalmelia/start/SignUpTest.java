/*
 * Walks the sign-up screens one hop at a time. Each test builds one activity, clicks its button,
 * takes the intent it starts and launches that as the next screen, checking the "register"
 * preferences and the backend along the way. A known number goes through terms, login with a
 * country picked, and verification. An unknown number goes through the registration form. The
 * verification screen refuses a wrong code, and the download screen fills the local tables before
 * opening MainUI.
 */
package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.DownloadAssetActivity;
import com.fenterio.jalmelia.Login1Activity;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.RegisterActivity;
import com.fenterio.jalmelia.SelectCountryActivity;
import com.fenterio.jalmelia.TermActivity;
import com.fenterio.jalmelia.VerificationActivity;
import com.fenterio.jalmelia.model.Country;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CountryDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.persistent.RegisterDAP;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Terms, sign-in, registration, verification, download, main screen. */
public class SignUpTest extends AppTestBase {

	/** Clicks a button and waits until the activity starts the next one; returns its intent. */
	private static Intent next(Activity a, int button) {
		// The next screen may start only after work on another thread, hence the polling. getNext
		// then consumes the intent, so a later peek sees only newer starts.
		a.findViewById(button).performClick();
		waitUntil("next screen after " + a.getClass().getSimpleName(),
				() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void termsThenAKnownNumberWithACountryPickedGoesToVerification() throws Exception {
		SignedIn u = registerUser();
		Activity terms = Robolectric.buildActivity(TermActivity.class).setup().get();
		Activity login = launch(next(terms, R.id.btnTermIgree));
		assertTrue(terms.isFinishing());

		Intent pick = next(login, R.id.loginCountry);
		assertEquals(SelectCountryActivity.class.getName(), name(pick));
		Activity select = launch(pick);
		ListView list = (ListView) select.findViewById(R.id.list_menu);
		// The picker fills its list only after the countries are downloaded; the seed holds three.
		waitUntil("countries downloaded", () -> list.getAdapter() != null);
		assertEquals(3, new CountryDao(app()).listAll().size());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Country) list.getAdapter().getItem(i)).getName().equals(COUNTRY)) {
				// Clicks the row whose name matches COUNTRY; no row view is passed.
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Hands the picker's result intent to login as the reply to the pick request, which sets
		// the area code checked next.
		shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals(AREA, ((TextView) login.findViewById(R.id.txtLogin1AreaCode)).getText().toString());

		type(login, R.id.txtLogin1PhoneNumber, u.phone);
		Intent verify = next(login, R.id.btnLoginNext);
		assertEquals(VerificationActivity.class.getName(), name(verify));
		// PHONE_NUMBER is stored as area code plus phone.
		assertEquals(u.msisdn(), prefs().getPhoneNumber());
		assertEquals(COUNTRY_ID, prefs().getCountryId());
		assertTrue(screenText(launch(verify)).contains("SMS to " + u.phone));
	}

	@Test
	public void anUnknownNumberRegistersThenGoesToVerification() {
		// These are the preferences a country pick leaves, so the login screen needs no picker.
		RegisterDAP saved = prefs();
		saved.setAreaCode(AREA);
		saved.setCountryName(COUNTRY);
		saved.setCountryId(COUNTRY_ID);
		saved.commit();
		Activity login = Robolectric.buildActivity(Login1Activity.class).setup().get();
		// Registered numbers end in 5678, so this one is unknown to the backend.
		type(login, R.id.txtLogin1PhoneNumber, "8199990000");
		Intent register = next(login, R.id.btnLoginNext);
		assertEquals(RegisterActivity.class.getName(), name(register));

		Activity form = launch(register);
		assertEquals(COUNTRY, ((TextView) form.findViewById(R.id.txtCountry)).getText().toString());
		type(form, R.id.register_txtFirstName, "Budi");
		type(form, R.id.register_txtFirstLastName, "Santoso");
		type(form, R.id.register_txtEmail, "budi@example.com");
		// The registration form's submit button uses the btnLoginNext id.
		Intent verify = next(form, R.id.btnLoginNext);
		assertEquals(VerificationActivity.class.getName(), name(verify));
		// PHONE is kept without the area code, while the backend files the code under area code
		// plus phone.
		assertEquals("8199990000", prefs().getPhone());
		assertNotNull("the backend sent a code", BackendServer.lastCode(AREA + "8199990000"));
	}

	@Test
	public void aWrongCodeIsRefusedOnScreenAndTheRightOneGoesOn() throws Exception {
		SignedIn u = registerUser();
		// Makes the backend issue a code; the preferences below are the ones the login screen
		// leaves.
		post("signin", "phonenum", u.phone, "areacode", AREA);
		RegisterDAP asLoginLeavesIt = prefs();
		asLoginLeavesIt.setPhone(u.phone);
		asLoginLeavesIt.setAreaCode(AREA);
		asLoginLeavesIt.commit();
		Activity screen = Robolectric.buildActivity(VerificationActivity.class,
				new Intent(app(), VerificationActivity.class).putExtra("phonenum", u.phone)).setup().get();
		String code = BackendServer.lastCode(u.msisdn());

		// Builds a four-digit code one above the real one, wrapping around: "0412" gives "0413",
		// and "9999" gives "0000".
		type(screen, R.id.txtVerificationCode, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		screen.findViewById(R.id.btnVerification).performClick();
		// The refusal arrives asynchronously, so the test waits for the toast.
		waitUntil("refusal shown", () -> ShadowToast.getLatestToast() != null);
		assertEquals(app().getString(R.string.error_verification_code), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// A refused code leaves the user unregistered.
		assertFalse(prefs().getRegisterKey());

		type(screen, R.id.txtVerificationCode, code);
		assertEquals(DownloadAssetActivity.class.getName(), name(next(screen, R.id.btnVerification)));
		assertTrue(prefs().getRegisterKey());
		assertFalse(prefs().getToken().isEmpty());
		assertFalse(prefs().getCjmid().isEmpty());
	}

	@Test
	public void downloadFillsTheDatabaseThenOpensTheMainScreen() throws Exception {
		// Preferences and PIN are set but nothing is downloaded yet, so the download screen starts
		// from the reset, empty tables.
		verifiedUser(true);
		Activity download = Robolectric.buildActivity(DownloadAssetActivity.class).setup().get();
		waitUntil("main screen started", () -> shadowOf(download).peekNextStartedActivity() != null);
		assertEquals(MainUI.class.getName(), name(shadowOf(download).getNextStartedActivity()));
		assertTrue(download.isFinishing());
		assertEquals(23L, prefs().getDbver());
		// The card company comes from the membership verifiedUser(true) joined, the first name
		// from registerUser, and the two branches from the backend's data.
		assertEquals("Sunrise Fitness", new CardModelDao(app()).listAll().get(0).getCo_company());
		assertEquals("Tess", new ProfileBaseDao(app()).listAll().get(0).getCp_fname());
		assertEquals(2, new BranchDao(app()).listAll().size());
	}
}
