/*
 * Maps Province objects to and from rows of the SQLite table Province for storm's TableHelper base
 * class. The Columns enum order matches createSql and sets the array slots, the 1-based insert
 * indexes and the positional reads in newInstance. getRowValues turns a cursor row into strings,
 * taking defaults from a new Province for any absent column, and bindRowValues converts those
 * strings back for an InsertHelper. buildFilter adds equality conditions only for fields that
 * differ from a new Province.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Province;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Helper class for table Province
 */
public class ProvinceTable extends TableHelper<Province> {

	/**
	 * Ordinals run from COUNTRYID at 0 to PROVINCEID at 3. Changing this order means updating
	 * createSql and newInstance's indexes as well.
	 */
	public static enum Columns implements Column {
		COUNTRYID, _id, NAME, PROVINCEID
	};

	@Override
	public String getTableName() {
		return "Province";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(Province obj) {
		return obj.getId();
	}
	
	@Override
	public void setId(Province obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// COUNTRYID and PROVINCEID are NOT NULL integers, and NAME is the only nullable column.
		return "CREATE TABLE IF NOT EXISTS Province(COUNTRYID INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,NAME TEXT,PROVINCEID INTEGER NOT NULL)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS Province";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Each column is looked up by name. A column missing from the cursor (index -1) takes its
		// default from getDefaultValues, which is rebuilt on every call.
		String[] rowValues = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();
		int idx;

		idx = c.getColumnIndex("COUNTRYID");
		// COUNTRYID and PROVINCEID use the int helper and IntegerConverter, whereas _id uses the
		// long helper and LongConverter.
		rowValues[Columns.COUNTRYID.ordinal()] = idx < 0 ? defaultValues[Columns.COUNTRYID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, idx));
		idx = c.getColumnIndex("_id");
		rowValues[Columns._id.ordinal()] = idx < 0 ? defaultValues[Columns._id.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, idx));
		idx = c.getColumnIndex("NAME");
		rowValues[Columns.NAME.ordinal()] = idx < 0 ? defaultValues[Columns.NAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("PROVINCEID");
		rowValues[Columns.PROVINCEID.ordinal()] = idx < 0 ? defaultValues[Columns.PROVINCEID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, idx));

		return rowValues;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper,
			String[] rowValues) {
		// Binding index is ordinal plus one because InsertHelper indexes start at 1, so COUNTRYID
		// binds at 1 and PROVINCEID at 4. A null slot binds SQL NULL.
		if (rowValues[Columns.COUNTRYID.ordinal()] == null)	insHelper.bindNull(Columns.COUNTRYID.ordinal()+1);
		else											insHelper.bind(Columns.COUNTRYID.ordinal()+1, IntegerConverter.GET.fromString(rowValues[Columns.COUNTRYID.ordinal()]));
		if (rowValues[Columns._id.ordinal()] == null)	insHelper.bindNull(Columns._id.ordinal()+1);
		else											insHelper.bind(Columns._id.ordinal()+1, LongConverter.GET.fromString(rowValues[Columns._id.ordinal()]));
		if (rowValues[Columns.NAME.ordinal()] == null)	insHelper.bindNull(Columns.NAME.ordinal()+1);
		else											insHelper.bind(Columns.NAME.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.NAME.ordinal()]));
		if (rowValues[Columns.PROVINCEID.ordinal()] == null)	insHelper.bindNull(Columns.PROVINCEID.ordinal()+1);
		else											insHelper.bind(Columns.PROVINCEID.ordinal()+1, IntegerConverter.GET.fromString(rowValues[Columns.PROVINCEID.ordinal()]));
	}

	@Override
	public String[] getDefaultValues() {
		String[] defValues = new String[getColumns().length];
		Province defObj = new Province();
		defValues[Columns.COUNTRYID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defObj.getCountryId()));
		defValues[Columns._id.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql((long) defObj.getId()));
		defValues[Columns.NAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getName()));
		defValues[Columns.PROVINCEID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defObj.getProvinceId()));
		return defValues;
	}

	@Override
	public Province newInstance(Cursor c) {
		Province instance = new Province();
		// Reads positions 0 to 3 in Columns order, so it expects the cursor columns in that exact
		// order.
		instance.setCountryId(c.getInt(0));
		instance.setId(c.getLong(1));
		instance.setName(c.getString(2));
		instance.setProvinceId(c.getInt(3));
		return instance;
	}

	@Override
	public ContentValues getEditableValues(Province entity) {
		ContentValues values = new ContentValues();
		values.put("COUNTRYID", entity.getCountryId());
		values.put("_id", entity.getId());
		values.put("NAME", entity.getName());
		values.put("PROVINCEID", entity.getProvinceId());
		return values;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder f, Province filterEntity) {
		// Only fields whose value differs under != from a newly constructed Province become
		// conditions. NAME is compared by reference, and f is replaced by each eq result.
		Province templ = new Province();
		if (filterEntity.getCountryId() != templ.getCountryId()) {
			f = f.eq(Columns.COUNTRYID, IntegerConverter.GET.toSql(filterEntity.getCountryId()));
		}
		if (filterEntity.getId() != templ.getId()) {
			f = f.eq(Columns._id, LongConverter.GET.toSql(filterEntity.getId()));
		}
		if (filterEntity.getName() != templ.getName()) {
			f = f.eq(Columns.NAME, StringConverter.GET.toSql(filterEntity.getName()));
		}
		if (filterEntity.getProvinceId() != templ.getProvinceId()) {
			f = f.eq(Columns.PROVINCEID, IntegerConverter.GET.toSql(filterEntity.getProvinceId()));
		}
		return f;
	}

}
