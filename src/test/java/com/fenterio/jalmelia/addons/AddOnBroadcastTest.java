/*
 * Drives the add-on paths end to end under Robolectric with the helpers inherited from
 * AppTestBase. A signed-in user is made first. In the first test an add-on package is installed
 * and registered for institution 1 over PluginDataService's binder. DownloadAssetActivity is then
 * run with the add-on's extra bundle. Pushes are created through admin/push and fed in by deliver,
 * which runs GCMIntentService and then the ServiceSelector request it starts. Assertions read the
 * broadcasts that the shadow application recorded, through last.
 */
package com.fenterio.jalmelia.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.fenterio.jalmelia.DownloadAssetActivity;
import com.fenterio.jalmelia.GCMIntentService;
import com.fenterio.jalmelia.PluginDataService;
import com.fenterio.jalmelia.aidl.IService;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.push.Constant;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What an institution's add-on gets back: the end of a sign-up it started (the "extra" bundle with
 * "inst") opens the add-on, or without one sends REGISTER_DONE; pushes about its institution reach
 * it as NEW_MESSAGE, NEW_CARD and NO_ACTION broadcasts carrying "inst" and "cardid".
 */
public class AddOnBroadcastTest extends AppTestBase
{
	private static final String ADDON = "org.example.sunrise";

	@Test
	public void registeredAddOnIsOpenedAfterSignUpAndToldOfItsInstitutionsPushes() throws Exception
	{
		SignedIn u = verifiedUser(true);
		PackageInfo addon = new PackageInfo();
		addon.packageName = ADDON;
		// Only the first test installs the package; the second leaves it out and gets
		// REGISTER_DONE instead of an opened activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(addon);
		// onBind gives the local Stub, so asInterface returns it directly and registerClient runs
		// in-process; institution 1 matches the inst passed to signUpFromAddOn.
		IService.Stub.asInterface(Robolectric.buildService(PluginDataService.class).create().get().onBind(null))
				.registerClient(1, ADDON);

		Activity download = signUpFromAddOn(1);
		Intent opened = shadowOf(download).getNextStartedActivity();
		assertEquals(ADDON + ".MainUI", opened.getComponent().getClassName());
		// The sign-up also starts a service carrying GCM_CHECK_REGISTRATION; the default 0 makes
		// the check fail if the extra is missing.
		assertEquals(Constant.GCM_CHECK_REGISTRATION,
				shadowOf(application()).getNextStartedService().getIntExtra(Constant.GCM_INTENT_NAME, 0));
		// At this point the sign-up has stored the only card, and NEW_MESSAGE must carry its id.
		String idcard = String.valueOf(new CardModelDao(app()).listAll().get(0).getIdcard());

		deliver(post("admin/push", "method", "NOTIF", "instid", "1", "kind", "promo", "quote", "Two for one",
				"phonenum", u.msisdn()).getString("pushid"));
		assertAddOnTold("com.fenterio.jalmelia.aidl.NEW_MESSAGE", idcard);

		deliver(post("admin/push", "method", "CARD", "phonenum", u.msisdn(), "instid", "1").getString("pushid"));
		final CardModelDao cards = new CardModelDao(app());
		// The CARD push is stored asynchronously, so this polls until a second card exists.
		waitUntil("the new card stored", () -> cards.listAll().size() == 2);
		String newCard = String.valueOf(cards.listAll().get(0).getIdcard());
		// listAll's order is not relied on: if the first row is the old card, the second row is
		// taken as the new one.
		newCard = newCard.equals(idcard) ? String.valueOf(cards.listAll().get(1).getIdcard()) : newCard;
		assertAddOnTold("com.fenterio.jalmelia.aidl.NEW_CARD", newCard);

		// rm names the card just added; the add-on then gets NO_ACTION carrying that card's id.
		deliver(post("admin/push", "method", "CARD", "phonenum", u.msisdn(), "rm", newCard).getString("pushid"));
		assertAddOnTold("com.fenterio.jalmelia.aidl.NO_ACTION", newCard);
	}

	@Test
	public void withoutItsAddOnSignUpEndsInRegisterDoneAndPushesAreNotBroadcast() throws Exception
	{
		SignedIn u = verifiedUser(true);
		Activity download = signUpFromAddOn(1);
		assertNull(shadowOf(download).getNextStartedActivity());
		Intent done = last("com.fenterio.jalmelia.aidl.REGISTER_DONE");
		// Here inst is read as an int, whereas the push broadcasts carry it as the string "1"
		// inside their extra bundle.
		assertEquals(1, done.getIntExtra("inst", -1));

		deliver(post("admin/push", "method", "NOTIF", "instid", "1", "kind", "promo", "quote", "Two for one",
				"phonenum", u.msisdn()).getString("pushid"));
		// No add-on is registered for institution 1 in this test, so no NEW_MESSAGE broadcast may
		// appear.
		assertNull(last("com.fenterio.jalmelia.aidl.NEW_MESSAGE"));
	}

	/** DownloadAssetActivity opened by an add-on with the "extra" bundle, run until it finishes. */
	private static Activity signUpFromAddOn(int inst)
	{
		Bundle extra = new Bundle();
		extra.putInt("inst", inst);
		final Activity download = Robolectric.buildActivity(DownloadAssetActivity.class,
				new Intent(app(), DownloadAssetActivity.class).putExtra("extra", extra)).setup().get();
		// The download finishes asynchronously; finishing marks the end of the sign-up.
		waitUntil("the download done", download::isFinishing);
		return download;
	}

	/** A push id as GCM hands it to the app, run through GCMIntentService and ServiceSelector. */
	private static void deliver(String pushId)
	{
		// The GCM RECEIVE intent carries the push id under "act".
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("act", pushId)).create().handleIntent();
		// Robolectric records started services but does not run them, so the ServiceSelector
		// request is taken and started by hand.
		Intent request = shadowOf(application()).getNextStartedService();
		Robolectric.buildService(ServiceSelector.class, request).create().startCommand(0, 1);
	}

	private static void assertAddOnTold(final String action, String cardid)
	{
		// The broadcast can come from background work, so this waits for it before reading.
		waitUntil(action, () -> last(action) != null);
		Bundle extra = last(action).getBundleExtra("extra");
		assertEquals("1", extra.getString("inst"));
		assertEquals(cardid, extra.getString("cardid"));
	}

	private static Intent last(String action)
	{
		// Keeps the last matching broadcast, so an earlier one with the same action never hides a
		// newer one; returns null when none matched.
		Intent found = null;
		for (Intent i : shadowOf(application()).getBroadcastIntents())
		{
			if (action.equals(i.getAction()))
			{
				found = i;
			}
		}
		return found;
	}

	private static Application application()
	{
		return RuntimeEnvironment.getApplication();
	}
}
