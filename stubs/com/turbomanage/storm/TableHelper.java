/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: maps one entity class to its SQLite table. The generated *Table
 * classes fill in the SQL, the row reading and writing, and the query-by-example filter.
 */
package com.turbomanage.storm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.turbomanage.storm.query.FilterBuilder;

public abstract class TableHelper<T>
{
	/**
	 * A column of the table; the constant's name is the SQL column name.
	 */
	public interface Column
	{
	}

	public abstract String getTableName();

	public abstract Column[] getColumns();

	public abstract long getId(T obj);

	public abstract void setId(T obj, long id);

	public abstract Column getIdCol();

	public abstract String createSql();

	public abstract String dropSql();

	public abstract String upgradeSql(int oldVersion, int newVersion);

	/**
	 * One text value per column, read by column name, for the backup taken before an upgrade.
	 */
	public abstract String[] getRowValues(Cursor c);

	/**
	 * Binds a backed-up row (getRowValues) for its re-insert after an upgrade.
	 */
	public abstract void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues);

	public abstract String[] getDefaultValues();

	/**
	 * Builds an entity from a cursor over all columns in table order.
	 */
	public abstract T newInstance(Cursor c);

	public abstract ContentValues getEditableValues(T obj);

	/**
	 * Adds an equality term for every field of obj that differs from a new entity's value.
	 */
	public abstract FilterBuilder<T> buildFilter(FilterBuilder<T> filter, T obj);

	protected Long getLongOrNull(Cursor c, int col)
	{
		return c.isNull(col) ? null : c.getLong(col);
	}

	protected Integer getIntOrNull(Cursor c, int col)
	{
		return c.isNull(col) ? null : c.getInt(col);
	}

	protected String getStringOrNull(Cursor c, int col)
	{
		return c.isNull(col) ? null : c.getString(col);
	}
}
