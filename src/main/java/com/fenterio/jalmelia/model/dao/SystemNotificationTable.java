/*
 * Maps SystemNotification objects to and from rows of the SystemNotification SQLite table for the
 * Storm library. It provides the table name, the column list, the SQL to create or drop the table,
 * and conversions between cursor rows, string arrays, insert bindings, ContentValues and objects.
 * The order of the Columns constants sets the index each column uses in those conversions: in the
 * row arrays, in cursor positions and in insert parameters.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.SystemNotification;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class SystemNotificationTable extends TableHelper<SystemNotification> {

	public String getTableName () {
		return "SystemNotification";
	}

    public Column[] getColumns () {
    	return Columns.values();
    }

	public long getId(SystemNotification mappedObject) {
		return mappedObject.getId();
	}

	public void setId(SystemNotification mappedObject, long id) {
		mappedObject.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	/**
	 * The order of these constants must match the column order in createSql. It is also the index
	 * order used by getRowValues, getDefaultValues, bindRowValues and newInstance.
	 */
	public static enum Columns implements Column {
    	_id, IDCARD, ISREAD, MASTERID, TEXT, TYPE;	
	}

	public String createSql() {
		return "CREATE TABLE IF NOT EXISTS SystemNotification(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IDCARD INTEGER NOT NULL,ISREAD INTEGER NOT NULL,MASTERID INTEGER NOT NULL,TEXT TEXT,TYPE INTEGER NOT NULL)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS SystemNotification";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	/**
	 * Columns are looked up by name, so the cursor can hold them in any order or leave some out. A
	 * missing column (index -1) takes its value from getDefaultValues. Each value is turned into a
	 * string, so slot k holds the column at position k of Columns.
	 */
	public String[] getRowValues(Cursor cursor) {
		String[] rowValues = new String[getColumns().length];
    	String[] rowDefaults = getDefaultValues();
    	int i = cursor.getColumnIndex("_id");
    	rowValues[0] = i < 0 ? rowDefaults[0] : LongConverter.GET.toString(getLongOrNull(cursor, i));
    	i = cursor.getColumnIndex("IDCARD");
    	rowValues[1] = i < 0 ? rowDefaults[1] : LongConverter.GET.toString(getLongOrNull(cursor, i));
    	i = cursor.getColumnIndex("ISREAD");
    	rowValues[2] = i < 0 ? rowDefaults[2] : IntegerConverter.GET.toString(getIntOrNull(cursor, i));
    	i = cursor.getColumnIndex("MASTERID");
    	rowValues[3] = i < 0 ? rowDefaults[3] : LongConverter.GET.toString(getLongOrNull(cursor, i));
    	i = cursor.getColumnIndex("TEXT");
    	rowValues[4] = i < 0 ? rowDefaults[4] : StringConverter.GET.toString(getStringOrNull(cursor, i));
    	i = cursor.getColumnIndex("TYPE");
    	rowValues[5] = i < 0 ? rowDefaults[5] : IntegerConverter.GET.toString(getIntOrNull(cursor, i));
    	return rowValues;
	}

	/**
	 * InsertHelper parameters count from 1, so rowValues[k] is bound to parameter k+1. A null
	 * entry is bound as SQL NULL and is not parsed. This is the reverse of getRowValues: each
	 * string goes back through the same converter type.
	 */
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
    if (rowValues[0] == null)
     insHelper.bindNull(1);
    else
     insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]));
    if (rowValues[1] == null)
     insHelper.bindNull(2);
    else
     insHelper.bind(2, LongConverter.GET.fromString(rowValues[1]));
    if (rowValues[2] == null)
     insHelper.bindNull(3);
    else
     insHelper.bind(3, IntegerConverter.GET.fromString(rowValues[2]));
    if (rowValues[3] == null)
     insHelper.bindNull(4);
    else
     insHelper.bind(4, LongConverter.GET.fromString(rowValues[3]));
    if (rowValues[4] == null)
     insHelper.bindNull(5);
    else
     insHelper.bind(5, StringConverter.GET.fromString(rowValues[4]));
    if (rowValues[5] == null)
     insHelper.bindNull(6);
    else
     insHelper.bind(6, IntegerConverter.GET.fromString(rowValues[5]));

    }

    /**
     * The defaults are whatever a newly constructed SystemNotification holds, converted to SQL
     * form and then to strings. getRowValues uses them for columns that the cursor lacks.
     */
    public String[] getDefaultValues() {
    	String[] rowDefaults = new String[getColumns().length];
    	SystemNotification mappedObject = new SystemNotification();
    	rowDefaults[0] = LongConverter.GET.toString(LongConverter.GET.toSql(mappedObject.getId()));
    	rowDefaults[1] = LongConverter.GET.toString(LongConverter.GET.toSql(mappedObject.getIdcard()));
    	rowDefaults[2] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(mappedObject.getIsread()));
    	rowDefaults[3] = LongConverter.GET.toString(LongConverter.GET.toSql(mappedObject.getMasterid()));
    	rowDefaults[4] = StringConverter.GET.toString(StringConverter.GET.toSql(mappedObject.getText()));
    	rowDefaults[5] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(mappedObject.getType()));
    	return rowDefaults;
    }

    /**
     * Reads by fixed position rather than by name. The cursor therefore has to hold all six
     * columns in Columns order, for example from a query on every column of this table.
     */
    public SystemNotification newInstance(Cursor cursor) {
    	SystemNotification mappedObject = new SystemNotification();
		mappedObject.setId(cursor.getLong(0));
		mappedObject.setIdcard(cursor.getLong(1));
		mappedObject.setIsread(cursor.getInt(2));
		mappedObject.setMasterid(cursor.getLong(3));
		mappedObject.setText(cursor.getString(4));
		mappedObject.setType(cursor.getInt(5));
        return mappedObject;
    }

    /**
     * _id is included with the other fields, so these values also carry the row id.
     */
    public ContentValues getEditableValues(SystemNotification mappedObject) {
    	ContentValues values = new ContentValues();
    	values.put("_id", mappedObject.getId());
    	values.put("IDCARD", mappedObject.getIdcard());
    	values.put("ISREAD", mappedObject.getIsread());
    	values.put("MASTERID", mappedObject.getMasterid());
    	values.put("TEXT", mappedObject.getText());
    	values.put("TYPE", mappedObject.getType());
    	return values;
    }

	/**
	 * Each field that differs from its value in a new SystemNotification becomes an equality
	 * condition. For example, an object with only isread set to 1 gives just ISREAD = 1. A field
	 * left at its default value, or set back to it, adds no condition.
	 */
	public FilterBuilder buildFilter(FilterBuilder filter,
			SystemNotification mappedObject) {
		SystemNotification defaultObj = new SystemNotification();
		if (mappedObject.getId() != defaultObj
				.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET
					.toSql(mappedObject.getId()));
		}
		if (mappedObject.getIdcard() != defaultObj
				.getIdcard()) {
			filter = filter.eq(Columns.IDCARD, LongConverter.GET
					.toSql(mappedObject.getIdcard()));
		}
		if (mappedObject.getIsread() != defaultObj.getIsread()) {
			filter = filter.eq(Columns.ISREAD, IntegerConverter.GET
					.toSql(mappedObject.getIsread()));
		}
		if (mappedObject.getMasterid() != defaultObj
				.getMasterid()) {
			filter = filter.eq(Columns.MASTERID, LongConverter.GET
					.toSql(mappedObject.getMasterid()));
		}
		if (mappedObject.getText() != defaultObj.getText()) {
			filter = filter.eq(Columns.TEXT, StringConverter.GET
					.toSql(mappedObject.getText()));
		}
		if (mappedObject.getType() != defaultObj.getType()) {
			filter = filter.eq(Columns.TYPE, IntegerConverter.GET
					.toSql(mappedObject.getType()));
		}
		return filter;
	}

}
