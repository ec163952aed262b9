/*
 * Maps Discussion objects to and from the Discussion SQLite table for the storm TableHelper base
 * class. The Columns enum fixes one order, indexes 0 to 11, that the DDL, the string arrays of
 * getRowValues, getDefaultValues and bindRowValues, and the positional reads of newInstance all
 * depend on. Rows travel as strings through Long and String converters, while getEditableValues
 * and buildFilter read the object's getters directly. A freshly constructed Discussion supplies
 * the defaults both for columns absent from a cursor and for deciding which fields a filter
 * includes.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Discussion;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class DiscussionTable extends TableHelper<Discussion> {
	/**
	 * The twelve constants, in declaration order, define the indexes used by every array slot and
	 * cursor position below, so adding or moving one means updating each method to match.
	 */
	public enum Columns implements Column {
		DISCUSSIONID, _id, INSTITUTIONID, LASTIMAGE, LASTNAME, LASTTEXT, LASTTIME, LASTUSERID, TEXT, TIME, TITLE, USERID
	}

	@Override
	public String getTableName() {
		return "Discussion";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(Discussion obj) {
		return obj.getId();
	}

	@Override
	public void setId(Discussion obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// The column types must agree with the converter used at each index: Long for the INTEGER
		// columns and String for the TEXT ones, USERID included.
		return "CREATE TABLE IF NOT EXISTS Discussion(DISCUSSIONID INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,INSTITUTIONID INTEGER NOT NULL,LASTIMAGE TEXT,LASTNAME TEXT,LASTTEXT TEXT,LASTTIME INTEGER NOT NULL,LASTUSERID INTEGER NOT NULL,TEXT TEXT,TIME INTEGER NOT NULL,TITLE TEXT,USERID TEXT)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS Discussion";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Defaults are computed once up front, so any column absent from the cursor falls back to
		// the value a new Discussion holds.
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();

		int colIdx = -1;
		// Each slot is filled by looking its column up by name, so the cursor may carry columns in
		// any order or leave some out; a present column is read through getLongOrNull or
		// getStringOrNull before conversion.
		colIdx = c.getColumnIndex("DISCUSSIONID");
		values[0] = colIdx < 0 ? defaultValues[0] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		values[1] = colIdx < 0 ? defaultValues[1] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("INSTITUTIONID");
		values[2] = colIdx < 0 ? defaultValues[2] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LASTIMAGE");
		values[3] = colIdx < 0 ? defaultValues[3] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LASTNAME");
		values[4] = colIdx < 0 ? defaultValues[4] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LASTTEXT");
		values[5] = colIdx < 0 ? defaultValues[5] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LASTTIME");
		values[6] = colIdx < 0 ? defaultValues[6] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LASTUSERID");
		values[7] = colIdx < 0 ? defaultValues[7] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("TEXT");
		values[8] = colIdx < 0 ? defaultValues[8] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("TIME");
		values[9] = colIdx < 0 ? defaultValues[9] : LongConverter.GET
				.toString(this.getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("TITLE");
		values[10] = colIdx < 0 ? defaultValues[10] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("USERID");
		values[11] = colIdx < 0 ? defaultValues[11] : StringConverter.GET
				.toString(this.getStringOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// rowValues must have at least twelve entries, and slot i binds to InsertHelper parameter
		// i + 1 because binding is 1-based, so slot 0 (DISCUSSIONID) goes to parameter 1 and slot
		// 11 (USERID) to parameter 12.
		if (rowValues[0] == null) {
			insHelper.bindNull(0 + 1);
		} else {
			insHelper.bind(0 + 1, LongConverter.GET.fromString(rowValues[0]));
		}
		if (rowValues[1] == null) {
			insHelper.bindNull(1 + 1);
		} else {
			insHelper.bind(1 + 1, LongConverter.GET.fromString(rowValues[1]));
		}
		if (rowValues[2] == null) {
			insHelper.bindNull(2 + 1);
		} else {
			insHelper.bind(2 + 1, LongConverter.GET.fromString(rowValues[2]));
		}
		if (rowValues[3] == null) {
			insHelper.bindNull(3 + 1);
		} else {
			insHelper.bind(3 + 1, StringConverter.GET.fromString(rowValues[3]));
		}
		if (rowValues[4] == null) {
			insHelper.bindNull(4 + 1);
		} else {
			insHelper.bind(4 + 1, StringConverter.GET.fromString(rowValues[4]));
		}
		if (rowValues[5] == null) {
			insHelper.bindNull(5 + 1);
		} else {
			insHelper.bind(5 + 1, StringConverter.GET.fromString(rowValues[5]));
		}
		// LASTTIME, LASTUSERID and TIME are NOT NULL in the table, so a null in slot 6, 7 or 9
		// binds a NULL that SQLite rejects when the insert runs.
		if (rowValues[6] == null) {
			insHelper.bindNull(6 + 1);
		} else {
			insHelper.bind(6 + 1, LongConverter.GET.fromString(rowValues[6]));
		}
		if (rowValues[7] == null) {
			insHelper.bindNull(7 + 1);
		} else {
			insHelper.bind(7 + 1, LongConverter.GET.fromString(rowValues[7]));
		}
		if (rowValues[8] == null) {
			insHelper.bindNull(8 + 1);
		} else {
			insHelper.bind(8 + 1, StringConverter.GET.fromString(rowValues[8]));
		}
		if (rowValues[9] == null) {
			insHelper.bindNull(9 + 1);
		} else {
			insHelper.bind(9 + 1, LongConverter.GET.fromString(rowValues[9]));
		}
		if (rowValues[10] == null) {
			insHelper.bindNull(10 + 1);
		} else {
			insHelper.bind(10 + 1, StringConverter.GET.fromString(rowValues[10]));
		}
		if (rowValues[11] == null) {
			insHelper.bindNull(11 + 1);
		} else {
			insHelper.bind(11 + 1, StringConverter.GET.fromString(rowValues[11]));
		}
	}

	@Override
	public String[] getDefaultValues() {
		// Builds the string form of a fresh Discussion's fields with toSql and then toString, the
		// same representation getRowValues emits, so a default slot and a slot read from a cursor
		// are interchangeable.
		String[] values = new String[getColumns().length];
		Discussion defaultObj = new Discussion();
		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
				.getDiscussionId()));
		values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
				.getId()));
		values[2] = LongConverter.GET
				.toString(LongConverter.GET.toSql(defaultObj.getInstitutionid()));
		values[3] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getLastImage()));
		values[4] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getLastName()));
		values[5] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getLastText()));
		values[6] = LongConverter.GET.toString(LongConverter.GET
				.toSql(defaultObj.getLastTime()));
		values[7] = LongConverter.GET.toString(LongConverter.GET
				.toSql(defaultObj.getLastUserId()));
		values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
				.getText()));
		values[9] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
				.getTime()));
		values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
				.getTitle()));
		values[11] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getUserid()));
		return values;
	}

	@Override
	public Discussion newInstance(Cursor c) {
		// Positional reads assume the cursor's columns follow Columns order, as SELECT * over the
		// table from createSql gives; unlike getRowValues, there is no fallback for absent
		// columns.
		Discussion obj = new Discussion();
		obj.setDiscussionId(c.getLong(0));
		obj.setId(c.getLong(1));
		obj.setInstitutionid(c.getLong(2));
		obj.setLastImage(c.getString(3));
		obj.setLastName(c.getString(4));
		obj.setLastText(c.getString(5));
		obj.setLastTime(c.getLong(6));
		obj.setLastUserId(c.getLong(7));
		obj.setText(c.getString(8));
		obj.setTime(c.getLong(9));
		obj.setTitle(c.getString(10));
		obj.setUserid(c.getString(11));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(Discussion obj) {
		// _id is included, so these values carry the object's current id along with the other
		// eleven columns.
		ContentValues cv = new ContentValues();
		cv.put("DISCUSSIONID", obj.getDiscussionId());
		cv.put("_id", obj.getId());
		cv.put("INSTITUTIONID", obj.getInstitutionid());
		cv.put("LASTIMAGE", obj.getLastImage());
		cv.put("LASTNAME", obj.getLastName());
		cv.put("LASTTEXT", obj.getLastText());
		cv.put("LASTTIME", obj.getLastTime());
		cv.put("LASTUSERID", obj.getLastUserId());
		cv.put("TEXT", obj.getText());
		cv.put("TIME", obj.getTime());
		cv.put("TITLE", obj.getTitle());
		cv.put("USERID", obj.getUserid());
		return cv;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, Discussion obj) {
		// Only fields that differ from a new Discussion become equality conditions, added in
		// column order onto the filter passed in, and an all-default Discussion returns that
		// filter unchanged; setting only the title and the time adds a TIME condition and then a
		// TITLE condition.
		Discussion defaultObj = new Discussion();
		if (obj.getDiscussionId() != defaultObj.getDiscussionId()) {
			filter = filter.eq(Columns.DISCUSSIONID, LongConverter.GET.toSql(obj
					.getDiscussionId()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getInstitutionid() != defaultObj.getInstitutionid()) {
			filter = filter.eq(Columns.INSTITUTIONID, LongConverter.GET.toSql(obj
					.getInstitutionid()));
		}
		if (obj.getLastImage() != defaultObj.getLastImage()) {
			filter = filter.eq(Columns.LASTIMAGE, StringConverter.GET.toSql(obj
					.getLastImage()));
		}
		if (obj.getLastName() != defaultObj.getLastName()) {
			filter = filter.eq(Columns.LASTNAME, StringConverter.GET.toSql(obj
					.getLastName()));
		}
		if (obj.getLastText() != defaultObj.getLastText()) {
			filter = filter.eq(Columns.LASTTEXT, StringConverter.GET.toSql(obj
					.getLastText()));
		}
		if (obj.getLastTime() != defaultObj.getLastTime()) {
			filter = filter.eq(Columns.LASTTIME, LongConverter.GET.toSql(obj
					.getLastTime()));
		}
		if (obj.getLastUserId() != defaultObj.getLastUserId()) {
			filter = filter.eq(Columns.LASTUSERID, LongConverter.GET.toSql(obj
					.getLastUserId()));
		}
		if (obj.getText() != defaultObj.getText()) {
			filter = filter.eq(Columns.TEXT, StringConverter.GET.toSql(obj
					.getText()));
		}
		if (obj.getTime() != defaultObj.getTime()) {
			filter = filter.eq(Columns.TIME, LongConverter.GET.toSql(obj.getTime()));
		}
		if (obj.getTitle() != defaultObj.getTitle()) {
			filter = filter.eq(Columns.TITLE, StringConverter.GET.toSql(obj
					.getTitle()));
		}
		if (obj.getUserid() != defaultObj.getUserid()) {
			filter = filter.eq(Columns.USERID, StringConverter.GET.toSql(obj
					.getUserid()));
		}
		return filter;
	}
}
