/*
 * Connects Province objects to storm's SQLiteDao by supplying PDB_100Factory's database helper for
 * a context and a new ProvinceTable for each table-helper request.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.Province;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class ProvinceDao extends SQLiteDao<Province> {

	public ProvinceDao(Context ctx) {
		super(ctx);
	}

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new ProvinceTable();
	}

}
