/*
 * SQLite helper for the PDB_100 database. PDB_100Factory builds it and supplies the name, version
 * and tables, and it chooses BACKUP_RESTORE as its upgrade strategy.
 */
package com.fenterio.jalmelia.model;

import android.content.Context;

import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.api.DatabaseFactory;

public class PDB_100DatabaseHelper extends DatabaseHelper
{
	public static final String DB_NAME = "PDB_100";
	public static final int DB_VERSION = 23;
	
	public PDB_100DatabaseHelper(Context context, DatabaseFactory factory)
	{
		super(context, factory);
	}

	@Override
	public DatabaseHelper.UpgradeStrategy getUpgradeStrategy()
	{
		// Simple choice: drop and recreate; backup and restore; or fail
		return DatabaseHelper.UpgradeStrategy.BACKUP_RESTORE;
	}
}
