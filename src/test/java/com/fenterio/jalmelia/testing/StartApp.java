package com.fenterio.jalmelia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenterio.jalmelia.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app: the backend stand-in on a loopback port (AppTestBase), the manifest's launcher
 * SplashActivity under Robolectric with jalmelia.host pointed at it, waits out the splash delay and
 * prints the screen it reaches. Run alone: mvn -o test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		System.out.println("Backend: " + BACKEND.url());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = next == null ? splash : launch(next);
		idle();
		System.out.println("Screen: " + screen.getClass().getName() + "\nTitle: " + screen.getTitle() + "\n"
				+ screenText(screen));
	}
}
