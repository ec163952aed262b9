/*
 * Maps Country objects to and from the Country SQLite table for the storm TableHelper base class.
 * One column order is shared by the Columns enum, the DDL, the string arrays of getRowValues,
 * getDefaultValues and bindRowValues, and the positional reads of newInstance: index 0 is
 * COUNTRYID, 1 is _id, 2 is NAME and 3 is PHONECODE. Rows travel as strings through the type
 * converters, while getEditableValues and buildFilter read the object directly. A freshly
 * constructed Country supplies the defaults both for columns missing from a cursor and for
 * deciding which fields a filter includes.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Country;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class CountryTable extends TableHelper<Country> {
	/**
	 * Declaration order is the column order, so reordering these constants would misalign every
	 * index-based method in this class.
	 */
	public enum Columns implements Column {
		COUNTRYID, _id, NAME, PHONECODE
	}

	@Override
	public String getTableName() {
		return "Country";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(Country obj) {
		return obj.getId();
	}

	@Override
	public void setId(Country obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		return "CREATE TABLE IF NOT EXISTS Country(COUNTRYID INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,NAME TEXT,PHONECODE TEXT)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS Country";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();

		int colIdx = -1;
		// Columns are looked up by name, so a cursor from a narrower projection gets the matching
		// default for each absent column; a query returning only NAME yields the default strings
		// in slots 0, 1 and 3.
		colIdx = c.getColumnIndex("COUNTRYID");
		values[0] = colIdx < 0 ? defaultValues[0] : IntegerConverter.GET
				.toString(this.getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		values[1] = colIdx < 0 ? defaultValues[1] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("NAME");
		values[2] = colIdx < 0 ? defaultValues[2] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("PHONECODE");
		values[3] = colIdx < 0 ? defaultValues[3] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// InsertHelper parameters are 1-based, hence index + 1, and a null slot binds SQL NULL
		// instead of going through the converter.
		if (rowValues[0] == null) {
			insHelper.bindNull(0 + 1);
		} else {
			insHelper.bind(0 + 1,
					IntegerConverter.GET.fromString(rowValues[0]));
		}
		if (rowValues[1] == null) {
			insHelper.bindNull(1 + 1);
		} else {
			insHelper.bind(1 + 1, LongConverter.GET.fromString(rowValues[1]));
		}
		if (rowValues[2] == null) {
			insHelper.bindNull(2 + 1);
		} else {
			insHelper.bind(2 + 1, StringConverter.GET.fromString(rowValues[2]));
		}
		if (rowValues[3] == null) {
			insHelper.bindNull(3 + 1);
		} else {
			insHelper.bind(3 + 1, StringConverter.GET.fromString(rowValues[3]));
		}
	}

	@Override
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		// Each default is the field value of a newly constructed Country, passed through toSql and
		// then toString, giving the same string form that getRowValues produces.
		Country defaultObj = new Country();
		values[0] = IntegerConverter.GET.toString(IntegerConverter.GET
				.toSql(defaultObj.getCountryId()));
		values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
				.getId()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
				.getName()));
		values[3] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getPhoneCode()));
		return values;
	}

	@Override
	public Country newInstance(Cursor c) {
		Country obj = new Country();
		// Reads are by position, so the cursor must list its columns in Columns order, as SELECT *
		// over the table from createSql does.
		obj.setCountryId(c.getInt(0));
		obj.setId(c.getLong(1));
		obj.setName(c.getString(2));
		obj.setPhoneCode(c.getString(3));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(Country obj) {
		ContentValues cv = new ContentValues();
		cv.put("COUNTRYID", obj.getCountryId());
		cv.put("_id", obj.getId());
		cv.put("NAME", obj.getName());
		cv.put("PHONECODE", obj.getPhoneCode());
		return cv;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, Country obj) {
		// A field becomes an equality condition only when it differs from a fresh Country, so a
		// field left at its default adds nothing; a Country that differs from the default only in
		// its name yields just a NAME condition.
		Country defaultObj = new Country();
		if (obj.getCountryId() != defaultObj.getCountryId()) {
			filter = filter.eq(Columns.COUNTRYID, IntegerConverter.GET.toSql(obj
					.getCountryId()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj
					.getId()));
		}
		if (obj.getName() != defaultObj.getName()) {
			filter = filter.eq(Columns.NAME, StringConverter.GET.toSql(obj
					.getName()));
		}
		if (obj.getPhoneCode() != defaultObj.getPhoneCode()) {
			filter = filter.eq(Columns.PHONECODE, StringConverter.GET.toSql(obj
					.getPhoneCode()));
		}
		return filter;
	}
}
