package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

/**
 * Extend SQLiteDao to define Data Access Object for the 
 * Storm object named in the generic param (e.g. CardModel).
 *
 */
public class CardModelDao extends SQLiteDao<CardModel> {

	
	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		// Returns the shared helper from the factory, as the other DAOs do.
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// A fresh CardModelTable supplies the schema and row mapping for CardModel.
		return new CardModelTable();
	}

	public CardModelDao(Context ctx) {
		super(ctx);
	}

}
