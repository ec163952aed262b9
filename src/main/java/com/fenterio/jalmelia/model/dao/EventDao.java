/*
 * Data access object for Event rows: it gets its DatabaseHelper from PDB_100Factory for the given
 * context and builds a new EventTable on every getTableHelper call to map rows.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class EventDao extends SQLiteDao<Event> {

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new EventTable();
	}

	public EventDao(Context ctx) {
		super(ctx);
	}

}
