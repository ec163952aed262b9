/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: a query on one table made of column = value terms joined by AND. Every
 * value is bound as a text parameter (SQLite compares it as a number with an INTEGER column).
 */
package com.turbomanage.storm.query;

import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper.Column;

import java.util.ArrayList;
import java.util.List;

public class FilterBuilder<T>
{
	private final SQLiteDao<T> dao;
	private final StringBuilder where = new StringBuilder();
	private final List<String> params = new ArrayList<String>();

	public FilterBuilder(SQLiteDao<T> dao)
	{
		this.dao = dao;
	}

	/**
	 * Keeps rows whose column equals value; a null value keeps rows where it is NULL.
	 */
	public FilterBuilder<T> eq(Column col, String value)
	{
		if (where.length() > 0)
		{
			where.append(" AND ");
		}
		if (value == null)
		{
			where.append(col).append(" IS NULL");
		}
		else
		{
			where.append(col).append(" = ?");
			params.add(value);
		}
		return this;
	}

	public FilterBuilder<T> eq(Column col, Long value)
	{
		return eq(col, value == null ? null : value.toString());
	}

	public FilterBuilder<T> eq(Column col, Integer value)
	{
		return eq(col, value == null ? null : value.toString());
	}

	public List<T> list()
	{
		return dao.asList(dao.query(where.length() == 0 ? null : where.toString(),
				params.toArray(new String[params.size()])));
	}

	/**
	 * The one matching row, or null if none matches; more than one is an error.
	 */
	public T get()
	{
		List<T> rows = list();
		if (rows.size() > 1)
		{
			throw new IllegalStateException(rows.size() + " rows match where one was expected");
		}
		return rows.isEmpty() ? null : rows.get(0);
	}
}
