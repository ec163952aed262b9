/*
 * Works a monthly bill through the shopping-list screen as a user would. The first test adds a
 * bill from the Monthly Bill tab, is refused while the name is empty, then saves it, reopens the
 * screen from the intent the form starts and edits the amount, checking both the local row and the
 * server. The second seeds a bill on the server, pays it from the Checkout action with a cropped
 * receipt photo, and checks the stored expense against the server's copy.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenterio.jalmelia.AddMonthlyBillActivity;
import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ShoppingListActivity;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A monthly bill added from the Monthly Bill tab (refused while its name is empty), edited
 * and paid from its action menu, the payment with a cropped receipt photo.
 */
public class MonthlyBillTest extends AppTestBase {

	@Test
	public void billIsRefusedWithoutNameThenAddedAndEdited() throws Exception {
		SignedIn user = signInOnMain(false);
		ShoppingListActivity shopping = openShoppingList(user);
		((android.support.v4.view.ViewPager) shopping.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(shopping).clickMenuItem(R.id.add_new);
		AddMonthlyBillActivity add = MoneyFlow.next(shopping, AddMonthlyBillActivity.class);
		// Category position 2 is chosen; the saved bill is expected to carry toc_id "2".
		select(add, R.id.categories, 2);
		((EditText) add.findViewById(R.id.amount)).setText("75");
		add.findViewById(R.id.btn_save).performClick();
		// With the name empty, save shows this toast and stores nothing.
		waitUntil("refused", () -> ShadowToast.showedToast("Please fill all field ..."));
		assertTrue(new MasterMPDao(app()).listAll().isEmpty());

		((EditText) add.findViewById(R.id.name)).setText("Internet");
		add.findViewById(R.id.btn_save).performClick();
		// The row may appear after the click returns, so the test polls for it.
		waitUntil("saved", () -> new MasterMPDao(app()).listAll().size() == 1);
		MasterMP bill = new MasterMPDao(app()).listAll().get(0);
		assertEquals("1", bill.getSboc_param());
		assertEquals("2", bill.getToc_id());
		// sboc_date holds today's local midnight in seconds.
		assertEquals(midnightToday(), (long) bill.getSboc_date());
		Intent back = shadowOf(add).getNextStartedActivity();
		// The form goes back to the shopping list with sboc_param as a long extra; the default of
		// −1 makes a missing extra fail.
		assertEquals(1L, back.getLongExtra("sboc_param", -1));

		shopping = launch(back);
		// Item 1 of bill 0's action menu opens the same form, filled in for editing.
		MoneyFlow.action(shopping, MoneyFlow.tabList(shopping, 1), 0, 1); // Edit
		AddMonthlyBillActivity edit = MoneyFlow.next(shopping, AddMonthlyBillActivity.class);
		assertEquals("Internet", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		((EditText) edit.findViewById(R.id.amount)).setText("80");
		edit.findViewById(R.id.btn_save).performClick();
		// Waits on the local amount; the server's list must then show "80" for the bill as well.
		waitUntil("updated", () -> new MasterMPDao(app()).listAll().get(0).getSboc_amount() == 80L);
		JSONObject server = post("money/getListMaster", "cp_id", user.cjmid).getJSONObject("data")
				.getJSONArray("result").getJSONObject(0);
		assertEquals("80", server.getString("sboc_amount"));
	}

	@Test
	public void paymentWithCroppedReceiptIsStoredAsAnExpenseOfTheBill() throws Exception {
		SignedIn user = signInOnMain(false);
		String sbocId = MoneyFlow.serverMaster(user.cjmid, "Water", "120", "1", "03/01/2025");
		ShoppingListActivity shopping = openShoppingList(user);
		// Checkout, item 2, opens the form in payment mode, where the bill's name cannot be
		// changed.
		MoneyFlow.action(shopping, MoneyFlow.tabList(shopping, 1), 0, 2); // Checkout
		AddMonthlyBillActivity pay = MoneyFlow.next(shopping, AddMonthlyBillActivity.class);
		assertFalse(pay.findViewById(R.id.name).isEnabled());
		// Payment type position 1 is expected to be stored as to_type_payment "1".
		select(pay, R.id.type_payment, 1);
		((EditText) pay.findViewById(R.id.amount)).setText("118");
		MoneyFlow.pickAndCropPhoto(pay);
		pay.findViewById(R.id.btn_save).performClick();

		TransactionFinancialDao dao = new TransactionFinancialDao(app());
		// Waits until the saved row also has a receipt image name, not just until the row exists.
		waitUntil("paid, receipt uploaded", () -> dao.listAll().size() == 1 && dao.listAll().get(0).getTo_receipt_image() != null);
		TransactionFinancial t = dao.listAll().get(0);
		assertEquals(sbocId, t.getSboc_id());
		assertEquals("2", t.getTt_id());
		assertEquals("1", t.getTo_type_payment());
		assertEquals(118L, t.getTo_amount());
		JSONObject server = post("money/getListTransaction", "cp_id", user.cjmid).getJSONObject("data")
				.getJSONArray("result").getJSONObject(0);
		assertEquals(t.getTo_receipt_image(), server.getString("to_receipt_image"));
		// The server files the payment under "MONTHLY BILL".
		assertEquals("MONTHLY BILL", server.getString("poc_name"));
	}

	/**
	 * Row 1 of the purchase organizer opens the shopping-list screen once the downloads are
	 * stored.
	 */
	private static ShoppingListActivity openShoppingList(SignedIn user) {
		PurchaseActivity purchase = MoneyFlow.openPurchase(user.main);
		MoneyFlow.tapRow((ListView) purchase.findViewById(R.id.listView1), 1);
		return MoneyFlow.next(purchase, ShoppingListActivity.class);
	}

	/**
	 * idle lets work queued by the selection run before the next field is filled.
	 */
	private static void select(android.app.Activity form, int spinner, int position) {
		((Spinner) form.findViewById(spinner)).setSelection(position);
		idle();
	}

	/**
	 * Local midnight today in seconds, the unit the bill date is stored in.
	 */
	private static long midnightToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MILLISECOND);
		return c.getTimeInMillis() / 1000;
	}
}
