package com.fenterio.jalmelia.addons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenterio.jalmelia.GCMIntentService;
import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.model.CardExpiredModel;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardExpiredModelDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.fenterio.jalmelia.testing.AppTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The card expiry reminder runs each time the main screen opens: a card a year from expiry gets no
 * step; once the institution moves the expiry to five days on (a refresh push), the next opening of
 * the main screen stores the card's first reminder step, the week's warning, and the one after it
 * takes no second step yet.
 */
public class ExpiredReminderTest extends AppTestBase
{
	@Test
	public void mainScreenStoresTheFirstReminderStepOfACardExpiringInFiveDays() throws Exception
	{
		signInOnMain(true);
		CardExpiredModelDao reminders = new CardExpiredModelDao(app());
		assertEquals(0, reminders.listAll().size());

		final CardModelDao cards = new CardModelDao(app());
		final CardModel card = cards.listAll().get(0);
		String pushId = post("admin/push", "method", "RCARD", "idcard", String.valueOf(card.getIdcard()),
				"expired", "now+5d").getString("pushid");
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("act", pushId)).create().handleIntent();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServiceSelector.class.getName(), request.getComponent().getClassName());
		Robolectric.buildService(ServiceSelector.class, request).create().startCommand(0, 1);
		waitUntil("the card's new expiry stored", () -> !card.getExpired().equals(cards.listAll().get(0).getExpired()));

		launch(new Intent(app(), MainUI.class));
		List<CardExpiredModel> stored = reminders.listAll();
		assertEquals(1, stored.size());
		assertEquals(card.getIdcard(), stored.get(0).getIdCard());
		assertEquals(1, stored.get(0).getTimeindex());
		launch(new Intent(app(), MainUI.class));
		assertEquals(1, reminders.listAll().get(0).getTimeindex());
	}
}
