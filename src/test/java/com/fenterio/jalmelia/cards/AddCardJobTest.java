/*
 * Drives adding a card through the real screens under Robolectric and plays the parts it lacks.
 * picture writes JPEG files to the cache directory, and Gallery answers media-store queries with
 * those files. pickAndCrop hands back the gallery's and crop screen's results, copying the picture
 * as the crop output. The camera test returns each capture screen's intent with a picture Uri
 * added. addTo opens the source dialog from the OTHER group's "+" using CardsScreens. The gallery
 * test then continues through review, form and upload and checks the stored card, the server's
 * copy and the main screen.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenterio.jalmelia.CardActivityAdd;
import com.fenterio.jalmelia.CardCaptureActivity;
import com.fenterio.jalmelia.MainActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ReviewCardActivity;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.ui.CameraView;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Adding a card from the "+" of a card group: its pictures taken with the camera or picked
 * from the gallery and cropped, reviewed, the group's form filled (an empty required field is
 * refused) and uploaded.
 */
public class AddCardJobTest extends AppTestBase {

	/** The gallery's media rows: each content Uri's DATA column is the picture's file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Projection and selection are ignored. Any Uri gets one row whose DATA is cacheDir/<last
		 * segment>.jpg; a Uri ending in "front" maps to cacheDir/front.jpg, the file picture
		 * wrote.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { new File(app().getCacheDir(), uri.getLastPathSegment() + ".jpg").getPath() });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * The provider is read-only: insert, delete and update change nothing.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes an 800x500 single-colour JPEG named after name and returns a media Uri ending in
	 * name, which Gallery maps back to that file. The colour only tells front from back.
	 */
	private static Uri picture(String name, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), name + ".jpg"))) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name);
	}

	/** The user picks a picture in the gallery, then the crop screen writes its square. */
	private static void pickAndCrop(Activity main, Uri picture) throws Exception {
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked Uri comes back as the result's data, as a gallery would return it.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop request is expected to carry its source as data and its target in "output".
		Uri output = crop.intent.getParcelableExtra("output");
		// The source file is copied to the output path in place of real cropping.
		Files.copy(new File(crop.intent.getData().getPath()).toPath(), new File(output.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The result repeats "output", as the crop screen's result would.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
	}

	/** Taps the "+" of the OTHER group and picks source (0 camera, 1 gallery). */
	private static void addTo(Activity main, int source) {
		ExpandableListView list = CardsScreens.accordion(main);
		int other = CardsScreens.group(main, "OTHER");
		// getGroupView with a null convertView builds a fresh row for the group, so its button can
		// be clicked even if the list never laid that row out.
		list.getExpandableListAdapter().getGroupView(other, false, null, list).findViewById(R.id.btnAddCard)
				.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// OTHER has no subgroups, so the source dialog comes straight up; PERSONAL, in the last
		// test, first asks for a subgroup.
		shadowOf(dialog).clickOnItem(source);
	}

	/**
	 * The camera way: the capture screen opens on the camera for the front, then for the back, and
	 * the two pictures go to the review. (Robolectric's camera gives no picture and its surface no
	 * frame, so each capture screen's result, its own intent with the picture's Uri, is handed back.)
	 */
	@Test
	public void cameraCapturesFrontThenBackForTheReview() throws Exception {
		SignedIn user = signInOnMain(false);
		addTo(user.main, 0);
		ShadowActivity shadow = shadowOf(user.main);
		ShadowActivity.IntentForResult front = shadow.getNextStartedActivityForResult();
		assertEquals("Front Card", front.intent.getStringExtra("FrameTitle"));
		// The capture screen is launched only to check that its preview holds the app's
		// CameraView.
		CardCaptureActivity capture = launch(front.intent);
		assertTrue(((ViewGroup) capture.findViewById(R.id.CameraPreview)).getChildAt(0) instanceof CameraView);
		Uri frontPicture = picture("front", Color.BLUE);
		// The result is the request's own intent plus FrontImageData; the main screen then asks
		// for the back.
		shadow.receiveResult(front.intent, Activity.RESULT_OK,
				new Intent(front.intent).putExtra("FrontImageData", frontPicture));

		ShadowActivity.IntentForResult back = shadow.getNextStartedActivityForResult();
		assertEquals("Back Card", back.intent.getStringExtra("FrameTitle"));
		Uri backPicture = picture("back", Color.YELLOW);
		shadow.receiveResult(back.intent, Activity.RESULT_OK, new Intent(back.intent).putExtra("BackImageData", backPicture));
		Intent review = shadow.getNextStartedActivity();
		assertEquals(ReviewCardActivity.class.getName(), review.getComponent().getClassName());
		// "99" is the id the app sends for the OTHER group, and it shows up again as the card's
		// poc_id.
		assertEquals("99", review.getStringExtra("idgroup"));
		assertEquals(frontPicture, review.getParcelableExtra("FrontImageData"));
		assertEquals(backPicture, review.getParcelableExtra("BackImageData"));
	}

	@Test
	public void addACardFromTheGalleryToTheOtherGroup() throws Exception {
		// Gallery is registered under the media store authority so the picked content Uris resolve
		// to the files picture writes.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		SignedIn user = signInOnMain(false);
		addTo(user.main, 1);
		// The front is picked first and the back second, which is the order the main screen asks
		// for them.
		pickAndCrop(user.main, picture("front", Color.BLUE));
		pickAndCrop(user.main, picture("back", Color.YELLOW));

		Intent review = shadowOf(user.main).getNextStartedActivity();
		assertEquals(ReviewCardActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("99", review.getStringExtra("idgroup"));
		ReviewCardActivity reviewScreen = launch(review);
		// Saving on the review screen opens the group's form.
		shadowOf(reviewScreen).clickMenuItem(R.id.action_save);
		CardActivityAdd form = launch(shadowOf(reviewScreen).getNextStartedActivity());
		assertEquals("OTHER", form.getTitle());

		// Card Name, Number, Company, Notes; the name is required
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.mainview);
		assertEquals(4, fields.getChildCount());
		assertTrue(screenText(form).contains("Card Name"));
		EditText name = (EditText) fields.getChildAt(0).findViewById(R.id.content);
		((EditText) fields.getChildAt(1).findViewById(R.id.content)).setText("L-77");
		((EditText) fields.getChildAt(2).findViewById(R.id.content)).setText("City Library");
		// Clearing started activities lets the refused save be checked by the absence of any next
		// activity.
		shadowOf(form).clearNextStartedActivities();
		form.findViewById(R.id.btn_save).performClick();
		idle();
		// With the name empty, the field shows an error and no screen starts.
		assertNotNull(name.getError());
		assertNull(shadowOf(form).getNextStartedActivity());

		name.setText("Library Card");
		form.findViewById(R.id.btn_save).performClick();
		// The upload is asynchronous; the start of the next screen marks the end of the save.
		waitUntil("card saved", () -> shadowOf(form).peekNextStartedActivity() != null);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		CardModel card = new CardModelDao(app()).listAll().get(0);
		assertEquals("Library Card", card.getCo_name());
		assertEquals("99", card.getPoc_id());
		// The card is read back from the server with the user's token. companyname must match the
		// Company field, and frontcard must not be empty.
		JSONObject server = post("organizer/getCard", "phonenum", user.msisdn(), "token", user.token, "cardid",
				String.valueOf(card.getIdcard())).getJSONObject("data").getJSONArray("result").getJSONObject(0);
		assertEquals("City Library", server.getString("companyname"));
		assertTrue(server.getString("frontcard").length() > 0);

		Activity mainAgain = launch(next);
		// The reopened main screen lists the new card under OTHER.
		assertTrue(CardsScreens.openGroup(mainAgain, "OTHER").contains("Library Card"));
	}

	/** A group with subgroups first asks for one; that list outlives a rotation and still leads to the source. */
	@Test
	public void theSubgroupPickerOutlivesARotation() throws Exception {
		SignedIn user = signInOnMain(false);
		ExpandableListView list = CardsScreens.accordion(user.main);
		// PERSONAL has subgroups, so its "+" opens the subgroup list instead of the source dialog.
		list.getExpandableListAdapter().getGroupView(CardsScreens.group(user.main, "PERSONAL"), false, null, list)
				.findViewById(R.id.btnAddCard).performClick();
		idle();
		// Recreating the activity acts like a rotation; the subgroup dialog must still be there
		// afterwards.
		user.controller.recreate();
		idle();
		// The dialog is looked up again after recreation; list_menu holds the subgroups.
		ListView subgroups = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_menu);
		subgroups.performItemClick(null, 0, 0); // ID CARD
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Gallery
		// The pick is started from the recreated activity returned by controller.get(), not from
		// the original user.main.
		ShadowActivity.IntentForResult pick = shadowOf(user.controller.get()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick carries the chosen subgroup's id, 3, which shows the choice survived the
		// recreation.
		assertEquals("3", pick.intent.getStringExtra("idgroup"));
	}
}
