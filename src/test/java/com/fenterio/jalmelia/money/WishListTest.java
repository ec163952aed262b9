/*
 * Walks the Wish List from the purchase menu. A wish is added with a category, its text fields and
 * a cropped photo, and the test waits for the local row and its uploaded image name. The amount is
 * then edited from the row's dialog, and both the local row and the server copy are checked.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenterio.jalmelia.AddWishListActivity;
import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.WishListActivity;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The purchase menu's Wish List; an entry added with a cropped photo (uploaded before the
 * list is shown again), then edited from its row.
 */
public class WishListTest extends AppTestBase {

	@Test
	public void wishAddedWithPhotoThenEditedFromItsRow() throws Exception {
		SignedIn user = signInOnMain(false);
		PurchaseActivity purchase = MoneyFlow.openPurchase(user.main);
		// Row 0 of the purchase menu opens the Wish List.
		MoneyFlow.tapRow((ListView) purchase.findViewById(R.id.listView1), 0);
		WishListActivity wishes = MoneyFlow.next(purchase, WishListActivity.class);
		shadowOf(wishes).clickMenuItem(R.id.add_new);
		AddWishListActivity add = MoneyFlow.next(wishes, AddWishListActivity.class);
		((Spinner) add.findViewById(R.id.categories)).setSelection(5);
		fill(add, "Road bike", "4500", "1", "Blue, 28 inch");
		MoneyFlow.pickAndCropPhoto(add);
		add.findViewById(R.id.btn_save).performClick();

		TransactionFinancialDao dao = new TransactionFinancialDao(app());
		// Both conditions are needed: the row can be saved before the photo upload finishes, and
		// getTo_image stays null until then.
		waitUntil("saved, photo uploaded", () -> dao.listAll().size() == 1 && dao.listAll().get(0).getTo_image() != null);
		TransactionFinancial wish = dao.listAll().get(0);
		assertEquals("12", wish.getPoc_id());
		// Spinner position 5 is stored as toc_id "5".
		assertEquals("5", wish.getToc_id());
		wishes = MoneyFlow.next(add, WishListActivity.class);
		assertTrue(screenText(wishes).contains("Road bike"));

		MoneyFlow.tapRow((ListView) wishes.findViewById(R.id.list_data), 0);
		// Item 0 of the row's dialog is Edit, which reopens the add form filled with this wish.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Edit
		AddWishListActivity edit = MoneyFlow.next(wishes, AddWishListActivity.class);
		assertEquals("4500", ((EditText) edit.findViewById(R.id.amount)).getText().toString());
		((EditText) edit.findViewById(R.id.amount)).setText("4200");
		edit.findViewById(R.id.btn_save).performClick();
		// to_amount is compared as a long, hence 4200L; the update is polled because it lands
		// after the click returns.
		waitUntil("updated", () -> dao.listAll().get(0).getTo_amount() == 4200L);
		// The server's first listed transaction for this user; editing the amount must leave the
		// image name recorded at creation unchanged.
		JSONObject server = post("money/getListTransaction", "cp_id", user.cjmid).getJSONObject("data")
				.getJSONArray("result").getJSONObject(0);
		assertEquals("4200", server.getString("to_amount"));
		assertEquals(wish.getTo_image(), server.getString("to_image"));
	}

	/**
	 * Fills the form's four text fields, then idles so pending UI work runs before the caller
	 * saves.
	 */
	private static void fill(AddWishListActivity form, String name, String amount, String quantity, String description) {
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.amount)).setText(amount);
		((EditText) form.findViewById(R.id.quantity)).setText(quantity);
		((EditText) form.findViewById(R.id.description)).setText(description);
		idle();
	}
}
