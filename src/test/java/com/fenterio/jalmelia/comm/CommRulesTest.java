/*
 * Checks the parsers and the push selector directly, without screens, on JSON built inside the
 * test. setUp resets the database before each test, so cards, discussions and messages stored in
 * one test never reach another. Pushed communications, discussions and messages take their
 * institution and user from a stored card or from the caller, not from the JSON. The selector
 * tests call doAction and then read back through the DAOs what it wrote.
 */
package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.DatabaseReset;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.jalmelia.parser.CommunicationParser;
import com.jalmelia.parser.DiscussionParser;
import com.jalmelia.parser.MessageParser;
import com.jalmelia.push.model.ComPushedModel;
import com.jalmelia.push.parser.ComPushParser;
import com.jalmelia.push.parser.CsParser;
import com.jalmelia.push.parser.PushParser;
import com.jalmelia.push.process.ExternalSelector;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the communication, customer-service and push jobs rest on: the push envelope, the
 * pushed communications and CS messages, the downloaded communications, discussions and messages,
 * and what the selector does with a push.
 */
@RunWith(RobolectricTestRunner.class)
public class CommRulesTest {

	/**
	 * Builds one communication entry with quote "Q" plus the id, fixed times and two image URLs.
	 * extra is pasted just before the closing brace, so it must begin with a comma, as in
	 * ",\"attend\":\"M\"".
	 */
	private static String item(String id, String extra) {
		return "{\"promoid\":\"" + id + "\",\"promoquote\":\"Q" + id + "\",\"promodesc\":\"<p>d</p>\","
				+ "\"promostart\":\"\",\"promoend\":\"\",\"promostartmil\":\"100\",\"promoendmil\":\"200\","
				+ "\"promosendtime\":\"50\",\"venue\":\"v\",\"web\":\"w\",\"islike\":\"\",\"isread\":\"\","
				+ "\"images\":[\"http://h/a.png\",\"http://h/b.png\"]" + extra + "}";
	}

	/**
	 * A complete customer-service message. Tests derive broken ones from it with replace.
	 */
	private static final String CS = "{\"mid\":\"31\",\"idcard\":\"77\",\"msgid\":\"9\",\"text\":\"We can help\","
			+ "\"time\":\"1000\",\"name\":\"Care\",\"image\":\"http://h/c.png\",\"userid\":\"5\"}";

	@Before
	public void setUp() {
		// Without the reset, rows stored by an earlier test would shift the get(0) and size checks
		// below.
		DatabaseReset.reset();
	}

	/**
	 * Stores a card whose instid and userid the parsers and selector look up by idcard. Its names
	 * are fixed because no test reads them.
	 */
	private CardModel storeCard(long idcard, long instid, String userid) {
		CardModel card = new CardModel();
		card.setIdcard(idcard);
		card.setInstid(instid);
		card.setUserid(userid);
		card.setCo_name("Gold");
		card.setCo_company("Sunrise");
		new CardModelDao(RuntimeEnvironment.getApplication()).insert(card);
		return card;
	}

	@Test
	public void pushEnvelopeKeepsResultInTheFormOfItsMethod() {
		PushParser notif = new PushParser();
		// With NOTIF the result is read as an array.
		notif.setData("{\"method\":\"NOTIF\",\"result\":[{\"idcard\":\"1\"}]}");
		notif.parser();
		assertEquals("NOTIF", notif.getMethod());
		assertEquals(1, notif.getArrayResult().length());

		PushParser cs = new PushParser();
		// With CS the result is read as an object.
		cs.setData("{\"method\":\"CS\",\"result\":" + CS + "}");
		cs.parser();
		assertEquals("We can help", cs.getResult().optString("text"));

		PushParser unknown = new PushParser();
		// With an unknown method the result is kept as a string.
		unknown.setData("{\"method\":\"unknown\",\"result\":\"no push 4\"}");
		unknown.parser();
		assertEquals("no push 4", unknown.getStringResult());

		PushParser broken = new PushParser();
		// Input that isn't JSON leaves the method null rather than throwing, since the test
		// expects no exception.
		broken.setData("<html>");
		broken.parser();
		assertNull(broken.getMethod());
	}

	@Test
	public void pushedCommunicationsTakeInstitutionAndUserFromTheStoredCard() throws Exception {
		storeCard(77, 3, "5");
		ComPushParser parser = new ComPushParser();
		parser.setCardModelDao(new CardModelDao(RuntimeEnvironment.getApplication()));
		// Three entries: card 77 claiming instid 999, card 78 that isn't stored, and card 77 again
		// with instid 3.
		parser.parser(new JSONArray("[{\"idcard\":\"77\",\"instid\":\"999\",\"new\":{\"annon\":[" + item("12", "")
				+ "],\"event\":[" + item("13", ",\"attend\":\"M\"") + "]},"
				+ "\"rm\":{\"promo\":[\"4\"],\"annon\":[],\"event\":[]}},"
				+ "{\"idcard\":\"78\",\"instid\":\"3\",\"new\":{},\"rm\":{\"promo\":[],\"annon\":[],\"event\":[]}},"
				+ "{\"idcard\":\"77\",\"instid\":\"3\",\"new\":{\"annon\":[" + item("14", "")
				+ "]},\"rm\":{\"promo\":[],\"annon\":[],\"event\":[]}}]"));
		ComPushedModel[] models = parser.getResult();

		Announcement a = models[0].getNewAnon().get(0);
		assertEquals(12, a.getAnnouncementId());
		// The entry said 999, but the institution comes from stored card 77, which has instid 3.
		assertEquals(3, a.getInstitutionid());
		assertEquals("5", a.getUserid());
		// The two image URLs are joined with a comma before each one, so the result starts with a
		// comma.
		assertEquals(",http://h/a.png,http://h/b.png", a.getImages());
		assertEquals("M", models[0].getNewEvent().get(0).getAttend());
		// Entry 0 has no promo key under new, yet for a stored card the list is empty, not null.
		assertEquals(0, models[0].getNewPromo().size());
		// Removal ids stay strings, as sent.
		assertEquals("4", models[0].getRemovePromo()[0]);
		// card 78 is not stored: its entry gets no communications, and the entry after it still does
		assertNull(models[1].getNewAnon());
		assertEquals(14, models[2].getNewAnon().get(0).getAnnouncementId());
	}

	@Test
	public void csMessageNeedsEveryField() {
		// valid() holds only when every field of the message is present.
		CsParser ok = new CsParser(CS);
		assertTrue(ok.valid());
		assertEquals("9", ok.getCS().getMsgId());
		// Renaming userid to uid is enough to make the message invalid.
		assertFalse(new CsParser(CS.replace("\"userid\":\"5\"", "\"uid\":\"5\"")).valid());
	}

	@Test
	public void downloadedCommunicationsJoinImagesWithALeadingComma() {
		CommunicationParser parser = new CommunicationParser();
		// Institution 3 and user "5" come from the caller, not from the JSON.
		parser.parse("{\"data\":{\"status\":\"OK\",\"result\":{\"annon\":[],\"event\":[],\"promo\":["
				+ item("21", ",\"take\":\"T\"") + "]}}}", 3, "5");
		assertTrue(parser.isValid());
		Promotion p = parser.getPromotions().get(0);
		assertEquals("T", p.getTake());
		assertEquals(",http://h/a.png,http://h/b.png", p.getImages());
		assertEquals(3, p.getInstitutionid());

		CommunicationParser none = new CommunicationParser();
		// A result given as an empty string still counts as valid, but the lists stay null.
		none.parse("{\"data\":{\"status\":\"OK\",\"result\":\"\"}}", 3, "5");
		assertTrue(none.isValid());
		assertNull(none.getAnnouncements());
		CommunicationParser bad = new CommunicationParser();
		// A body with no data object is invalid.
		bad.parse("{}", 3, "5");
		assertFalse(bad.isValid());
	}

	@Test
	public void discussionsAndMessagesAreStampedByTheCaller() {
		DiscussionParser discussions = new DiscussionParser();
		discussions.parse("{\"data\":{\"message\":[{\"mcid\":\"9\",\"htitle\":\"Locker\",\"htime\":\"100\","
				+ "\"htext\":\"Broken\",\"lastname\":\"Care\",\"lasttext\":\"On it\",\"lasttime\":\"300\","
				+ "\"lastuserid\":\"2\",\"lastimg\":\"\"}]}}", 3, "5");
		Discussion d = discussions.getDiscussions().get(0);
		assertEquals(9, d.getDiscussionId());
		// The last time comes from lasttime (300), not from htime (100).
		assertEquals(300, d.getLastTime());
		assertEquals("5", d.getUserid());
		assertEquals(3, d.getInstitutionid());

		MessageParser messages = new MessageParser();
		// The discussion id 9 is passed in, since the message entries don't carry it.
		messages.parse("{\"data\":{\"detail\":[{\"mid\":\"31\",\"muserid\":\"2\",\"mname\":\"Care\","
				+ "\"mtext\":\"On it\",\"mtime\":\"300\",\"mimg\":\"\"}]}}", 9);
		Message m = messages.getMessages().get(0);
		assertEquals(9, m.getDiscussionId());
		// muserid "2" becomes the number 2.
		assertEquals(2, m.getUserId());
		// The same parser is reused. A data object without detail leaves it invalid.
		messages.parse("{\"data\":{}}", 9);
		assertFalse(messages.isValid());
	}

	@Test
	public void csPushIsStoredOnItsDiscussionAndNotified() {
		// Card 77 and discussion 9 match the idcard and msgid of CS, which the selector needs to
		// find where the message belongs.
		storeCard(77, 3, "5");
		Discussion d = new Discussion();
		d.setDiscussionId(9);
		d.setInstitutionid(3);
		d.setUserid("5");
		d.setTitle("Locker");
		d.setLastName("Care");
		new DiscussionDao(RuntimeEnvironment.getApplication()).insert(d);

		ExternalSelector selector = new ExternalSelector("{\"method\":\"CS\",\"result\":" + CS + "}");
		selector.setContext(RuntimeEnvironment.getApplication());
		selector.doAction();

		Message m = new MessageDao(RuntimeEnvironment.getApplication()).listAll().get(0);
		assertEquals("We can help", m.getMessage());
		// The message lands on the discussion named by msgid 9, not under its mid 31.
		assertEquals(9, m.getDiscussionId());
		Discussion updated = new DiscussionDao(RuntimeEnvironment.getApplication()).listAll().get(0);
		assertEquals("We can help", updated.getLastText());
		// The discussion's last text and time are taken from the pushed message's text and time
		// (1000).
		assertEquals(1000, updated.getLastTime());
		SystemNotification n = new SystemNotificationDao(RuntimeEnvironment.getApplication()).listAll().get(0);
		assertEquals(3, n.getType());
		// The notification points at discussion 9 and card 77.
		assertEquals(9, n.getMasterid());
		assertEquals(77, n.getIdcard());
	}

	@Test
	public void unknownMethodChangesNothing() {
		// A card is stored so that nothing is skipped merely for lack of one.
		storeCard(77, 3, "5");
		ExternalSelector selector = new ExternalSelector("{\"method\":\"unknown\",\"result\":\"no push\"}");
		selector.setContext(RuntimeEnvironment.getApplication());
		selector.doAction();
		// An unknown method stores no message, notification or announcement.
		assertEquals(0, new MessageDao(RuntimeEnvironment.getApplication()).listAll().size());
		assertEquals(0, new SystemNotificationDao(RuntimeEnvironment.getApplication()).listAll().size());
		assertEquals(0, new AnnouncementDao(RuntimeEnvironment.getApplication()).listAll().size());
	}
}
