/*
 * Maps OfficeHour objects to and from rows of the OfficeHour SQLite table for the Storm
 * TableHelper base class. The Columns enum, the CREATE TABLE statement and every per-column array
 * and cursor position share one order (BRANCHID, DAYID, END, _id, START), so index 3 is the id
 * throughout. getRowValues and getDefaultValues produce string arrays that bindRowValues writes
 * back through an InsertHelper. newInstance and getEditableValues convert between cursor rows,
 * objects and ContentValues, and buildFilter turns a partly filled object into equality
 * conditions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.OfficeHour;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class OfficeHourTable extends TableHelper<OfficeHour> {

	/**
	 * Enum order is the index order that every method below relies on, so reordering it without
	 * changing those methods misaligns values.
	 */
	public enum Columns implements Column {
		BRANCHID, DAYID, END, _id, START
	}

	public String getTableName() {
		return "OfficeHour";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(OfficeHour obj) {
		return obj.getId();
	}

	public void setId(OfficeHour obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	public String createSql() {
		// _id is declared with AUTOINCREMENT, so a row inserted without it gets a new key; the
		// column order here matches Columns.
		return "CREATE TABLE IF NOT EXISTS OfficeHour(BRANCHID TEXT,DAYID TEXT,END TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,START TEXT)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS OfficeHour";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}


	/**
	 * Produces one text value per column, looked up by name, so a cursor with missing or reordered
	 * columns still fills every slot.
	 */
	public String[] getRowValues(Cursor c) {
		String[] ret = new String[getColumns().length];
		String[] def = getDefaultValues();

		int i = -1;

		// branchid
		i = c.getColumnIndex("BRANCHID");
		// getColumnIndex returns -1 when the cursor lacks the column. For example, a cursor
		// without END gives i = -1, so ret[2] takes def[2], the value from a new OfficeHour.
		ret[0] = (i < 0) ? def[0] : StringConverter.GET.toString(getStringOrNull(c, i));

		// dayId
		i = c.getColumnIndex("DAYID");
		ret[1] = (i < 0) ? def[1] : StringConverter.GET.toString(getStringOrNull(c, i));

		// end
		i = c.getColumnIndex("END");
		ret[2] = (i < 0) ? def[2] : StringConverter.GET.toString(getStringOrNull(c, i));

		// id
		i = c.getColumnIndex("_id");
		ret[3] = (i < 0) ? def[3] : LongConverter.GET.toString(getLongOrNull(c, i));

		// start
		i = c.getColumnIndex("START");
		ret[4] = (i < 0) ? def[4] : StringConverter.GET.toString(getStringOrNull(c, i));

		return ret;
	}

	/**
	 * Inverse of getRowValues: it expects vals in Columns order and binds vals[i] at position i +
	 * 1 because InsertHelper bind indices start at 1. A null entry becomes SQL NULL instead of
	 * being converted.
	 */
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] vals) {
		int i = 0;

		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));

		i++;
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));

		i++;
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));

		i++;
		// Index 3 is _id, so it is parsed back to a long rather than bound as text.
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, LongConverter.GET.fromString(vals[i]));

		i++;
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));
	}

	/**
	 * Builds the fallback row from the fields of a freshly constructed OfficeHour, converted the
	 * same way as cursor values so both arrays hold comparable strings.
	 */
	public String[] getDefaultValues() {
		String[] ret = new String[getColumns().length];
		OfficeHour d = new OfficeHour();

		// branchid
		ret[0] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getBranchid()));

		// dayId
		ret[1] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getDayId()));

		// end
		ret[2] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getEnd()));

		// id
		ret[3] = LongConverter.GET.toString(LongConverter.GET.toSql(d.getId()));

		// start
		ret[4] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getStart()));

		return ret;
	}




	/**
	 * Reads by position, not by name, so the cursor must return all five columns in Columns order,
	 * as a SELECT * on this table does.
	 */
	public OfficeHour newInstance(Cursor c) {
		OfficeHour obj = new OfficeHour();
		// branchid
		obj.setBranchid(c.getString(0));

		// dayId
		obj.setDayId(c.getString(1));

		// end
		obj.setEnd(c.getString(2));

		// id
		obj.setId(c.getLong(3));

		// start
		obj.setStart(c.getString(4));

		return obj;
	}

	/**
	 * Includes _id, so values written from this carry the object's current id.
	 */
	public ContentValues getEditableValues(OfficeHour m) {
		ContentValues ret = new ContentValues();

		// branchid
		ret.put("BRANCHID", m.getBranchid());

		// dayId
		ret.put("DAYID", m.getDayId());

		// end
		ret.put("END", m.getEnd());

		// id
		ret.put("_id", m.getId());

		// start
		ret.put("START", m.getStart());

		return ret;
	}

	/**
	 * Adds a condition only for fields that are not == to the same field of a new OfficeHour, so
	 * fields left as constructed don't narrow the query; conditions chain in Columns order.
	 */
	public FilterBuilder buildFilter(FilterBuilder fb, OfficeHour m) {
		OfficeHour d = new OfficeHour();

		if (m.getBranchid() != d.getBranchid()) {
			fb = fb.eq(Columns.BRANCHID, StringConverter.GET.toSql(m.getBranchid()));
		}

		if (m.getDayId() != d.getDayId()) {
			fb = fb.eq(Columns.DAYID, StringConverter.GET.toSql(m.getDayId()));
		}

		if (m.getEnd() != d.getEnd()) {
			fb = fb.eq(Columns.END, StringConverter.GET.toSql(m.getEnd()));
		}

		if (m.getId() != d.getId()) {
			fb = fb.eq(Columns._id, LongConverter.GET.toSql(m.getId()));
		}

		if (m.getStart() != d.getStart()) {
			fb = fb.eq(Columns.START, StringConverter.GET.toSql(m.getStart()));
		}

		return fb;
	}
}
