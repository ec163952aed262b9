/*
 * Data access object for Profile records that plugs into storm's SQLiteDao, supplying the database
 * helper from PDB_100Factory and a ProfileTable for column mapping.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.Profile;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

/**
 * SQLiteDao subclass for the Profile table.
 */
public class ProfileDao extends SQLiteDao<Profile> {

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// Creates a new ProfileTable on each call.
		return new ProfileTable();
	}

	public ProfileDao(Context ctx) {
		super(ctx);
	}
}
