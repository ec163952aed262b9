/*
 * Checks the launcher on a fresh install: SplashActivity opens TermActivity only after its delay,
 * then finishes.
 */
package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenterio.jalmelia.SplashActivity;
import com.fenterio.jalmelia.TermActivity;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's path on a fresh install. */
public class StartPathTest extends AppTestBase {

	@Test
	public void freshInstallLeadsAfterTheSplashDelayToTheTerms() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started at 900 ms, and the next 100 ms makes it due, so the delay is above
		// 900 ms and at most 1000 ms.
		idleFor(900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		idleFor(100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TermActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity terms = launch(next);
		// The terms screen built from that intent shows its title and its agreement prompt.
		assertEquals("Term of Conditions", terms.getTitle());
		assertTrue(screenText(terms).contains("Tap Agree to accept these terms."));
	}
}
