/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: reads and writes the entities of one table through Android's SQLite,
 * with every value bound as a parameter. Rows come back in the table's natural (rowid) order.
 */
package com.turbomanage.storm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.turbomanage.storm.query.FilterBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLiteDao<T>
{
	private final Context mContext;
	private final TableHelper<T> th;

	@SuppressWarnings("unchecked")
	public SQLiteDao(Context ctx)
	{
		mContext = ctx;
		th = getTableHelper();
	}

	public abstract DatabaseHelper getDbHelper(Context ctx);

	public abstract TableHelper getTableHelper();

	private SQLiteDatabase db()
	{
		return getDbHelper(mContext).getWritableDatabase();
	}

	private String idWhere()
	{
		return th.getIdCol() + " = ?";
	}

	public FilterBuilder<T> filter()
	{
		return new FilterBuilder<T>(this);
	}

	/**
	 * The row of this id, or null if there is none.
	 */
	public T get(Long id)
	{
		return filter().eq(th.getIdCol(), id).get();
	}

	public List<T> listAll()
	{
		return asList(query(null, null));
	}

	/**
	 * Rows equal to example in every field where it differs from a new entity.
	 */
	public List<T> listByExample(T example)
	{
		return th.buildFilter(filter(), example).list();
	}

	/**
	 * Inserts obj; an id of 0 lets SQLite assign the next one, which is set on obj and returned.
	 */
	public long insert(T obj)
	{
		ContentValues cv = th.getEditableValues(obj);
		if (th.getId(obj) == 0)
		{
			cv.remove(th.getIdCol().toString());
		}
		long id = db().insertOrThrow(th.getTableName(), null, cv);
		th.setId(obj, id);
		return id;
	}

	/**
	 * Inserts all objects in one transaction; returns how many were inserted.
	 */
	public long insertMany(Iterable<T> objs)
	{
		SQLiteDatabase db = db();
		long count = 0;
		db.beginTransaction();
		try
		{
			for (T obj : objs)
			{
				insert(obj);
				count++;
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		return count;
	}

	/**
	 * Writes every field of obj to the row of its id; returns the number of rows changed.
	 */
	public long update(T obj)
	{
		return db().update(th.getTableName(), th.getEditableValues(obj), idWhere(),
				new String[] { String.valueOf(th.getId(obj)) });
	}

	public int delete(Long id)
	{
		return db().delete(th.getTableName(), idWhere(), new String[] { String.valueOf(id) });
	}

	public int deleteAll()
	{
		return db().delete(th.getTableName(), null, null);
	}

	/**
	 * All columns of the rows matching where (null for all rows), with its ? bound to params.
	 */
	public Cursor query(String where, String[] params)
	{
		return getDbHelper(mContext).getReadableDatabase().query(th.getTableName(), null, where, params,
				null, null, null);
	}

	/**
	 * One entity per row of a cursor over all columns; closes the cursor.
	 */
	public List<T> asList(Cursor c)
	{
		List<T> list = new ArrayList<T>();
		try
		{
			while (c.moveToNext())
			{
				list.add(th.newInstance(c));
			}
		}
		finally
		{
			c.close();
		}
		return list;
	}
}
