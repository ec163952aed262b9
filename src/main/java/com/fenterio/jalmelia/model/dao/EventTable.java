/*
 * Maps Event objects to and from the SQLite table "Event" by filling in the TableHelper hooks of
 * the Storm library. The Columns enum fixes one column order, and every method here depends on it:
 * ordinal n is slot n of the string arrays from getRowValues and getDefaultValues, insert index
 * n+1 in bindRowValues, cursor position n in newInstance, and the nth column in createSql. Rows
 * travel as String arrays, with long columns converted by LongConverter and text columns by
 * StringConverter. getEditableValues builds ContentValues keyed by literal column names.
 * buildFilter turns the fields that differ from a new Event into equality conditions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Event;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class EventTable extends TableHelper<Event> {

    @Override
    public String getTableName() {
        return "Event";
    }

    @Override
    public Column[] getColumns() {
        // Returns the enum constants in declaration order, so the length here (17) sizes every row
        // array, and the array positions follow that order.
        return Columns.values();
    }

    @Override
    public long getId(Event e) {
        return e.getId();
    }

    @Override
    public void setId(Event e, long id) {
        e.setId(id);
    }

    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    /**
     * Declaration order is the contract shared by createSql, getRowValues, bindRowValues,
     * getDefaultValues and newInstance. Inserting or moving a constant without changing all of
     * those shifts every later field into the wrong column.
     */
    public enum Columns implements Column {
        ATTEND,
        DESCRIPTION,
        ENDDATE,
        ENDTIME,
        EVENTID,
        /**
         * The lowercase name matches the primary-key column in createSql and is the column
         * getIdCol reports.
         */
        _id,
        IMAGES,
        INSTITUTIONID,
        LIKE,
        QUOTE,
        READ,
        SENDTIME,
        STARTDATE,
        STARTTIME,
        USERID,
        VENUE,
        WEB;
    }

    @Override
    public String createSql() {
        // _id is the autoincrementing primary key, EVENTID and INSTITUTIONID are NOT NULL
        // integers, and every other column is nullable TEXT. IF NOT EXISTS makes a repeated call
        // harmless. The column order here must match the Columns enum, because bindRowValues and
        // newInstance work by position.
        return "CREATE TABLE IF NOT EXISTS Event(ATTEND TEXT,DESCRIPTION TEXT,ENDDATE TEXT,ENDTIME TEXT,EVENTID INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IMAGES TEXT,INSTITUTIONID INTEGER NOT NULL,LIKE TEXT,QUOTE TEXT,READ TEXT,SENDTIME TEXT,STARTDATE TEXT,STARTTIME TEXT,USERID TEXT,VENUE TEXT,WEB TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS Event";
    }

    @Override
    public String upgradeSql(int oldVer, int newVer) {
        // No upgrade statement is supplied for this table for any pair of versions.
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        // Every value is carried as a String, whatever its SQL type; long columns are turned to
        // text through LongConverter.
        String[] values = new String[this.getColumns().length];
        // Defaults come from a freshly built Event on each call, so each call constructs one extra
        // Event.
        String[] defVal = getDefaultValues();
        int index = -1;

        // getColumnIndex returns -1 when the cursor lacks the column. For example, a projection
        // without ATTEND gives index -1, so values[0] takes defVal[0] and the cursor is never read
        // for it.
        index = c.getColumnIndex("ATTEND");
        values[0] = index < 0 ? defVal[0] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("DESCRIPTION");
        values[1] = index < 0 ? defVal[1] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("ENDDATE");
        values[2] = index < 0 ? defVal[2] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("ENDTIME");
        values[3] = index < 0 ? defVal[3] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("EVENTID");
        // EVENTID is numeric, so it is read through the long accessor and LongConverter rather
        // than the string path.
        values[4] = index < 0 ? defVal[4] : LongConverter.GET.toString(this.getLongOrNull(c, index));
        index = c.getColumnIndex("_id");
        // The _id column uses the long path at slot 5, the same slot that bindRowValues binds at
        // index 6.
        values[5] = index < 0 ? defVal[5] : LongConverter.GET.toString(this.getLongOrNull(c, index));
        index = c.getColumnIndex("IMAGES");
        values[6] = index < 0 ? defVal[6] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("INSTITUTIONID");
        values[7] = index < 0 ? defVal[7] : LongConverter.GET.toString(this.getLongOrNull(c, index));
        index = c.getColumnIndex("LIKE");
        values[8] = index < 0 ? defVal[8] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("QUOTE");
        values[9] = index < 0 ? defVal[9] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("READ");
        values[10] = index < 0 ? defVal[10] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("SENDTIME");
        values[11] = index < 0 ? defVal[11] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("STARTDATE");
        values[12] = index < 0 ? defVal[12] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("STARTTIME");
        values[13] = index < 0 ? defVal[13] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("USERID");
        values[14] = index < 0 ? defVal[14] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("VENUE");
        values[15] = index < 0 ? defVal[15] : StringConverter.GET.toString(this.getStringOrNull(c, index));
        index = c.getColumnIndex("WEB");
        values[16] = index < 0 ? defVal[16] : StringConverter.GET.toString(this.getStringOrNull(c, index));

        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper helper, String[] data) {
        // A null entry is bound as SQL NULL instead of being passed to a converter. InsertHelper
        // indexes start at 1, so data[n] always goes to index n+1; for example, data[0] binds
        // index 1.
        if (data[0] == null) {
            helper.bindNull(1);
        } else {
            helper.bind(1, StringConverter.GET.fromString(data[0]));
        }

        if (data[1] == null) {
            helper.bindNull(2);
        } else {
            helper.bind(2, StringConverter.GET.fromString(data[1]));
        }

        if (data[2] == null) {
            helper.bindNull(3);
        } else {
            helper.bind(3, StringConverter.GET.fromString(data[2]));
        }

        if (data[3] == null) {
            helper.bindNull(4);
        } else {
            helper.bind(4, StringConverter.GET.fromString(data[3]));
        }

        if (data[4] == null) {
            // data[4] is EVENTID, parsed back to a long. A null here binds NULL into a column that
            // createSql declares NOT NULL, so SQLite rejects that insert.
            helper.bindNull(5);
        } else {
            helper.bind(5, LongConverter.GET.fromString(data[4]));
        }

        if (data[5] == null) {
            helper.bindNull(6);
        } else {
            // data[5] is _id. Binding NULL to an INTEGER PRIMARY KEY lets SQLite assign the next
            // id itself.
            helper.bind(6, LongConverter.GET.fromString(data[5]));
        }

        if (data[6] == null) {
            helper.bindNull(7);
        } else {
            helper.bind(7, StringConverter.GET.fromString(data[6]));
        }

        if (data[7] == null) {
            helper.bindNull(8);
        } else {
            // data[7] is INSTITUTIONID, which is also NOT NULL in the schema and is parsed as a
            // long.
            helper.bind(8, LongConverter.GET.fromString(data[7]));
        }

        if (data[8] == null) {
            helper.bindNull(9);
        } else {
            helper.bind(9, StringConverter.GET.fromString(data[8]));
        }

        if (data[9] == null) {
            helper.bindNull(10);
        } else {
            helper.bind(10, StringConverter.GET.fromString(data[9]));
        }

        if (data[10] == null) {
            helper.bindNull(11);
        } else {
            helper.bind(11, StringConverter.GET.fromString(data[10]));
        }

        if (data[11] == null) {
            helper.bindNull(12);
        } else {
            helper.bind(12, StringConverter.GET.fromString(data[11]));
        }

        if (data[12] == null) {
            helper.bindNull(13);
        } else {
            helper.bind(13, StringConverter.GET.fromString(data[12]));
        }

        if (data[13] == null) {
            helper.bindNull(14);
        } else {
            helper.bind(14, StringConverter.GET.fromString(data[13]));
        }

        if (data[14] == null) {
            helper.bindNull(15);
        } else {
            helper.bind(15, StringConverter.GET.fromString(data[14]));
        }

        if (data[15] == null) {
            helper.bindNull(16);
        } else {
            helper.bind(16, StringConverter.GET.fromString(data[15]));
        }

        if (data[16] == null) {
            helper.bindNull(17);
        } else {
            helper.bind(17, StringConverter.GET.fromString(data[16]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        String[] values = new String[this.getColumns().length];
        // Each default goes through toSql and then toString, so it has the same string form that
        // getRowValues produces from a cursor.
        Event defVal = new Event();
        values[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getAttend()));
        values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getDescription()));
        values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getEndDate()));
        values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getEndTime()));
        values[4] = LongConverter.GET.toString(LongConverter.GET.toSql(defVal.getEventId()));
        values[5] = LongConverter.GET.toString(LongConverter.GET.toSql(defVal.getId()));
        values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getImages()));
        values[7] = LongConverter.GET.toString(LongConverter.GET.toSql(defVal.getInstitutionid()));
        values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getLike()));
        values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getQuote()));
        values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getRead()));
        values[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getSendTime()));
        values[12] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getStartDate()));
        values[13] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getStartTime()));
        values[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getUserid()));
        values[15] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getVenue()));
        values[16] = StringConverter.GET.toString(StringConverter.GET.toSql(defVal.getWeb()));
        return values;
    }

    @Override
    public Event newInstance(Cursor c) {
        // Reads by position, not by name, so the cursor must return the columns in exactly the
        // Columns order. A projection that omits or reorders columns would put values into the
        // wrong setters.
        Event result = new Event();
        int iCol = 0;
        result.setAttend(c.getString(iCol++));
        result.setDescription(c.getString(iCol++));
        result.setEndDate(c.getString(iCol++));
        result.setEndTime(c.getString(iCol++));
        // Numeric columns are read with getLong at positions 4, 5 and 7, matching EVENTID, _id and
        // INSTITUTIONID in createSql.
        result.setEventId(c.getLong(iCol++));
        result.setId(c.getLong(iCol++));
        result.setImages(c.getString(iCol++));
        result.setInstitutionid(c.getLong(iCol++));
        result.setLike(c.getString(iCol++));
        result.setQuote(c.getString(iCol++));
        result.setRead(c.getString(iCol++));
        result.setSendTime(c.getString(iCol++));
        result.setStartDate(c.getString(iCol++));
        result.setStartTime(c.getString(iCol++));
        result.setUserid(c.getString(iCol++));
        result.setVenue(c.getString(iCol++));
        result.setWeb(c.getString(iCol++));
        return result;
    }

    @Override
    public ContentValues getEditableValues(Event value) {
        // Keys are literal strings, so they must match the column names in createSql. Renaming a
        // Columns constant does not update them.
        ContentValues cv = new ContentValues();
        cv.put("ATTEND", value.getAttend());
        cv.put("DESCRIPTION", value.getDescription());
        cv.put("ENDDATE", value.getEndDate());
        cv.put("ENDTIME", value.getEndTime());
        cv.put("EVENTID", value.getEventId());
        // _id is included, so these values carry the row id along with the editable fields.
        cv.put("_id", value.getId());
        cv.put("IMAGES", value.getImages());
        cv.put("INSTITUTIONID", value.getInstitutionid());
        cv.put("LIKE", value.getLike());
        cv.put("QUOTE", value.getQuote());
        cv.put("READ", value.getRead());
        cv.put("SENDTIME", value.getSendTime());
        cv.put("STARTDATE", value.getStartDate());
        cv.put("STARTTIME", value.getStartTime());
        cv.put("USERID", value.getUserid());
        cv.put("VENUE", value.getVenue());
        cv.put("WEB", value.getWeb());
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder builder, Event filter) {
        FilterBuilder result = builder;
        // A new Event is the baseline: fields that still compare equal to it are treated as unset.
        Event defVal = new Event();

        // Each field adds an equality condition only when it differs from the baseline under !=,
        // and the conditions chain through result. A filter equal to new Event() therefore adds
        // nothing. A filter that differs only in eventId, set to 42, yields the single condition
        // EVENTID = 42.
        if (filter.getAttend() != defVal.getAttend()) {
            result = result.eq(Columns.ATTEND, StringConverter.GET.toSql(filter.getAttend()));
        }

        if (filter.getDescription() != defVal.getDescription()) {
            result = result.eq(Columns.DESCRIPTION, StringConverter.GET.toSql(filter.getDescription()));
        }

        if (filter.getEndDate() != defVal.getEndDate()) {
            result = result.eq(Columns.ENDDATE, StringConverter.GET.toSql(filter.getEndDate()));
        }

        if (filter.getEndTime() != defVal.getEndTime()) {
            result = result.eq(Columns.ENDTIME, StringConverter.GET.toSql(filter.getEndTime()));
        }

        if (filter.getEventId() != defVal.getEventId()) {
            result = result.eq(Columns.EVENTID, LongConverter.GET.toSql(filter.getEventId()));
        }

        // The id takes part in filtering under the same rule, so a filter with its id set matches
        // on _id as well as on any other changed fields.
        if (filter.getId() != defVal.getId()) {
            result = result.eq(Columns._id, LongConverter.GET.toSql(filter.getId()));
        }

        if (filter.getImages() != defVal.getImages()) {
            result = result.eq(Columns.IMAGES, StringConverter.GET.toSql(filter.getImages()));
        }

        if (filter.getInstitutionid() != defVal.getInstitutionid()) {
            result = result.eq(Columns.INSTITUTIONID, LongConverter.GET.toSql(filter.getInstitutionid()));
        }

        if (filter.getLike() != defVal.getLike()) {
            result = result.eq(Columns.LIKE, StringConverter.GET.toSql(filter.getLike()));
        }

        if (filter.getQuote() != defVal.getQuote()) {
            result = result.eq(Columns.QUOTE, StringConverter.GET.toSql(filter.getQuote()));
        }

        if (filter.getRead() != defVal.getRead()) {
            result = result.eq(Columns.READ, StringConverter.GET.toSql(filter.getRead()));
        }

        if (filter.getSendTime() != defVal.getSendTime()) {
            result = result.eq(Columns.SENDTIME, StringConverter.GET.toSql(filter.getSendTime()));
        }

        if (filter.getStartDate() != defVal.getStartDate()) {
            result = result.eq(Columns.STARTDATE, StringConverter.GET.toSql(filter.getStartDate()));
        }

        if (filter.getStartTime() != defVal.getStartTime()) {
            result = result.eq(Columns.STARTTIME, StringConverter.GET.toSql(filter.getStartTime()));
        }

        if (filter.getUserid() != defVal.getUserid()) {
            result = result.eq(Columns.USERID, StringConverter.GET.toSql(filter.getUserid()));
        }

        if (filter.getVenue() != defVal.getVenue()) {
            result = result.eq(Columns.VENUE, StringConverter.GET.toSql(filter.getVenue()));
        }

        if (filter.getWeb() != defVal.getWeb()) {
            result = result.eq(Columns.WEB, StringConverter.GET.toSql(filter.getWeb()));
        }

        // Returns the builder after the last condition is chained; if no field differed, this is
        // the builder that was passed in.
        return result;
    }
}
