/*
 * Maps City objects onto the SQLite table "City" for Storm, using the same scheme as CardTable.
 * Four columns in enum order fix the array slots, cursor positions and 1-based bind indexes that
 * every conversion method uses. getRowValues reads by name and falls back to values from a fresh
 * City, bindRowValues writes those strings back, newInstance reads by position, and buildFilter
 * adds an equality condition for each field that differs from a new City.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.City;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class CityTable extends TableHelper<City> {
	/**
	 * _id comes second, so it is slot 1, cursor position 1 and bind index 2, unlike Card where it
	 * is slot 7.
	 */
	public enum Columns implements Column {
		CITYID, _id, NAME, PROVINCEID
	}

	@Override
	public String getTableName() {
		return "City";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(City obj) {
		return obj.getId();
	}

	@Override
	public void setId(City obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// CITYID and PROVINCEID are NOT NULL, so binding a null slot for either one breaks the
		// constraint; NAME is the only nullable data column.
		return "CREATE TABLE IF NOT EXISTS City(CITYID INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,NAME TEXT,PROVINCEID INTEGER NOT NULL)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS City";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		String[] values = new String[this.getColumns().length];
		// Absent columns (getColumnIndex below 0) take the matching string from a fresh City, so a
		// cursor holding only _id and NAME fills slots 0 and 3 from defaults.
		String[] defaultValues = getDefaultValues();
		int colIdx;
		colIdx = c.getColumnIndex("CITYID");
		values[0] = (colIdx < 0) ? defaultValues[0] : IntegerConverter.GET
				.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		values[1] = (colIdx < 0) ? defaultValues[1] : LongConverter.GET
				.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("NAME");
		values[2] = (colIdx < 0) ? defaultValues[2] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("PROVINCEID");
		values[3] = (colIdx < 0) ? defaultValues[3] : IntegerConverter.GET
				.toString(getIntOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// Slot i binds to parameter i+1; CITYID is parsed from text as an int, so "7" binds 7 at
		// parameter 1.
		if (rowValues[0] == null) {
			insHelper.bindNull(1);
		} else {
			insHelper.bind(1,
					IntegerConverter.GET.fromString(rowValues[0]).intValue());
		}
		if (rowValues[1] == null) {
			insHelper.bindNull(2);
		} else {
			insHelper
					.bind(2, LongConverter.GET.fromString(rowValues[1]).longValue());
		}
		if (rowValues[2] == null) {
			insHelper.bindNull(3);
		} else {
			insHelper.bind(3,
					StringConverter.GET.fromString(rowValues[2]));
		}
		if (rowValues[3] == null) {
			insHelper.bindNull(4);
		} else {
			insHelper.bind(4, IntegerConverter.GET.fromString(rowValues[3])
					.intValue());
		}
	}

	@Override
	public String[] getDefaultValues() {
		String[] values = new String[this.getColumns().length];
		City defaultObj = new City();
		values[0] = IntegerConverter.GET.toString(IntegerConverter.GET
				.toSql(defaultObj.getCityId()));
		values[1] = LongConverter.GET.toString(LongConverter.GET
				.toSql(defaultObj.getId()));
		values[2] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getName()));
		values[3] = IntegerConverter.GET.toString(IntegerConverter.GET
				.toSql(defaultObj.getProvinceId()));
		return values;
	}

	@Override
	public City newInstance(Cursor c) {
		// Positional reads assume the cursor's columns follow the enum order CITYID, _id, NAME,
		// PROVINCEID.
		City obj = new City();
		obj.setCityId(c.getInt(0));
		obj.setId(c.getLong(1));
		obj.setName(c.getString(2));
		obj.setProvinceId(c.getInt(3));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(City obj) {
		ContentValues cv = new ContentValues();
		cv.put("CITYID", obj.getCityId());
		cv.put("_id", obj.getId());
		cv.put("NAME", obj.getName());
		cv.put("PROVINCEID", obj.getProvinceId());
		return cv;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, City obj) {
		// Only fields whose value differs (by !=) from a new City add an eq condition, so a City
		// with only its province id changed filters on PROVINCEID alone.
		City defaultObj = new City();
		if (obj.getCityId() != defaultObj.getCityId()) {
			filter = filter.eq(Columns.CITYID,
					IntegerConverter.GET.toSql(obj.getCityId()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter
					.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getName() != defaultObj.getName()) {
			filter = filter.eq(Columns.NAME,
					StringConverter.GET.toSql(obj.getName()));
		}
		if (obj.getProvinceId() != defaultObj.getProvinceId()) {
			filter = filter.eq(Columns.PROVINCEID,
					IntegerConverter.GET.toSql(obj.getProvinceId()));
		}
		return filter;
	}
}
