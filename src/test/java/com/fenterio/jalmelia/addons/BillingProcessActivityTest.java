package com.fenterio.jalmelia.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fenterio.jalmelia.BillingProcessActivity;
import com.fenterio.jalmelia.testing.AppTestBase;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An add-on starts BillingProcessActivity for a subscription. No Play store answers here, so
 * nothing is bought and nothing is reported; a purchase the store would report (built below, in
 * test code) is sent to payment/callback_google, which stores it and, unable to verify it, answers
 * unpaid, so the screen stays open.
 */
public class BillingProcessActivityTest extends AppTestBase
{
	@Test
	public void nothingIsBoughtWithoutTheStoreAndAReportedPurchaseReachesTheServer() throws Exception
	{
		Intent intent = new Intent(app(), BillingProcessActivity.class).putExtra("gpid", "gold_monthly")
				.putExtra("instid", "1").putExtra("pid", "3").putExtra("uid", "77");
		BillingProcessActivity billing = Robolectric.buildActivity(BillingProcessActivity.class, intent).setup().get();
		idleFor(1000);
		assertNull(shadowOf(billing).getNextStartedActivityForResult());
		assertEquals(0, payments().size());

		billing.onProductPurchased("gold_monthly", new TransactionDetails(new PurchaseInfo(
				"{\"orderId\":\"GPA.1\",\"productId\":\"gold_monthly\",\"purchaseToken\":\"tok-9\","
						+ "\"purchaseTime\":1700000000000,\"purchaseState\":0}", "signature")));
		waitUntil("purchase reported", () -> payments().size() == 1);
		Map<String, String> pay = payments().get(0);
		assertEquals("tok-9", pay.get("purchaseToken"));
		assertEquals("gold_monthly", pay.get("productId"));
		assertEquals("77", pay.get("userId"));
		assertEquals("3", pay.get("packagesId"));
		assertEquals("1", pay.get("instid"));
		assertEquals(app().getPackageName(), pay.get("packagesName"));
		idleFor(1000);
		assertFalse(billing.isFinishing());
	}

	/** What the backend stand-in stored from payment/callback_google. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> payments()
	{
		try
		{
			Field store = BackendServer.class.getDeclaredField("store");
			store.setAccessible(true);
			Object st = store.get(BACKEND);
			Field payments = st.getClass().getDeclaredField("payments");
			payments.setAccessible(true);
			return (List<Map<String, String>>) payments.get(st);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
