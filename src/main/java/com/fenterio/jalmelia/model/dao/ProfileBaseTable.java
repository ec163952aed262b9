/*
 * Maps the ProfileBase model to a SQLite table of 20 columns for the storm TableHelper base class.
 * It supplies the table name and the create and drop statements, and converts between model
 * objects, cursors, string arrays, ContentValues and query filters. Every method relies on one
 * shared column order, the order of the Columns constants, which also fixes the positions used
 * when reading cursors by index and binding insert parameters. Default values come from a freshly
 * constructed ProfileBase; they are the fallback for absent cursor columns and the baseline that
 * decides which fields go into a filter.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.ProfileBase;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * A generated utility class for performing CRUD and Cursor operations
 * against the ProfileBase table.
 */
public class ProfileBaseTable extends TableHelper<ProfileBase> {
	/**
	 * Constant order is the positional contract for the whole class: ordinal i is array slot i in
	 * getRowValues and getDefaultValues, cursor position i in newInstance, and bind index i + 1 in
	 * bindRowValues, and it matches the column order in createSql. Reordering or inserting a
	 * constant without changing all of those shifts values into the wrong columns; for example _id
	 * sits at ordinal 13 and is bound at index 14.
	 */
	public enum Columns implements Column {
		A_ID,
		A_STREET,
		C_ID,
		C_NAME,
		CP_CELLPHONE,
		CP_DOB,
		CP_EMAIL,
		CP_FNAME,
		CP_GENDER,
		CP_ID,
		CP_IMAGE,
		CP_LNAME,
		CP_MSTATUS,
		_id,
		P_ID,
		P_NAME,
		S_CODE,
		S_ID,
		S_NAME,
		Z_CODE
	}

	public String getTableName() {
		return "ProfileBase";
	}

	/**
	 * Its length, 20, sizes the string arrays built in getRowValues and getDefaultValues.
	 */
	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(ProfileBase obj) {
		return obj.getId();
	}

	public void setId(ProfileBase obj, long id) {
		obj.setId(id);
	}

	/**
	 * Names _id as the key column, which createSql declares INTEGER PRIMARY KEY AUTOINCREMENT NOT
	 * NULL.
	 */
	public Column getIdCol() {
		return Columns._id;
	}

	/**
	 * All model fields are stored as TEXT except _id, and the IF NOT EXISTS clause lets the
	 * statement run against a database that already holds the table.
	 */
	public String createSql() {
		return "CREATE TABLE IF NOT EXISTS ProfileBase(A_ID TEXT,A_STREET TEXT,C_ID TEXT,C_NAME TEXT,CP_CELLPHONE TEXT,CP_DOB TEXT,CP_EMAIL TEXT,CP_FNAME TEXT,CP_GENDER TEXT,CP_ID TEXT,CP_IMAGE TEXT,CP_LNAME TEXT,CP_MSTATUS TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,P_ID TEXT,P_NAME TEXT,S_CODE TEXT,S_ID TEXT,S_NAME TEXT,Z_CODE TEXT)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS ProfileBase";
	}
	
	/**
	 * Returns null for every pair of versions; no version-specific statement is produced here.
	 */
	public String upgradeSql(int fromVersion, int toVersion) {
		return null;
	}

	/**
	 * Reads the current cursor row into a 20-slot string array, looking each column up by name
	 * rather than by position. A cursor with only some of the columns, or with them in a different
	 * order, still fills the right slots.
	 */
	public String[] getRowValues(Cursor c) {
		String[] values = new String[getColumns().length];
		// Computed once per call so every missing column can fall back to the matching default;
		// for example, if the cursor has no CP_DOB column, getColumnIndex returns -1 and values[5]
		// takes defaultValues[5].
		String[] defaultValues = getDefaultValues();
		int index;
		
		// Each text column is read through the inherited getStringOrNull helper and then passed
		// through StringConverter, so every slot holds that converter's string form.
		index = c.getColumnIndex("A_ID");
		values[0] = index < 0 ? defaultValues[0] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("A_STREET");
		values[1] = index < 0 ? defaultValues[1] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("C_ID");
		values[2] = index < 0 ? defaultValues[2] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("C_NAME");
		values[3] = index < 0 ? defaultValues[3] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_CELLPHONE");
		values[4] = index < 0 ? defaultValues[4] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_DOB");
		values[5] = index < 0 ? defaultValues[5] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_EMAIL");
		values[6] = index < 0 ? defaultValues[6] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_FNAME");
		values[7] = index < 0 ? defaultValues[7] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_GENDER");
		values[8] = index < 0 ? defaultValues[8] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_ID");
		values[9] = index < 0 ? defaultValues[9] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_IMAGE");
		values[10] = index < 0 ? defaultValues[10] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_LNAME");
		values[11] = index < 0 ? defaultValues[11] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("CP_MSTATUS");
		values[12] = index < 0 ? defaultValues[12] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		// The key is read through the long helper and stored as its string form, the only non-text
		// slot in the array.
		index = c.getColumnIndex("_id");
		values[13] = index < 0 ? defaultValues[13] : LongConverter.GET.toString(
			getLongOrNull(c, index));
		index = c.getColumnIndex("P_ID");
		values[14] = index < 0 ? defaultValues[14] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("P_NAME");
		values[15] = index < 0 ? defaultValues[15] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("S_CODE");
		values[16] = index < 0 ? defaultValues[16] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("S_ID");
		values[17] = index < 0 ? defaultValues[17] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("S_NAME");
		values[18] = index < 0 ? defaultValues[18] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		index = c.getColumnIndex("Z_CODE");
		values[19] = index < 0 ? defaultValues[19] : StringConverter.GET.toString(
			getStringOrNull(c, index));
		
		return values;
	}
	
	/**
	 * Binds a row array laid out in the same order as getRowValues into an insert statement; array
	 * slot i goes to parameter i + 1 because InsertHelper parameter indices start at 1.
	 */
	public void bindRowValues(DatabaseUtils.InsertHelper ih, String[] vals) {
		
		// obj.getA_id()
		if (vals[0] == null) {
			// A null slot is bound as SQL NULL instead of being passed through the converter.
			ih.bindNull(1);
		} else {
			ih.bind(1, StringConverter.GET.fromString(vals[0]));
		}
		
		// obj.getA_street()
		if (vals[1] == null) {
			ih.bindNull(2);
		} else {
			ih.bind(2, StringConverter.GET.fromString(vals[1]));
		}
		
		// obj.getC_id()
		if (vals[2] == null) {
			ih.bindNull(3);
		} else {
			ih.bind(3, StringConverter.GET.fromString(vals[2]));
		}
		
		// obj.getC_name()
		if (vals[3] == null) {
			ih.bindNull(4);
		} else {
			ih.bind(4, StringConverter.GET.fromString(vals[3]));
		}
		
		// obj.getCp_cellphone()
		if (vals[4] == null) {
			ih.bindNull(5);
		} else {
			ih.bind(5, StringConverter.GET.fromString(vals[4]));
		}
		
		// obj.getCp_dob()
		if (vals[5] == null) {
			ih.bindNull(6);
		} else {
			ih.bind(6, StringConverter.GET.fromString(vals[5]));
		}
		
		// obj.getCp_email()
		if (vals[6] == null) {
			ih.bindNull(7);
		} else {
			ih.bind(7, StringConverter.GET.fromString(vals[6]));
		}
		
		// obj.getCp_fname()
		if (vals[7] == null) {
			ih.bindNull(8);
		} else {
			ih.bind(8, StringConverter.GET.fromString(vals[7]));
		}
		
		// obj.getCp_gender()
		if (vals[8] == null) {
			ih.bindNull(9);
		} else {
			ih.bind(9, StringConverter.GET.fromString(vals[8]));
		}
		
		// obj.getCp_id()
		if (vals[9] == null) {
			ih.bindNull(10);
		} else {
			ih.bind(10, StringConverter.GET.fromString(vals[9]));
		}
		
		// obj.getCp_image()
		if (vals[10] == null) {
			ih.bindNull(11);
		} else {
			ih.bind(11, StringConverter.GET.fromString(vals[10]));
		}
		
		// obj.getCp_lname()
		if (vals[11] == null) {
			ih.bindNull(12);
		} else {
			ih.bind(12, StringConverter.GET.fromString(vals[11]));
		}
		
		// obj.getCp_mstatus()
		if (vals[12] == null) {
			ih.bindNull(13);
		} else {
			ih.bind(13, StringConverter.GET.fromString(vals[12]));
		}
		
		// obj.getId()
		if (vals[13] == null) {
			// Slot 13 is parsed back into a long for the INTEGER key column, so when not null it
			// must hold a numeric string.
			ih.bindNull(14);
		} else {
			ih.bind(14, LongConverter.GET.fromString(vals[13]));
		}
		
		// obj.getP_id()
		if (vals[14] == null) {
			ih.bindNull(15);
		} else {
			ih.bind(15, StringConverter.GET.fromString(vals[14]));
		}
		
		// obj.getP_name()
		if (vals[15] == null) {
			ih.bindNull(16);
		} else {
			ih.bind(16, StringConverter.GET.fromString(vals[15]));
		}
		
		// obj.getS_code()
		if (vals[16] == null) {
			ih.bindNull(17);
		} else {
			ih.bind(17, StringConverter.GET.fromString(vals[16]));
		}
		
		// obj.getS_id()
		if (vals[17] == null) {
			ih.bindNull(18);
		} else {
			ih.bind(18, StringConverter.GET.fromString(vals[17]));
		}
		
		// obj.getS_name()
		if (vals[18] == null) {
			ih.bindNull(19);
		} else {
			ih.bind(19, StringConverter.GET.fromString(vals[18]));
		}
		
		// obj.getZ_code()
		if (vals[19] == null) {
			ih.bindNull(20);
		} else {
			ih.bind(20, StringConverter.GET.fromString(vals[19]));
		}
	}

	/**
	 * Builds the fallback row by running each field of a new ProfileBase through the converter's
	 * SQL form and then its string form, so the result has the same layout and format as
	 * getRowValues.
	 */
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		ProfileBase defaultObj = new ProfileBase();
		
		values[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getA_id()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getA_street()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getC_id()));
		values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getC_name()));
		values[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_cellphone()));
		values[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_dob()));
		values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_email()));
		values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_fname()));
		values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_gender()));
		values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_id()));
		values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_image()));
		values[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_lname()));
		values[12] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_mstatus()));
		// The key's default goes through LongConverter, the same converter getRowValues uses for
		// slot 13, so both arrays agree on its string format.
		values[13] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getP_id()));
		values[15] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getP_name()));
		values[16] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getS_code()));
		values[17] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getS_id()));
		values[18] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getS_name()));
		values[19] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getZ_code()));
		
		return values;
	}

	/**
	 * Unlike getRowValues, this reads strictly by position 0 to 19. The cursor must return the
	 * table's columns in exactly the createSql order, as a full-row select on this table does; a
	 * projection or join that reorders columns would put values into the wrong fields. Position 13
	 * is read with getLong for the key.
	 */
	public ProfileBase newInstance(Cursor c) {
		ProfileBase obj = new ProfileBase();
		
		// A_ID
		obj.setA_id(c.getString(0));

		// A_STREET
		obj.setA_street(c.getString(1));

		// C_ID
		obj.setC_id(c.getString(2));

		// C_NAME
		obj.setC_name(c.getString(3));

		// CP_CELLPHONE
		obj.setCp_cellphone(c.getString(4));

		// CP_DOB
		obj.setCp_dob(c.getString(5));

		// CP_EMAIL
		obj.setCp_email(c.getString(6));

		// CP_FNAME
		obj.setCp_fname(c.getString(7));

		// CP_GENDER
		obj.setCp_gender(c.getString(8));

		// CP_ID
		obj.setCp_id(c.getString(9));

		// CP_IMAGE
		obj.setCp_image(c.getString(10));

		// CP_LNAME
		obj.setCp_lname(c.getString(11));

		// CP_MSTATUS
		obj.setCp_mstatus(c.getString(12));

		// _id
		obj.setId(c.getLong(13));

		// P_ID
		obj.setP_id(c.getString(14));

		// P_NAME
		obj.setP_name(c.getString(15));

		// S_CODE
		obj.setS_code(c.getString(16));

		// S_ID
		obj.setS_id(c.getString(17));

		// S_NAME
		obj.setS_name(c.getString(18));

		// Z_CODE
		obj.setZ_code(c.getString(19));

		return obj;
	}
	
	/**
	 * Maps each field to its column name for an insert or update.
	 */
	public ContentValues getEditableValues(ProfileBase obj) {
		ContentValues cv = new ContentValues();
		
		cv.put("A_ID", obj.getA_id());
		cv.put("A_STREET", obj.getA_street());
		cv.put("C_ID", obj.getC_id());
		cv.put("C_NAME", obj.getC_name());
		cv.put("CP_CELLPHONE", obj.getCp_cellphone());
		cv.put("CP_DOB", obj.getCp_dob());
		cv.put("CP_EMAIL", obj.getCp_email());
		cv.put("CP_FNAME", obj.getCp_fname());
		cv.put("CP_GENDER", obj.getCp_gender());
		cv.put("CP_ID", obj.getCp_id());
		cv.put("CP_IMAGE", obj.getCp_image());
		cv.put("CP_LNAME", obj.getCp_lname());
		cv.put("CP_MSTATUS", obj.getCp_mstatus());
		// _id is included, so the object's current id is written along with the other fields.
		cv.put("_id", obj.getId());
		cv.put("P_ID", obj.getP_id());
		cv.put("P_NAME", obj.getP_name());
		cv.put("S_CODE", obj.getS_code());
		cv.put("S_ID", obj.getS_id());
		cv.put("S_NAME", obj.getS_name());
		cv.put("Z_CODE", obj.getZ_code());

		return cv;
	}
	
	/**
	 * Adds an equality condition for each field whose value differs, by the != operator, from the
	 * value in a freshly constructed ProfileBase, so fields left at their defaults are not
	 * constrained. For the long _id this is a numeric comparison: an object whose id is 7, while
	 * the default object's id is something else, gains the condition _id = 7. The builder returned
	 * by each eq call replaces filter, and the last one is what the method returns.
	 */
	public FilterBuilder buildFilter(FilterBuilder filter, ProfileBase obj) {
		ProfileBase defaultObj = new ProfileBase();
		
		if (obj.getA_id() != defaultObj.getA_id()) {
			filter = filter.eq(Columns.A_ID,
				StringConverter.GET.toSql(obj.getA_id()));
		}
		if (obj.getA_street() != defaultObj.getA_street()) {
			filter = filter.eq(Columns.A_STREET,
				StringConverter.GET.toSql(obj.getA_street()));
		}
		if (obj.getC_id() != defaultObj.getC_id()) {
			filter = filter.eq(Columns.C_ID,
				StringConverter.GET.toSql(obj.getC_id()));
		}
		if (obj.getC_name() != defaultObj.getC_name()) {
			filter = filter.eq(Columns.C_NAME,
				StringConverter.GET.toSql(obj.getC_name()));
		}
		if (obj.getCp_cellphone() != defaultObj.getCp_cellphone()) {
			filter = filter.eq(Columns.CP_CELLPHONE,
				StringConverter.GET.toSql(obj.getCp_cellphone()));
		}
		if (obj.getCp_dob() != defaultObj.getCp_dob()) {
			filter = filter.eq(Columns.CP_DOB,
				StringConverter.GET.toSql(obj.getCp_dob()));
		}
		if (obj.getCp_email() != defaultObj.getCp_email()) {
			filter = filter.eq(Columns.CP_EMAIL,
				StringConverter.GET.toSql(obj.getCp_email()));
		}
		if (obj.getCp_fname() != defaultObj.getCp_fname()) {
			filter = filter.eq(Columns.CP_FNAME,
				StringConverter.GET.toSql(obj.getCp_fname()));
		}
		if (obj.getCp_gender() != defaultObj.getCp_gender()) {
			filter = filter.eq(Columns.CP_GENDER,
				StringConverter.GET.toSql(obj.getCp_gender()));
		}
		if (obj.getCp_id() != defaultObj.getCp_id()) {
			filter = filter.eq(Columns.CP_ID,
				StringConverter.GET.toSql(obj.getCp_id()));
		}
		if (obj.getCp_image() != defaultObj.getCp_image()) {
			filter = filter.eq(Columns.CP_IMAGE,
				StringConverter.GET.toSql(obj.getCp_image()));
		}
		if (obj.getCp_lname() != defaultObj.getCp_lname()) {
			filter = filter.eq(Columns.CP_LNAME,
				StringConverter.GET.toSql(obj.getCp_lname()));
		}
		if (obj.getCp_mstatus() != defaultObj.getCp_mstatus()) {
			filter = filter.eq(Columns.CP_MSTATUS,
				StringConverter.GET.toSql(obj.getCp_mstatus()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id,
				LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getP_id() != defaultObj.getP_id()) {
			filter = filter.eq(Columns.P_ID,
				StringConverter.GET.toSql(obj.getP_id()));
		}
		if (obj.getP_name() != defaultObj.getP_name()) {
			filter = filter.eq(Columns.P_NAME,
				StringConverter.GET.toSql(obj.getP_name()));
		}
		if (obj.getS_code() != defaultObj.getS_code()) {
			filter = filter.eq(Columns.S_CODE,
				StringConverter.GET.toSql(obj.getS_code()));
		}
		if (obj.getS_id() != defaultObj.getS_id()) {
			filter = filter.eq(Columns.S_ID,
				StringConverter.GET.toSql(obj.getS_id()));
		}
		if (obj.getS_name() != defaultObj.getS_name()) {
			filter = filter.eq(Columns.S_NAME,
				StringConverter.GET.toSql(obj.getS_name()));
		}
		if (obj.getZ_code() != defaultObj.getZ_code()) {
			filter = filter.eq(Columns.Z_CODE,
				StringConverter.GET.toSql(obj.getZ_code()));
		}
		
		return filter;
	}

}
