/*
 * Maps TransactionFinancial objects to and from a SQLite table named TransactionFinancial for the
 * storm TableHelper framework. Every per-column method relies on the same fixed column order: the
 * Columns enum, the CREATE TABLE statement, the row-value arrays, the 1-based insert bindings and
 * the positional cursor reads all list the same 24 columns in the same sequence. getRowValues
 * turns a cursor row into strings, with getDefaultValues filling any column the cursor lacks, and
 * bindRowValues turns those strings back into typed insert parameters. newInstance and
 * getEditableValues convert between a cursor or an object and database columns. buildFilter turns
 * the non-default fields of an example object into equality conditions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.TransactionFinancial;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * The getters, setters and filter conditions below assume three long fields (to_amount, to_date,
 * to_quantity) plus the long id, with every other field a String; the converters used per column
 * must follow that split.
 */
public class TransactionFinancialTable extends TableHelper<TransactionFinancial>{
    /**
     * Each constant's ordinal is the array slot used by getRowValues, getDefaultValues and
     * newInstance, and its ordinal plus one is the InsertHelper parameter index. Inserting,
     * removing or reordering a constant means changing createSql and every hard-coded index in
     * this class to match.
     */
    public enum Columns implements Column {
        CP_ID,
        _id,
        INPUT_DATE,
        POC_ID,
        POC_NAME,
        POC_PARENT_ID,
        SBOC_ID,
        SBOC_PARAM,
        TO_AMOUNT,
        TO_DATE,
        TO_DESCRIPTION,
        TO_ID,
        TO_IMAGE,
        TO_ISCOMPLETE,
        TO_NAME,
        TO_QUANTITY,
        TO_RECEIPT_IMAGE,
        TO_TYPE_PAYMENT,
        TO_WARRANTY_DATE,
        TO_WARRANTY_IMAGE,
        TOC_ID,
        TT_ID,
        TT_NAME,
        UPDATE_DATE
    }

    @Override
    public String getTableName() {
        return "TransactionFinancial";
    }

    @Override
    public TableHelper.Column[] getColumns() {
        // Each call returns a fresh array of the enum constants, and its length (24) sizes the
        // value arrays built in getRowValues and getDefaultValues.
        return TransactionFinancialTable.Columns.values();
    }

    @Override
    public long getId(TransactionFinancial transactionFinancial) {
        return transactionFinancial.getId();
    }

    @Override
    public void setId(TransactionFinancial transactionFinancial, long id) {
        transactionFinancial.setId(id);
    }

    @Override
    public Column getIdCol() {
        // The id column is _id. In createSql it is declared as INTEGER PRIMARY KEY AUTOINCREMENT,
        // so SQLite assigns its value when a row is inserted.
        return Columns._id;
    }

    @Override
    public String createSql() {
        // Column order here matches the Columns enum, which positional reads in newInstance depend
        // on. TO_AMOUNT, TO_DATE and TO_QUANTITY are the only NOT NULL data columns and are stored
        // as INTEGER, matching the long converters used for them elsewhere; all other data columns
        // are TEXT.
        return "CREATE TABLE IF NOT EXISTS TransactionFinancial(CP_ID TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,INPUT_DATE TEXT,POC_ID TEXT,POC_NAME TEXT,POC_PARENT_ID TEXT,SBOC_ID TEXT,SBOC_PARAM TEXT,TO_AMOUNT INTEGER NOT NULL,TO_DATE INTEGER NOT NULL,TO_DESCRIPTION TEXT,TO_ID TEXT,TO_IMAGE TEXT,TO_ISCOMPLETE TEXT,TO_NAME TEXT,TO_QUANTITY INTEGER NOT NULL,TO_RECEIPT_IMAGE TEXT,TO_TYPE_PAYMENT TEXT,TO_WARRANTY_DATE TEXT,TO_WARRANTY_IMAGE TEXT,TOC_ID TEXT,TT_ID TEXT,TT_NAME TEXT,UPDATE_DATE TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS TransactionFinancial";
    }

    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        // Returning null supplies no upgrade statement for any pair of schema versions.
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        // The array is sized from getColumns, so slot i corresponds to Columns ordinal i; for
        // example, slot 8 is TO_AMOUNT.
        final String[] rowValues = new String[getColumns().length];
        // Default values are rebuilt on every call, from a freshly constructed
        // TransactionFinancial. They are used only for columns the cursor does not contain.
        final String[] defaultValues = getDefaultValues();
        int colIdx;
        // Columns are located by name, not by position, so a cursor with any projection or column
        // order works. getColumnIndex returns -1 for an absent name, which selects the default.
        // For example, a cursor without TO_NAME yields rowValues[14] = defaultValues[14].
        colIdx = c.getColumnIndex("CP_ID");
        rowValues[0] = (colIdx < 0) ? defaultValues[0] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("_id");
        // _id, TO_AMOUNT, TO_DATE and TO_QUANTITY are read through the long helper and
        // LongConverter. Every other column goes through the string helper and StringConverter, so
        // each slot holds the string form of its column's value.
        rowValues[1] = (colIdx < 0) ? defaultValues[1] : com.turbomanage.storm.types.LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INPUT_DATE");
        rowValues[2] = (colIdx < 0) ? defaultValues[2] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("POC_ID");
        rowValues[3] = (colIdx < 0) ? defaultValues[3] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("POC_NAME");
        rowValues[4] = (colIdx < 0) ? defaultValues[4] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("POC_PARENT_ID");
        rowValues[5] = (colIdx < 0) ? defaultValues[5] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("SBOC_ID");
        rowValues[6] = (colIdx < 0) ? defaultValues[6] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("SBOC_PARAM");
        rowValues[7] = (colIdx < 0) ? defaultValues[7] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_AMOUNT");
        rowValues[8] = (colIdx < 0) ? defaultValues[8] : com.turbomanage.storm.types.LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_DATE");
        rowValues[9] = (colIdx < 0) ? defaultValues[9] : com.turbomanage.storm.types.LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_DESCRIPTION");
        rowValues[10] = (colIdx < 0) ? defaultValues[10] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_ID");
        rowValues[11] = (colIdx < 0) ? defaultValues[11] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_IMAGE");
        rowValues[12] = (colIdx < 0) ? defaultValues[12] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_ISCOMPLETE");
        rowValues[13] = (colIdx < 0) ? defaultValues[13] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_NAME");
        rowValues[14] = (colIdx < 0) ? defaultValues[14] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_QUANTITY");
        rowValues[15] = (colIdx < 0) ? defaultValues[15] : com.turbomanage.storm.types.LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_RECEIPT_IMAGE");
        rowValues[16] = (colIdx < 0) ? defaultValues[16] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_TYPE_PAYMENT");
        rowValues[17] = (colIdx < 0) ? defaultValues[17] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_WARRANTY_DATE");
        rowValues[18] = (colIdx < 0) ? defaultValues[18] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TO_WARRANTY_IMAGE");
        rowValues[19] = (colIdx < 0) ? defaultValues[19] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TOC_ID");
        rowValues[20] = (colIdx < 0) ? defaultValues[20] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TT_ID");
        rowValues[21] = (colIdx < 0) ? defaultValues[21] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TT_NAME");
        rowValues[22] = (colIdx < 0) ? defaultValues[22] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("UPDATE_DATE");
        rowValues[23] = (colIdx < 0) ? defaultValues[23] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        return rowValues;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // InsertHelper parameters are 1-based, so array slot i is bound to parameter i + 1; for
        // example, rowValues[0] (CP_ID) is bound to parameter 1. A null slot binds SQL NULL rather
        // than passing null to a converter.
        if (rowValues[0] == null) {
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, StringConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(2);
        } else {
            // Long columns are parsed back from their string form before binding. For example,
            // rowValues[1] = "42" binds the long 42 to parameter 2, which is _id.
            insHelper.bind(2, com.turbomanage.storm.types.LongConverter.GET.fromString(rowValues[1]));
        }
        if (rowValues[2] == null) {
            insHelper.bindNull(3);
        } else {
            insHelper.bind(3, StringConverter.GET.fromString(rowValues[2]));
        }
        if (rowValues[3] == null) {
            insHelper.bindNull(4);
        } else {
            insHelper.bind(4, StringConverter.GET.fromString(rowValues[3]));
        }
        if (rowValues[4] == null) {
            insHelper.bindNull(5);
        } else {
            insHelper.bind(5, StringConverter.GET.fromString(rowValues[4]));
        }
        if (rowValues[5] == null) {
            insHelper.bindNull(6);
        } else {
            insHelper.bind(6, StringConverter.GET.fromString(rowValues[5]));
        }
        if (rowValues[6] == null) {
            insHelper.bindNull(7);
        } else {
            insHelper.bind(7, StringConverter.GET.fromString(rowValues[6]));
        }
        if (rowValues[7] == null) {
            insHelper.bindNull(8);
        } else {
            insHelper.bind(8, StringConverter.GET.fromString(rowValues[7]));
        }
        // TO_AMOUNT, at slot 8 and parameter 9, is declared NOT NULL, so a null here makes the
        // bound statement rely on the database rejecting the row.
        if (rowValues[8] == null) {
            insHelper.bindNull(9);
        } else {
            // The string is parsed back into a long before binding; for example, "1500" in slot 8
            // binds the long 1500 as TO_AMOUNT.
            insHelper.bind(9, com.turbomanage.storm.types.LongConverter.GET.fromString(rowValues[8]));
        }
        if (rowValues[9] == null) {
            insHelper.bindNull(10);
        } else {
            // Same long round trip for TO_DATE, at slot 9 and parameter 10.
            insHelper.bind(10, com.turbomanage.storm.types.LongConverter.GET.fromString(rowValues[9]));
        }
        if (rowValues[10] == null) {
            insHelper.bindNull(11);
        } else {
            insHelper.bind(11, StringConverter.GET.fromString(rowValues[10]));
        }
        if (rowValues[11] == null) {
            insHelper.bindNull(12);
        } else {
            insHelper.bind(12, StringConverter.GET.fromString(rowValues[11]));
        }
        if (rowValues[12] == null) {
            insHelper.bindNull(13);
        } else {
            insHelper.bind(13, StringConverter.GET.fromString(rowValues[12]));
        }
        if (rowValues[13] == null) {
            insHelper.bindNull(14);
        } else {
            insHelper.bind(14, StringConverter.GET.fromString(rowValues[13]));
        }
        if (rowValues[14] == null) {
            insHelper.bindNull(15);
        } else {
            insHelper.bind(15, StringConverter.GET.fromString(rowValues[14]));
        }
        if (rowValues[15] == null) {
            insHelper.bindNull(16);
        } else {
            // Same long round trip for TO_QUANTITY, at slot 15 and parameter 16; this is the last
            // long column before the remaining TEXT columns.
            insHelper.bind(16, com.turbomanage.storm.types.LongConverter.GET.fromString(rowValues[15]));
        }
        if (rowValues[16] == null) {
            insHelper.bindNull(17);
        } else {
            insHelper.bind(17, StringConverter.GET.fromString(rowValues[16]));
        }
        if (rowValues[17] == null) {
            insHelper.bindNull(18);
        } else {
            insHelper.bind(18, StringConverter.GET.fromString(rowValues[17]));
        }
        if (rowValues[18] == null) {
            insHelper.bindNull(19);
        } else {
            insHelper.bind(19, StringConverter.GET.fromString(rowValues[18]));
        }
        if (rowValues[19] == null) {
            insHelper.bindNull(20);
        } else {
            insHelper.bind(20, StringConverter.GET.fromString(rowValues[19]));
        }
        if (rowValues[20] == null) {
            insHelper.bindNull(21);
        } else {
            insHelper.bind(21, StringConverter.GET.fromString(rowValues[20]));
        }
        if (rowValues[21] == null) {
            insHelper.bindNull(22);
        } else {
            insHelper.bind(22, StringConverter.GET.fromString(rowValues[21]));
        }
        if (rowValues[22] == null) {
            insHelper.bindNull(23);
        } else {
            insHelper.bind(23, StringConverter.GET.fromString(rowValues[22]));
        }
        if (rowValues[23] == null) {
            insHelper.bindNull(24);
        } else {
            // UPDATE_DATE at slot 23 binds parameter 24, the final column, so the parameter count
            // equals the 24 enum constants.
            insHelper.bind(24, StringConverter.GET.fromString(rowValues[23]));
        }

    }

    @Override
    public String[] getDefaultValues() {
        // Produces the row that getRowValues falls back on. Each field of a newly constructed
        // TransactionFinancial is converted with toSql and then toString, the same string form
        // that getRowValues produces from a cursor.
        final String[] rowValues = new String[getColumns().length];
        final TransactionFinancial defaultObj = new TransactionFinancial();
        rowValues[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCp_id()));
        // The id and the three long fields go through LongConverter so that their defaults are
        // numeric strings that bindRowValues can parse back.
        rowValues[1] = com.turbomanage.storm.types.LongConverter.GET.toString(com.turbomanage.storm.types.LongConverter.GET.toSql(defaultObj.getId()));
        rowValues[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInput_date()));
        rowValues[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_id()));
        rowValues[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_name()));
        rowValues[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPoc_parent_id()));
        rowValues[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getSboc_id()));
        rowValues[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getSboc_param()));
        rowValues[8] = com.turbomanage.storm.types.LongConverter.GET.toString(com.turbomanage.storm.types.LongConverter.GET.toSql(defaultObj.getTo_amount()));
        rowValues[9] = com.turbomanage.storm.types.LongConverter.GET.toString(com.turbomanage.storm.types.LongConverter.GET.toSql(defaultObj.getTo_date()));
        rowValues[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_description()));
        rowValues[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_id()));
        rowValues[12] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_image()));
        rowValues[13] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_iscomplete()));
        rowValues[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_name()));
        rowValues[15] = com.turbomanage.storm.types.LongConverter.GET.toString(com.turbomanage.storm.types.LongConverter.GET.toSql(defaultObj.getTo_quantity()));
        rowValues[16] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_receipt_image()));
        rowValues[17] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_type_payment()));
        rowValues[18] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_warranty_date()));
        rowValues[19] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTo_warranty_image()));
        rowValues[20] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getToc_id()));
        rowValues[21] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTt_id()));
        rowValues[22] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTt_name()));
        rowValues[23] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getUpdate_date()));
        return rowValues;
    }

    @Override
    public TransactionFinancial newInstance(Cursor cursor) {
        // Values are read by position (0 to 23), not by name, so the cursor's columns must appear
        // in exactly the Columns order, as a full-table select in createSql order gives. A
        // different projection or order would put values into the wrong fields.
        final TransactionFinancial obj = new TransactionFinancial();
        obj.setCp_id(cursor.getString(0));
        // Position 1 is _id, read as a long.
        obj.setId(cursor.getLong(1));
        obj.setInput_date(cursor.getString(2));
        obj.setPoc_id(cursor.getString(3));
        obj.setPoc_name(cursor.getString(4));
        obj.setPoc_parent_id(cursor.getString(5));
        obj.setSboc_id(cursor.getString(6));
        obj.setSboc_param(cursor.getString(7));
        // Positions 8, 9 and 15 (TO_AMOUNT, TO_DATE, TO_QUANTITY) are read with getLong. All other
        // non-id positions are read with getString.
        obj.setTo_amount(cursor.getLong(8));
        obj.setTo_date(cursor.getLong(9));
        obj.setTo_description(cursor.getString(10));
        obj.setTo_id(cursor.getString(11));
        obj.setTo_image(cursor.getString(12));
        obj.setTo_iscomplete(cursor.getString(13));
        obj.setTo_name(cursor.getString(14));
        obj.setTo_quantity(cursor.getLong(15));
        obj.setTo_receipt_image(cursor.getString(16));
        obj.setTo_type_payment(cursor.getString(17));
        obj.setTo_warranty_date(cursor.getString(18));
        obj.setTo_warranty_image(cursor.getString(19));
        obj.setToc_id(cursor.getString(20));
        obj.setTt_id(cursor.getString(21));
        obj.setTt_name(cursor.getString(22));
        obj.setUpdate_date(cursor.getString(23));
        return obj;
    }

    @Override
    public ContentValues getEditableValues(TransactionFinancial obj) {
        // Builds a column-name-to-value map from every field of obj. Unlike getRowValues, no type
        // converter is applied: strings and longs are put directly.
        final ContentValues cv = new ContentValues();
        cv.put("CP_ID", obj.getCp_id());
        // The id is included along with the data fields, so the map writes _id as well.
        cv.put("_id", obj.getId());
        cv.put("INPUT_DATE", obj.getInput_date());
        cv.put("POC_ID", obj.getPoc_id());
        cv.put("POC_NAME", obj.getPoc_name());
        cv.put("POC_PARENT_ID", obj.getPoc_parent_id());
        cv.put("SBOC_ID", obj.getSboc_id());
        cv.put("SBOC_PARAM", obj.getSboc_param());
        // The three long fields are stored as numbers, matching their INTEGER NOT NULL
        // declarations in createSql.
        cv.put("TO_AMOUNT", obj.getTo_amount());
        cv.put("TO_DATE", obj.getTo_date());
        cv.put("TO_DESCRIPTION", obj.getTo_description());
        cv.put("TO_ID", obj.getTo_id());
        cv.put("TO_IMAGE", obj.getTo_image());
        cv.put("TO_ISCOMPLETE", obj.getTo_iscomplete());
        cv.put("TO_NAME", obj.getTo_name());
        cv.put("TO_QUANTITY", obj.getTo_quantity());
        cv.put("TO_RECEIPT_IMAGE", obj.getTo_receipt_image());
        cv.put("TO_TYPE_PAYMENT", obj.getTo_type_payment());
        cv.put("TO_WARRANTY_DATE", obj.getTo_warranty_date());
        cv.put("TO_WARRANTY_IMAGE", obj.getTo_warranty_image());
        cv.put("TOC_ID", obj.getToc_id());
        cv.put("TT_ID", obj.getTt_id());
        cv.put("TT_NAME", obj.getTt_name());
        cv.put("UPDATE_DATE", obj.getUpdate_date());
     
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder fb, TransactionFinancial obj) {
        // A fresh TransactionFinancial serves as the baseline. Only fields whose value differs
        // from this baseline become filter conditions, so fields left at their constructed
        // defaults place no constraint on the query.
        final TransactionFinancial defaultObj = new TransactionFinancial();
        // The comparison uses !=, so String fields are compared by reference and long fields by
        // value. When a condition is added, the field's toSql form becomes an equality test on its
        // column.
        if (obj.getCp_id() != defaultObj.getCp_id()) {
            // FilterBuilder calls are chained by reassigning fb, and the conditions accumulate
            // across the fields. For example, an object whose only non-default field is to_amount
            // = 250 yields just the condition TO_AMOUNT = 250.
            fb = fb.eq(Columns.CP_ID, StringConverter.GET.toSql(obj.getCp_id()));
        }
        if (obj.getId() != defaultObj.getId()) {
            // An id that differs from the baseline id restricts the filter to that _id, in
            // addition to any other conditions added here.
            fb = fb.eq(Columns._id, com.turbomanage.storm.types.LongConverter.GET.toSql(obj.getId()));
        }
        if (obj.getInput_date() != defaultObj.getInput_date()) {
            fb = fb.eq(Columns.INPUT_DATE, StringConverter.GET.toSql(obj.getInput_date()));
        }
        if (obj.getPoc_id() != defaultObj.getPoc_id()) {
            fb = fb.eq(Columns.POC_ID, StringConverter.GET.toSql(obj.getPoc_id()));
        }
        if (obj.getPoc_name() != defaultObj.getPoc_name()) {
            fb = fb.eq(Columns.POC_NAME, StringConverter.GET.toSql(obj.getPoc_name()));
        }
        if (obj.getPoc_parent_id() != defaultObj.getPoc_parent_id()) {
            fb = fb.eq(Columns.POC_PARENT_ID, StringConverter.GET.toSql(obj.getPoc_parent_id()));
        }
        if (obj.getSboc_id() != defaultObj.getSboc_id()) {
            fb = fb.eq(Columns.SBOC_ID, StringConverter.GET.toSql(obj.getSboc_id()));
        }
        if (obj.getSboc_param() != defaultObj.getSboc_param()) {
            fb = fb.eq(Columns.SBOC_PARAM, StringConverter.GET.toSql(obj.getSboc_param()));
        }
        if (obj.getTo_amount() != defaultObj.getTo_amount()) {
            // The long fields, TO_AMOUNT here and TO_DATE and TO_QUANTITY below, are converted
            // with LongConverter so that the filter value has the column's integer type.
            fb = fb.eq(Columns.TO_AMOUNT, com.turbomanage.storm.types.LongConverter.GET.toSql(obj.getTo_amount()));
        }
        if (obj.getTo_date() != defaultObj.getTo_date()) {
            fb = fb.eq(Columns.TO_DATE, com.turbomanage.storm.types.LongConverter.GET.toSql(obj.getTo_date()));
        }
        if (obj.getTo_description() != defaultObj.getTo_description()) {
            fb = fb.eq(Columns.TO_DESCRIPTION, StringConverter.GET.toSql(obj.getTo_description()));
        }
        if (obj.getTo_id() != defaultObj.getTo_id()) {
            fb = fb.eq(Columns.TO_ID, StringConverter.GET.toSql(obj.getTo_id()));
        }
        if (obj.getTo_image() != defaultObj.getTo_image()) {
            fb = fb.eq(Columns.TO_IMAGE, StringConverter.GET.toSql(obj.getTo_image()));
        }
        if (obj.getTo_iscomplete() != defaultObj.getTo_iscomplete()) {
            fb = fb.eq(Columns.TO_ISCOMPLETE, StringConverter.GET.toSql(obj.getTo_iscomplete()));
        }
        if (obj.getTo_name() != defaultObj.getTo_name()) {
            fb = fb.eq(Columns.TO_NAME, StringConverter.GET.toSql(obj.getTo_name()));
        }
        if (obj.getTo_quantity() != defaultObj.getTo_quantity()) {
            fb = fb.eq(Columns.TO_QUANTITY, com.turbomanage.storm.types.LongConverter.GET.toSql(obj.getTo_quantity()));
        }
        if (obj.getTo_receipt_image() != defaultObj.getTo_receipt_image()) {
            fb = fb.eq(Columns.TO_RECEIPT_IMAGE, StringConverter.GET.toSql(obj.getTo_receipt_image()));
        }
        if (obj.getTo_type_payment() != defaultObj.getTo_type_payment()) {
            fb = fb.eq(Columns.TO_TYPE_PAYMENT, StringConverter.GET.toSql(obj.getTo_type_payment()));
        }
        if (obj.getTo_warranty_date() != defaultObj.getTo_warranty_date()) {
            fb = fb.eq(Columns.TO_WARRANTY_DATE, StringConverter.GET.toSql(obj.getTo_warranty_date()));
        }
        if (obj.getTo_warranty_image() != defaultObj.getTo_warranty_image()) {
            fb = fb.eq(Columns.TO_WARRANTY_IMAGE, StringConverter.GET.toSql(obj.getTo_warranty_image()));
        }
        if (obj.getToc_id() != defaultObj.getToc_id()) {
            fb = fb.eq(Columns.TOC_ID, StringConverter.GET.toSql(obj.getToc_id()));
        }
        if (obj.getTt_id() != defaultObj.getTt_id()) {
            fb = fb.eq(Columns.TT_ID, StringConverter.GET.toSql(obj.getTt_id()));
        }
        if (obj.getTt_name() != defaultObj.getTt_name()) {
            fb = fb.eq(Columns.TT_NAME, StringConverter.GET.toSql(obj.getTt_name()));
        }
        if (obj.getUpdate_date() != defaultObj.getUpdate_date()) {
            fb = fb.eq(Columns.UPDATE_DATE, StringConverter.GET.toSql(obj.getUpdate_date()));
        }
        // The returned builder holds one equality condition for each non-default field, in enum
        // order. If every field matches the baseline, fb is returned with no conditions added.
        return fb;
    }
}
