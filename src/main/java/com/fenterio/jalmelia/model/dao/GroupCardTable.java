/*
 * Maps GroupCard objects onto the GroupCard SQLite table for the Storm ORM. It supplies the
 * table's DDL, an enum of its eight columns, and conversions between a GroupCard, a Cursor row,
 * ContentValues, a string array and filter conditions. The class keeps no fields, so its methods
 * share nothing but one column order: _id, PA_ID, PARENTID, POC_CFG, POC_ID, POC_NAME, POC_TABLE,
 * TT_ID. That order is the array index in getRowValues and getDefaultValues, the cursor position
 * in newInstance, and the insert parameter, plus one, in bindRowValues.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.GroupCard;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class GroupCardTable extends TableHelper<GroupCard> {

	public String getTableName() {
		return "GroupCard";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(GroupCard obj) {
		return obj.getId();
	}

	public void setId(GroupCard obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	/**
	 * The key is an auto-increment integer and every data column is TEXT. The column order here
	 * must match the Columns enum, because newInstance reads and bindRowValues binds by position.
	 * IF NOT EXISTS lets this run against a database that already has the table.
	 */
	public String createSql() {
		return 
			"CREATE TABLE IF NOT EXISTS GroupCard("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "PA_ID TEXT,"
			+ "PARENTID TEXT,"
			+ "POC_CFG TEXT,"
			+ "POC_ID TEXT,"
			+ "POC_NAME TEXT,"
			+ "POC_TABLE TEXT,"
			+ "TT_ID TEXT"
			+ ")";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS GroupCard";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	/**
	 * Constant names equal the SQL column names in createSql, and ordinals 0 to 7 are the
	 * positions used everywhere. Inserting or reordering a constant without updating every
	 * positional method misaligns the data.
	 */
	public enum Columns implements Column {
		_id,
		PA_ID,
		PARENTID,
		POC_CFG,
		POC_ID,
		POC_NAME,
		POC_TABLE,
		TT_ID
	}

	/**
	 * Reads the current row into strings indexed by Columns ordinal, looking each column up by
	 * name. A column the cursor lacks (getColumnIndex gives -1) takes its entry from
	 * getDefaultValues, so the array is always full length and can be passed straight to
	 * bindRowValues.
	 */
	public String[] getRowValues(Cursor c) {
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();
		int colIdx;

		colIdx = c.getColumnIndex("_id");
		values[0] = colIdx < 0 ? defaultValues[0] : LongConverter.GET.toString(getLongOrNull(c, colIdx));

		colIdx = c.getColumnIndex("PA_ID");
		values[1] = colIdx < 0 ? defaultValues[1] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("PARENTID");
		values[2] = colIdx < 0 ? defaultValues[2] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("POC_CFG");
		values[3] = colIdx < 0 ? defaultValues[3] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("POC_ID");
		values[4] = colIdx < 0 ? defaultValues[4] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("POC_NAME");
		values[5] = colIdx < 0 ? defaultValues[5] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("POC_TABLE");
		values[6] = colIdx < 0 ? defaultValues[6] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("TT_ID");
		values[7] = colIdx < 0 ? defaultValues[7] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		return values;
	}

	/**
	 * Array entry i goes to parameter i + 1, since InsertHelper positions start at 1. A null entry
	 * binds SQL NULL; a non-null _id stores that exact id instead of letting AUTOINCREMENT choose
	 * one.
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

		if (rowValues[3] == null) {
			insHelper.bindNull(4);
		} else {
			insHelper.bind(4, StringConverter.GET.fromString(rowValues[3]));
		}

		if (rowValues[4] == null) {
			insHelper.bindNull(5);
		} else {
			insHelper.bind(5, StringConverter.GET.fromString(rowValues[4]));
		}

		if (rowValues[5] == null) {
			insHelper.bindNull(6);
		} else {
			insHelper.bind(6, StringConverter.GET.fromString(rowValues[5]));
		}

		if (rowValues[6] == null) {
			insHelper.bindNull(7);
		} else {
			insHelper.bind(7, StringConverter.GET.fromString(rowValues[6]));
		}

		if (rowValues[7] == null) {
			insHelper.bindNull(8);
		} else {
			insHelper.bind(8, StringConverter.GET.fromString(rowValues[7]));
		}

	}

	/**
	 * Each field of a freshly constructed GroupCard is passed through toSql then toString, so it
	 * has the same string form as a value read from a cursor.
	 */
	@SuppressWarnings("deprecation")
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		GroupCard defaultObj = new GroupCard();

		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPa_id()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getParentId()));
		values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_cfg()));
		values[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_id()));
		values[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_name()));
		values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_table()));
		values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTt_id()));

		return values;
	}

	/**
	 * Reads by fixed position, not by name, so the cursor must project columns in Columns order,
	 * as SELECT * over the createSql table does. Any other projection fills the wrong fields.
	 */
	public GroupCard newInstance(Cursor c) {
		GroupCard obj = new GroupCard();
		obj.setId(c.getLong(0));
		obj.setPa_id(c.getString(1));
		obj.setParentId(c.getString(2));
		obj.setPoc_cfg(c.getString(3));
		obj.setPoc_id(c.getString(4));
		obj.setPoc_name(c.getString(5));
		obj.setPoc_table(c.getString(6));
		obj.setTt_id(c.getString(7));
		return obj;
	}

	/**
	 * _id is included with the seven text fields, so the object's id travels into whatever insert
	 * or update uses these values.
	 */
	public ContentValues getEditableValues(GroupCard obj) {
		final ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("PA_ID", obj.getPa_id());
		cv.put("PARENTID", obj.getParentId());
		cv.put("POC_CFG", obj.getPoc_cfg());
		cv.put("POC_ID", obj.getPoc_id());
		cv.put("POC_NAME", obj.getPoc_name());
		cv.put("POC_TABLE", obj.getPoc_table());
		cv.put("TT_ID", obj.getTt_id());
		return cv;
	}

	/**
	 * Builds a query-by-example filter: a field adds an eq condition only when it differs from
	 * that field of a fresh GroupCard. For example, an object whose only non-default field is
	 * PA_ID yields a single condition, PA_ID equal to that value.
	 */
	public FilterBuilder buildFilter(FilterBuilder filter, GroupCard obj) {
		final GroupCard defaultObj = new GroupCard();
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getPa_id() != defaultObj.getPa_id()) {
			filter = filter.eq(Columns.PA_ID, StringConverter.GET.toSql(obj.getPa_id()));
		}
		if (obj.getParentId() != defaultObj.getParentId()) {
			filter = filter.eq(Columns.PARENTID, StringConverter.GET.toSql(obj.getParentId()));
		}
		if (obj.getPoc_cfg() != defaultObj.getPoc_cfg()) {
			filter = filter.eq(Columns.POC_CFG, StringConverter.GET.toSql(obj.getPoc_cfg()));
		}
		if (obj.getPoc_id() != defaultObj.getPoc_id()) {
			filter = filter.eq(Columns.POC_ID, StringConverter.GET.toSql(obj.getPoc_id()));
		}
		if (obj.getPoc_name() != defaultObj.getPoc_name()) {
			filter = filter.eq(Columns.POC_NAME, StringConverter.GET.toSql(obj.getPoc_name()));
		}
		if (obj.getPoc_table() != defaultObj.getPoc_table()) {
			filter = filter.eq(Columns.POC_TABLE, StringConverter.GET.toSql(obj.getPoc_table()));
		}
		if (obj.getTt_id() != defaultObj.getTt_id()) {
			filter = filter.eq(Columns.TT_ID, StringConverter.GET.toSql(obj.getTt_id()));
		}
		return filter;
	}
}
