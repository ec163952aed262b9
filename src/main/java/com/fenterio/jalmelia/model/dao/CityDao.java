/*
 * Storm DAO for City rows: it opens the database through the PDB_100Factory helper and uses
 * CityTable for the table name, columns and row conversion.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.City;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class CityDao extends SQLiteDao<City> {

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new CityTable();
	}

	public CityDao(Context ctx) {
		super(ctx);
	}

}
