/*
 * Supplies Storm's SQLiteDao with what it needs for ProfileBase: the database helper from
 * PDB_100Factory for the given Context, and a new ProfileBaseTable on each getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.ProfileBase;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class ProfileBaseDao extends SQLiteDao<ProfileBase> {

	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	public TableHelper getTableHelper() {
		return new ProfileBaseTable();
	}

	public ProfileBaseDao(Context ctx) {
		super(ctx);
	}

}
