/*
 * Seeds a bill and one payment of it on the server, lets PurchaseActivity download them, then
 * deletes the payment from the bill's transaction list and the bill itself from its action menu.
 * After each confirmation it waits for the local table to empty, follows the activity that leads
 * back to the shopping list, and checks that the server lists no rows for the user.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import com.fenterio.jalmelia.DeleteMasterMPActivity;
import com.fenterio.jalmelia.DeleteTransactionActivity;
import com.fenterio.jalmelia.ListTransactionActivity;
import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ShoppingListActivity;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A bill's transaction deleted from its transaction list, then the bill deleted from its
 * action menu; both confirmed, both gone on the server and on the phone.
 */
public class MoneyDeleteTest extends AppTestBase {

	@Test
	public void transactionThenBillDeletedAfterConfirming() throws Exception {
		SignedIn user = signInOnMain(false);
		String bill = MoneyFlow.serverMaster(user.cjmid, "Water", "120", "1", "03/01/2025");
		MoneyFlow.serverPayment(user.cjmid, bill, "Water March", "118", "03/02/2025");
		PurchaseActivity purchase = MoneyFlow.openPurchase(user.main);
		// Row 1 of the purchase list opens the shopping-list screen.
		MoneyFlow.tapRow((ListView) purchase.findViewById(R.id.listView1), 1);
		ShoppingListActivity shopping = MoneyFlow.next(purchase, ShoppingListActivity.class);

		// Tab 1 is the Monthly Bill list; row 0 is the only bill.
		MoneyFlow.action(shopping, MoneyFlow.tabList(shopping, 1), 0, 0); // View Transaction
		ListTransactionActivity list = MoneyFlow.next(shopping, ListTransactionActivity.class);
		// Tapping the payment row shows a confirmation dialog; confirming it starts
		// DeleteTransactionActivity.
		MoneyFlow.tapRow((ListView) list.findViewById(R.id.list_data), 0);
		confirm();
		DeleteTransactionActivity deleteTransaction = MoneyFlow.next(list, DeleteTransactionActivity.class);
		waitUntil("transaction deleted", () -> new TransactionFinancialDao(app()).listAll().isEmpty());
		shopping = MoneyFlow.next(deleteTransaction, ShoppingListActivity.class);
		assertEquals(0, rows("money/getListTransaction", user));

		MoneyFlow.action(shopping, MoneyFlow.tabList(shopping, 1), 0, 3); // Delete
		confirm();
		DeleteMasterMPActivity deleteMaster = MoneyFlow.next(shopping, DeleteMasterMPActivity.class);
		waitUntil("bill deleted", () -> new MasterMPDao(app()).listAll().isEmpty());
		shopping = MoneyFlow.next(deleteMaster, ShoppingListActivity.class);
		// The bill tab of the rebuilt screen is empty too.
		assertEquals(0, MoneyFlow.tabList(shopping, 1).getAdapter().getCount());
		assertEquals(0, rows("money/getListMaster", user));
	}

	/**
	 * Clicks the positive button of the dialog shown last, so it has to run right after that
	 * dialog opens.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Number of rows in the result array of the server's reply for this user.
	 */
	private static int rows(String path, SignedIn user) throws Exception {
		return post(path, "cp_id", user.cjmid).getJSONObject("data").getJSONArray("result").length();
	}
}
