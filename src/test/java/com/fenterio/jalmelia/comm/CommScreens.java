package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.GCMIntentService;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.ui.CommunicationFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The ways a user meets these jobs: the card's detail screen with its Communication tab, and what
 * GCM hands to the app.
 */
final class CommScreens {

	private CommScreens() {
	}

	/** The signed-in user's membership card (institution 1), as stored locally. */
	static CardModel card() {
		return new CardModelDao(AppTestBase.app()).listAll().get(0);
	}

	/** The card's detail screen, as the card list opens it. */
	static FragmentActivity cardDetail() {
		return AppTestBase.launch(new Intent(AppTestBase.app(), CardDetailActivity.class)
				.putExtra("idcard", card().getId()));
	}

	/** The menu of the Communication tab (rows: announcements, events, promotions, customer service). */
	static ListView communicationMenu(FragmentActivity detail) {
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(3);
		AppTestBase.idle();
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (f instanceof CommunicationFragment) {
				return (ListView) f.getView().findViewById(R.id.list_menu);
			}
		}
		fail("no Communication tab");
		return null;
	}

	/** Taps row pos of a list and returns the screen it starts. */
	static Intent tapRow(ListView list, int pos, Activity host) {
		list.getAdapter().getView(pos, null, list).performClick();
		AppTestBase.idle();
		return shadowOf(host).getNextStartedActivity();
	}

	/** Hands an intent to GCMIntentService as GCM would, then runs the ServiceSelector it starts. */
	static void deliver(Intent gcm) {
		Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServiceSelector.class.getName(), request.getComponent().getClassName());
		Robolectric.buildService(ServiceSelector.class, request).create().startCommand(0, 1);
	}

	/** Delivers a push id as GCM would. */
	static void deliverPush(String pushId) {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("act", pushId));
	}
}
