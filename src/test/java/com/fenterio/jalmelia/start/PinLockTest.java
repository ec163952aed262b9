package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.champaka.pin.managers.LockManager;
import com.fenterio.jalmelia.PinUI;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The PIN lock: the library's rule through PinUI, and the lock on the app's BaseActivity screens. */
public class PinLockTest extends AppTestBase {

	@Test
	public void aSetPasscodeUnlocksAndAWrongOneDoesNot() {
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
}
