/*
 * Storm DAO for Country rows: it gets its database from PDB_100Factory, the same helper CityDao
 * uses, and hands table layout and row conversion to a new CountryTable.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Country;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class CountryDao extends SQLiteDao<Country> {

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new CountryTable();
	}

	public CountryDao(Context ctx) {
		super(ctx);
	}

}
