/*
 * Seeds two master entries and one payment on the server, then opens the Shopping List from the
 * purchase menu. It checks that each of the two tabs lists one entry, and that a bill's first
 * action opens that bill's transactions.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenterio.jalmelia.ListTransactionActivity;
import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ShoppingListActivity;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;

/**
 * The purchase menu's Shopping List shows the shopping-list entries and the monthly bills in
 * two tabs; a bill's action menu lists the bill's transactions.
 */
public class ShoppingListTest extends AppTestBase {

	@Test
	public void tabsListEntriesOfTheirKindAndABillShowsItsTransactions() throws Exception {
		SignedIn user = signInOnMain(false);
		// Water and Groceries differ only in their fourth argument, and the assertions below need
		// them on different tabs, one row each.
		String bill = MoneyFlow.serverMaster(user.cjmid, "Water", "120", "1", "03/01/2025");
		MoneyFlow.serverMaster(user.cjmid, "Groceries", "300", "2", "03/05/2025");
		// Linked to Water by the id serverMaster returned; it is the one row the bill's
		// transaction list must show.
		MoneyFlow.serverPayment(user.cjmid, bill, "Water March", "118", "03/02/2025");

		PurchaseActivity purchase = MoneyFlow.openPurchase(user.main);
		// Row 1 of the purchase menu opens the Shopping List.
		MoneyFlow.tapRow((ListView) purchase.findViewById(R.id.listView1), 1);
		ShoppingListActivity shopping = MoneyFlow.next(purchase, ShoppingListActivity.class);

		assertTrue(screenText(shopping).contains("Groceries"));
		ListView shoppingTab = MoneyFlow.tabList(shopping, 0);
		ListView billTab = MoneyFlow.tabList(shopping, 1);
		assertEquals(1, shoppingTab.getAdapter().getCount());
		assertEquals(1, billTab.getAdapter().getCount());
		assertTrue(screenText(shopping).contains("03/05/2025"));

		MoneyFlow.action(shopping, billTab, 0, 0); // View Transaction
		ListTransactionActivity list = MoneyFlow.next(shopping, ListTransactionActivity.class);
		assertEquals(1, ((ListView) list.findViewById(R.id.list_data)).getAdapter().getCount());
		assertTrue(screenText(list).contains("Water March"));
		assertTrue(screenText(list).contains("03/02/2025"));
	}
}
