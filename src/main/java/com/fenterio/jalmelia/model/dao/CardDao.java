package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Card;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

/**
 * Extend SQLiteDao to define Data Access Object for the 
 * Storm object named in the generic param (e.g. Card).
 *
 */
public class CardDao extends SQLiteDao<Card> {

	
	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		// All DAOs of this package share the database helper from this factory.
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// A new table helper is built on every call; it holds no state.
		return new CardTable();
	}

	public CardDao(Context ctx) {
		super(ctx);
	}

}
