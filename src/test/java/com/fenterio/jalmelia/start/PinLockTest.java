/*
 * Checks the PIN lock in three ways. First, PinUI is opened directly against a passcode set on the
 * shared LockManager. Second, a BaseActivity screen prompts for a new PIN when no passcode is set.
 * Third, the unlock prompt appears after the app has been away longer than TIME_OUT_PIN. Keys are
 * pressed through typePin, which taps each digit by its visible text.
 */
package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.champaka.pin.managers.AppLock;
import com.champaka.pin.managers.LockManager;
import com.fenterio.jalmelia.JalmeliaApplication;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.PinUI;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The PIN lock: the library's rule through PinUI, and the lock on the app's BaseActivity screens. */
public class PinLockTest extends AppTestBase {

	@Test
	public void aSetPasscodeUnlocksAndAWrongOneDoesNot() {
		// The passcode is set straight on the shared lock, so PinUI can be opened without signing
		// in.
		LockManager.getInstance().getAppLock().setPasscode("4711");
		Activity pin = Robolectric.buildActivity(PinUI.class,
				new Intent(app(), PinUI.class).putExtra("type", 4)).setup().get();
		typePin(pin, "1234");
		assertFalse(pin.isFinishing());
		assertTrue(screenText(pin).contains("Wrong PIN. Try again."));
		typePin(pin, "4711");
		assertTrue(pin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
	}

	@Test
	public void theFirstBaseActivityAsksForANewPin() throws Exception {
		signIn(false);
		// signIn set PIN 1234; clearing it leaves MainUI with no passcode at all.
		LockManager.getInstance().getAppLock().setPasscode(null);
		Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals(PinUI.class.getName(), ask.getComponent().getClassName());
		assertEquals(0, ask.getIntExtra("type", -1));
		Activity pin = launch(ask);
		// The first entry only leads to the confirm step; checkPasscode passes only after the
		// second matching entry.
		typePin(pin, "2580");
		assertTrue(screenText(pin).contains("Confirm your PIN"));
		typePin(pin, "2580");
		assertTrue(pin.isFinishing());
		assertTrue(LockManager.getInstance().getAppLock().checkPasscode("2580"));
	}

	@Test
	public void afterTheTimeoutAwayTheAppLocksUntilTheRightPin() throws Exception {
		SignedIn u = signInOnMain(false);
		assertNull(shadowOf(u.main).getNextStartedActivity());
		AppLock lock = LockManager.getInstance().getAppLock();
		u.controller.pause();
		// While paused, the last-active time is moved back by the timeout plus a second. On
		// resume, the time away therefore exceeds TIME_OUT_PIN by 1000 ms, whatever its value.
		lock.setLastActiveMillis(lock.getLastActiveMillis() - JalmeliaApplication.TIME_OUT_PIN - 1000);
		u.controller.resume();
		Intent ask = shadowOf(u.main).getNextStartedActivity();
		assertEquals(PinUI.class.getName(), ask.getComponent().getClassName());
		assertEquals(4, ask.getIntExtra("type", -1));

		Activity pin = launch(ask);
		typePin(pin, "0000");
		assertFalse(pin.isFinishing());
		typePin(pin, PIN);
		assertTrue(pin.isFinishing());
		// A pause and resume right after unlocking asks for nothing.
		u.controller.pause().resume();
		assertNull(shadowOf(u.main).getNextStartedActivity());
	}
}
