/*
 * Maps InstaledAddon objects onto the InstaledAddon SQLite table for Storm, with columns _id,
 * INSTID and PACKAGENAME. It provides the DDL plus conversions among objects, cursor rows, string
 * arrays, ContentValues and filter conditions. Each conversion depends on the shared column order
 * of createSql and the Columns enum, with positions 0 to 2.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.InstaledAddon;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class InstaledAddonTable extends TableHelper<InstaledAddon> {

	public String getTableName() {
		return "InstaledAddon";
	}

	public Column[] getColumns() {
		return Columns.values();
	}

	public long getId(InstaledAddon obj) {
		return obj.getId();
	}

	public void setId(InstaledAddon obj, long id) {
		obj.setId(id);
	}

	public Column getIdCol() {
		return Columns._id;
	}

	/**
	 * Column order here must stay aligned with Columns, since cursor reads and insert bindings
	 * below are positional.
	 */
	public String createSql() {
		return 
			"CREATE TABLE IF NOT EXISTS InstaledAddon("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "INSTID TEXT,"
			+ "PACKAGENAME TEXT"
			+ ")";
	}

	public String dropSql() {
		return "DROP TABLE IF EXISTS InstaledAddon";
	}

	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	/**
	 * Ordinal 0 is the key; INSTID and PACKAGENAME follow at 1 and 2, matching createSql.
	 */
	public enum Columns implements Column {
		_id,
		INSTID,
		PACKAGENAME
	}

	/**
	 * Columns are found by name, and any the cursor omits take the matching default string. The
	 * returned array therefore always has three entries, in enum order.
	 */
	public String[] getRowValues(Cursor c) {
		String[] values = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();
		int colIdx;

		colIdx = c.getColumnIndex("_id");
		values[0] = colIdx < 0 ? defaultValues[0] : LongConverter.GET.toString(getLongOrNull(c, colIdx));

		colIdx = c.getColumnIndex("INSTID");
		values[1] = colIdx < 0 ? defaultValues[1] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		colIdx = c.getColumnIndex("PACKAGENAME");
		values[2] = colIdx < 0 ? defaultValues[2] : StringConverter.GET.toString(getStringOrNull(c, colIdx));

		return values;
	}

	/**
	 * Entry i binds to parameter i + 1. A null entry binds SQL NULL; a present _id keeps the
	 * exported id rather than getting a new one.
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

	}

	/**
	 * Each field of a fresh InstaledAddon goes through toSql and then toString, giving the same
	 * form getRowValues produces from a cursor.
	 */
	@SuppressWarnings("deprecation")
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		InstaledAddon defaultObj = new InstaledAddon();

		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstid()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPackagename()));

		return values;
	}

	/**
	 * Requires the cursor columns in the order _id, INSTID, PACKAGENAME, because fields are read
	 * by index rather than by name.
	 */
	public InstaledAddon newInstance(Cursor c) {
		InstaledAddon obj = new InstaledAddon();
		obj.setId(c.getLong(0));
		obj.setInstid(c.getString(1));
		obj.setPackagename(c.getString(2));
		return obj;
	}

	public ContentValues getEditableValues(InstaledAddon obj) {
		final ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("INSTID", obj.getInstid());
		cv.put("PACKAGENAME", obj.getPackagename());
		return cv;
	}

	/**
	 * Fields equal to those of a fresh InstaledAddon are skipped. An object whose only non-default
	 * field is PACKAGENAME adds one eq condition on PACKAGENAME.
	 */
	public FilterBuilder buildFilter(FilterBuilder filter, InstaledAddon obj) {
		final InstaledAddon defaultObj = new InstaledAddon();
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getInstid() != defaultObj.getInstid()) {
			filter = filter.eq(Columns.INSTID, StringConverter.GET.toSql(obj.getInstid()));
		}
		if (obj.getPackagename() != defaultObj.getPackagename()) {
			filter = filter.eq(Columns.PACKAGENAME, StringConverter.GET.toSql(obj.getPackagename()));
		}
		return filter;
	}
}
