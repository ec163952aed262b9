/*
 * Converts PersonField objects to and from rows of the PersonField SQLite table for the Storm
 * TableHelper base class. All per-column work uses the Columns order FIELDID, FIELDNAME, FIELDVAL,
 * FMOD, _id, PERSONGROUPID, USERID, the same order as in createSql, so the id always sits at index
 * 4. getRowValues and getDefaultValues produce seven-element string arrays that bindRowValues
 * binds into an InsertHelper. newInstance builds objects from cursor positions, getEditableValues
 * fills ContentValues for writes, and buildFilter derives equality conditions from the fields that
 * differ from a new PersonField.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.PersonField;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class PersonFieldTable extends TableHelper<PersonField> {

	/**
	 * This order defines the array slots and cursor positions used below; adding a column means
	 * updating every method in the same order.
	 */
	public enum Columns implements Column {
		FIELDID, FIELDNAME, FIELDVAL, FMOD, _id, PERSONGROUPID, USERID
	}

	public String getTableName() {
		return "PersonField";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(PersonField obj) {
		return obj.getId();
	}

	public void setId(PersonField obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	public String createSql() {
		// Only _id is an integer with AUTOINCREMENT; the other six columns are TEXT and may hold
		// NULL.
		return "CREATE TABLE IF NOT EXISTS PersonField(FIELDID TEXT,FIELDNAME TEXT,FIELDVAL TEXT,FMOD TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,PERSONGROUPID TEXT,USERID TEXT)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS PersonField";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}


	/**
	 * Each value is found by column name, so a missing column falls back to the default instead of
	 * shifting later slots.
	 */
	public String[] getRowValues(Cursor c) {
		String[] ret = new String[getColumns().length];
		String[] def = getDefaultValues();

		int i = -1;

		// fieldid
		i = c.getColumnIndex("FIELDID");
		ret[0] = (i < 0) ? def[0] : StringConverter.GET.toString(getStringOrNull(c, i));

		// fieldname
		i = c.getColumnIndex("FIELDNAME");
		ret[1] = (i < 0) ? def[1] : StringConverter.GET.toString(getStringOrNull(c, i));

		// fieldval
		i = c.getColumnIndex("FIELDVAL");
		ret[2] = (i < 0) ? def[2] : StringConverter.GET.toString(getStringOrNull(c, i));

		// fmod
		i = c.getColumnIndex("FMOD");
		// Example: if FMOD is absent, i is -1 and ret[3] becomes def[3], taken from a new
		// PersonField.
		ret[3] = (i < 0) ? def[3] : StringConverter.GET.toString(getStringOrNull(c, i));

		// id
		i = c.getColumnIndex("_id");
		// _id is read as a long (or null) and turned into text so it fits the String array with
		// the other columns.
		ret[4] = (i < 0) ? def[4] : LongConverter.GET.toString(getLongOrNull(c, i));

		// personGroupId
		i = c.getColumnIndex("PERSONGROUPID");
		ret[5] = (i < 0) ? def[5] : StringConverter.GET.toString(getStringOrNull(c, i));

		// userid
		i = c.getColumnIndex("USERID");
		ret[6] = (i < 0) ? def[6] : StringConverter.GET.toString(getStringOrNull(c, i));

		return ret;
	}

	/**
	 * vals must be in Columns order with seven entries, because each vals[i] is bound at
	 * InsertHelper position i + 1, which is 1-based. A null entry is bound as SQL NULL, and the
	 * others are converted back from text.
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
		if (vals[i] == null)
			insHelper.bindNull(i + 1);
		else
			insHelper.bind(i + 1, StringConverter.GET.fromString(vals[i]));

		i++;
		// Position 5 receives the id, parsed back into a long before binding.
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
	}

	/**
	 * Defaults come from an unmodified PersonField, so they reflect whatever its constructor and
	 * field initializers set.
	 */
	public String[] getDefaultValues() {
		String[] ret = new String[getColumns().length];
		PersonField d = new PersonField();

		// fieldid
		ret[0] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getFieldid()));

		// fieldname
		ret[1] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getFieldname()));

		// fieldval
		ret[2] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getFieldval()));

		// fmod
		ret[3] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getFmod()));

		// id
		ret[4] = LongConverter.GET.toString(LongConverter.GET.toSql(d.getId()));

		// personGroupId
		ret[5] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getPersonGroupId()));

		// userid
		ret[6] = StringConverter.GET.toString(StringConverter.GET.toSql(d.getUserid()));

		return ret;
	}




	/**
	 * Uses fixed indices 0 to 6, so the cursor's columns must come in Columns order; a projection
	 * in another order would assign values to the wrong fields.
	 */
	public PersonField newInstance(Cursor c) {
		PersonField obj = new PersonField();
		// fieldid
		obj.setFieldid(c.getString(0));

		// fieldname
		obj.setFieldname(c.getString(1));

		// fieldval
		obj.setFieldval(c.getString(2));

		// fmod
		obj.setFmod(c.getString(3));

		// id
		obj.setId(c.getLong(4));

		// personGroupId
		obj.setPersonGroupId(c.getString(5));

		// userid
		obj.setUserid(c.getString(6));

		return obj;
	}

	/**
	 * Every column, including _id, is written, so a null field puts an explicit null into the
	 * values.
	 */
	public ContentValues getEditableValues(PersonField m) {
		ContentValues ret = new ContentValues();

		// fieldid
		ret.put("FIELDID", m.getFieldid());

		// fieldname
		ret.put("FIELDNAME", m.getFieldname());

		// fieldval
		ret.put("FIELDVAL", m.getFieldval());

		// fmod
		ret.put("FMOD", m.getFmod());

		// id
		ret.put("_id", m.getId());

		// personGroupId
		ret.put("PERSONGROUPID", m.getPersonGroupId());

		// userid
		ret.put("USERID", m.getUserid());

		return ret;
	}

	/**
	 * A field becomes an eq condition only when it is not == to the value in a freshly built
	 * PersonField, so untouched fields are left out of the filter.
	 */
	public FilterBuilder buildFilter(FilterBuilder fb, PersonField m) {
		PersonField d = new PersonField();

		if (m.getFieldid() != d.getFieldid()) {
			fb = fb.eq(Columns.FIELDID, StringConverter.GET.toSql(m.getFieldid()));
		}

		if (m.getFieldname() != d.getFieldname()) {
			fb = fb.eq(Columns.FIELDNAME, StringConverter.GET.toSql(m.getFieldname()));
		}

		if (m.getFieldval() != d.getFieldval()) {
			fb = fb.eq(Columns.FIELDVAL, StringConverter.GET.toSql(m.getFieldval()));
		}

		if (m.getFmod() != d.getFmod()) {
			fb = fb.eq(Columns.FMOD, StringConverter.GET.toSql(m.getFmod()));
		}

		if (m.getId() != d.getId()) {
			fb = fb.eq(Columns._id, LongConverter.GET.toSql(m.getId()));
		}

		if (m.getPersonGroupId() != d.getPersonGroupId()) {
			fb = fb.eq(Columns.PERSONGROUPID, StringConverter.GET.toSql(m.getPersonGroupId()));
		}

		if (m.getUserid() != d.getUserid()) {
			fb = fb.eq(Columns.USERID, StringConverter.GET.toSql(m.getUserid()));
		}

		return fb;
	}
}
