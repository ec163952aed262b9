/*
 * Supplies the Storm SQLiteDao base class with the database helper from PDB_100Factory and a new
 * BranchTable on each call, so Branch objects are stored in that same database.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class BranchDao extends SQLiteDao<Branch> {
	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new BranchTable();
	}
    public BranchDao(Context ctx) {
        super(ctx);
    }
}
