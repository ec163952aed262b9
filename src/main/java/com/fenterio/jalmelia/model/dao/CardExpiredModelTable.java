/*
 * Maps CardExpiredModel objects to and from a three-column SQLite table for the Storm TableHelper
 * base class: the row id, a long card id and an int time index. The Columns enum order is mirrored
 * in createSql, in the array indices of getRowValues, getDefaultValues and bindRowValues, and in
 * the positional reads of newInstance. TIMEINDEX is the only column handled as an int, through
 * IntegerConverter, while the other two use LongConverter.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.CardExpiredModel;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;

/**
 * Each Storm class must have a corresponding TableHelper class. The
 * TableHelper is always named after the class with a "Table" suffix.
 * 
 */
public class CardExpiredModelTable extends TableHelper<CardExpiredModel> { 

	// Columns.values() must be in the order defined here.
	public enum Columns implements Column {
		/**
		 * Ordinals 0 to 2 are the array indices below and, plus one, the bind positions, so
		 * reordering constants requires matching changes in every index-based method.
		 */
		_id,
		IDCARD,
		TIMEINDEX
	}

	public String getTableName() {
		return "CardExpiredModel";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(CardExpiredModel obj) {
		return obj.getId();
	}

	public void setId(CardExpiredModel obj, long newId) {
		obj.setId(newId);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	public String createSql() {
		// Every column is NOT NULL, so a null bound by bindRowValues for any of them fails at
		// insert.
		return "CREATE TABLE IF NOT EXISTS CardExpiredModel(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+"IDCARD INTEGER NOT NULL,"
			+"TIMEINDEX INTEGER NOT NULL)";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS CardExpiredModel";
	}

	public String upgradeSql(int oldVersion, int currentVersion) {
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Columns are located by name, and a missing one falls back to getDefaultValues; for
		// example, a cursor without TIMEINDEX gets values[2] from a default CardExpiredModel.
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues(); // for any new columns
		int colIdx;
		colIdx = c.getColumnIndex("_id");
		values[0] = colIdx < 0 ?
				defaultValues[0] :
				LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("IDCARD");
		values[1] = colIdx < 0 ?
				defaultValues[1] :
				LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("TIMEINDEX");
		values[2] = colIdx < 0 ?
				defaultValues[2] :
				IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// Index 0 binds at position 1, index 1 at 2 and index 2 at 3, with pos advancing even
		// after a null.
		int pos = 1;
		if (rowValues[0] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				LongConverter.GET.fromString(rowValues[0]));
		}
		++pos;
		if (rowValues[1] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				LongConverter.GET.fromString(rowValues[1]));
		}
		++pos;
		if (rowValues[2] == null) {
			insHelper.bindNull(pos);
		}
		else {
			insHelper.bind(pos,
				IntegerConverter.GET.fromString(rowValues[2]));
		}
	}

	/* (non-Javadoc)
	 * To add non-null default values, subclass the generated class
	 * and override this method.
	 * @see com.turbomanage.storm.TableHelper#getDefaultValues()
	 */
	public String[] getDefaultValues() {
		// Defaults come from a new CardExpiredModel's fields converted through toSql and toString.
		String[] values = new String[getColumns().length];
		CardExpiredModel defaultObj = new CardExpiredModel();
		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getIdCard()));
		values[2] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getTimeindex()));
		return values;
	}

	/* (non-Javadoc)
	 * To retrieve non-col (or complex objects), override this method
	 * and perform any additional lookup/sets before returning
	 */
	@Override
	public CardExpiredModel newInstance(Cursor c) {
		// Reads columns by position, so the cursor must return _id, IDCARD and TIMEINDEX in that
		// order.
		CardExpiredModel obj = new CardExpiredModel();
		obj.setId(c.getLong(0));
		obj.setIdCard(c.getLong(1));
		obj.setTimeindex(c.getInt(2));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(CardExpiredModel obj) {
		// Includes _id, so the map carries the object's current id with the other two columns,
		// keyed by name.
		ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("IDCARD", obj.getIdCard());
		cv.put("TIMEINDEX", obj.getTimeindex());
		return cv;
	}

	/**
	 * Only fields that differ (!=) from a default CardExpiredModel add an eq condition, so setting
	 * just IDCARD filters on that column alone.
	 */
	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, CardExpiredModel obj) {
		// compare a user-provided instance to a default instance and use non-defaults in query 
		CardExpiredModel defaultObj = new CardExpiredModel();
		if(obj.getId()!=defaultObj.getId()) {
			filter = filter.eq(Columns._id,
				LongConverter.GET.toSql(obj.getId()));
		}
		if(obj.getIdCard()!=defaultObj.getIdCard()) {
			filter = filter.eq(Columns.IDCARD,
				LongConverter.GET.toSql(obj.getIdCard()));
		}
		if(obj.getTimeindex()!=defaultObj.getTimeindex()) {
			filter = filter.eq(Columns.TIMEINDEX,
				IntegerConverter.GET.toSql(obj.getTimeindex()));
		}
		return filter;
	}
}
