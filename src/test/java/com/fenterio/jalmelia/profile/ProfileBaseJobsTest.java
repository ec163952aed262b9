/*
 * Drives the profile screen opened from the main screen's drawer header, and checks each change on
 * the label, in the stored ProfileBase row and in the server's profile/detail reply.
 * openFromDrawer sets the shared user and screen fields that the helpers read, so each test calls
 * it first. edit and save work as a pair: edit remembers the editor's start request, and save
 * clicks the editor's save item, waits for it to finish and hands its result back to the profile
 * screen by hand.
 */
package com.fenterio.jalmelia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenterio.jalmelia.EditAddressActivity;
import com.fenterio.jalmelia.EditEmail;
import com.fenterio.jalmelia.EditNameActivity;
import com.fenterio.jalmelia.ProfileBaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The base profile jobs, each from the main screen's drawer header (edit profile button).
 */
public class ProfileBaseJobsTest extends AppTestBase {

	/**
	 * Set by openFromDrawer; server() reads its cjmid, so it is null until a test has opened the
	 * screen.
	 */
	private SignedIn user;
	private ProfileBaseActivity screen;

	/** Signs in on the main screen, taps the drawer header's edit button, builds the screen it opens. */
	private ProfileBaseActivity openFromDrawer() throws Exception {
		return openFromDrawer(false);
	}

	/**
	 * With dropLocalCopy the stored profile rows are deleted after sign-in, so the screen has to
	 * fetch the profile from the server before its name label fills.
	 */
	private ProfileBaseActivity openFromDrawer(boolean dropLocalCopy) throws Exception {
		user = signInOnMain(false);
		if (dropLocalCopy) {
			new ProfileBaseDao(app()).deleteAll();
		}
		user.main.findViewById(R.id.menu_profile_edit_btn).performClick();
		ShadowActivity.IntentForResult next = shadowOf(user.main).getNextStartedActivityForResult();
		assertEquals(ProfileBaseActivity.class.getName(), next.intent.getComponent().getClassName());
		// The header button must start the profile screen for a result with request code 1120.
		assertEquals(1120, next.requestCode);
		screen = launch(next.intent);
		// An empty name label means the profile has not been loaded yet.
		waitUntil("profile shown", () -> label(R.id.card_profile_name).length() > 0);
		return screen;
	}

	private String label(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private ProfileBase row() {
		return new ProfileBaseDao(screen).listAll().get(0);
	}

	/** The profile as the server holds it. */
	private JSONObject server() throws Exception {
		return post("profile/detail", "cp_id", user.cjmid).getJSONObject("data");
	}

	/**
	 * Polls the server reply until key holds value; a checked exception from server() is rethrown
	 * as AssertionError because the lambda cannot throw it.
	 */
	private void waitServer(String key, String value) {
		waitUntil("server " + key + " = " + value, () -> {
			try {
				return value.equals(server().getString(key));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Taps the row, picks position in the choice dialog it shows, then confirms with the positive
	 * button; each idle lets the dialog appear and its handlers run before the next step.
	 */
	private void choose(int containerId, int position) {
		screen.findViewById(containerId).performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(position);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Starts the edit screen a row opens, lets it run, returns its result to the profile screen. */
	private <T extends Activity> T edit(int containerId, Class<T> expected) {
		screen.findViewById(containerId).performClick();
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		T editor = launch(next.intent);
		editorRequest = next;
		return editor;
	}

	/**
	 * Written by edit and read by save, so save must follow the edit call that opened the same
	 * editor.
	 */
	private ShadowActivity.IntentForResult editorRequest;

	private void save(Activity editor) {
		shadowOf(editor).clickMenuItem(R.id.action_save);
		// The editor finishes only after its save completes, so its result code and intent are
		// read once isFinishing is true.
		waitUntil("editor finished", editor::isFinishing);
		shadowOf(screen).receiveResult(editorRequest.intent, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
	}

	@Test
	public void viewProfileFetchesItWhenNotStoredLocally() throws Exception {
		// The local copy is dropped, so every value shown and the single stored row come from the
		// server fetch.
		openFromDrawer(true);

		assertEquals("Tess Tester", label(R.id.card_profile_name));
		assertEquals("Female", label(R.id.card_profile_gender));
		assertEquals(server().getString("cp_email"), label(R.id.card_profile_email));
		assertEquals(1, new ProfileBaseDao(screen).listAll().size());
		assertEquals(user.cjmid, row().getCp_id());
	}

	@Test
	public void changeGenderMaritalStatusAndBirthDate() throws Exception {
		openFromDrawer();

		// Position 0 of the gender dialog is Male, sent to the server as "1"; position 1 is sent
		// as "2".
		choose(R.id.container_gender, 0);
		assertEquals("Male", label(R.id.card_profile_gender));
		waitServer("cp_gender", "1");
		// a second pick is sent as well once the first reply is in
		waitUntil("gender reply in", () -> ReflectionHelpers.getField(screen, "profileGenderService") == null);
		choose(R.id.container_gender, 1);
		waitServer("cp_gender", "2");

		// Position 1 of the marital dialog is Married, sent as "1"; position 0 is sent as "0" and
		// stored locally too.
		choose(R.id.container_Marital, 1);
		assertEquals("Married", label(R.id.card_profile_marital));
		waitServer("cp_mstatus", "1");
		waitUntil("marital reply in", () -> ReflectionHelpers.getField(screen, "profileMaritalService") == null);
		choose(R.id.container_Marital, 0);
		waitServer("cp_mstatus", "0");
		assertEquals("0", row().getCp_mstatus());

		screen.findViewById(R.id.container_birth).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May and the label reads "17 May 1985".
		picker.updateDate(1985, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("17 May 1985", label(R.id.card_profile_birth));
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		// cp_dob holds epoch seconds, hence the factor of 1000 before formatting as dd/MM/yyyy in
		// the default time zone.
		assertEquals("17/05/1985", day.format(new Date(Long.parseLong(row().getCp_dob()) * 1000)));
		waitUntil("server birth date", () -> {
			try {
				return "17/05/1985".equals(day.format(new Date(server().getLong("cp_dob") * 1000)));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void changePictureFromGalleryThroughCrop() throws Exception {
		openFromDrawer();
		// May be null; the wait below compares through String.valueOf so that a null before still
		// registers a change.
		String before = row().getCp_image();

		screen.findViewById(R.id.container_profile_picture).performClick();
		idle();
		// Item 1 of the picture dialog picks from the gallery through ACTION_GET_CONTENT.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		// the gallery hands back a picture ...
		File picture = new File(screen.getCacheDir(), "gallery.png");
		// A 40 by 40 single-colour bitmap written as PNG to the cache, so the returned Uri points
		// at a readable image.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// ... the square crop screen opens on it and writes its output
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		// The crop is requested with Crop.REQUEST_CROP on the same Uri the gallery returned.
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is copied to the crop's output path so that the profile screen finds a file
		// there when the crop result arrives.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

		waitUntil("new picture stored", () -> !String.valueOf(row().getCp_image()).equals(String.valueOf(before)));
		// The stored image name must match the server's and differ from the one held before the
		// pick.
		assertEquals(server().getString("cp_image"), row().getCp_image());
		assertNotEquals(before, row().getCp_image());
	}

	@Test
	public void editNameEmailAndAddress() throws Exception {
		openFromDrawer();

		EditNameActivity name = edit(R.id.container_name, EditNameActivity.class);
		assertEquals("Tess", ((TextView) name.findViewById(R.id.text_fname)).getText().toString());
		((TextView) name.findViewById(R.id.text_fname)).setText("Ayu");
		((TextView) name.findViewById(R.id.text_lname)).setText("Wulandari");
		save(name);
		assertEquals("Ayu Wulandari", label(R.id.card_profile_name));
		assertEquals("Ayu", row().getCp_fname());
		assertEquals("Wulandari", server().getString("cp_lname"));

		EditEmail email = edit(R.id.container_email, EditEmail.class);
		((TextView) email.findViewById(R.id.text_email)).setText("ayu@example.org");
		save(email);
		assertEquals("ayu@example.org", label(R.id.card_profile_email));
		assertEquals("ayu@example.org", server().getString("cp_email"));

		EditAddressActivity address = edit(R.id.container_address, EditAddressActivity.class);
		Spinner country = (Spinner) address.findViewById(R.id.spinner_country);
		// The country list fills after the editor starts, so the test waits for more than one
		// entry before selecting.
		waitUntil("countries listed", () -> country.getAdapter() != null && country.getAdapter().getCount() > 1);
		selectItem(country, "Indonesia");
		Spinner province = (Spinner) address.findViewById(R.id.spinner_province);
		selectItem(province, "West Java");
		Spinner city = (Spinner) address.findViewById(R.id.spinner_city);
		selectItem(city, "Bandung");
		((TextView) address.findViewById(R.id.txtStreet)).setText("Jl. Dago 12");
		((TextView) address.findViewById(R.id.txtzip)).setText("40135");
		save(address);

		assertEquals("Jl. Dago 12", label(R.id.card_profile_address));
		// Locally the province and city are kept as ids, while the server reply also carries the
		// city name and zip code.
		assertEquals("12", row().getP_id());
		assertEquals("121", row().getC_id());
		JSONObject s = server();
		assertEquals("1", s.getString("s_id"));
		assertEquals("Bandung", s.getString("c_name"));
		assertEquals("40135", s.getString("z_code"));
	}

	/**
	 * Searches the adapter for an item equal to text, selects it and idles; it fails with an
	 * AssertionError when no item matches.
	 */
	private static void selectItem(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (text.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not offered");
	}

	@Test
	public void malformedNameAndEmailAreRefused() throws Exception {
		openFromDrawer();

		EditNameActivity name = edit(R.id.container_name, EditNameActivity.class);
		EditText first = (EditText) name.findViewById(R.id.text_fname);
		// A first name of "Al" is refused: the editor stays open and the field shows
		// error_firstname.
		first.setText("Al");
		shadowOf(name).clickMenuItem(R.id.action_save);
		// Half a second lets any save work run, so an editor that would have finished is caught by
		// the check below.
		idleFor(500);
		assertFalse(name.isFinishing());
		assertEquals(name.getString(R.string.error_firstname), String.valueOf(first.getError()));

		EditEmail email = edit(R.id.container_email, EditEmail.class);
		EditText address = (EditText) email.findViewById(R.id.text_email);
		address.setText("tess@");
		shadowOf(email).clickMenuItem(R.id.action_save);
		idleFor(500);
		assertFalse(email.isFinishing());
		assertEquals(email.getString(R.string.error_email), String.valueOf(address.getError()));
		// The server still holds the original first name, so no refused value reached it.
		assertEquals("Tess", server().getString("cp_fname"));
	}
}
