/*
 * A Robolectric test drives the inventory from the drawer through the purchase menu to the
 * inventory list and its add form. After each add, edit and delete it checks the screen, the local
 * TransactionFinancial rows filtered on POC_ID 16, and the server's transaction list. next both
 * asserts which screen was started and launches it, so each step follows the intent the previous
 * screen started. Saves finish asynchronously and are awaited with waitUntil.
 */
package com.fenterio.jalmelia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenterio.jalmelia.AddInventoryActivity;
import com.fenterio.jalmelia.InventoryActivity;
import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialTable;
import com.fenterio.jalmelia.testing.AppTestBase;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The inventory, reached through the drawer's Purchase Organizer; add, edit, delete an item. */
public class InventoryJobTest extends AppTestBase {

	/**
	 * Takes the intent from last started, fails unless it targets expected, and launches it as
	 * that type.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	/**
	 * Local rows stored under POC_ID 16, the rows the inventory test expects its items in.
	 */
	private static List<TransactionFinancial> stored() {
		return new TransactionFinancialDao(app()).filter().eq(TransactionFinancialTable.Columns.POC_ID, "16").list();
	}

	/**
	 * The server's transaction list for the user's cp_id, taken from data.result.
	 */
	private static JSONArray server(SignedIn user) throws Exception {
		return post("money/getListTransaction", "cp_id", user.cjmid).getJSONObject("data").getJSONArray("result");
	}

	private static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Taps inventory row 0, then item of its menu (0 Edit, 1 Delete). */
	private static void rowAction(InventoryActivity inventory, int item) {
		ListView list = (ListView) inventory.findViewById(R.id.list_data);
		// Tapping row 0 opens a menu dialog; item 0 edits and item 1 deletes.
		list.getAdapter().getView(0, null, list).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void addEditAndDeleteAnInventoryItem() throws Exception {
		SignedIn user = signInOnMain(false);
		// Drawer row 3 opens the purchase screen.
		shadowOf((ListView) user.main.findViewById(R.id.list_slidermenu)).performItemClick(3);
		PurchaseActivity purchase = next(user.main, PurchaseActivity.class);
		// The purchase menu is used only after its categories are downloaded; its row 2 then opens
		// the inventory.
		waitUntil("categories downloaded", () -> new GroupFinancialDao(app()).listAll().size() > 0);
		ListView menu = (ListView) purchase.findViewById(R.id.listView1);
		menu.getAdapter().getView(2, null, menu).performClick();
		InventoryActivity inventory = next(purchase, InventoryActivity.class);
		assertEquals(0, ((ListView) inventory.findViewById(R.id.list_data)).getAdapter().getCount());

		shadowOf(inventory).clickMenuItem(R.id.add_new);
		AddInventoryActivity add = next(inventory, AddInventoryActivity.class);
		((Spinner) add.findViewById(R.id.categories)).setSelection(3);
		text(add, R.id.amount, "250000");
		text(add, R.id.quantity, "1");
		// The first save has an amount and quantity but no name, so it must stop with an error on
		// the name field.
		add.findViewById(R.id.btn_save).performClick();
		assertNotNull(((EditText) add.findViewById(R.id.name)).getError()); // the item's name is required
		text(add, R.id.name, "Bicycle");
		text(add, R.id.description, "Blue city bike");
		add.findViewById(R.id.btn_save).performClick();
		waitUntil("item saved", () -> stored().size() == 1);
		inventory = next(add, InventoryActivity.class);
		// The row's texts are joined one per line: name, amount, quantity.
		assertTrue(screenText(inventory).contains("Bicycle\n250000\n1\n"));
		assertEquals("Bicycle", server(user).getJSONObject(0).getString("to_name"));

		rowAction(inventory, 0);
		AddInventoryActivity edit = next(inventory, AddInventoryActivity.class);
		assertEquals("Bicycle", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		text(edit, R.id.quantity, "2");
		// A non-ASCII description checks that the text reaches the server unchanged.
		text(edit, R.id.description, "自転車 – blue");
		edit.findViewById(R.id.btn_save).performClick();
		waitUntil("item updated", () -> stored().get(0).getTo_quantity() == 2);
		assertEquals("2", server(user).getJSONObject(0).getString("to_quantity"));
		assertEquals("自転車 – blue", server(user).getJSONObject(0).getString("to_description"));
		// The server still has a single item, so the edit updated it rather than adding one.
		assertEquals(1, server(user).length());

		// After the save the edit screen starts the inventory again, which is where the delete is
		// done.
		inventory = next(edit, InventoryActivity.class);
		rowAction(inventory, 1);
		waitUntil("item deleted", () -> stored().isEmpty());
		assertEquals(0, server(user).length());
		// The delete must clear the local rows, the server list and the visible list.
		assertEquals(0, ((ListView) inventory.findViewById(R.id.list_data)).getAdapter().getCount());
	}
}
