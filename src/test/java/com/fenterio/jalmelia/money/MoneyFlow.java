package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fenterio.jalmelia.PurchaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ShoppingListActivity;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.ui.MonthlyBillFragment;
import com.jalmelia.ui.ShoppingListFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Steps of the money screens shared by the job tests (a user's taps, in the app's own classes). */
final class MoneyFlow {

	private MoneyFlow() {
	}

	/**
	 * Drawer item 3 "Purchase Organizer" of the main screen: PurchaseActivity, once it has stored the
	 * three downloads it starts on empty tables (it logs each under these tags).
	 */
	static PurchaseActivity openPurchase(Activity main) {
		shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(3);
		PurchaseActivity purchase = AppTestBase.launch(shadowOf(main).getNextStartedActivity());
		AppTestBase.waitUntil("money data downloaded", () -> !ShadowLog.getLogsForTag("getFinancial").isEmpty()
				&& !ShadowLog.getLogsForTag("getMaster").isEmpty() && !ShadowLog.getLogsForTag("getGroup").isEmpty());
		return purchase;
	}

	/** Taps row position of a list whose rows carry their own click listeners. */
	static void tapRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
		AppTestBase.idle();
	}

	/** The activity the given one started last, built with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return AppTestBase.launch(intent);
	}

	/** The list of tab 0 (Shopping List) or 1 (Monthly Bill) of the shopping-list screen. */
	static ListView tabList(ShoppingListActivity shopping, int tab) {
		for (Fragment page : shopping.getSupportFragmentManager().getFragments()) {
			if (page != null && (tab == 0 ? page instanceof ShoppingListFragment : page instanceof MonthlyBillFragment)) {
				return (ListView) page.getView().findViewById(R.id.monthly_bill_list);
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	/** Taps a master row, then item of its action menu (0 view, 1 edit, 2 checkout, 3 delete). */
	static void action(FragmentActivity host, ListView masters, int row, int item) {
		tapRow(masters, row);
		DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");
		tapRow((ListView) menu.getDialog().findViewById(R.id.list_menu), item);
	}

	/**
	 * The photo row of a form: "choose" in the photo dialog, a picture from the gallery, then the
	 * crop screen the form starts (its result written as the crop screen would) back to the form.
	 */
	static void pickAndCropPhoto(Activity form) throws Exception {
		form.findViewById(R.id.container_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		File picked = new File(form.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
		Uri output = crop.intent.getParcelableExtra("output");
		assertEquals(true, picked.renameTo(new File(output.getPath())));
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
		AppTestBase.idle();
	}

	/** A master entry saved on the server for the user, as another device would; its sboc_id. */
	static String serverMaster(String cjmid, String name, String amount, String param, String date) throws Exception {
		JSONObject r = AppTestBase.post("money/saveMasterTransaction", "cp_id", cjmid, "sboc_name", name,
				"sboc_amount", amount, "sboc_param", param, "toc_id", "2", "sboc_date", date);
		return r.getJSONObject("data").getString("result");
	}

	/** A paid transaction of a master entry saved on the server; its to_id. */
	static String serverPayment(String cjmid, String sbocId, String name, String amount, String date) throws Exception {
		JSONObject r = AppTestBase.post("money/saveTransaction", "cp_id", cjmid, "poc_id", "14", "sboc_id", sbocId,
				"toc_id", "2", "to_name", name, "to_amount", amount, "to_date", date, "to_type_payment", "1");
		return r.getJSONObject("data").getString("result");
	}
}
