/*
 * Supplies Storm's SQLiteDao with what it needs for PersonField: the database helper from
 * PDB_100Factory for the given Context, and a new PersonFieldTable on each getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.PersonField;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class PersonFieldDao extends SQLiteDao<PersonField> {

	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	public TableHelper getTableHelper() {
		return new PersonFieldTable();
	}

	public PersonFieldDao(Context ctx) {
		super(ctx);
	}

}
