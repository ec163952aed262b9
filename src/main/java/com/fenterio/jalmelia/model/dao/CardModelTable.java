/*
 * Maps CardModel objects to and from a 47-column SQLite table for the Storm TableHelper base
 * class. The Columns enum fixes one column order that every method depends on: createSql declares
 * the columns in that sequence, newInstance reads cursor positions 0 to 46, and bindRowValues
 * binds at position ordinal plus one. A row appears in three forms. It is a CardModel object in
 * newInstance and getEditableValues. It is an array of strings produced by getRowValues and
 * consumed by bindRowValues. It is a set of equality conditions built by buildFilter.
 * getDefaultValues and buildFilter both use a newly constructed CardModel as the reference for
 * default values, so changing CardModel's initial field values changes what both of them produce.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.CardModel;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.BooleanConverter;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Declares no fields, so every method depends only on its arguments, the Columns enum and
 * CardModel instances it creates itself.
 */
public class CardModelTable extends TableHelper<CardModel> {

	/**
	 * Each SQL column name is the constant's name as returned by toString(), which this enum does
	 * not override. Renaming a constant therefore renames the column used by getRowValues,
	 * getEditableValues and buildFilter, while createSql keeps its own literal list. The ordinal
	 * is the array index in getRowValues and getDefaultValues. Adding, removing or reordering a
	 * constant shifts every later index, so createSql, newInstance and bindRowValues have to
	 * change with it.
	 */
	public enum Columns implements Column {
		ADDRESS_ID,
		BACKCARD,
		BARCODE,
		BRANCHID,
		CITY_ID,
		CITY_NAME,
		CO_BHEIGHT,
		CO_BTYPE,
		CO_CCODE,
		CO_CNUMBER,
		CO_COMPANY,
		CO_CVV,
		CO_DESCRIPTION,
		CO_EDATE,
		CO_FNAME,
		CO_GENDER,
		CO_IDATE,
		CO_IOFFICE,
		CO_LNAME,
		CO_NAME,
		CO_NATIONALITY,
		CO_NO_POLISH,
		CO_OCCUPATION,
		CO_RID,
		CO_RNO,
		CO_TYPE,
		EXPIRED,
		FAVORITED,
		FRONTCARD,
		HIDDEN,
		/**
		 * _id is at ordinal 30, not first, which matches its place in createSql and the
		 * getLong(30) call in newInstance.
		 */
		_id,
		IDCARD,
		INSTID,
		INSTIMG,
		ISSETNOTIF,
		MARITAL,
		MNAME,
		PEOPLE_DATE,
		POC_ID,
		POC_PARENT_ID,
		PROVINCE_ID,
		PROVINCE_NAME,
		PUB_ID,
		STATE_ID,
		STATE_NAME,
		STREET,
		/**
		 * USERID is the last constant at ordinal 46, so values().length is 47, the size of every
		 * row array built in this class.
		 */
		USERID
	}

	/**
	 * The returned name must equal the table name written literally in createSql and dropSql,
	 * because neither statement uses this method.
	 */
	@Override
	public String getTableName() {
		return "CardModel";
	}

	/**
	 * values() returns a new array on each call, so callers can change the result without
	 * affecting the enum.
	 */
	@Override
	public Column[] getColumns() {
		return CardModelTable.Columns.values();
	}

	/**
	 * Names _id as the key column. It is the column createSql declares as the AUTOINCREMENT
	 * primary key.
	 */
	@Override
	public Column getIdCol() {
		return CardModelTable.Columns._id;
	}

	/**
	 * Together with setId, this lets the base class read and assign the row key of a CardModel
	 * through the entity's own accessors.
	 */
	@Override
	public long getId(CardModel entity) {
		return entity.getId();
	}
	
	@Override
	public void setId(CardModel entity, long id) {
		entity.setId(id);
	}
 
	/**
	 * IF NOT EXISTS makes a repeated call do nothing when the table already exists, and an
	 * existing table with a different layout is left as it is. Every INTEGER column except _id is
	 * NOT NULL, and every TEXT column accepts NULL. Because _id is INTEGER PRIMARY KEY
	 * AUTOINCREMENT, SQLite assigns increasing keys and does not reuse keys from deleted rows.
	 */
	@Override
	public String createSql() { 
		return "CREATE TABLE IF NOT EXISTS CardModel(ADDRESS_ID INTEGER NOT NULL,BACKCARD TEXT,BARCODE TEXT,BRANCHID TEXT,CITY_ID INTEGER NOT NULL,CITY_NAME TEXT,CO_BHEIGHT TEXT,CO_BTYPE TEXT,CO_CCODE TEXT,CO_CNUMBER TEXT,CO_COMPANY TEXT,CO_CVV TEXT,CO_DESCRIPTION TEXT,CO_EDATE TEXT,CO_FNAME TEXT,CO_GENDER INTEGER NOT NULL,CO_IDATE TEXT,CO_IOFFICE TEXT,CO_LNAME TEXT,CO_NAME TEXT,CO_NATIONALITY TEXT,CO_NO_POLISH TEXT,CO_OCCUPATION TEXT,CO_RID TEXT,CO_RNO TEXT,CO_TYPE TEXT,EXPIRED TEXT,FAVORITED INTEGER NOT NULL,FRONTCARD TEXT,HIDDEN INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IDCARD INTEGER NOT NULL,INSTID INTEGER NOT NULL,INSTIMG TEXT,ISSETNOTIF TEXT,MARITAL INTEGER NOT NULL,MNAME TEXT,PEOPLE_DATE INTEGER NOT NULL,POC_ID TEXT,POC_PARENT_ID TEXT,PROVINCE_ID INTEGER NOT NULL,PROVINCE_NAME TEXT,PUB_ID TEXT,STATE_ID INTEGER NOT NULL,STATE_NAME TEXT,STREET TEXT,USERID TEXT)";
	}

	/**
	 * IF EXISTS means dropping an absent table raises no error, and dropping the table removes all
	 * of its rows.
	 */
	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS CardModel";
	}

    /**
     * The switch has only a default branch, so every version pair returns null, for example
     * oldVersion 1 and newVersion 2. A statement for a particular old version would go in its own
     * case above the default.
     */
    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        switch (oldVersion) {
			default:
				return null;
        }
    }

	/**
	 * Turns the cursor's current row into one string per column, indexed by ordinal. Each value
	 * goes through the same converter that bindRowValues uses to parse it back, so an array from
	 * here can be passed to bindRowValues.
	 */
	@Override
	public String[] getRowValues(Cursor c) {
		String[] rowVals = new String[getColumns().length];
		// The defaults are computed once per call, from a new CardModel, and are used only for
		// columns the cursor does not contain.
		String[] defaultVals = getDefaultValues();

		// Columns are found by name, not position, so the cursor may hold any subset of columns in
		// any order. Cursor.getColumnIndex returns -1 for an absent name, which selects the
		// default. For example, a cursor that selects only _id and USERID yields real values for
		// those two slots and defaults for the other 45.
		int colIdx = c.getColumnIndex(Columns.ADDRESS_ID.toString());
		// ADDRESS_ID is read as an int and written as text by IntegerConverter, the converter
		// whose fromString reads it back in bindRowValues.
		rowVals[Columns.ADDRESS_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.ADDRESS_ID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.BACKCARD.toString());
		rowVals[Columns.BACKCARD.ordinal()] = colIdx < 0 ? defaultVals[Columns.BACKCARD.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.BARCODE.toString());
		rowVals[Columns.BARCODE.ordinal()] = colIdx < 0 ? defaultVals[Columns.BARCODE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.BRANCHID.toString());
		rowVals[Columns.BRANCHID.ordinal()] = colIdx < 0 ? defaultVals[Columns.BRANCHID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CITY_ID.toString());
		// CITY_ID uses LongConverter, even though it is an INTEGER column like ADDRESS_ID. The
		// converter chosen here must match the one used for the same column in bindRowValues, or
		// the text will not parse back to the same type.
		rowVals[Columns.CITY_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.CITY_ID.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CITY_NAME.toString());
		rowVals[Columns.CITY_NAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.CITY_NAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_BHEIGHT.toString());
		rowVals[Columns.CO_BHEIGHT.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_BHEIGHT.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_BTYPE.toString());
		rowVals[Columns.CO_BTYPE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_BTYPE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_CCODE.toString());
		rowVals[Columns.CO_CCODE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_CCODE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_CNUMBER.toString());
		rowVals[Columns.CO_CNUMBER.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_CNUMBER.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_COMPANY.toString());
		rowVals[Columns.CO_COMPANY.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_COMPANY.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_CVV.toString());
		rowVals[Columns.CO_CVV.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_CVV.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_DESCRIPTION.toString());
		rowVals[Columns.CO_DESCRIPTION.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_DESCRIPTION.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_EDATE.toString());
		rowVals[Columns.CO_EDATE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_EDATE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_FNAME.toString());
		rowVals[Columns.CO_FNAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_FNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_GENDER.toString());
		// CO_GENDER is held as an int, matching the getInt(15) read in newInstance and the
		// IntegerConverter used for it in bindRowValues and getDefaultValues.
		rowVals[Columns.CO_GENDER.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_GENDER.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_IDATE.toString());
		rowVals[Columns.CO_IDATE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_IDATE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_IOFFICE.toString());
		rowVals[Columns.CO_IOFFICE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_IOFFICE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_LNAME.toString());
		rowVals[Columns.CO_LNAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_LNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_NAME.toString());
		rowVals[Columns.CO_NAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_NAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_NATIONALITY.toString());
		rowVals[Columns.CO_NATIONALITY.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_NATIONALITY.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_NO_POLISH.toString());
		rowVals[Columns.CO_NO_POLISH.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_NO_POLISH.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_OCCUPATION.toString());
		rowVals[Columns.CO_OCCUPATION.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_OCCUPATION.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_RID.toString());
		rowVals[Columns.CO_RID.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_RID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_RNO.toString());
		rowVals[Columns.CO_RNO.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_RNO.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.CO_TYPE.toString());
		rowVals[Columns.CO_TYPE.ordinal()] = colIdx < 0 ? defaultVals[Columns.CO_TYPE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.EXPIRED.toString());
		rowVals[Columns.EXPIRED.ordinal()] = colIdx < 0 ? defaultVals[Columns.EXPIRED.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.FAVORITED.toString());
		// FAVORITED is stored as an INTEGER, read here with getIntOrNull and written as text by
		// BooleanConverter. BooleanConverter's fromString reverses the conversion in
		// bindRowValues.
		rowVals[Columns.FAVORITED.ordinal()] = colIdx < 0 ? defaultVals[Columns.FAVORITED.ordinal()] : BooleanConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.FRONTCARD.toString());
		rowVals[Columns.FRONTCARD.ordinal()] = colIdx < 0 ? defaultVals[Columns.FRONTCARD.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.HIDDEN.toString());
		rowVals[Columns.HIDDEN.ordinal()] = colIdx < 0 ? defaultVals[Columns.HIDDEN.ordinal()] : BooleanConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns._id.toString());
		// The key is included, so an array produced here keeps the row's original _id when it is
		// bound again.
		rowVals[Columns._id.ordinal()] = colIdx < 0 ? defaultVals[Columns._id.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.IDCARD.toString());
		rowVals[Columns.IDCARD.ordinal()] = colIdx < 0 ? defaultVals[Columns.IDCARD.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.INSTID.toString());
		rowVals[Columns.INSTID.ordinal()] = colIdx < 0 ? defaultVals[Columns.INSTID.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.INSTIMG.toString());
		rowVals[Columns.INSTIMG.ordinal()] = colIdx < 0 ? defaultVals[Columns.INSTIMG.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.ISSETNOTIF.toString());
		rowVals[Columns.ISSETNOTIF.ordinal()] = colIdx < 0 ? defaultVals[Columns.ISSETNOTIF.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.MARITAL.toString());
		rowVals[Columns.MARITAL.ordinal()] = colIdx < 0 ? defaultVals[Columns.MARITAL.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.MNAME.toString());
		rowVals[Columns.MNAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.MNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.PEOPLE_DATE.toString());
		// PEOPLE_DATE is handled as a long here, in bindRowValues, in getDefaultValues and in
		// newInstance's getLong(37).
		rowVals[Columns.PEOPLE_DATE.ordinal()] = colIdx < 0 ? defaultVals[Columns.PEOPLE_DATE.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.POC_ID.toString());
		rowVals[Columns.POC_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.POC_ID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.POC_PARENT_ID.toString());
		rowVals[Columns.POC_PARENT_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.POC_PARENT_ID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.PROVINCE_ID.toString());
		// PROVINCE_ID and STATE_ID use IntegerConverter, while CITY_ID uses LongConverter. Each
		// choice is repeated for the same column in bindRowValues.
		rowVals[Columns.PROVINCE_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.PROVINCE_ID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.PROVINCE_NAME.toString());
		rowVals[Columns.PROVINCE_NAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.PROVINCE_NAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.PUB_ID.toString());
		rowVals[Columns.PUB_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.PUB_ID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.STATE_ID.toString());
		rowVals[Columns.STATE_ID.ordinal()] = colIdx < 0 ? defaultVals[Columns.STATE_ID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.STATE_NAME.toString());
		rowVals[Columns.STATE_NAME.ordinal()] = colIdx < 0 ? defaultVals[Columns.STATE_NAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.STREET.toString());
		rowVals[Columns.STREET.ordinal()] = colIdx < 0 ? defaultVals[Columns.STREET.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex(Columns.USERID.toString());
		rowVals[Columns.USERID.ordinal()] = colIdx < 0 ? defaultVals[Columns.USERID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		// Each slot from 0 to 46 is set by exactly one assignment above. A new constant without
		// its own assignment would leave its slot null, and bindRowValues binds a null slot as SQL
		// NULL.
		return rowVals;
	}

	/**
	 * Binds an array in ordinal order, like one from getRowValues, to an InsertHelper. A null
	 * entry is bound as SQL NULL. Any other entry is parsed by its column's converter. Binding
	 * happens at ordinal plus one because InsertHelper positions start at 1: ADDRESS_ID at ordinal
	 * 0 binds at position 1, and USERID at ordinal 46 binds at position 47. The array must have at
	 * least 47 entries.
	 */
	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// ADDRESS_ID is NOT NULL in createSql, so a null here binds NULL and the following insert
		// violates that constraint. The same applies to every other INTEGER column except _id.
		if (rowValues[(Columns.ADDRESS_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.ADDRESS_ID.ordinal() + 1);
		} else {
			// The position comes only from the ordinal, so this is correct only while the enum
			// order matches the table's column order in createSql.
			insHelper.bind(Columns.ADDRESS_ID.ordinal() + 1, IntegerConverter.GET.fromString(rowValues[Columns.ADDRESS_ID.ordinal()]));
		}
		if (rowValues[(Columns.BACKCARD.ordinal())] == null) {
			insHelper.bindNull(Columns.BACKCARD.ordinal() + 1);
		} else {
			insHelper.bind(Columns.BACKCARD.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.BACKCARD.ordinal()]));
		}
		if (rowValues[(Columns.BARCODE.ordinal())] == null) {
			insHelper.bindNull(Columns.BARCODE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.BARCODE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.BARCODE.ordinal()]));
		}
		if (rowValues[(Columns.BRANCHID.ordinal())] == null) {
			insHelper.bindNull(Columns.BRANCHID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.BRANCHID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.BRANCHID.ordinal()]));
		}
		if (rowValues[(Columns.CITY_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.CITY_ID.ordinal() + 1);
		} else {
			// LongConverter here matches the LongConverter that getRowValues used to turn CITY_ID
			// into text.
			insHelper.bind(Columns.CITY_ID.ordinal() + 1, LongConverter.GET.fromString(rowValues[Columns.CITY_ID.ordinal()]));
		}
		if (rowValues[(Columns.CITY_NAME.ordinal())] == null) {
			insHelper.bindNull(Columns.CITY_NAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CITY_NAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CITY_NAME.ordinal()]));
		}
		if (rowValues[(Columns.CO_BHEIGHT.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_BHEIGHT.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_BHEIGHT.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_BHEIGHT.ordinal()]));
		}
		if (rowValues[(Columns.CO_BTYPE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_BTYPE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_BTYPE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_BTYPE.ordinal()]));
		}
		if (rowValues[(Columns.CO_CCODE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_CCODE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_CCODE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_CCODE.ordinal()]));
		}
		if (rowValues[(Columns.CO_CNUMBER.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_CNUMBER.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_CNUMBER.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_CNUMBER.ordinal()]));
		}
		if (rowValues[(Columns.CO_COMPANY.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_COMPANY.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_COMPANY.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_COMPANY.ordinal()]));
		}
		if (rowValues[(Columns.CO_CVV.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_CVV.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_CVV.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_CVV.ordinal()]));
		}
		if (rowValues[(Columns.CO_DESCRIPTION.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_DESCRIPTION.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_DESCRIPTION.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_DESCRIPTION.ordinal()]));
		}
		if (rowValues[(Columns.CO_EDATE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_EDATE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_EDATE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_EDATE.ordinal()]));
		}
		if (rowValues[(Columns.CO_FNAME.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_FNAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_FNAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_FNAME.ordinal()]));
		}
		if (rowValues[(Columns.CO_GENDER.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_GENDER.ordinal() + 1);
		} else {
			// CO_GENDER is parsed with IntegerConverter, matching how getRowValues turned it into
			// text.
			insHelper.bind(Columns.CO_GENDER.ordinal() + 1, IntegerConverter.GET.fromString(rowValues[Columns.CO_GENDER.ordinal()]));
		}
		if (rowValues[(Columns.CO_IDATE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_IDATE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_IDATE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_IDATE.ordinal()]));
		}
		if (rowValues[(Columns.CO_IOFFICE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_IOFFICE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_IOFFICE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_IOFFICE.ordinal()]));
		}
		if (rowValues[(Columns.CO_LNAME.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_LNAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_LNAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_LNAME.ordinal()]));
		}
		if (rowValues[(Columns.CO_NAME.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_NAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_NAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_NAME.ordinal()]));
		}
		if (rowValues[(Columns.CO_NATIONALITY.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_NATIONALITY.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_NATIONALITY.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_NATIONALITY.ordinal()]));
		}
		if (rowValues[(Columns.CO_NO_POLISH.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_NO_POLISH.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_NO_POLISH.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_NO_POLISH.ordinal()]));
		}
		if (rowValues[(Columns.CO_OCCUPATION.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_OCCUPATION.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_OCCUPATION.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_OCCUPATION.ordinal()]));
		}
		if (rowValues[(Columns.CO_RID.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_RID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_RID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_RID.ordinal()]));
		}
		if (rowValues[(Columns.CO_RNO.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_RNO.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_RNO.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_RNO.ordinal()]));
		}
		if (rowValues[(Columns.CO_TYPE.ordinal())] == null) {
			insHelper.bindNull(Columns.CO_TYPE.ordinal() + 1);
		} else {
			insHelper.bind(Columns.CO_TYPE.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.CO_TYPE.ordinal()]));
		}
		if (rowValues[(Columns.EXPIRED.ordinal())] == null) {
			insHelper.bindNull(Columns.EXPIRED.ordinal() + 1);
		} else {
			insHelper.bind(Columns.EXPIRED.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.EXPIRED.ordinal()]));
		}
		if (rowValues[(Columns.FAVORITED.ordinal())] == null) {
			insHelper.bindNull(Columns.FAVORITED.ordinal() + 1);
		} else {
			// BooleanConverter parses back the text that its own toString produced in getRowValues
			// for FAVORITED. HIDDEN below follows the same rule.
			insHelper.bind(Columns.FAVORITED.ordinal() + 1, BooleanConverter.GET.fromString(rowValues[Columns.FAVORITED.ordinal()]));
		}
		if (rowValues[(Columns.FRONTCARD.ordinal())] == null) {
			insHelper.bindNull(Columns.FRONTCARD.ordinal() + 1);
		} else {
			insHelper.bind(Columns.FRONTCARD.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.FRONTCARD.ordinal()]));
		}
		if (rowValues[(Columns.HIDDEN.ordinal())] == null) {
			insHelper.bindNull(Columns.HIDDEN.ordinal() + 1);
		} else {
			insHelper.bind(Columns.HIDDEN.ordinal() + 1, BooleanConverter.GET.fromString(rowValues[Columns.HIDDEN.ordinal()]));
		}
		// Binding NULL to an INTEGER PRIMARY KEY makes SQLite assign a new key. A non-null value
		// keeps the original _id, and it conflicts with any existing row that has the same key.
		if (rowValues[(Columns._id.ordinal())] == null) {
			insHelper.bindNull(Columns._id.ordinal() + 1);
		} else {
			insHelper.bind(Columns._id.ordinal() + 1, LongConverter.GET.fromString(rowValues[Columns._id.ordinal()]));
		}
		if (rowValues[(Columns.IDCARD.ordinal())] == null) {
			insHelper.bindNull(Columns.IDCARD.ordinal() + 1);
		} else {
			insHelper.bind(Columns.IDCARD.ordinal() + 1, LongConverter.GET.fromString(rowValues[Columns.IDCARD.ordinal()]));
		}
		if (rowValues[(Columns.INSTID.ordinal())] == null) {
			insHelper.bindNull(Columns.INSTID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.INSTID.ordinal() + 1, LongConverter.GET.fromString(rowValues[Columns.INSTID.ordinal()]));
		}
		if (rowValues[(Columns.INSTIMG.ordinal())] == null) {
			insHelper.bindNull(Columns.INSTIMG.ordinal() + 1);
		} else {
			insHelper.bind(Columns.INSTIMG.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.INSTIMG.ordinal()]));
		}
		if (rowValues[(Columns.ISSETNOTIF.ordinal())] == null) {
			insHelper.bindNull(Columns.ISSETNOTIF.ordinal() + 1);
		} else {
			insHelper.bind(Columns.ISSETNOTIF.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.ISSETNOTIF.ordinal()]));
		}
		if (rowValues[(Columns.MARITAL.ordinal())] == null) {
			insHelper.bindNull(Columns.MARITAL.ordinal() + 1);
		} else {
			insHelper.bind(Columns.MARITAL.ordinal() + 1, IntegerConverter.GET.fromString(rowValues[Columns.MARITAL.ordinal()]));
		}
		if (rowValues[(Columns.MNAME.ordinal())] == null) {
			insHelper.bindNull(Columns.MNAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.MNAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.MNAME.ordinal()]));
		}
		if (rowValues[(Columns.PEOPLE_DATE.ordinal())] == null) {
			insHelper.bindNull(Columns.PEOPLE_DATE.ordinal() + 1);
		} else {
			// PEOPLE_DATE is parsed as a long, matching its NOT NULL INTEGER declaration and the
			// LongConverter in getRowValues.
			insHelper.bind(Columns.PEOPLE_DATE.ordinal() + 1, LongConverter.GET.fromString(rowValues[Columns.PEOPLE_DATE.ordinal()]));
		}
		if (rowValues[(Columns.POC_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.POC_ID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.POC_ID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.POC_ID.ordinal()]));
		}
		if (rowValues[(Columns.POC_PARENT_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.POC_PARENT_ID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.POC_PARENT_ID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.POC_PARENT_ID.ordinal()]));
		}
		if (rowValues[(Columns.PROVINCE_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.PROVINCE_ID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.PROVINCE_ID.ordinal() + 1, IntegerConverter.GET.fromString(rowValues[Columns.PROVINCE_ID.ordinal()]));
		}
		if (rowValues[(Columns.PROVINCE_NAME.ordinal())] == null) {
			insHelper.bindNull(Columns.PROVINCE_NAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.PROVINCE_NAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.PROVINCE_NAME.ordinal()]));
		}
		if (rowValues[(Columns.PUB_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.PUB_ID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.PUB_ID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.PUB_ID.ordinal()]));
		}
		if (rowValues[(Columns.STATE_ID.ordinal())] == null) {
			insHelper.bindNull(Columns.STATE_ID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.STATE_ID.ordinal() + 1, IntegerConverter.GET.fromString(rowValues[Columns.STATE_ID.ordinal()]));
		}
		if (rowValues[(Columns.STATE_NAME.ordinal())] == null) {
			insHelper.bindNull(Columns.STATE_NAME.ordinal() + 1);
		} else {
			insHelper.bind(Columns.STATE_NAME.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.STATE_NAME.ordinal()]));
		}
		if (rowValues[(Columns.STREET.ordinal())] == null) {
			insHelper.bindNull(Columns.STREET.ordinal() + 1);
		} else {
			insHelper.bind(Columns.STREET.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.STREET.ordinal()]));
		}
		// USERID is the last column at position 47. Every TEXT column, this one included, accepts
		// the NULL bound when its slot is null.
		if (rowValues[(Columns.USERID.ordinal())] == null) {
			insHelper.bindNull(Columns.USERID.ordinal() + 1);
		} else {
			insHelper.bind(Columns.USERID.ordinal() + 1, StringConverter.GET.fromString(rowValues[Columns.USERID.ordinal()]));
		}
	}

	/**
	 * Builds the text form of a newly constructed CardModel's values. Each getter's value goes
	 * through toSql and then toString, the same kinds of converters getRowValues uses. This lets
	 * the defaults fill slots that a cursor lacks, in the same text format.
	 */
	@Override
	public String[] getDefaultValues() {
		String[] rowVal = new String[getColumns().length];
		// Only a new object is read, so the defaults are whatever CardModel's constructor and
		// field initialisers produce.
		CardModel defaultObj = new CardModel();
		rowVal[Columns.ADDRESS_ID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getAddress_id()));
		rowVal[Columns.BACKCARD.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getBackcard()));
		rowVal[Columns.BARCODE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getBarcode()));
		rowVal[Columns.BRANCHID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getBranchid()));
		// CITY_ID uses LongConverter here as well, so a default fills that slot in the same form
		// getRowValues writes.
		rowVal[Columns.CITY_ID.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getCity_id()));
		rowVal[Columns.CITY_NAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCity_name()));
		rowVal[Columns.CO_BHEIGHT.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_bheight()));
		rowVal[Columns.CO_BTYPE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_btype()));
		rowVal[Columns.CO_CCODE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_ccode()));
		rowVal[Columns.CO_CNUMBER.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_cnumber()));
		rowVal[Columns.CO_COMPANY.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_company()));
		rowVal[Columns.CO_CVV.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_cvv()));
		rowVal[Columns.CO_DESCRIPTION.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_description()));
		rowVal[Columns.CO_EDATE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_edate()));
		rowVal[Columns.CO_FNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_fname()));
		rowVal[Columns.CO_GENDER.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getCo_gender()));
		rowVal[Columns.CO_IDATE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_idate()));
		rowVal[Columns.CO_IOFFICE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_ioffice()));
		rowVal[Columns.CO_LNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_lname()));
		rowVal[Columns.CO_NAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_name()));
		rowVal[Columns.CO_NATIONALITY.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_nationality()));
		rowVal[Columns.CO_NO_POLISH.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_no_polish()));
		rowVal[Columns.CO_OCCUPATION.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_occupation()));
		rowVal[Columns.CO_RID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_rid()));
		rowVal[Columns.CO_RNO.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_rno()));
		rowVal[Columns.CO_TYPE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCo_type()));
		rowVal[Columns.EXPIRED.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getExpired()));
		// Boolean fields are read through isFavorited and isHidden, not a get accessor, and are
		// converted by BooleanConverter like the other boolean slots.
		rowVal[Columns.FAVORITED.ordinal()] = BooleanConverter.GET.toString(BooleanConverter.GET.toSql(defaultObj.isFavorited()));
		rowVal[Columns.FRONTCARD.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getFrontcard()));
		rowVal[Columns.HIDDEN.ordinal()] = BooleanConverter.GET.toString(BooleanConverter.GET.toSql(defaultObj.isHidden()));
		// The default _id is the new object's getId value, converted like any other long column.
		rowVal[Columns._id.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		rowVal[Columns.IDCARD.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getIdcard()));
		rowVal[Columns.INSTID.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getInstid()));
		rowVal[Columns.INSTIMG.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstimg()));
		rowVal[Columns.ISSETNOTIF.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getIssetnotif()));
		rowVal[Columns.MARITAL.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getMarital()));
		rowVal[Columns.MNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getMname()));
		rowVal[Columns.PEOPLE_DATE.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getPeople_date()));
		rowVal[Columns.POC_ID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_id()));
		rowVal[Columns.POC_PARENT_ID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_parent_id()));
		rowVal[Columns.PROVINCE_ID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getProvince_id()));
		rowVal[Columns.PROVINCE_NAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getProvince_name()));
		rowVal[Columns.PUB_ID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPub_id()));
		rowVal[Columns.STATE_ID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getState_id()));
		rowVal[Columns.STATE_NAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getState_name()));
		rowVal[Columns.STREET.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStreet()));
		rowVal[Columns.USERID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getUserid()));
		// The array has 47 slots, one per Columns constant, filled by the assignments above.
		return rowVal;
	}

	/**
	 * Reads the current cursor row by fixed position, not by name. The cursor must therefore
	 * contain all 47 columns in table order, as a SELECT * on this table does, and must already be
	 * positioned on a row. A projection in any other order would place values in the wrong fields.
	 */
	@Override
	public CardModel newInstance(Cursor c) {
		CardModel e = new CardModel();
		// Integer columns are read with getInt or getLong to match each setter's type: ADDRESS_ID
		// uses getInt, and CITY_ID at position 4 uses getLong.
		e.setAddress_id(c.getInt(0));
		e.setBackcard(c.getString(1));
		e.setBarcode(c.getString(2));
		e.setBranchid(c.getString(3));
		e.setCity_id(c.getLong(4));
		e.setCity_name(c.getString(5));
		e.setCo_bheight(c.getString(6));
		e.setCo_btype(c.getString(7));
		e.setCo_ccode(c.getString(8));
		e.setCo_cnumber(c.getString(9));
		e.setCo_company(c.getString(10));
		e.setCo_cvv(c.getString(11));
		e.setCo_description(c.getString(12));
		e.setCo_edate(c.getString(13));
		e.setCo_fname(c.getString(14));
		// Position 15 is CO_GENDER, which is read as an int.
		e.setCo_gender(c.getInt(15));
		e.setCo_idate(c.getString(16));
		e.setCo_ioffice(c.getString(17));
		e.setCo_lname(c.getString(18));
		e.setCo_name(c.getString(19));
		e.setCo_nationality(c.getString(20));
		e.setCo_no_polish(c.getString(21));
		e.setCo_occupation(c.getString(22));
		e.setCo_rid(c.getString(23));
		e.setCo_rno(c.getString(24));
		e.setCo_type(c.getString(25));
		e.setExpired(c.getString(26));
		// Only a stored value of exactly 1 becomes true. A stored 0, or any other number such as
		// 2, becomes false. getEditableValues writes 1 or 0, so a value saved through it reads
		// back unchanged.
		e.setFavorited(c.getInt(27) == 1);
		e.setFrontcard(c.getString(28));
		e.setHidden(c.getInt(29) == 1);
		// Position 30 holds _id, which is where the Columns enum and createSql place it.
		e.setId(c.getLong(30));
		e.setIdcard(c.getLong(31));
		e.setInstid(c.getLong(32));
		e.setInstimg(c.getString(33));
		e.setIssetnotif(c.getString(34));
		e.setMarital(c.getInt(35));
		e.setMname(c.getString(36));
		e.setPeople_date(c.getLong(37));
		e.setPoc_id(c.getString(38));
		e.setPoc_parent_id(c.getString(39));
		// PROVINCE_ID is read with getInt at position 40, and STATE_ID at position 43 is read the
		// same way.
		e.setProvince_id(c.getInt(40));
		e.setProvince_name(c.getString(41));
		e.setPub_id(c.getString(42));
		e.setState_id(c.getInt(43));
		e.setState_name(c.getString(44));
		e.setStreet(c.getString(45));
		// Position 46 is the last column, so the cursor needs at least 47 columns.
		e.setUserid(c.getString(46));
		return e;
	}

	/**
	 * Puts every column, keyed by its enum name, into a new ContentValues. Values are typed
	 * directly from the getters, without the string converters. Null strings are stored as null
	 * and reach the nullable TEXT columns as NULL.
	 */
	@Override
	public ContentValues getEditableValues(CardModel entity) {
		ContentValues values = new ContentValues();
		values.put(Columns.ADDRESS_ID.toString(), entity.getAddress_id());
		values.put(Columns.BACKCARD.toString(), entity.getBackcard());
		values.put(Columns.BARCODE.toString(), entity.getBarcode());
		values.put(Columns.BRANCHID.toString(), entity.getBranchid());
		values.put(Columns.CITY_ID.toString(), entity.getCity_id());
		values.put(Columns.CITY_NAME.toString(), entity.getCity_name());
		values.put(Columns.CO_BHEIGHT.toString(), entity.getCo_bheight());
		values.put(Columns.CO_BTYPE.toString(), entity.getCo_btype());
		values.put(Columns.CO_CCODE.toString(), entity.getCo_ccode());
		values.put(Columns.CO_CNUMBER.toString(), entity.getCo_cnumber());
		values.put(Columns.CO_COMPANY.toString(), entity.getCo_company());
		values.put(Columns.CO_CVV.toString(), entity.getCo_cvv());
		values.put(Columns.CO_DESCRIPTION.toString(), entity.getCo_description());
		values.put(Columns.CO_EDATE.toString(), entity.getCo_edate());
		values.put(Columns.CO_FNAME.toString(), entity.getCo_fname());
		values.put(Columns.CO_GENDER.toString(), entity.getCo_gender());
		values.put(Columns.CO_IDATE.toString(), entity.getCo_idate());
		values.put(Columns.CO_IOFFICE.toString(), entity.getCo_ioffice());
		values.put(Columns.CO_LNAME.toString(), entity.getCo_lname());
		values.put(Columns.CO_NAME.toString(), entity.getCo_name());
		values.put(Columns.CO_NATIONALITY.toString(), entity.getCo_nationality());
		values.put(Columns.CO_NO_POLISH.toString(), entity.getCo_no_polish());
		values.put(Columns.CO_OCCUPATION.toString(), entity.getCo_occupation());
		values.put(Columns.CO_RID.toString(), entity.getCo_rid());
		values.put(Columns.CO_RNO.toString(), entity.getCo_rno());
		values.put(Columns.CO_TYPE.toString(), entity.getCo_type());
		values.put(Columns.EXPIRED.toString(), entity.getExpired());
		// Booleans are written as 1 or 0, the values newInstance turns back into true or false
		// with its test against 1.
		values.put(Columns.FAVORITED.toString(), entity.isFavorited() ? 1 : 0);
		values.put(Columns.FRONTCARD.toString(), entity.getFrontcard());
		values.put(Columns.HIDDEN.toString(), entity.isHidden() ? 1 : 0);
		// _id is included, so these values carry the entity's current key along with the editable
		// columns.
		values.put(Columns._id.toString(), entity.getId());
		values.put(Columns.IDCARD.toString(), entity.getIdcard());
		values.put(Columns.INSTID.toString(), entity.getInstid());
		values.put(Columns.INSTIMG.toString(), entity.getInstimg());
		values.put(Columns.ISSETNOTIF.toString(), entity.getIssetnotif());
		values.put(Columns.MARITAL.toString(), entity.getMarital());
		values.put(Columns.MNAME.toString(), entity.getMname());
		// PEOPLE_DATE is put as a long, matching the getLong(37) used to read it back.
		values.put(Columns.PEOPLE_DATE.toString(), entity.getPeople_date());
		values.put(Columns.POC_ID.toString(), entity.getPoc_id());
		values.put(Columns.POC_PARENT_ID.toString(), entity.getPoc_parent_id());
		values.put(Columns.PROVINCE_ID.toString(), entity.getProvince_id());
		values.put(Columns.PROVINCE_NAME.toString(), entity.getProvince_name());
		values.put(Columns.PUB_ID.toString(), entity.getPub_id());
		values.put(Columns.STATE_ID.toString(), entity.getState_id());
		values.put(Columns.STATE_NAME.toString(), entity.getState_name());
		values.put(Columns.STREET.toString(), entity.getStreet());
		// USERID completes all 47 columns, so these values cover the whole row.
		values.put(Columns.USERID.toString(), entity.getUserid());
		return values;
	}

	/**
	 * Adds an equality condition for each field whose value on e differs, by the != operator, from
	 * the same field on a new CardModel, and returns the accumulated builder. Fields left at their
	 * defaults add nothing, so a default entity adds no conditions at all, and a field cannot be
	 * used to match its own default value. For example, if a new CardModel has favorited false, an
	 * e with favorited true adds a FAVORITED condition, while an e with favorited false adds none
	 * and matches rows with either state.
	 */
	@Override
	public FilterBuilder buildFilter(FilterBuilder f, CardModel e) {
		// One reference object serves every comparison in this call.
		CardModel defaultObj = new CardModel();
		if(e.getAddress_id() != defaultObj.getAddress_id()) {
			// The result of eq is assigned back to f, so each later condition is added to the
			// builder that eq returned.
			f = f.eq(Columns.ADDRESS_ID, IntegerConverter.GET.toSql(e.getAddress_id()));
		}
		if(e.getBackcard() != defaultObj.getBackcard()) {
			f = f.eq(Columns.BACKCARD, StringConverter.GET.toSql(e.getBackcard()));
		}
		if(e.getBarcode() != defaultObj.getBarcode()) {
			f = f.eq(Columns.BARCODE, StringConverter.GET.toSql(e.getBarcode()));
		}
		if(e.getBranchid() != defaultObj.getBranchid()) {
			f = f.eq(Columns.BRANCHID, StringConverter.GET.toSql(e.getBranchid()));
		}
		if(e.getCity_id() != defaultObj.getCity_id()) {
			f = f.eq(Columns.CITY_ID, LongConverter.GET.toSql(e.getCity_id()));
		}
		if(e.getCity_name() != defaultObj.getCity_name()) {
			f = f.eq(Columns.CITY_NAME, StringConverter.GET.toSql(e.getCity_name()));
		}
		if(e.getCo_bheight() != defaultObj.getCo_bheight()) {
			f = f.eq(Columns.CO_BHEIGHT, StringConverter.GET.toSql(e.getCo_bheight()));
		}
		if(e.getCo_btype() != defaultObj.getCo_btype()) {
			f = f.eq(Columns.CO_BTYPE, StringConverter.GET.toSql(e.getCo_btype()));
		}
		if(e.getCo_ccode() != defaultObj.getCo_ccode()) {
			f = f.eq(Columns.CO_CCODE, StringConverter.GET.toSql(e.getCo_ccode()));
		}
		if(e.getCo_cnumber() != defaultObj.getCo_cnumber()) {
			f = f.eq(Columns.CO_CNUMBER, StringConverter.GET.toSql(e.getCo_cnumber()));
		}
		if(e.getCo_company() != defaultObj.getCo_company()) {
			f = f.eq(Columns.CO_COMPANY, StringConverter.GET.toSql(e.getCo_company()));
		}
		if(e.getCo_cvv() != defaultObj.getCo_cvv()) {
			f = f.eq(Columns.CO_CVV, StringConverter.GET.toSql(e.getCo_cvv()));
		}
		if(e.getCo_description() != defaultObj.getCo_description()) {
			f = f.eq(Columns.CO_DESCRIPTION, StringConverter.GET.toSql(e.getCo_description()));
		}
		if(e.getCo_edate() != defaultObj.getCo_edate()) {
			f = f.eq(Columns.CO_EDATE, StringConverter.GET.toSql(e.getCo_edate()));
		}
		if(e.getCo_fname() != defaultObj.getCo_fname()) {
			f = f.eq(Columns.CO_FNAME, StringConverter.GET.toSql(e.getCo_fname()));
		}
		// For an int field such as CO_GENDER, the condition is added only when e holds a different
		// number from the new object, and the value is converted by IntegerConverter.
		if(e.getCo_gender() != defaultObj.getCo_gender()) {
			f = f.eq(Columns.CO_GENDER, IntegerConverter.GET.toSql(e.getCo_gender()));
		}
		if(e.getCo_idate() != defaultObj.getCo_idate()) {
			f = f.eq(Columns.CO_IDATE, StringConverter.GET.toSql(e.getCo_idate()));
		}
		if(e.getCo_ioffice() != defaultObj.getCo_ioffice()) {
			f = f.eq(Columns.CO_IOFFICE, StringConverter.GET.toSql(e.getCo_ioffice()));
		}
		if(e.getCo_lname() != defaultObj.getCo_lname()) {
			f = f.eq(Columns.CO_LNAME, StringConverter.GET.toSql(e.getCo_lname()));
		}
		if(e.getCo_name() != defaultObj.getCo_name()) {
			f = f.eq(Columns.CO_NAME, StringConverter.GET.toSql(e.getCo_name()));
		}
		if(e.getCo_nationality() != defaultObj.getCo_nationality()) {
			f = f.eq(Columns.CO_NATIONALITY, StringConverter.GET.toSql(e.getCo_nationality()));
		}
		if(e.getCo_no_polish() != defaultObj.getCo_no_polish()) {
			f = f.eq(Columns.CO_NO_POLISH, StringConverter.GET.toSql(e.getCo_no_polish()));
		}
		if(e.getCo_occupation() != defaultObj.getCo_occupation()) {
			f = f.eq(Columns.CO_OCCUPATION, StringConverter.GET.toSql(e.getCo_occupation()));
		}
		if(e.getCo_rid() != defaultObj.getCo_rid()) {
			f = f.eq(Columns.CO_RID, StringConverter.GET.toSql(e.getCo_rid()));
		}
		if(e.getCo_rno() != defaultObj.getCo_rno()) {
			f = f.eq(Columns.CO_RNO, StringConverter.GET.toSql(e.getCo_rno()));
		}
		if(e.getCo_type() != defaultObj.getCo_type()) {
			f = f.eq(Columns.CO_TYPE, StringConverter.GET.toSql(e.getCo_type()));
		}
		if(e.getExpired() != defaultObj.getExpired()) {
			f = f.eq(Columns.EXPIRED, StringConverter.GET.toSql(e.getExpired()));
		}
		// Boolean fields follow the same rule: a condition is added only when e's flag differs
		// from the new object's flag, and the value is converted through BooleanConverter.
		if(e.isFavorited() != defaultObj.isFavorited()) {
			f = f.eq(Columns.FAVORITED, BooleanConverter.GET.toSql(e.isFavorited()));
		}
		if(e.getFrontcard() != defaultObj.getFrontcard()) {
			f = f.eq(Columns.FRONTCARD, StringConverter.GET.toSql(e.getFrontcard()));
		}
		if(e.isHidden() != defaultObj.isHidden()) {
			f = f.eq(Columns.HIDDEN, BooleanConverter.GET.toSql(e.isHidden()));
		}
		// An entity whose id is still the new object's id adds no key condition. Once the id
		// differs, the filter matches at most one row, because _id is the primary key.
		if(e.getId() != defaultObj.getId()) {
			f = f.eq(Columns._id, LongConverter.GET.toSql(e.getId()));
		}
		if(e.getIdcard() != defaultObj.getIdcard()) {
			f = f.eq(Columns.IDCARD, LongConverter.GET.toSql(e.getIdcard()));
		}
		if(e.getInstid() != defaultObj.getInstid()) {
			f = f.eq(Columns.INSTID, LongConverter.GET.toSql(e.getInstid()));
		}
		if(e.getInstimg() != defaultObj.getInstimg()) {
			f = f.eq(Columns.INSTIMG, StringConverter.GET.toSql(e.getInstimg()));
		}
		if(e.getIssetnotif() != defaultObj.getIssetnotif()) {
			f = f.eq(Columns.ISSETNOTIF, StringConverter.GET.toSql(e.getIssetnotif()));
		}
		// MARITAL is compared and converted as an int, the same type used for it in newInstance
		// and getEditableValues.
		if(e.getMarital() != defaultObj.getMarital()) {
			f = f.eq(Columns.MARITAL, IntegerConverter.GET.toSql(e.getMarital()));
		}
		if(e.getMname() != defaultObj.getMname()) {
			f = f.eq(Columns.MNAME, StringConverter.GET.toSql(e.getMname()));
		}
		if(e.getPeople_date() != defaultObj.getPeople_date()) {
			f = f.eq(Columns.PEOPLE_DATE, LongConverter.GET.toSql(e.getPeople_date()));
		}
		if(e.getPoc_id() != defaultObj.getPoc_id()) {
			f = f.eq(Columns.POC_ID, StringConverter.GET.toSql(e.getPoc_id()));
		}
		if(e.getPoc_parent_id() != defaultObj.getPoc_parent_id()) {
			f = f.eq(Columns.POC_PARENT_ID, StringConverter.GET.toSql(e.getPoc_parent_id()));
		}
		if(e.getProvince_id() != defaultObj.getProvince_id()) {
			f = f.eq(Columns.PROVINCE_ID, IntegerConverter.GET.toSql(e.getProvince_id()));
		}
		if(e.getProvince_name() != defaultObj.getProvince_name()) {
			f = f.eq(Columns.PROVINCE_NAME, StringConverter.GET.toSql(e.getProvince_name()));
		}
		if(e.getPub_id() != defaultObj.getPub_id()) {
			f = f.eq(Columns.PUB_ID, StringConverter.GET.toSql(e.getPub_id()));
		}
		if(e.getState_id() != defaultObj.getState_id()) {
			f = f.eq(Columns.STATE_ID, IntegerConverter.GET.toSql(e.getState_id()));
		}
		if(e.getState_name() != defaultObj.getState_name()) {
			f = f.eq(Columns.STATE_NAME, StringConverter.GET.toSql(e.getState_name()));
		}
		if(e.getStreet() != defaultObj.getStreet()) {
			f = f.eq(Columns.STREET, StringConverter.GET.toSql(e.getStreet()));
		}
		if(e.getUserid() != defaultObj.getUserid()) {
			f = f.eq(Columns.USERID, StringConverter.GET.toSql(e.getUserid()));
		}
		// Returns f with all added conditions. If no field differed, f is returned as it was
		// passed in.
		return f;
	}

}
