/*
 * Supplies Storm's SQLiteDao with what it needs for PersonGroup: the database helper from
 * PDB_100Factory for the given Context, and a new PersonGroupTable on each getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.PersonGroup;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class PersonGroupDao extends SQLiteDao<PersonGroup> {

	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	public TableHelper getTableHelper() {
		return new PersonGroupTable();
	}

	public PersonGroupDao(Context ctx) {
		super(ctx);
	}

}
