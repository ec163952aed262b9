/*
 * Maps PublishCard objects to and from a nineteen-column SQLite table for the Storm library's
 * TableHelper contract. The schema text, the Columns enum and every index-based method share one
 * column order, with ACCESS at index 0 through TEMPCARDIMAGEBACK at index 18 and _id at index 4.
 * getRowValues turns a cursor row into a string array in that order, and bindRowValues writes such
 * an array through an InsertHelper. newInstance and getEditableValues convert directly between a
 * cursor or ContentValues and the model. A freshly constructed PublishCard supplies the defaults
 * for absent columns and the baseline for query-by-example filters.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.PublishCard;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class PublishCardTable extends TableHelper<PublishCard> {
    @Override
    public String getTableName() {
        // Must match the name in createSql and dropSql; changing it here alone would point queries
        // at a table that was never created.
        return "PublishCard";
    }

    @Override
    public Column[] getColumns() {
        // The enum's declaration order is the array order that every index-based method below
        // relies on.
        return Columns.values();
    }

    @Override
    public long getId(PublishCard obj) {
        return obj.getId();
    }

    @Override
    public void setId(PublishCard obj, long id) {
        obj.setId(id);
    }

    @Override
    public Column getIdCol() {
        // _id is the INTEGER PRIMARY KEY AUTOINCREMENT column in createSql, so it is SQLite's
        // rowid alias.
        return Columns._id;
    }

    @Override
    public String createSql() {
        // Column order here must stay identical to Columns and to newInstance, which reads cursor
        // indexes 0 to 18 rather than names. IF NOT EXISTS makes the statement a no-op when the
        // table already exists. CATEGORYCARDID, INSTITUTIONID and PUBLISHCARDID are NOT NULL, so
        // SQLite rejects a row that leaves any of them null.
        return "CREATE TABLE IF NOT EXISTS PublishCard(ACCESS TEXT,BANNER TEXT,CATEGORYCARDID INTEGER NOT NULL,CATEGORYCARDNAME TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,INSTITUTIONEMAIL TEXT,INSTITUTIONFAX TEXT,INSTITUTIONID INTEGER NOT NULL,INSTITUTIONIMAGE TEXT,INSTITUTIONNAME TEXT,INSTITUTIONPHONE TEXT,INSTITUTIONSLOGAN TEXT,INSTITUTIONTHUMBNAIL TEXT,INSTITUTIONWEBSITE TEXT,ISFREE TEXT,PUBLISHCARDID INTEGER NOT NULL,PUBLISHCARDNAME TEXT,TEMPCARDIMAGE TEXT,TEMPCARDIMAGEBACK TEXT)";
    }

    @Override
    public String dropSql() {
        // IF EXISTS lets this run without error on a database that never had the table.
        return "DROP TABLE IF EXISTS PublishCard";
    }

    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        // Returns null for every version pair, so this table supplies no upgrade statement of its
        // own.
        return null;
    }

    @Override
    public String[] getRowValues(Cursor c) {
        // Builds one string per column in enum order and reads each column by name, so a cursor
        // that lacks some columns still yields a full array.
        String[] values = new String[getColumns().length];
        // Computed once per call and used only for columns missing from the cursor; each call
        // builds a new PublishCard, so reading many rows repeats that work.
        String[] defaultValues = getDefaultValues();
        // getColumnIndex returns -1 when the cursor has no column of that name, which selects the
        // default instead of reading. For example, a projection of only _id and PUBLISHCARDID
        // fills values[4] and values[15] from the row and the other seventeen entries from
        // defaultValues.
        int colIdx = c.getColumnIndex("ACCESS");
        values[0] = colIdx < 0 ? defaultValues[0] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("BANNER");
        values[1] = colIdx < 0 ? defaultValues[1] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("CATEGORYCARDID");
        // ID columns take the LongConverter path, so the string holds the decimal form of the
        // integer; text columns use StringConverter.
        values[2] = colIdx < 0 ? defaultValues[2] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("CATEGORYCARDNAME");
        values[3] = colIdx < 0 ? defaultValues[3] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("_id");
        values[4] = colIdx < 0 ? defaultValues[4] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONEMAIL");
        values[5] = colIdx < 0 ? defaultValues[5] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONFAX");
        values[6] = colIdx < 0 ? defaultValues[6] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONID");
        values[7] = colIdx < 0 ? defaultValues[7] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONIMAGE");
        values[8] = colIdx < 0 ? defaultValues[8] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONNAME");
        values[9] = colIdx < 0 ? defaultValues[9] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONPHONE");
        values[10] = colIdx < 0 ? defaultValues[10] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONSLOGAN");
        values[11] = colIdx < 0 ? defaultValues[11] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONTHUMBNAIL");
        values[12] = colIdx < 0 ? defaultValues[12] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("INSTITUTIONWEBSITE");
        values[13] = colIdx < 0 ? defaultValues[13] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("ISFREE");
        values[14] = colIdx < 0 ? defaultValues[14] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("PUBLISHCARDID");
        values[15] = colIdx < 0 ? defaultValues[15] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
        colIdx = c.getColumnIndex("PUBLISHCARDNAME");
        values[16] = colIdx < 0 ? defaultValues[16] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TEMPCARDIMAGE");
        values[17] = colIdx < 0 ? defaultValues[17] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        colIdx = c.getColumnIndex("TEMPCARDIMAGEBACK");
        values[18] = colIdx < 0 ? defaultValues[18] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        // The array length equals getColumns().length, 19, and bindRowValues expects exactly this
        // layout.
        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // InsertHelper parameter indexes are 1-based, so rowValues[i] binds to parameter i + 1;
        // for example, rowValues[15] (PUBLISHCARDID) goes to parameter 16. The order in createSql
        // and here must agree.
        if (rowValues[0] == null) {
            // A null entry is bound as SQL NULL without conversion; for the three NOT NULL ID
            // columns, that makes the insert fail.
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, StringConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(2);
        } else {
            insHelper.bind(2, StringConverter.GET.fromString(rowValues[1]));
        }
        if (rowValues[2] == null) {
            insHelper.bindNull(3);
        } else {
            // Long columns parse the stored decimal string back into a long before binding, the
            // reverse of getRowValues.
            insHelper.bind(3, LongConverter.GET.fromString(rowValues[2]));
        }
        if (rowValues[3] == null) {
            insHelper.bindNull(4);
        } else {
            insHelper.bind(4, StringConverter.GET.fromString(rowValues[3]));
        }
        if (rowValues[4] == null) {
            insHelper.bindNull(5);
        } else {
            // _id is bound like any other column, so a row array that carries an id is inserted
            // under that id.
            insHelper.bind(5, LongConverter.GET.fromString(rowValues[4]));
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
            insHelper.bind(8, LongConverter.GET.fromString(rowValues[7]));
        }
        if (rowValues[8] == null) {
            insHelper.bindNull(9);
        } else {
            insHelper.bind(9, StringConverter.GET.fromString(rowValues[8]));
        }
        if (rowValues[9] == null) {
            insHelper.bindNull(10);
        } else {
            insHelper.bind(10, StringConverter.GET.fromString(rowValues[9]));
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
            insHelper.bind(16, LongConverter.GET.fromString(rowValues[15]));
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
            // Parameter 19 is the last one and matches the final TEMPCARDIMAGEBACK column.
            insHelper.bind(19, StringConverter.GET.fromString(rowValues[18]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        String[] values = new String[getColumns().length];
        // A no-argument PublishCard supplies every field's default, so these defaults follow the
        // model's field initializers.
        PublishCard defaultObj = new PublishCard();
        // Each value goes through toSql and then toString, giving the same string form that
        // getRowValues produces from a real row.
        values[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getAccess()));
        values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getBanner()));
        values[2] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getCategoryCardId()));
        values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCategoryCardName()));
        // The default id is included too, so a cursor without _id yields the default object's id
        // in slot 4.
        values[4] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
        values[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionEmail()));
        values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionFax()));
        values[7] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getInstitutionId()));
        values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionImage()));
        values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionName()));
        values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionPhone()));
        values[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionSlogan()));
        values[12] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionThumbnail()));
        values[13] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getInstitutionWebsite()));
        values[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getIsfree()));
        values[15] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getPublishCardId()));
        values[16] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPublishCardName()));
        values[17] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTempCardImage()));
        values[18] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTempCardImageback()));
        return values;
    }

    @Override
    public PublishCard newInstance(Cursor c) {
        // Reads by position, not by name, so it is correct only for a cursor whose columns are all
        // nineteen table columns in createSql order, such as a SELECT * on this table.
        PublishCard obj = new PublishCard();
        obj.setAccess(c.getString(0));
        obj.setBanner(c.getString(1));
        // Long fields use getLong at the indexes the enum gives them: CATEGORYCARDID 2, _id 4,
        // INSTITUTIONID 7 and PUBLISHCARDID 15.
        obj.setCategoryCardId(c.getLong(2));
        obj.setCategoryCardName(c.getString(3));
        obj.setId(c.getLong(4));
        obj.setInstitutionEmail(c.getString(5));
        obj.setInstitutionFax(c.getString(6));
        obj.setInstitutionId(c.getLong(7));
        obj.setInstitutionImage(c.getString(8));
        obj.setInstitutionName(c.getString(9));
        obj.setInstitutionPhone(c.getString(10));
        obj.setInstitutionSlogan(c.getString(11));
        obj.setInstitutionThumbnail(c.getString(12));
        obj.setInstitutionWebsite(c.getString(13));
        obj.setIsfree(c.getString(14));
        obj.setPublishCardId(c.getLong(15));
        obj.setPublishCardName(c.getString(16));
        obj.setTempCardImage(c.getString(17));
        obj.setTempCardImageback(c.getString(18));
        return obj;
    }

    @Override
    public ContentValues getEditableValues(PublishCard obj) {
        // Keys are literal column names, so they must be kept in step with createSql and Columns
        // when a column is renamed.
        ContentValues cv = new ContentValues();
        cv.put("ACCESS", obj.getAccess());
        cv.put("BANNER", obj.getBanner());
        cv.put("CATEGORYCARDID", obj.getCategoryCardId());
        cv.put("CATEGORYCARDNAME", obj.getCategoryCardName());
        // _id is put along with the other fields, so the returned values carry the object's
        // current id.
        cv.put("_id", obj.getId());
        cv.put("INSTITUTIONEMAIL", obj.getInstitutionEmail());
        cv.put("INSTITUTIONFAX", obj.getInstitutionFax());
        cv.put("INSTITUTIONID", obj.getInstitutionId());
        cv.put("INSTITUTIONIMAGE", obj.getInstitutionImage());
        cv.put("INSTITUTIONNAME", obj.getInstitutionName());
        cv.put("INSTITUTIONPHONE", obj.getInstitutionPhone());
        cv.put("INSTITUTIONSLOGAN", obj.getInstitutionSlogan());
        cv.put("INSTITUTIONTHUMBNAIL", obj.getInstitutionThumbnail());
        cv.put("INSTITUTIONWEBSITE", obj.getInstitutionWebsite());
        cv.put("ISFREE", obj.getIsfree());
        cv.put("PUBLISHCARDID", obj.getPublishCardId());
        cv.put("PUBLISHCARDNAME", obj.getPublishCardName());
        cv.put("TEMPCARDIMAGE", obj.getTempCardImage());
        cv.put("TEMPCARDIMAGEBACK", obj.getTempCardImageback());
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder filter, PublishCard obj) {
        // This fresh object is the query-by-example baseline: a field adds an equality term only
        // when its value differs from the baseline's.
        PublishCard defaultObj = new PublishCard();
        // For example, a probe built with new PublishCard() and then given only publishCardId 42,
        // where 42 is not the default, adds just the term PUBLISHCARDID = 42.
        if (obj.getAccess() != defaultObj.getAccess()) {
            filter = filter.eq(Columns.ACCESS, StringConverter.GET.toSql(obj.getAccess()));
        }
        if (obj.getBanner() != defaultObj.getBanner()) {
            filter = filter.eq(Columns.BANNER, StringConverter.GET.toSql(obj.getBanner()));
        }
        // Each matching check reassigns filter to the result of eq, carrying the chain forward
        // through all nineteen checks.
        if (obj.getCategoryCardId() != defaultObj.getCategoryCardId()) {
            filter = filter.eq(Columns.CATEGORYCARDID, LongConverter.GET.toSql(obj.getCategoryCardId()));
        }
        if (obj.getCategoryCardName() != defaultObj.getCategoryCardName()) {
            filter = filter.eq(Columns.CATEGORYCARDNAME, StringConverter.GET.toSql(obj.getCategoryCardName()));
        }
        // Because _id is checked too, a probe with a non-default id narrows the result to the
        // single row with that primary key.
        if (obj.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
        }
        if (obj.getInstitutionEmail() != defaultObj.getInstitutionEmail()) {
            filter = filter.eq(Columns.INSTITUTIONEMAIL, StringConverter.GET.toSql(obj.getInstitutionEmail()));
        }
        if (obj.getInstitutionFax() != defaultObj.getInstitutionFax()) {
            filter = filter.eq(Columns.INSTITUTIONFAX, StringConverter.GET.toSql(obj.getInstitutionFax()));
        }
        if (obj.getInstitutionId() != defaultObj.getInstitutionId()) {
            filter = filter.eq(Columns.INSTITUTIONID, LongConverter.GET.toSql(obj.getInstitutionId()));
        }
        if (obj.getInstitutionImage() != defaultObj.getInstitutionImage()) {
            filter = filter.eq(Columns.INSTITUTIONIMAGE, StringConverter.GET.toSql(obj.getInstitutionImage()));
        }
        if (obj.getInstitutionName() != defaultObj.getInstitutionName()) {
            filter = filter.eq(Columns.INSTITUTIONNAME, StringConverter.GET.toSql(obj.getInstitutionName()));
        }
        if (obj.getInstitutionPhone() != defaultObj.getInstitutionPhone()) {
            filter = filter.eq(Columns.INSTITUTIONPHONE, StringConverter.GET.toSql(obj.getInstitutionPhone()));
        }
        if (obj.getInstitutionSlogan() != defaultObj.getInstitutionSlogan()) {
            filter = filter.eq(Columns.INSTITUTIONSLOGAN, StringConverter.GET.toSql(obj.getInstitutionSlogan()));
        }
        if (obj.getInstitutionThumbnail() != defaultObj.getInstitutionThumbnail()) {
            filter = filter.eq(Columns.INSTITUTIONTHUMBNAIL, StringConverter.GET.toSql(obj.getInstitutionThumbnail()));
        }
        if (obj.getInstitutionWebsite() != defaultObj.getInstitutionWebsite()) {
            filter = filter.eq(Columns.INSTITUTIONWEBSITE, StringConverter.GET.toSql(obj.getInstitutionWebsite()));
        }
        if (obj.getIsfree() != defaultObj.getIsfree()) {
            filter = filter.eq(Columns.ISFREE, StringConverter.GET.toSql(obj.getIsfree()));
        }
        if (obj.getPublishCardId() != defaultObj.getPublishCardId()) {
            filter = filter.eq(Columns.PUBLISHCARDID, LongConverter.GET.toSql(obj.getPublishCardId()));
        }
        if (obj.getPublishCardName() != defaultObj.getPublishCardName()) {
            filter = filter.eq(Columns.PUBLISHCARDNAME, StringConverter.GET.toSql(obj.getPublishCardName()));
        }
        if (obj.getTempCardImage() != defaultObj.getTempCardImage()) {
            filter = filter.eq(Columns.TEMPCARDIMAGE, StringConverter.GET.toSql(obj.getTempCardImage()));
        }
        if (obj.getTempCardImageback() != defaultObj.getTempCardImageback()) {
            filter = filter.eq(Columns.TEMPCARDIMAGEBACK, StringConverter.GET.toSql(obj.getTempCardImageback()));
        }
        // If no field differs from the baseline, the filter comes back unchanged from what was
        // passed in.
        return filter;
    }

    /**
     * Constant names are spelled exactly as the SQL columns, and their ordinals are the array
     * indexes used above. A new column must be added here, in createSql and in every index-based
     * method at the same position.
     */
    public enum Columns implements Column {
        ACCESS, BANNER, CATEGORYCARDID, CATEGORYCARDNAME, _id, INSTITUTIONEMAIL, INSTITUTIONFAX, INSTITUTIONID, INSTITUTIONIMAGE, INSTITUTIONNAME, INSTITUTIONPHONE, INSTITUTIONSLOGAN, INSTITUTIONTHUMBNAIL, INSTITUTIONWEBSITE, ISFREE, PUBLISHCARDID, PUBLISHCARDNAME, TEMPCARDIMAGE, TEMPCARDIMAGEBACK
    }
}
