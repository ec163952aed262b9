/*
 * Drives SplashActivity on an install that still holds an older version's files in internal
 * storage, and on one whose stored database version is behind. Each test builds the splash, lets
 * its work run, and then checks three things: the intent it starts, the "register" preferences,
 * and the files and local tables left behind.
 */
package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenterio.jalmelia.ChampakaUpdaterActivity;
import com.fenterio.jalmelia.DownloadAssetActivity;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.SplashActivity;
import com.fenterio.jalmelia.TermActivity;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CountryDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.persistent.RegisterDAP;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** An old install migrated at the launcher, and the local database rebuilt. */
public class MigrationTest extends AppTestBase {

	/** The files an older version of the app left in internal storage. */
	private static void oldInstallFiles(String msisdn) throws Exception {
		// Each pair is a file name and its exact content. The msisdn file gets the number appended
		// to "String", so an msisdn of "628110015678" is written as "String628110015678".
		String[][] files = { { "app", "1" }, { "token", "String old-token" }, { "msisdn", "String" + msisdn } };
		for (String[] f : files) {
			// try-with-resources closes each stream before the next file is written.
			try (OutputStream out = app().openFileOutput(f[0], Context.MODE_PRIVATE)) {
				out.write(f[1].getBytes("UTF-8"));
			}
		}
	}

	private static Intent launcherLeadsTo(Activity splash) {
		// This peeks rather than takes, so polling does not consume the intent. The launcher's
		// work finishes off the main thread, so waitUntil keeps polling for up to about 20
		// seconds.
		waitUntil("the launcher moves on", () -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void aKnownNumberOfAnOldInstallIsSignedInAndDownloaded() throws Exception {
		SignedIn u = registerUser();
		oldInstallFiles(u.msisdn());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = launcherLeadsTo(splash);
		assertEquals(DownloadAssetActivity.class.getName(), next.getComponent().getClassName());
		// registerUser stored nothing locally, so the signed-in flag, the number and the token can
		// only have come from the migration reading the old files.
		assertTrue(prefs().getRegisterKey());
		assertEquals(u.msisdn(), prefs().getPhoneNumber());
		assertTrue(prefs().getToken().length() > 0);
		// The migration leaves no file behind.
		assertEquals(0, app().fileList().length);
	}

	@Test
	public void anUnknownNumberOfAnOldInstallGoesToTheTerms() throws Exception {
		// Every number registerUser makes ends in 5678, so this one is never known to the backend.
		oldInstallFiles(AREA + "8100000000");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(TermActivity.class.getName(), launcherLeadsTo(splash).getComponent().getClassName());
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void anOlderDatabaseIsRebuiltFromTheServerAtLaunch() throws Exception {
		signIn(true);
		RegisterDAP dap = prefs();
		dap.setDbver(22L);
		dap.commit();
		SystemNotification stale = new SystemNotification();
		stale.setText("left from the old schema");
		new SystemNotificationDao(app()).insert(stale);

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the clock on by 1000 ms, past the splash delay.
		idleFor(1000);
		Intent update = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChampakaUpdaterActivity.class.getName(), update.getComponent().getClassName());
		Activity updater = launch(update);
		Intent main = launcherLeadsTo(updater);
		assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
		// DBVER is back at 23 and the stale row is gone. The one card joined by signIn(true) and
		// the three seed countries are fetched again.
		assertEquals(23L, prefs().getDbver());
		assertEquals(0, new SystemNotificationDao(app()).listAll().size());
		assertEquals(1, new CardModelDao(app()).listAll().size());
		assertEquals(3, new CountryDao(app()).listAll().size());
	}
}
