/*
 * Runs the local database through its Dao classes under Robolectric: opening it, inserting and
 * filtering cards, updating a promotion, querying messages by example, and upgrading then emptying
 * it. setUp discards the factory's shared helper before every test, so each test's first Dao call
 * opens the database again for that test's Application and no rows carry over between tests.
 * Inserts return the new row id and also write it into the inserted entity, which later lookups by
 * id rely on.
 */
package com.fenterio.jalmelia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.PromotionTable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local database through the generated Daos, called the way the app's screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest
{
	/**
	 * Application of the running test, taken after the reset so every Dao and the factory helper
	 * are bound to it.
	 */
	private Context ctx;

	@Before
	public void setUp()
	{
		// The reset has to come first: a helper kept from an earlier test would point at that
		// test's Application, whose databases Robolectric has closed.
		DatabaseReset.reset();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void databaseOpensAsPdb100Version23WithItsTables()
	{
		SQLiteDatabase db = PDB_100Factory.getDatabaseHelper(ctx).getReadableDatabase();
		assertTrue(db.getPath().endsWith("PDB_100"));
		assertEquals(23, db.getVersion());
		// Counts only the app's own tables; android_metadata and sqlite_sequence are created by
		// Android and SQLite themselves, so 25 is the schema's table count.
		assertEquals(25, DatabaseUtils.queryNumEntries(db, "sqlite_master",
				"type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null));
	}

	@Test
	public void insertedCardIsFoundByFilterWhateverTypeTheValueHas()
	{
		CardModelDao dao = new CardModelDao(ctx);
		// Card 11 belongs to user "5" and card 22 to user "6", so the USERID filter below must
		// find card 11 alone.
		CardModel card = card(11L, "5", "12");
		card.setFavorited(true);
		long id = dao.insert(card);
		dao.insert(card(22L, "6", "13"));

		assertTrue(id > 0);
		assertEquals(id, card.getId());
		List<CardModel> found = dao.filter().eq(CardModelTable.Columns.USERID, "5").list();
		assertEquals(1, found.size());
		assertEquals(11L, found.get(0).getIdcard());
		assertEquals("Gold", found.get(0).getCo_name());
		// The favorited flag set before insert reads back true, while hidden, never set, reads
		// back false.
		assertTrue(found.get(0).isFavorited());
		assertFalse(found.get(0).isHidden());
		// INTEGER IDCARD matched with a String (ComPushParser), TEXT PUB_ID with a Long (MembershipListUI)
		assertEquals(id, dao.filter().eq(CardModelTable.Columns.IDCARD, String.valueOf(11L)).list().get(0).getId());
		assertEquals(22L, dao.filter().eq(CardModelTable.Columns.PUB_ID, Long.valueOf("13")).list().get(0).getIdcard());
		// Chained eq calls combine: user "5" with idcard 22 matches nothing, since card 22 belongs
		// to user "6".
		assertEquals(0, dao.filter().eq(CardModelTable.Columns.USERID, "5").eq(CardModelTable.Columns.IDCARD, 22L).list().size());
	}

	@Test
	public void updateMarksAPromotionRead()
	{
		PromotionDao dao = new PromotionDao(ctx);
		Promotion promotion = new Promotion();
		promotion.setPromotionId(40L);
		promotion.setUserid("5");
		promotion.setRead("N");
		long id = dao.insert(promotion);

		Promotion stored = dao.get(id);
		stored.setRead("Y");
		// update writes the row with the stored id, so listAll still returns one promotion
		// afterwards rather than two.
		dao.update(stored);

		Promotion reread = dao.filter().eq(PromotionTable.Columns.PROMOTIONID, 40L).get();
		assertEquals("Y", reread.getRead());
		assertEquals("5", reread.getUserid());
		assertEquals(1, dao.listAll().size());
	}

	@Test
	public void listByExampleMatchesOnlyTheFieldsSet()
	{
		// DiscussionMessages looks up the messages of a discussion with an example holding its id
		MessageDao dao = new MessageDao(ctx);
		dao.insert(message(1L, 7L, "first"));
		dao.insert(message(2L, 8L, "other discussion"));
		dao.insert(message(1L, 9L, "second"));
		Message example = new Message();
		example.setDiscussionId(1L);

		// Only the discussion id is set on the example, so mids 7 and 9 of discussion 1 match and
		// mid 8 does not; the test expects them in insertion order.
		List<Message> found = dao.listByExample(example);
		assertEquals(2, found.size());
		assertEquals(7L, found.get(0).getMid());
		assertEquals("second", found.get(1).getMessage());
	}

	@Test
	public void upgradeKeepsRowsAndDropAndCreateEmptiesTables()
	{
		CardModelDao dao = new CardModelDao(ctx);
		dao.insert(card(11L, "5", "12"));
		// make the stored database one version older, then open it again: BACKUP_RESTORE upgrade
		PDB_100Factory.getDatabaseHelper(ctx).getWritableDatabase().setVersion(22);
		// Closing the helper makes the next Dao call reopen the file, find version 22 below 23 and
		// run the upgrade before reading.
		DatabaseReset.reset();

		List<CardModel> kept = dao.listAll();
		assertEquals(1, kept.size());
		assertEquals("Gold", kept.get(0).getCo_name());
		assertEquals(23, PDB_100Factory.getDatabaseHelper(ctx).getReadableDatabase().getVersion());

		// ChampakaUpdaterActivity empties every table before a full download
		SQLiteDatabase db = PDB_100Factory.getDatabaseHelper(ctx).getWritableDatabase();
		// dropAndCreate recreates the tables empty on the open database, so the same Dao now lists
		// nothing.
		PDB_100Factory.getDatabaseHelper(ctx).dropAndCreate(db);
		assertTrue(dao.listAll().isEmpty());
	}

	/**
	 * Every card gets co_name "Gold", which the assertions read back to show the whole row was
	 * stored.
	 */
	private static CardModel card(long idcard, String userid, String pubId)
	{
		CardModel card = new CardModel();
		card.setIdcard(idcard);
		card.setUserid(userid);
		card.setPub_id(pubId);
		card.setCo_name("Gold");
		return card;
	}

	private static Message message(long discussionId, long mid, String text)
	{
		Message message = new Message();
		message.setDiscussionId(discussionId);
		message.setMid(mid);
		message.setMessage(text);
		return message;
	}
}
