/*
 * Maps FloorInfo objects to and from the SQLite table "FloorInfo" for the Storm TableHelper base
 * class. It has four columns, and their order in the Columns enum is shared by createSql, the
 * row-array methods, the 1-based insert binding and the positional reads in newInstance. Column
 * names are looked up through the enum's toString instead of literals, so the names stay tied to
 * the constants.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.FloorInfo;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class FloorInfoTable extends TableHelper<FloorInfo> {

    @Override
    public String getTableName() {
        return "FloorInfo";
    }

    @Override
    public Column[] getColumns() {
        return Columns.values();
    }

    @Override
    public long getId(FloorInfo e) {
        return e.getId();
    }

    @Override
    public void setId(FloorInfo e, long id) {
        e.setId(id);
    }

    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    /**
     * Ordinal n is row-array slot n, insert index n+1 and cursor position n. Reordering the
     * constants without changing createSql misaligns every method.
     */
    public enum Columns implements Column {
        BRANCHID,
        _id,
        IMAGEURL,
        NAME;
    }

    @Override
    public String createSql() {
        // Only _id is typed INTEGER and constrained; BRANCHID, IMAGEURL and NAME are nullable
        // TEXT.
        return "CREATE TABLE IF NOT EXISTS FloorInfo(BRANCHID TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IMAGEURL TEXT,NAME TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS FloorInfo";
    }

    @Override
    public String upgradeSql(int oldVer, int newVer) {
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        String[] values = new String[this.getColumns().length];
        // The defaults fill any slot whose column the cursor does not contain.
        String[] defVal = getDefaultValues();
        int index = -1;

        // The enum does not override toString, so each constant gives its own name, which equals
        // the SQL column name. A missing column gives -1; for example, a cursor without NAME
        // leaves values[3] as defVal[3].
        index = c.getColumnIndex(Columns.BRANCHID.toString());
        values[0] = index < 0 ? defVal[0] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex(Columns._id.toString());
        // _id is the only column read through the long accessor and LongConverter.
        values[1] = index < 0 ? defVal[1] : LongConverter.GET.toString(this.getLongOrNull(c, index));
        index = c.getColumnIndex(Columns.IMAGEURL.toString());
        values[2] = index < 0 ? defVal[2] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex(Columns.NAME.toString());
        values[3] = index < 0 ? defVal[3] : StringConverter.GET.toString(this.getStringOrNull(c, index));

        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper helper, String[] data) {
        // Null entries bind SQL NULL; otherwise data[n] is converted back and bound at index n+1,
        // since InsertHelper counts from 1.
        if (data[0] == null)
            helper.bindNull(1);
        else
            helper.bind(1, StringConverter.GET.fromString(data[0]));

        // A null _id binds NULL, which lets SQLite assign the id for the INTEGER PRIMARY KEY.
        if (data[1] == null)
            helper.bindNull(2);
        else
            helper.bind(2, LongConverter.GET.fromString(data[1]));

        if (data[2] == null)
            helper.bindNull(3);
        else
            helper.bind(3, StringConverter.GET.fromString(data[2]));

        if (data[3] == null)
            helper.bindNull(4);
        else
            helper.bind(4, StringConverter.GET.fromString(data[3]));
    }

    @Override
    public String[] getDefaultValues() {
        String[] values = new String[this.getColumns().length];
        FloorInfo defVal = new FloorInfo();
        // Defaults are taken from a new FloorInfo and go through toSql and then toString, matching
        // the string form getRowValues produces.
        values[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getBranchId()));
        values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defVal.getId()));
        values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getImageUrl()));
        values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getName()));
        return values;
    }

    @Override
    public FloorInfo newInstance(Cursor c) {
        FloorInfo result = new FloorInfo();
        // Positional reads: the cursor must list BRANCHID, _id, IMAGEURL, NAME in that order.
        int iCol = 0;
        result.setBranchId(c.getString(iCol++));
        result.setId(c.getLong(iCol++));
        result.setImageUrl(c.getString(iCol++));
        result.setName(c.getString(iCol++));
        return result;
    }

    @Override
    public ContentValues getEditableValues(FloorInfo value) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.BRANCHID.toString(), value.getBranchId());
        // _id is included, so the values also carry the row id.
        cv.put(Columns._id.toString(), value.getId());
        cv.put(Columns.IMAGEURL.toString(), value.getImageUrl());
        cv.put(Columns.NAME.toString(), value.getName());
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder builder, FloorInfo filter) {
        FilterBuilder result = builder;
        FloorInfo defVal = new FloorInfo();

        // A field becomes an equality condition only when it differs under != from a new
        // FloorInfo; an unchanged filter adds no conditions and returns the builder it was given.
        if (filter.getBranchId() != defVal.getBranchId()) {
            result = result.eq(Columns.BRANCHID, StringConverter.GET.toSql(filter.getBranchId()));
        }

        if (filter.getId() != defVal.getId()) {
            result = result.eq(Columns._id, LongConverter.GET.toSql(filter.getId()));
        }

        if (filter.getImageUrl() != defVal.getImageUrl()) {
            result = result.eq(Columns.IMAGEURL, StringConverter.GET.toSql(filter.getImageUrl()));
        }

        if (filter.getName() != defVal.getName()) {
            result = result.eq(Columns.NAME, StringConverter.GET.toSql(filter.getName()));
        }

        return result;
    }
}
