/*
 * Maps Branch objects to and from a twelve-column SQLite table named Branch for the Storm
 * TableHelper base class. The Columns enum fixes the column order. That same order appears in the
 * CREATE statement, in the String-array indices used by getRowValues, getDefaultValues and
 * bindRowValues, and in the cursor positions read by newInstance. Row snapshots are String arrays
 * converted through LongConverter and StringConverter, and a column missing from a cursor takes
 * its value from a freshly constructed Branch. getEditableValues keys values by column name
 * instead, and buildFilter turns the non-default fields of an example object into equality
 * conditions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Branch;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Each Storm class must have a corresponding TableHelper class. The
 * TableHelper is always named after the class with a "Table" suffix.
 * 
 */
public class BranchTable extends TableHelper<Branch> { 

	// Columns.values() must be in the order defined here.
	public enum Columns implements Column {
		/**
		 * Constant ordinals 0 to 11 are the array indices used below, and ordinal plus one is the
		 * bind position, so inserting or reordering a constant means updating createSql and every
		 * index-based method together.
		 */
		BRANCHID,
		CITY,
		_id,
		IMAGES,
		IMGMAP,
		INSTITUTIONID,
		LAT,
		LNG,
		NAME,
		PHONE,
		STREET,
		TAG
	}

	/**
	 * Must stay equal to the literal table name written into createSql and dropSql, which do not
	 * call this method.
	 */
	public String getTableName() {
		return "Branch";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(Branch obj) {
		return obj.getId();
	}

	public void setId(Branch obj, long newId) {
		obj.setId(newId);
	}

	@Override
	public Column getIdCol() {
		// _id is the primary key column whose value getId and setId read and write on the Branch.
		return Columns._id;
	}

	public String createSql() {
		// Besides the autoincrementing _id, only BRANCHID and INSTITUTIONID are NOT NULL, and LAT
		// and LNG are stored as TEXT, matching the StringConverter used for them in the methods
		// below.
		return "CREATE TABLE IF NOT EXISTS Branch(BRANCHID INTEGER NOT NULL,"
			+"CITY TEXT,"
			+"_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+"IMAGES TEXT,"
			+"IMGMAP TEXT,"
			+"INSTITUTIONID INTEGER NOT NULL,"
			+"LAT TEXT,"
			+"LNG TEXT,"
			+"NAME TEXT,"
			+"PHONE TEXT,"
			+"STREET TEXT,"
			+"TAG TEXT)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS Branch";
	}

	public String upgradeSql(int oldVersion, int currentVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Looks each column up by name rather than position, so a cursor that omits a column or
		// orders columns differently still fills the array; for example, if the cursor lacks TAG,
		// getColumnIndex returns -1 and values[11] becomes defaultValues[11].
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues(); // for any new columns
		int colIdx;
		colIdx = c.getColumnIndex("BRANCHID");
		values[0] = colIdx < 0 ?
				defaultValues[0] :
				LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("CITY");
		values[1] = colIdx < 0 ?
				defaultValues[1] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		values[2] = colIdx < 0 ?
				defaultValues[2] :
				LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("IMAGES");
		values[3] = colIdx < 0 ?
				defaultValues[3] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("IMGMAP");
		values[4] = colIdx < 0 ?
				defaultValues[4] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("INSTITUTIONID");
		values[5] = colIdx < 0 ?
				defaultValues[5] :
				LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LAT");
		values[6] = colIdx < 0 ?
				defaultValues[6] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LNG");
		values[7] = colIdx < 0 ?
				defaultValues[7] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("NAME");
		values[8] = colIdx < 0 ?
				defaultValues[8] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("PHONE");
		values[9] = colIdx < 0 ?
				defaultValues[9] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("STREET");
		values[10] = colIdx < 0 ?
				defaultValues[10] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("TAG");
		values[11] = colIdx < 0 ?
				defaultValues[11] :
				StringConverter.GET.toString(getStringOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// InsertHelper positions are 1-based, so array index i binds at position i+1, for example
		// rowValues[5] (INSTITUTIONID) binds at position 6; a null entry binds SQL NULL, which the
		// NOT NULL constraint rejects for BRANCHID or INSTITUTIONID.
		int pos = 1;
		if (rowValues[0] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				LongConverter.GET.fromString(rowValues[0]));
		}
		// pos advances after every column, including null ones, so each later value stays aligned
		// with its own column.
		++pos;
		if (rowValues[1] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[1]));
		}
		++pos;
		if (rowValues[2] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				LongConverter.GET.fromString(rowValues[2]));
		}
		++pos;
		if (rowValues[3] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[3]));
		}
		++pos;
		if (rowValues[4] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[4]));
		}
		++pos;
		if (rowValues[5] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				LongConverter.GET.fromString(rowValues[5]));
		}
		++pos;
		if (rowValues[6] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[6]));
		}
		++pos;
		if (rowValues[7] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[7]));
		}
		++pos;
		if (rowValues[8] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[8]));
		}
		++pos;
		if (rowValues[9] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[9]));
		}
		++pos;
		if (rowValues[10] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[10]));
		}
		++pos;
		if (rowValues[11] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				StringConverter.GET.fromString(rowValues[11]));
		}
	}

	/* (non-Javadoc)
	 * To add non-null default values, subclass the generated class
	 * and override this method.
	 * @see com.turbomanage.storm.TableHelper#getDefaultValues()
	 */
	public String[] getDefaultValues() {
		// Each default is the matching field of a newly constructed Branch passed through toSql
		// and then toString, so the defaults are whatever the Branch constructor and field
		// initialisers produce.
		String[] values = new String[getColumns().length];
		Branch defaultObj = new Branch();
		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getBranchid()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCity()));
		values[2] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImages()));
		values[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImgmap()));
		values[5] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getInstitutionid()));
		values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLat()));
		values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLng()));
		values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getName()));
		values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPhone()));
		values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStreet()));
		values[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTag()));
		return values;
	}

	/* (non-Javadoc)
	 * To retrieve non-col (or complex objects), override this method
	 * and perform any additional lookup/sets before returning
	 */
	@Override
	public Branch newInstance(Cursor c) {
		// Reads by position 0 to 11 rather than by name, so the cursor must project all twelve
		// columns in enum order, as a SELECT * on the table from createSql does; a narrower
		// projection shifts or breaks these reads.
		Branch obj = new Branch();
		obj.setBranchid(c.getLong(0));
		obj.setCity(c.getString(1));
		obj.setId(c.getLong(2));
		obj.setImages(c.getString(3));
		obj.setImgmap(c.getString(4));
		obj.setInstitutionid(c.getLong(5));
		obj.setLat(c.getString(6));
		obj.setLng(c.getString(7));
		obj.setName(c.getString(8));
		obj.setPhone(c.getString(9));
		obj.setStreet(c.getString(10));
		obj.setTag(c.getString(11));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(Branch obj) {
		// Includes _id with every other column, keyed by column name rather than position, so the
		// map carries the object's current id.
		ContentValues cv = new ContentValues();
		cv.put("BRANCHID", obj.getBranchid());
		cv.put("CITY", obj.getCity());
		cv.put("_id", obj.getId());
		cv.put("IMAGES", obj.getImages());
		cv.put("IMGMAP", obj.getImgmap());
		cv.put("INSTITUTIONID", obj.getInstitutionid());
		cv.put("LAT", obj.getLat());
		cv.put("LNG", obj.getLng());
		cv.put("NAME", obj.getName());
		cv.put("PHONE", obj.getPhone());
		cv.put("STREET", obj.getStreet());
		cv.put("TAG", obj.getTag());
		return cv;
	}

	/**
	 * Each field of obj is compared with != against the same field of a default Branch, and only
	 * differing fields add an eq condition; for example, a Branch with only its name set yields a
	 * single NAME condition, while a field whose value matches the default adds no condition at
	 * all.
	 */
	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, Branch obj) {
		// compare a user-provided instance to a default instance and use non-defaults in query 
		Branch defaultObj = new Branch();
		if(obj.getBranchid()!=defaultObj.getBranchid()) {
			filter = filter.eq(Columns.BRANCHID,
				LongConverter.GET.toSql(obj.getBranchid()));
		}
		if(obj.getCity()!=defaultObj.getCity()) {
			filter = filter.eq(Columns.CITY,
				StringConverter.GET.toSql(obj.getCity()));
		}
		// The id is included, so an example object whose id was set also restricts the query by
		// primary key.
		if(obj.getId()!=defaultObj.getId()) {
			filter = filter.eq(Columns._id,
				LongConverter.GET.toSql(obj.getId()));
		}
		if(obj.getImages()!=defaultObj.getImages()) {
			filter = filter.eq(Columns.IMAGES,
				StringConverter.GET.toSql(obj.getImages()));
		}
		if(obj.getImgmap()!=defaultObj.getImgmap()) {
			filter = filter.eq(Columns.IMGMAP,
				StringConverter.GET.toSql(obj.getImgmap()));
		}
		if(obj.getInstitutionid()!=defaultObj.getInstitutionid()) {
			filter = filter.eq(Columns.INSTITUTIONID,
				LongConverter.GET.toSql(obj.getInstitutionid()));
		}
		if(obj.getLat()!=defaultObj.getLat()) {
			filter = filter.eq(Columns.LAT,
				StringConverter.GET.toSql(obj.getLat()));
		}
		if(obj.getLng()!=defaultObj.getLng()) {
			filter = filter.eq(Columns.LNG,
				StringConverter.GET.toSql(obj.getLng()));
		}
		if(obj.getName()!=defaultObj.getName()) {
			filter = filter.eq(Columns.NAME,
				StringConverter.GET.toSql(obj.getName()));
		}
		if(obj.getPhone()!=defaultObj.getPhone()) {
			filter = filter.eq(Columns.PHONE,
				StringConverter.GET.toSql(obj.getPhone()));
		}
		if(obj.getStreet()!=defaultObj.getStreet()) {
			filter = filter.eq(Columns.STREET,
				StringConverter.GET.toSql(obj.getStreet()));
		}
		if(obj.getTag()!=defaultObj.getTag()) {
			filter = filter.eq(Columns.TAG,
				StringConverter.GET.toSql(obj.getTag()));
		}
		return filter;
	}
}
