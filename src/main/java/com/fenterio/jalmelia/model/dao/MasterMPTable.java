/*
 * Maps MasterMP objects to and from the SQLite table MasterMP for the Storm TableHelper base
 * class. It supplies the DDL and the column list, and converts between model objects, cursor rows,
 * String row arrays, ContentValues and example-based filters. One column order is shared by
 * createSql, the Columns enum, every value array and the positional reads in newInstance: _id,
 * INPUT_DATE, SBOC_AMOUNT, SBOC_DATE, SBOC_ID, SBOC_NAME, SBOC_PARAM, TOC_ID. getRowValues and
 * bindRowValues work as a pair over String arrays in that order, and getDefaultValues fills any
 * slot a cursor cannot supply.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.MasterMP;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Table helper mapping {@link MasterMP} to its SQLite table.
 */
public class MasterMPTable
        extends TableHelper<MasterMP> {

    @Override
    public String getTableName() {
        return "MasterMP";
    }

    @Override
    public Column[] getColumns() {
        // The enum's declaration order sets the index used by every array slot and cursor position
        // in this class, so reordering constants shifts all of them at once.
        return Columns.values();
    }

    @Override
    public long getId(MasterMP obj) {
        return obj.getId();
    }

    @Override
    public void setId(MasterMP obj, long id) {
        obj.setId(id);
    }

    @Override
    public Column getIdCol() {
        // Names _id as the key column, the AUTOINCREMENT primary key declared in createSql and the
        // field that getId and setId read and write.
        return Columns._id;
    }

    @Override
    public String createSql() {
        // IF NOT EXISTS lets this run against an existing table without error. The column order
        // here must match the Columns enum because newInstance reads by position. INTEGER holds
        // the four long-valued fields, TEXT holds the four string fields, and only _id is NOT
        // NULL.
        return "CREATE TABLE IF NOT EXISTS MasterMP("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "INPUT_DATE INTEGER,"
            + "SBOC_AMOUNT INTEGER,"
            + "SBOC_DATE INTEGER,"
            + "SBOC_ID TEXT,"
            + "SBOC_NAME TEXT,"
            + "SBOC_PARAM TEXT,"
            + "TOC_ID TEXT"
            + ")";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS MasterMP";
    }

    @Override
    public String upgradeSql(int oldVersion,
            int newVersion) {
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        // One String slot per column, indexed by enum ordinal. The defaults are built once up
        // front, from a fresh MasterMP, so any column the cursor lacks can be filled without
        // failing the read.
        String[] values = new String[getColumns().length];
        final String[] defaultValues = getDefaultValues();

        // getColumnIndex returns -1 when the cursor has no column of that name. A projection that
        // leaves out _id, for example, gets the default id string in slot 0.
        int colIdx = c.getColumnIndex("_id");
        if (colIdx < 0) {
            values[0] = defaultValues[0];
        } else {
            values[0] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("INPUT_DATE");
        if (colIdx < 0) {
            values[1] = defaultValues[1];
        } else {
            values[1] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("SBOC_AMOUNT");
        if (colIdx < 0) {
            values[2] = defaultValues[2];
        } else {
            values[2] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("SBOC_DATE");
        if (colIdx < 0) {
            values[3] = defaultValues[3];
        } else {
            values[3] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        // The last four slots are text columns and go through StringConverter; the first four use
        // LongConverter, matching the INTEGER/TEXT split in createSql.
        colIdx = c.getColumnIndex("SBOC_ID");
        if (colIdx < 0) {
            values[4] = defaultValues[4];
        } else {
            values[4] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("SBOC_NAME");
        if (colIdx < 0) {
            values[5] = defaultValues[5];
        } else {
            values[5] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("SBOC_PARAM");
        if (colIdx < 0) {
            values[6] = defaultValues[6];
        } else {
            values[6] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("TOC_ID");
        if (colIdx < 0) {
            values[7] = defaultValues[7];
        } else {
            values[7] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // InsertHelper positions are 1-based, so array slot i binds at position 1 + i;
        // rowValues[4] (SBOC_ID), for example, binds at position 5. A null slot binds SQL NULL
        // instead of being parsed by a converter.
        if (rowValues[0] == null) {
            insHelper.bindNull(1 + 0);
        } else {
            insHelper.bind(1 + 0, LongConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(1 + 1);
        } else {
            insHelper.bind(1 + 1, LongConverter.GET.fromString(rowValues[1]));
        }
        if (rowValues[2] == null) {
            insHelper.bindNull(1 + 2);
        } else {
            insHelper.bind(1 + 2, LongConverter.GET.fromString(rowValues[2]));
        }
        if (rowValues[3] == null) {
            insHelper.bindNull(1 + 3);
        } else {
            insHelper.bind(1 + 3, LongConverter.GET.fromString(rowValues[3]));
        }
        if (rowValues[4] == null) {
            insHelper.bindNull(1 + 4);
        } else {
            insHelper.bind(1 + 4, StringConverter.GET.fromString(rowValues[4]));
        }
        if (rowValues[5] == null) {
            insHelper.bindNull(1 + 5);
        } else {
            insHelper.bind(1 + 5, StringConverter.GET.fromString(rowValues[5]));
        }
        if (rowValues[6] == null) {
            insHelper.bindNull(1 + 6);
        } else {
            insHelper.bind(1 + 6, StringConverter.GET.fromString(rowValues[6]));
        }
        if (rowValues[7] == null) {
            insHelper.bindNull(1 + 7);
        } else {
            insHelper.bind(1 + 7, StringConverter.GET.fromString(rowValues[7]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        // Converts each field of a newly constructed MasterMP into the same string form that
        // getRowValues produces, so the two arrays can stand in for each other slot by slot.
        String[] values = new String[getColumns().length];

        MasterMP defaultObj = new MasterMP();

        // The id is wrapped with Long.valueOf before conversion; the other long fields are handed
        // to the converter as they are.
        values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getId())));
        values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
                .getInput_date()));
        values[2] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
                .getSboc_amount()));
        values[3] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj
                .getSboc_date()));
        values[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getSboc_id()));
        values[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getSboc_name()));
        values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getSboc_param()));
        values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getToc_id()));

        return values;
    }

    @Override
    public MasterMP newInstance(Cursor c) {
        MasterMP obj;

        obj = new MasterMP();

        // Reads by position rather than by name, so the cursor must list its columns in createSql
        // order. _id uses getLong directly, while the three nullable INTEGER columns go through
        // getLongOrNull and LongConverter.fromSql.
        obj.setId(c.getLong(0));

        obj.setInput_date(LongConverter.GET.fromSql(getLongOrNull(c, 1)));

        obj.setSboc_amount(LongConverter.GET.fromSql(getLongOrNull(c, 2)));

        obj.setSboc_date(LongConverter.GET.fromSql(getLongOrNull(c, 3)));

        // The string columns, positions 4 to 7, are read straight from the cursor with no
        // StringConverter step.
        obj.setSboc_id(c.getString(4));

        obj.setSboc_name(c.getString(5));

        obj.setSboc_param(c.getString(6));

        obj.setToc_id(c.getString(7));

        return obj;
    }

    @Override
    public ContentValues getEditableValues(MasterMP obj) {
        ContentValues cv = new ContentValues();

        // Puts _id along with every data column, under the same names used in createSql. Long
        // fields pass through LongConverter.toSql first; string fields are stored as they are.
        cv.put("_id", Long.valueOf(obj.getId()));
        cv.put("INPUT_DATE", LongConverter.GET.toSql(obj.getInput_date()));
        cv.put("SBOC_AMOUNT", LongConverter.GET.toSql(obj.getSboc_amount()));
        cv.put("SBOC_DATE", LongConverter.GET.toSql(obj.getSboc_date()));
        cv.put("SBOC_ID", obj.getSboc_id());
        cv.put("SBOC_NAME", obj.getSboc_name());
        cv.put("SBOC_PARAM", obj.getSboc_param());
        cv.put("TOC_ID", obj.getToc_id());
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder filter, MasterMP obj) {
        // Builds a query by example. Each field is compared with the same field of a fresh
        // MasterMP, and only fields that differ add an eq condition on their column, so a field
        // left at its default never narrows the result. If only SBOC_NAME differs from the
        // defaults, for example, the returned filter gains one condition, on SBOC_NAME.
        MasterMP defaultObj = new MasterMP();

        if (obj.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id,
                LongConverter.GET.toSql(Long.valueOf(obj.getId())));
        }
        if (obj.getInput_date() != defaultObj.getInput_date()) {
            filter = filter.eq(Columns.INPUT_DATE,
                LongConverter.GET.toSql(obj.getInput_date()));
        }
        if (obj.getSboc_amount() != defaultObj.getSboc_amount()) {
            filter = filter.eq(Columns.SBOC_AMOUNT,
                LongConverter.GET.toSql(obj.getSboc_amount()));
        }
        if (obj.getSboc_date() != defaultObj.getSboc_date()) {
            filter = filter.eq(Columns.SBOC_DATE,
                LongConverter.GET.toSql(obj.getSboc_date()));
        }
        if (obj.getSboc_id() != defaultObj.getSboc_id()) {
            filter = filter.eq(Columns.SBOC_ID,
                StringConverter.GET.toSql(obj.getSboc_id()));
        }
        if (obj.getSboc_name() != defaultObj.getSboc_name()) {
            filter = filter.eq(Columns.SBOC_NAME,
                StringConverter.GET.toSql(obj.getSboc_name()));
        }
        if (obj.getSboc_param() != defaultObj.getSboc_param()) {
            filter = filter.eq(Columns.SBOC_PARAM,
                StringConverter.GET.toSql(obj.getSboc_param()));
        }
        if (obj.getToc_id() != defaultObj.getToc_id()) {
            filter = filter.eq(Columns.TOC_ID,
                StringConverter.GET.toSql(obj.getToc_id()));
        }


        // Each eq call's result is reassigned to filter, so the returned builder carries every
        // condition added above.
        return filter;
    }

    /**
     * Constant names are the literal SQL column names, and their order is the slot and position
     * order relied on throughout this class.
     */
    public static enum Columns implements Column {
        _id,

        INPUT_DATE,

        SBOC_AMOUNT,

        SBOC_DATE,

        SBOC_ID,

        SBOC_NAME,

        SBOC_PARAM,

        TOC_ID,

    }



}
