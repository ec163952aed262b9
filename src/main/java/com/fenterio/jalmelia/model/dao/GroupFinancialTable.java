/*
 * Maps GroupFinancial objects onto a three-column SQLite table (_id, TOC_ID, TOC_NAME) for Storm.
 * It converts between objects, cursor rows, string arrays, ContentValues and filters, and builds
 * the DDL. Those conversions agree only because each one uses the same column order, with _id at
 * 0, TOC_ID at 1 and TOC_NAME at 2.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.GroupFinancial;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class GroupFinancialTable extends TableHelper<GroupFinancial> {

	public String getTableName() {
		return "GroupFinancial";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(GroupFinancial obj) {
		return obj.getId();
	}

	public void setId(GroupFinancial obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	/**
	 * Declaration order must match the Columns enum: newInstance reads cursor positions 0 to 2 and
	 * bindRowValues binds parameters 1 to 3 in that order.
	 */
	public String createSql() {
		return 
			"CREATE TABLE IF NOT EXISTS GroupFinancial("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "TOC_ID TEXT,"
			+ "TOC_NAME TEXT"
			+ ")";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS GroupFinancial";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	/**
	 * The ordinals double as array indexes and cursor positions, so a new constant needs matching
	 * changes in every method below.
	 */
	public enum Columns implements Column {
		_id,
		TOC_ID,
		TOC_NAME
	}

	/**
	 * A column missing from the cursor falls back to the matching getDefaultValues entry. The
	 * result has three entries in enum order, ready for bindRowValues.
	 */
	public String[] getRowValues(Cursor c) {
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();
		int colIdx;

		colIdx = c.getColumnIndex("_id");
		values[0] = colIdx < 0 ? defaultValues[0] : LongConverter.GET.toString(getLongOrNull(c, colIdx));

		colIdx = c.getColumnIndex("TOC_ID");
		values[1] = colIdx < 0 ? defaultValues[1] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("TOC_NAME");
		values[2] = colIdx < 0 ? defaultValues[2] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		return values;
	}

	/**
	 * Parameters are 1-based, so array entry 0 (_id) binds to 1. Null entries become SQL NULL, and
	 * a non-null id is stored as given.
	 */
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		if (rowValues[0] == null) {
			insHelper.bindNull(1);
		} else {
			insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]));
		}

		if (rowValues[1] == null) {
			insHelper.bindNull(2);
		} else {
			insHelper.bind(2, StringConverter.GET.fromString(rowValues[1]));
		}

		if (rowValues[2] == null) {
			insHelper.bindNull(3);
		} else {
			insHelper.bind(3, StringConverter.GET.fromString(rowValues[2]));
		}

	}

	@SuppressWarnings("deprecation")
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		GroupFinancial defaultObj = new GroupFinancial();

		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getToc_id()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getToc_name()));

		return values;
	}

	/**
	 * The cursor must list _id, TOC_ID and TOC_NAME in that order, because fields are read by
	 * position.
	 */
	public GroupFinancial newInstance(Cursor c) {
		GroupFinancial obj = new GroupFinancial();
		obj.setId(c.getLong(0));
		obj.setToc_id(c.getString(1));
		obj.setToc_name(c.getString(2));
		return obj;
	}

	public ContentValues getEditableValues(GroupFinancial obj) {
		final ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("TOC_ID", obj.getToc_id());
		cv.put("TOC_NAME", obj.getToc_name());
		return cv;
	}

	/**
	 * Only fields that differ from a fresh GroupFinancial add an eq condition. An object differing
	 * only in TOC_NAME produces the single condition TOC_NAME equal to that value.
	 */
	public FilterBuilder buildFilter(FilterBuilder filter, GroupFinancial obj) {
		final GroupFinancial defaultObj = new GroupFinancial();
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getToc_id() != defaultObj.getToc_id()) {
			filter = filter.eq(Columns.TOC_ID, StringConverter.GET.toSql(obj.getToc_id()));
		}
		if (obj.getToc_name() != defaultObj.getToc_name()) {
			filter = filter.eq(Columns.TOC_NAME, StringConverter.GET.toSql(obj.getToc_name()));
		}
		return filter;
	}
}
