/*
 * Storm DAO for TransactionFinancial records. It gets its database helper from PDB_100Factory and
 * builds a new TransactionFinancialTable each time getTableHelper is called.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class TransactionFinancialDao
		extends SQLiteDao<TransactionFinancial> {
	public DatabaseHelper getDbHelper(Context context) {
		return PDB_100Factory.getDatabaseHelper(context);
	}

	public TableHelper getTableHelper() {
		return new TransactionFinancialTable();
	}

	public TransactionFinancialDao(Context context) {
		super(context);
	}

}
