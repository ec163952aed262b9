/*
 * Maps Message objects to and from the SQLite table Message for the Storm TableHelper base class.
 * It covers the DDL and the column list, cursor reads into objects and into String arrays, insert
 * binding, ContentValues for writes, and example-based filters. One column order is shared by
 * createSql, the Columns enum, the value arrays and the positional reads in newInstance: DATETIME,
 * DISCUSSIONID, _id, ISRETRY, MESSAGE, MID, NAME, PERSONIMAGEURL, USERID. That order puts the key
 * at index 2 rather than 0. Long and string columns are interleaved, so each slot's converter has
 * to match its column's type.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Message;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Table helper mapping {@link Message} to its SQLite table.
 */
public class MessageTable
        extends TableHelper<Message> {

    @Override
    public String getTableName() {
        return "Message";
    }

    @Override
    public Column[] getColumns() {
        // The enum's declaration order fixes every slot and cursor position used below; moving a
        // constant moves its data.
        return Columns.values();
    }

    @Override
    public long getId(Message obj) {
        return obj.getId();
    }

    @Override
    public void setId(Message obj, long id) {
        obj.setId(id);
    }

    @Override
    public Column getIdCol() {
        // _id is the key column even though it is third in the column order.
        return Columns._id;
    }

    @Override
    public String createSql() {
        // Every INTEGER column is NOT NULL, matching the primitive long fields that newInstance
        // reads with getLong. The three TEXT columns are the only nullable ones. The column order
        // must equal the Columns enum order because reads in newInstance are positional.
        return "CREATE TABLE IF NOT EXISTS Message("
            + "DATETIME INTEGER NOT NULL,"
            + "DISCUSSIONID INTEGER NOT NULL,"
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "ISRETRY INTEGER NOT NULL,"
            + "MESSAGE TEXT,"
            + "MID INTEGER NOT NULL,"
            + "NAME TEXT,"
            + "PERSONIMAGEURL TEXT,"
            + "USERID INTEGER NOT NULL"
            + ")";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS Message";
    }

    @Override
    public String upgradeSql(int oldVersion,
            int newVersion) {
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        // One String slot per column, by enum ordinal. Defaults come from a fresh Message so that
        // any column missing from the cursor still gets a value.
        String[] values = new String[getColumns().length];
        final String[] defaultValues = getDefaultValues();

        // getColumnIndex returns -1 for a column the cursor does not contain, and that slot then
        // takes the default instead of failing the read.
        int colIdx = c.getColumnIndex("DATETIME");
        if (colIdx < 0) {
            values[0] = defaultValues[0];
        } else {
            values[0] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("DISCUSSIONID");
        if (colIdx < 0) {
            values[1] = defaultValues[1];
        } else {
            values[1] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        // The key lands in slot 2, not 0, because _id is third in the column order.
        colIdx = c.getColumnIndex("_id");
        if (colIdx < 0) {
            values[2] = defaultValues[2];
        } else {
            values[2] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("ISRETRY");
        if (colIdx < 0) {
            values[3] = defaultValues[3];
        } else {
            values[3] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("MESSAGE");
        if (colIdx < 0) {
            values[4] = defaultValues[4];
        } else {
            values[4] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        // MID sits between two text columns but is an INTEGER, so slot 5 uses LongConverter while
        // slots 4, 6 and 7 use StringConverter.
        colIdx = c.getColumnIndex("MID");
        if (colIdx < 0) {
            values[5] = defaultValues[5];
        } else {
            values[5] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("NAME");
        if (colIdx < 0) {
            values[6] = defaultValues[6];
        } else {
            values[6] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("PERSONIMAGEURL");
        if (colIdx < 0) {
            values[7] = defaultValues[7];
        } else {
            values[7] = StringConverter.GET.toString(getStringOrNull(c, colIdx));
        }

        colIdx = c.getColumnIndex("USERID");
        if (colIdx < 0) {
            values[8] = defaultValues[8];
        } else {
            values[8] = LongConverter.GET.toString(getLongOrNull(c, colIdx));
        }

        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // InsertHelper positions are 1-based, so slot i binds at position 1 + i; _id in slot 2,
        // for example, binds at position 3. A null slot binds SQL NULL without parsing.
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
            // Slot 5 (MID) is parsed as a long, unlike its text neighbours, matching the converter
            // used for that slot in getRowValues.
            insHelper.bind(1 + 5, LongConverter.GET.fromString(rowValues[5]));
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
        if (rowValues[8] == null) {
            insHelper.bindNull(1 + 8);
        } else {
            insHelper.bind(1 + 8, LongConverter.GET.fromString(rowValues[8]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        // Turns each field of a new Message into the same string form that getRowValues produces,
        // so a default can fill any slot.
        String[] values = new String[getColumns().length];

        Message defaultObj = new Message();

        // Every long field is a primitive here, so each one is boxed with Long.valueOf before it
        // reaches LongConverter.
        values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getDatetime())));
        values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getDiscussionId())));
        values[2] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getId())));
        values[3] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getIsRetry())));
        values[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getMessage()));
        values[5] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getMid())));
        values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getName()));
        values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj
                .getPersonImageUrl()));
        values[8] = LongConverter.GET.toString(LongConverter.GET.toSql(Long
                .valueOf(defaultObj.getUserId())));

        return values;
    }

    @Override
    public Message newInstance(Cursor c) {
        Message obj;

        obj = new Message();

        // Reads by fixed position, so the cursor's columns must follow createSql order. The six
        // long columns use getLong directly, which fits their NOT NULL declarations, and the three
        // text columns use getString.
        obj.setDatetime(c.getLong(0));

        obj.setDiscussionId(c.getLong(1));

        obj.setId(c.getLong(2));

        obj.setIsRetry(c.getLong(3));

        obj.setMessage(c.getString(4));

        obj.setMid(c.getLong(5));

        obj.setName(c.getString(6));

        obj.setPersonImageUrl(c.getString(7));

        obj.setUserId(c.getLong(8));

        return obj;
    }

    @Override
    public ContentValues getEditableValues(Message obj) {
        ContentValues cv = new ContentValues();

        // The long fields are boxed and put without a converter, and _id is included alongside the
        // data columns, under the names used in createSql.
        cv.put("DATETIME", Long.valueOf(obj.getDatetime()));
        cv.put("DISCUSSIONID", Long.valueOf(obj.getDiscussionId()));
        cv.put("_id", Long.valueOf(obj.getId()));
        cv.put("ISRETRY", Long.valueOf(obj.getIsRetry()));
        cv.put("MESSAGE", obj.getMessage());
        cv.put("MID", Long.valueOf(obj.getMid()));
        cv.put("NAME", obj.getName());
        cv.put("PERSONIMAGEURL", obj.getPersonImageUrl());
        cv.put("USERID", Long.valueOf(obj.getUserId()));
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder filter, Message obj) {
        // Builds a query by example. Each field is compared with the same field of a fresh
        // Message, and only fields that differ add an eq condition on their column. A field equal
        // to its default therefore never narrows the result. For example, setting only
        // discussionId away from its default produces a filter with one condition, on
        // DISCUSSIONID.
        Message defaultObj = new Message();

        if (obj.getDatetime() != defaultObj.getDatetime()) {
            filter = filter.eq(Columns.DATETIME,
                LongConverter.GET.toSql(Long.valueOf(obj.getDatetime())));
        }
        if (obj.getDiscussionId() != defaultObj.getDiscussionId()) {
            filter = filter.eq(Columns.DISCUSSIONID,
                LongConverter.GET.toSql(Long.valueOf(obj.getDiscussionId())));
        }
        if (obj.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id,
                LongConverter.GET.toSql(Long.valueOf(obj.getId())));
        }
        if (obj.getIsRetry() != defaultObj.getIsRetry()) {
            filter = filter.eq(Columns.ISRETRY,
                LongConverter.GET.toSql(Long.valueOf(obj.getIsRetry())));
        }
        if (obj.getMessage() != defaultObj.getMessage()) {
            filter = filter.eq(Columns.MESSAGE,
                StringConverter.GET.toSql(obj.getMessage()));
        }
        if (obj.getMid() != defaultObj.getMid()) {
            filter = filter.eq(Columns.MID,
                LongConverter.GET.toSql(Long.valueOf(obj.getMid())));
        }
        if (obj.getName() != defaultObj.getName()) {
            filter = filter.eq(Columns.NAME,
                StringConverter.GET.toSql(obj.getName()));
        }
        if (obj.getPersonImageUrl() != defaultObj.getPersonImageUrl()) {
            filter = filter.eq(Columns.PERSONIMAGEURL,
                StringConverter.GET.toSql(obj.getPersonImageUrl()));
        }
        if (obj.getUserId() != defaultObj.getUserId()) {
            filter = filter.eq(Columns.USERID,
                LongConverter.GET.toSql(Long.valueOf(obj.getUserId())));
        }


        // Each eq call's result is reassigned to filter, so the returned builder carries every
        // condition added above.
        return filter;
    }

    /**
     * Constant names are the literal SQL column names, and their order, with _id third, is the
     * slot and position order used throughout this class.
     */
    public static enum Columns implements Column {
        DATETIME,

        DISCUSSIONID,

        _id,

        ISRETRY,

        MESSAGE,

        MID,

        NAME,

        PERSONIMAGEURL,

        USERID,

    }



}
