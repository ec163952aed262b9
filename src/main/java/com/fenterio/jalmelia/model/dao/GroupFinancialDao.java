/*
 * Gives GroupFinancial the inherited Storm SQLiteDao operations, using the database helper from
 * PDB_100Factory and GroupFinancialTable for the row mapping.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class GroupFinancialDao extends SQLiteDao<GroupFinancial> {

	public GroupFinancialDao(Context ctx) {
		super(ctx);
	}

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	/**
	 * Returns a new GroupFinancialTable each call; the table class has no fields, so separate
	 * instances behave identically.
	 */
	@Override
	public TableHelper getTableHelper() {
		return new GroupFinancialTable();
	}
}
