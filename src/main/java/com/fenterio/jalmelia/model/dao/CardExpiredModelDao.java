package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.CardExpiredModel;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

/**
 * Extend SQLiteDao to define Data Access Object for the 
 * Storm object named in the generic param (e.g. CardExpiredModel).
 *
 */
public class CardExpiredModelDao extends SQLiteDao<CardExpiredModel> {

	
	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		// Uses the same shared factory helper as the other DAOs, so all tables live in one
		// database.
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// Pairs this DAO with its table mapping; the two must agree on the model type.
		return new CardExpiredModelTable();
	}

	public CardExpiredModelDao(Context ctx) {
		super(ctx);
	}

}
