/*
 * Maps Announcement objects to and from the SQLite table Announcement for the Storm library, and
 * AnnouncementDao.getTableHelper hands out instances of it. Its sixteen columns keep one fixed
 * order, shared by the Columns enum, the CREATE TABLE statement, the string arrays of
 * getRowValues, getDefaultValues and bindRowValues, and the cursor positions read in newInstance.
 * getRowValues and bindRowValues move a row as strings, filling columns a cursor lacks from a
 * default Announcement. newInstance and getEditableValues convert directly between the object and
 * a cursor or ContentValues, and buildFilter turns non-default fields into equality conditions.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Announcement;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class AnnouncementTable extends TableHelper<Announcement> {

    @Override
    public String getTableName() {
        return "Announcement";
    }

    @Override
    public Column[] getColumns() {
        return Columns.values();
    }

    @Override
    public long getId(Announcement obj) {
        // The id lives on the object's own id field; newInstance fills it from cursor position 4
        // and getEditableValues writes it to _id.
        return obj.getId();
    }

    @Override
    public void setId(Announcement obj, long id) {
        obj.setId(id);
    }

    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS Announcement(ANNOUNCEMENTID INTEGER NOT NULL,DESCRIPTION TEXT,ENDDATE TEXT,ENDTIME TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IMAGES TEXT,INSTITUTIONID INTEGER NOT NULL,LIKE TEXT,QUOTE TEXT,READ TEXT,SENDTIME TEXT,STARTDATE TEXT,STARTTIME TEXT,USERID TEXT,VENUE TEXT,WEB TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS Announcement";
    }

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

    @Override
    public String[] getRowValues(Cursor c) {
        String[] values = new String[getColumns().length];
        String[] defaultValues = getDefaultValues();
		int colIdx = c.getColumnIndex("ANNOUNCEMENTID");
		// Long columns (indices 0, 4 and 6) go through LongConverter and the others through
		// StringConverter, so each string has the form that bindRowValues parses back with the
		// same converter.
		values[0] = colIdx < 0 ? defaultValues[0] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("DESCRIPTION");
		values[1] = colIdx < 0 ? defaultValues[1] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("ENDDATE");
		values[2] = colIdx < 0 ? defaultValues[2] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("ENDTIME");
		values[3] = colIdx < 0 ? defaultValues[3] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("_id");
		values[4] = colIdx < 0 ? defaultValues[4] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("IMAGES");
		values[5] = colIdx < 0 ? defaultValues[5] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("INSTITUTIONID");
		values[6] = colIdx < 0 ? defaultValues[6] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
		colIdx = c.getColumnIndex("LIKE");
		values[7] = colIdx < 0 ? defaultValues[7] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("QUOTE");
		values[8] = colIdx < 0 ? defaultValues[8] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("READ");
		values[9] = colIdx < 0 ? defaultValues[9] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("SENDTIME");
		values[10] = colIdx < 0 ? defaultValues[10] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("STARTDATE");
		values[11] = colIdx < 0 ? defaultValues[11] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("STARTTIME");
		values[12] = colIdx < 0 ? defaultValues[12] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("USERID");
		values[13] = colIdx < 0 ? defaultValues[13] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("VENUE");
		values[14] = colIdx < 0 ? defaultValues[14] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
		colIdx = c.getColumnIndex("WEB");
		values[15] = colIdx < 0 ? defaultValues[15] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        if (rowValues[0] == null) {
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]).longValue());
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
        if (rowValues[3] == null) {
            insHelper.bindNull(4);
        } else {
            insHelper.bind(4, StringConverter.GET.fromString(rowValues[3]));
        }
        if (rowValues[4] == null) {
            insHelper.bindNull(5);
        } else {
            insHelper.bind(5, LongConverter.GET.fromString(rowValues[4]).longValue());
        }
        if (rowValues[5] == null) {
            insHelper.bindNull(6);
        } else {
            insHelper.bind(6, StringConverter.GET.fromString(rowValues[5]));
        }
        if (rowValues[6] == null) {
            insHelper.bindNull(7);
        } else {
            insHelper.bind(7, LongConverter.GET.fromString(rowValues[6]).longValue());
        }
        if (rowValues[7] == null) {
            insHelper.bindNull(8);
        } else {
            insHelper.bind(8, StringConverter.GET.fromString(rowValues[7]));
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
            insHelper.bind(16, StringConverter.GET.fromString(rowValues[15]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        String[] values = new String[getColumns().length];
        Announcement defaultObj = new Announcement();

		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getAnnouncementId()));
		values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getDescription()));
		values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEndDate()));
		values[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEndTime()));
		values[4] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[5] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImages()));
		values[6] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getInstitutionid()));
		values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLike()));
		values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getQuote()));
		values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getRead()));
		values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getSendTime()));
		values[11] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStartDate()));
		values[12] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStartTime()));
		values[13] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getUserid()));
		values[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getVenue()));
		values[15] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getWeb()));
        return values;
    }

    @Override
    public Announcement newInstance(Cursor c) {
        Announcement obj = new Announcement();
	   	obj.setAnnouncementId(c.getLong(0));
	   	obj.setDescription(c.getString(1));
	   	obj.setEndDate(c.getString(2));
	   	obj.setEndTime(c.getString(3));
	   	obj.setId(c.getLong(4));
	   	obj.setImages(c.getString(5));
	   	obj.setInstitutionid(c.getLong(6));
	   	obj.setLike(c.getString(7));
	   	obj.setQuote(c.getString(8));
	   	obj.setRead(c.getString(9));
	   	obj.setSendTime(c.getString(10));
	   	obj.setStartDate(c.getString(11));
	   	obj.setStartTime(c.getString(12));
	   	obj.setUserid(c.getString(13));
	   	obj.setVenue(c.getString(14));
	   	obj.setWeb(c.getString(15));
        return obj;
    }

    @Override
    public ContentValues getEditableValues(Announcement obj) {
        ContentValues cv = new ContentValues();
		cv.put("ANNOUNCEMENTID", obj.getAnnouncementId());
		cv.put("DESCRIPTION", obj.getDescription());
		cv.put("ENDDATE", obj.getEndDate());
		cv.put("ENDTIME", obj.getEndTime());
		cv.put("_id", obj.getId());
		cv.put("IMAGES", obj.getImages());
		cv.put("INSTITUTIONID", obj.getInstitutionid());
		cv.put("LIKE", obj.getLike());
		cv.put("QUOTE", obj.getQuote());
		cv.put("READ", obj.getRead());
		cv.put("SENDTIME", obj.getSendTime());
		cv.put("STARTDATE", obj.getStartDate());
		cv.put("STARTTIME", obj.getStartTime());
		cv.put("USERID", obj.getUserid());
		cv.put("VENUE", obj.getVenue());
		cv.put("WEB", obj.getWeb());
        return cv;
    }

    @Override
    public FilterBuilder buildFilter(FilterBuilder filter, Announcement obj) {
        Announcement defaultObj = new Announcement();
		if (obj.getAnnouncementId() != defaultObj.getAnnouncementId()) {
			filter = filter.eq(Columns.ANNOUNCEMENTID, LongConverter.GET.toSql(obj.getAnnouncementId()));
		}
		if (obj.getDescription() != defaultObj.getDescription()) {
			filter = filter.eq(Columns.DESCRIPTION, StringConverter.GET.toSql(obj.getDescription()));
		}
		if (obj.getEndDate() != defaultObj.getEndDate()) {
			filter = filter.eq(Columns.ENDDATE, StringConverter.GET.toSql(obj.getEndDate()));
		}
		if (obj.getEndTime() != defaultObj.getEndTime()) {
			filter = filter.eq(Columns.ENDTIME, StringConverter.GET.toSql(obj.getEndTime()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getImages() != defaultObj.getImages()) {
			filter = filter.eq(Columns.IMAGES, StringConverter.GET.toSql(obj.getImages()));
		}
		if (obj.getInstitutionid() != defaultObj.getInstitutionid()) {
			filter = filter.eq(Columns.INSTITUTIONID, LongConverter.GET.toSql(obj.getInstitutionid()));
		}
		if (obj.getLike() != defaultObj.getLike()) {
			filter = filter.eq(Columns.LIKE, StringConverter.GET.toSql(obj.getLike()));
		}
		if (obj.getQuote() != defaultObj.getQuote()) {
			filter = filter.eq(Columns.QUOTE, StringConverter.GET.toSql(obj.getQuote()));
		}
		if (obj.getRead() != defaultObj.getRead()) {
			filter = filter.eq(Columns.READ, StringConverter.GET.toSql(obj.getRead()));
		}
		if (obj.getSendTime() != defaultObj.getSendTime()) {
			filter = filter.eq(Columns.SENDTIME, StringConverter.GET.toSql(obj.getSendTime()));
		}
		if (obj.getStartDate() != defaultObj.getStartDate()) {
			filter = filter.eq(Columns.STARTDATE, StringConverter.GET.toSql(obj.getStartDate()));
		}
		if (obj.getStartTime() != defaultObj.getStartTime()) {
			filter = filter.eq(Columns.STARTTIME, StringConverter.GET.toSql(obj.getStartTime()));
		}
		if (obj.getUserid() != defaultObj.getUserid()) {
			filter = filter.eq(Columns.USERID, StringConverter.GET.toSql(obj.getUserid()));
		}
		if (obj.getVenue() != defaultObj.getVenue()) {
			filter = filter.eq(Columns.VENUE, StringConverter.GET.toSql(obj.getVenue()));
		}
		if (obj.getWeb() != defaultObj.getWeb()) {
			filter = filter.eq(Columns.WEB, StringConverter.GET.toSql(obj.getWeb()));
		}
        return filter;
    }

	/**
	 * Declaration order is the column order: ordinal i is array index i and bind position i+1, and
	 * it matches the CREATE TABLE column list. Reordering or inserting constants therefore shifts
	 * the meaning of every per-index method above.
	 */
	public static enum Columns implements Column {
		ANNOUNCEMENTID,
		DESCRIPTION,
		ENDDATE,
		ENDTIME,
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
		WEB
	}
}
