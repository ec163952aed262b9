/*
 * Connects PublishCard objects to storm's SQLiteDao by supplying PDB_100Factory's database helper
 * for a context and a new PublishCardTable on every getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.PublishCard;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class PublishCardDao extends SQLiteDao<PublishCard> {

	public PublishCardDao(Context ctx) {
		super(ctx);
	}

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new PublishCardTable();
	}

}
