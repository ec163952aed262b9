/*
 * Maps PersonGroup objects to and from rows of the PersonGroup SQLite table for the Storm
 * TableHelper base class. Here _id comes first, so the order is _id, PIGID, PIGNAME, USERID, and
 * index 0 is the id in every array and cursor read. getRowValues and getDefaultValues yield
 * four-element string arrays that bindRowValues binds into an InsertHelper; newInstance,
 * getEditableValues and buildFilter convert between cursors, objects, ContentValues and query
 * filters in that same order.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.PersonGroup;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class PersonGroupTable extends TableHelper<PersonGroup> {

	/**
	 * Unlike the other tables, _id is the first constant here, so index 0 rather than a later slot
	 * holds the id.
	 */
	public enum Columns implements Column {
		_id, PIGID, PIGNAME, USERID
	}

	public String getTableName() {
		return "PersonGroup";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(PersonGroup obj) {
		return obj.getId();
	}

	public void setId(PersonGroup obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	public String createSql() {
		return "CREATE TABLE IF NOT EXISTS PersonGroup(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,PIGID TEXT,PIGNAME TEXT,USERID TEXT)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS PersonGroup";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}


	/**
	 * Looks each column up by name; for example, a cursor lacking PIGNAME gives i = -1, and ret[2]
	 * takes def[2] from a new PersonGroup.
	 */
	public String[] getRowValues(Cursor c) {
		String[] ret = new String[getColumns().length];
		String[] def = getDefaultValues();

		int i = -1;

		// id
		i = c.getColumnIndex("_id");
		ret[0] = (i < 0) ? def[0] : LongConverter.GET.toString(getLongOrNull(c, i));

		// pigid
		i = c.getColumnIndex("PIGID");
		ret[1] = (i < 0) ? def[1] : StringConverter.GET.toString(getStringOrNull(c, i));

		// pigname
		i = c.getColumnIndex("PIGNAME");
		ret[2] = (i < 0) ? def[2] : StringConverter.GET.toString(getStringOrNull(c, i));

		// userid
		i = c.getColumnIndex("USERID");
		ret[3] = (i < 0) ? def[3] : StringConverter.GET.toString(getStringOrNull(c, i));

		return ret;
	}

	/**
	 * Slot 0 is the id, so it alone is parsed with LongConverter; each vals[i] is bound at 1-based
	 * position i + 1, and null entries become SQL NULL.
	 */
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] vals) {
		int i = 0;

		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, LongConverter.GET.fromString(vals[i]));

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
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));
	}

	public String[] getDefaultValues() {
		String[] ret = new String[getColumns().length];
		PersonGroup d = new PersonGroup();

		// id
		ret[0] = LongConverter.GET.toString(LongConverter.GET.toSql(d.getId()));

		// pigid
		ret[1] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getPigid()));

		// pigname
		ret[2] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getPigname()));

		// userid
		ret[3] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getUserid()));

		return ret;
	}




	/**
	 * Reads fixed positions 0 to 3, so the cursor must list columns in Columns order, with _id
	 * first.
	 */
	public PersonGroup newInstance(Cursor c) {
		PersonGroup obj = new PersonGroup();
		// id
		obj.setId(c.getLong(0));

		// pigid
		obj.setPigid(c.getString(1));

		// pigname
		obj.setPigname(c.getString(2));

		// userid
		obj.setUserid(c.getString(3));

		return obj;
	}

	/**
	 * Puts _id as well as the text fields, so the ContentValues carry the object's current id.
	 */
	public ContentValues getEditableValues(PersonGroup m) {
		ContentValues ret = new ContentValues();

		// id
		ret.put("_id", m.getId());

		// pigid
		ret.put("PIGID", m.getPigid());

		// pigname
		ret.put("PIGNAME", m.getPigname());

		// userid
		ret.put("USERID", m.getUserid());

		return ret;
	}

	/**
	 * Only fields that are not == to those of a newly built PersonGroup add an eq condition, so a
	 * default object adds none.
	 */
	public FilterBuilder buildFilter(FilterBuilder fb, PersonGroup m) {
		PersonGroup d = new PersonGroup();

		if (m.getId() != d.getId()) {
			fb = fb.eq(Columns._id, LongConverter.GET.toSql(m.getId()));
		}

		if (m.getPigid() != d.getPigid()) {
			fb = fb.eq(Columns.PIGID, StringConverter.GET.toSql(m.getPigid()));
		}

		if (m.getPigname() != d.getPigname()) {
			fb = fb.eq(Columns.PIGNAME, StringConverter.GET.toSql(m.getPigname()));
		}

		if (m.getUserid() != d.getUserid()) {
			fb = fb.eq(Columns.USERID, StringConverter.GET.toSql(m.getUserid()));
		}

		return fb;
	}
}
