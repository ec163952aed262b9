/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: the SQLiteOpenHelper of a database described by a DatabaseFactory. It
 * creates every table of the factory, and on a schema version change either drops and recreates
 * them or keeps their rows across the rebuild, as getUpgradeStrategy says.
 */
package com.turbomanage.storm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.turbomanage.storm.api.DatabaseFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper
{
	public enum UpgradeStrategy
	{
		/** Drop every table and create it empty. */
		DROP_CREATE,
		/** Read every row, drop and create the tables, then insert the rows again. */
		BACKUP_RESTORE
	}

	private final DatabaseFactory factory;

	public DatabaseHelper(Context ctx, DatabaseFactory factory)
	{
		super(ctx, factory.getName(), null, factory.getVersion());
		this.factory = factory;
	}

	public abstract UpgradeStrategy getUpgradeStrategy();

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		for (TableHelper<?> th : factory.getTableHelpers())
		{
			db.execSQL(th.createSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if (getUpgradeStrategy() == UpgradeStrategy.BACKUP_RESTORE)
		{
			backupAndRestore(db);
		}
		else
		{
			dropAndCreate(db);
		}
	}

	/**
	 * Empties the database: every table is dropped and created again.
	 */
	public void dropAndCreate(SQLiteDatabase db)
	{
		for (TableHelper<?> th : factory.getTableHelpers())
		{
			db.execSQL(th.dropSql());
		}
		onCreate(db);
	}

	private void backupAndRestore(SQLiteDatabase db)
	{
		TableHelper<?>[] helpers = factory.getTableHelpers();
		List<List<String[]>> backup = new ArrayList<List<String[]>>();
		for (TableHelper<?> th : helpers)
		{
			List<String[]> rows = new ArrayList<String[]>();
			// a table new in this version has nothing to keep
			if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?",
					new String[] { th.getTableName() }) > 0)
			{
				Cursor c = db.query(th.getTableName(), null, null, null, null, null, null);
				try
				{
					while (c.moveToNext())
					{
						rows.add(th.getRowValues(c));
					}
				}
				finally
				{
					c.close();
				}
			}
			backup.add(rows);
		}
		dropAndCreate(db);
		for (int i = 0; i < helpers.length; i++)
		{
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, helpers[i].getTableName());
			try
			{
				for (String[] row : backup.get(i))
				{
					ih.prepareForInsert();
					helpers[i].bindRowValues(ih, row);
					ih.execute();
				}
			}
			finally
			{
				ih.close();
			}
		}
	}
}
