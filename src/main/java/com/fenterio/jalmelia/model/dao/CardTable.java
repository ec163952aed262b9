/*
 * Maps Card objects onto the SQLite table "Card" for the Storm TableHelper base class. createSql
 * and dropSql manage the schema. newInstance and getEditableValues convert between a cursor row or
 * ContentValues and a Card, and buildFilter turns a partly filled Card into equality conditions.
 * getRowValues and bindRowValues form a pair that moves a whole row as an array of strings: the
 * first reads it from a cursor, the second binds it into an InsertHelper. All of these rely on one
 * column order, the order of the Columns enum, which is also the order in createSql, the array
 * slots 0 to 12 and the cursor positions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Card;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class CardTable extends TableHelper<Card> {
	/**
	 * Declaration order matters. values() feeds getColumns, and slot i in the string arrays,
	 * cursor position i in newInstance and bind index i+1 all assume this order, so adding or
	 * moving a constant means updating every indexed method below.
	 */
	public enum Columns implements Column {
		BACKCARD, BARCODE, BRANCHID, CARDNO, COMPANYNAME, EXPIRED, FRONTCARD, _id, IDCARD, INSTID, INSTIMG, NAMECARD, USERID
	}

	@Override
	public String getTableName() {
		return "Card";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(Card obj) {
		return obj.getId();
	}

	@Override
	public void setId(Card obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// _id is the autoincrementing key that getIdCol points to. IDCARD and INSTID are the only
		// NOT NULL data columns, so an insert that binds NULL to either one breaks the constraint,
		// while every TEXT column accepts NULL.
		return "CREATE TABLE IF NOT EXISTS Card(BACKCARD TEXT,BARCODE TEXT,BRANCHID TEXT,CARDNO TEXT,COMPANYNAME TEXT,EXPIRED TEXT,FRONTCARD TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IDCARD INTEGER NOT NULL,INSTID INTEGER NOT NULL,INSTIMG TEXT,NAMECARD TEXT,USERID TEXT)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS Card";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		// Returns null for every pair of versions, so this helper produces no upgrade statement.
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Sized from getColumns, so there is one slot per enum constant, 13 here.
		String[] values = new String[this.getColumns().length];
		// Built once per call; each column missing from the cursor takes the string form of a
		// fresh Card's value for it.
		String[] defaultValues = getDefaultValues();
		int colIdx;
		// Columns are looked up by name, not position, so the cursor may hold them in any order or
		// leave some out. getColumnIndex returns -1 for an absent name, so a cursor without
		// BACKCARD leaves values[0] equal to defaultValues[0].
		colIdx = c.getColumnIndex("BACKCARD");
		values[0] = (colIdx < 0) ? defaultValues[0] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("BARCODE");
		values[1] = (colIdx < 0) ? defaultValues[1] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("BRANCHID");
		values[2] = (colIdx < 0) ? defaultValues[2] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("CARDNO");
		values[3] = (colIdx < 0) ? defaultValues[3] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("COMPANYNAME");
		values[4] = (colIdx < 0) ? defaultValues[4] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("EXPIRED");
		values[5] = (colIdx < 0) ? defaultValues[5] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("FRONTCARD");
		values[6] = (colIdx < 0) ? defaultValues[6] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		// _id and IDCARD are read as long and INSTID below as int, matching the Card setters used
		// in newInstance.
		values[7] = (colIdx < 0) ? defaultValues[7] : LongConverter.GET
				.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("IDCARD");
		values[8] = (colIdx < 0) ? defaultValues[8] : LongConverter.GET
				.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("INSTID");
		values[9] = (colIdx < 0) ? defaultValues[9] : IntegerConverter.GET
				.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex("INSTIMG");
		values[10] = (colIdx < 0) ? defaultValues[10] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("NAMECARD");
		values[11] = (colIdx < 0) ? defaultValues[11] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("USERID");
		values[12] = (colIdx < 0) ? defaultValues[12] : StringConverter.GET
				.toString(getStringOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// Bind indexes are 1-based, so slot i goes to parameter i+1. A null slot is stored as SQL
		// NULL instead of being passed to a converter.
		if (rowValues[0] == null) {
			insHelper.bindNull(1);
		} else {
			insHelper.bind(1,
					StringConverter.GET.fromString(rowValues[0]));
		}
		if (rowValues[1] == null) {
			insHelper.bindNull(2);
		} else {
			insHelper.bind(2,
					StringConverter.GET.fromString(rowValues[1]));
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
			insHelper.bind(4,
					StringConverter.GET.fromString(rowValues[3]));
		}
		if (rowValues[4] == null) {
			insHelper.bindNull(5);
		} else {
			insHelper.bind(5,
					StringConverter.GET.fromString(rowValues[4]));
		}
		if (rowValues[5] == null) {
			insHelper.bindNull(6);
		} else {
			insHelper.bind(6,
					StringConverter.GET.fromString(rowValues[5]));
		}
		if (rowValues[6] == null) {
			insHelper.bindNull(7);
		} else {
			insHelper.bind(7,
					StringConverter.GET.fromString(rowValues[6]));
		}
		if (rowValues[7] == null) {
			insHelper.bindNull(8);
		} else {
			// Numeric slots are parsed back from text by the converter, so "42" in rowValues[7]
			// binds the long 42 at parameter 8.
			insHelper.bind(8, LongConverter.GET.fromString(rowValues[7]).longValue());
		}
		if (rowValues[8] == null) {
			insHelper.bindNull(9);
		} else {
			insHelper.bind(9, LongConverter.GET.fromString(rowValues[8]).longValue());
		}
		if (rowValues[9] == null) {
			insHelper.bindNull(10);
		} else {
			insHelper.bind(10,
					IntegerConverter.GET.fromString(rowValues[9]).intValue());
		}
		if (rowValues[10] == null) {
			insHelper.bindNull(11);
		} else {
			insHelper.bind(11,
					StringConverter.GET.fromString(rowValues[10]));
		}
		if (rowValues[11] == null) {
			insHelper.bindNull(12);
		} else {
			insHelper.bind(12,
					StringConverter.GET.fromString(rowValues[11]));
		}
		if (rowValues[12] == null) {
			insHelper.bindNull(13);
		} else {
			insHelper.bind(13,
					StringConverter.GET.fromString(rowValues[12]));
		}
	}

	@Override
	public String[] getDefaultValues() {
		String[] values = new String[this.getColumns().length];
		// A freshly constructed Card supplies the defaults, so whatever its constructor sets
		// decides what getRowValues fills in for missing columns.
		Card defaultObj = new Card();
		// Each value goes through toSql and then toString, which gives it the same text form that
		// getRowValues produces for a column that is present.
		values[0] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getBackCard()));
		values[1] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getBarcode()));
		values[2] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getBranchId()));
		values[3] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getCardNo()));
		values[4] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getCompanyName()));
		values[5] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getExpired()));
		values[6] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getFrontCard()));
		values[7] = LongConverter.GET.toString(LongConverter.GET
				.toSql(defaultObj.getId()));
		values[8] = LongConverter.GET.toString(LongConverter.GET
				.toSql(defaultObj.getIdCard()));
		values[9] = IntegerConverter.GET.toString(IntegerConverter.GET
				.toSql(defaultObj.getInstId()));
		values[10] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getInstImg()));
		values[11] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getNameCard()));
		values[12] = StringConverter.GET.toString(StringConverter.GET
				.toSql(defaultObj.getUserId()));
		return values;
	}

	@Override
	public Card newInstance(Cursor c) {
		// Reads by position, not by name, so the cursor must project all 13 columns in enum order,
		// as a SELECT * on the table from createSql does.
		Card obj = new Card();
		obj.setBackCard(c.getString(0));
		obj.setBarcode(c.getString(1));
		obj.setBranchId(c.getString(2));
		obj.setCardNo(c.getString(3));
		obj.setCompanyName(c.getString(4));
		obj.setExpired(c.getString(5));
		obj.setFrontCard(c.getString(6));
		obj.setId(c.getLong(7));
		obj.setIdCard(c.getLong(8));
		obj.setInstId(c.getInt(9));
		obj.setInstImg(c.getString(10));
		obj.setNameCard(c.getString(11));
		obj.setUserId(c.getString(12));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(Card obj) {
		// Includes _id along with the data fields, so values built here also write the Card's
		// current id.
		ContentValues cv = new ContentValues();
		cv.put("BACKCARD", obj.getBackCard());
		cv.put("BARCODE", obj.getBarcode());
		cv.put("BRANCHID", obj.getBranchId());
		cv.put("CARDNO", obj.getCardNo());
		cv.put("COMPANYNAME", obj.getCompanyName());
		cv.put("EXPIRED", obj.getExpired());
		cv.put("FRONTCARD", obj.getFrontCard());
		cv.put("_id", obj.getId());
		cv.put("IDCARD", obj.getIdCard());
		cv.put("INSTID", obj.getInstId());
		cv.put("INSTIMG", obj.getInstImg());
		cv.put("NAMECARD", obj.getNameCard());
		cv.put("USERID", obj.getUserId());
		return cv;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, Card obj) {
		// Each field is compared with != against a fresh Card, and only a field that differs adds
		// an eq condition. Fields left at their initial values therefore do not narrow the query.
		Card defaultObj = new Card();
		if (obj.getBackCard() != defaultObj.getBackCard()) {
			filter = filter.eq(Columns.BACKCARD,
					StringConverter.GET.toSql(obj.getBackCard()));
		}
		if (obj.getBarcode() != defaultObj.getBarcode()) {
			filter = filter.eq(Columns.BARCODE,
					StringConverter.GET.toSql(obj.getBarcode()));
		}
		if (obj.getBranchId() != defaultObj.getBranchId()) {
			filter = filter.eq(Columns.BRANCHID,
					StringConverter.GET.toSql(obj.getBranchId()));
		}
		if (obj.getCardNo() != defaultObj.getCardNo()) {
			filter = filter.eq(Columns.CARDNO,
					StringConverter.GET.toSql(obj.getCardNo()));
		}
		if (obj.getCompanyName() != defaultObj.getCompanyName()) {
			filter = filter.eq(Columns.COMPANYNAME,
					StringConverter.GET.toSql(obj.getCompanyName()));
		}
		if (obj.getExpired() != defaultObj.getExpired()) {
			filter = filter.eq(Columns.EXPIRED,
					StringConverter.GET.toSql(obj.getExpired()));
		}
		if (obj.getFrontCard() != defaultObj.getFrontCard()) {
			filter = filter.eq(Columns.FRONTCARD,
					StringConverter.GET.toSql(obj.getFrontCard()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id,
					LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getIdCard() != defaultObj.getIdCard()) {
			filter = filter.eq(Columns.IDCARD,
					LongConverter.GET.toSql(obj.getIdCard()));
		}
		if (obj.getInstId() != defaultObj.getInstId()) {
			filter = filter.eq(Columns.INSTID,
					IntegerConverter.GET.toSql(obj.getInstId()));
		}
		if (obj.getInstImg() != defaultObj.getInstImg()) {
			filter = filter.eq(Columns.INSTIMG,
					StringConverter.GET.toSql(obj.getInstImg()));
		}
		if (obj.getNameCard() != defaultObj.getNameCard()) {
			filter = filter.eq(Columns.NAMECARD,
					StringConverter.GET.toSql(obj.getNameCard()));
		}
		if (obj.getUserId() != defaultObj.getUserId()) {
			filter = filter.eq(Columns.USERID,
					StringConverter.GET.toSql(obj.getUserId()));
		}
		// Returns the extended builder; if no field differs, the filter passed in comes back
		// unchanged.
		return filter;
	}
}
