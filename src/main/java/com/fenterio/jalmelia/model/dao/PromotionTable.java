/*
 * Maps Promotion objects to and from rows of the SQLite table Promotion for storm's TableHelper
 * base class. The Columns enum fixes one column order, and the CREATE statement, the per-column
 * string arrays, the 1-based insert bindings and the positional cursor reads in newInstance all
 * follow it. getRowValues and bindRowValues form a pair: the first turns a cursor row into one
 * string per column, filling absent columns from getDefaultValues, and the second turns those
 * strings back into typed values for an InsertHelper. getEditableValues and buildFilter both start
 * from a Promotion, and buildFilter compares it field by field against a freshly built Promotion.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Promotion;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Helper class for table Promotion
 */
public class PromotionTable extends TableHelper<Promotion> {

	/**
	 * Declaration order is significant: each constant's ordinal is its slot in the row arrays and
	 * its position in createSql, and ordinal plus one is its InsertHelper index. Adding, removing
	 * or reordering a constant means updating createSql, newInstance's positional indexes and
	 * every per-column method together.
	 */
	public static enum Columns implements Column {
		DESCRIPTION, ENDDATE, ENDTIME, _id, IMAGES, INSTITUTIONID, LIKE, PROMOTIONID, QUOTE, READ, SENDTIME, STARTDATE, STARTTIME, TAKE, USERID, VENUE, WEB
	};

	@Override
	public String getTableName() {
		return "Promotion";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(Promotion obj) {
		return obj.getId();
	}
	
	@Override
	public void setId(Promotion obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// Columns appear in the same order as the Columns enum. _id is the autoincrementing
		// primary key, and INSTITUTIONID and PROMOTIONID are the only other NOT NULL columns.
		// Every non-id column apart from those two is TEXT.
		return "CREATE TABLE IF NOT EXISTS Promotion(DESCRIPTION TEXT,ENDDATE TEXT,ENDTIME TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IMAGES TEXT,INSTITUTIONID INTEGER NOT NULL,LIKE TEXT,PROMOTIONID INTEGER NOT NULL,QUOTE TEXT,READ TEXT,SENDTIME TEXT,STARTDATE TEXT,STARTTIME TEXT,TAKE TEXT,USERID TEXT,VENUE TEXT,WEB TEXT)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS Promotion";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		// No upgrade statement is supplied for any pair of versions.
		return null;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// Builds one string per column, indexed by ordinal, so that the row can later be passed to
		// bindRowValues. Each column is looked up by name rather than by position, so the cursor
		// may hold the columns in any order or may lack some of them. The default values are
		// rebuilt on every call.
		String[] rowValues = new String[getColumns().length];
		String[] defaultValues = getDefaultValues();
		int idx;

		// getColumnIndex returns -1 when the cursor has no column with this name. In that case the
		// slot takes the value a new Promotion would have, so a projection that omits DESCRIPTION
		// still yields a full array.
		idx = c.getColumnIndex("DESCRIPTION");
		rowValues[Columns.DESCRIPTION.ordinal()] = idx < 0 ? defaultValues[Columns.DESCRIPTION.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("ENDDATE");
		rowValues[Columns.ENDDATE.ordinal()] = idx < 0 ? defaultValues[Columns.ENDDATE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("ENDTIME");
		rowValues[Columns.ENDTIME.ordinal()] = idx < 0 ? defaultValues[Columns.ENDTIME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("_id");
		// _id, INSTITUTIONID and PROMOTIONID are read through the inherited long helper and
		// LongConverter. Every other column goes through the string helper and StringConverter,
		// matching the INTEGER and TEXT types in createSql.
		rowValues[Columns._id.ordinal()] = idx < 0 ? defaultValues[Columns._id.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, idx));
		idx = c.getColumnIndex("IMAGES");
		rowValues[Columns.IMAGES.ordinal()] = idx < 0 ? defaultValues[Columns.IMAGES.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("INSTITUTIONID");
		rowValues[Columns.INSTITUTIONID.ordinal()] = idx < 0 ? defaultValues[Columns.INSTITUTIONID.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, idx));
		idx = c.getColumnIndex("LIKE");
		rowValues[Columns.LIKE.ordinal()] = idx < 0 ? defaultValues[Columns.LIKE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("PROMOTIONID");
		rowValues[Columns.PROMOTIONID.ordinal()] = idx < 0 ? defaultValues[Columns.PROMOTIONID.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, idx));
		idx = c.getColumnIndex("QUOTE");
		rowValues[Columns.QUOTE.ordinal()] = idx < 0 ? defaultValues[Columns.QUOTE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("READ");
		rowValues[Columns.READ.ordinal()] = idx < 0 ? defaultValues[Columns.READ.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("SENDTIME");
		rowValues[Columns.SENDTIME.ordinal()] = idx < 0 ? defaultValues[Columns.SENDTIME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("STARTDATE");
		rowValues[Columns.STARTDATE.ordinal()] = idx < 0 ? defaultValues[Columns.STARTDATE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("STARTTIME");
		rowValues[Columns.STARTTIME.ordinal()] = idx < 0 ? defaultValues[Columns.STARTTIME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("TAKE");
		rowValues[Columns.TAKE.ordinal()] = idx < 0 ? defaultValues[Columns.TAKE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("USERID");
		rowValues[Columns.USERID.ordinal()] = idx < 0 ? defaultValues[Columns.USERID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("VENUE");
		rowValues[Columns.VENUE.ordinal()] = idx < 0 ? defaultValues[Columns.VENUE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));
		idx = c.getColumnIndex("WEB");
		rowValues[Columns.WEB.ordinal()] = idx < 0 ? defaultValues[Columns.WEB.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, idx));

		return rowValues;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper,
			String[] rowValues) {
		// A null slot is bound as SQL NULL. Any other slot is converted back with the same
		// converter that getRowValues used. InsertHelper bind indexes start at 1, so DESCRIPTION
		// with ordinal 0 binds at index 1 and WEB with ordinal 16 binds at index 17.
		if (rowValues[Columns.DESCRIPTION.ordinal()] == null)	insHelper.bindNull(Columns.DESCRIPTION.ordinal()+1);
		else											insHelper.bind(Columns.DESCRIPTION.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.DESCRIPTION.ordinal()]));
		if (rowValues[Columns.ENDDATE.ordinal()] == null)	insHelper.bindNull(Columns.ENDDATE.ordinal()+1);
		else											insHelper.bind(Columns.ENDDATE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.ENDDATE.ordinal()]));
		if (rowValues[Columns.ENDTIME.ordinal()] == null)	insHelper.bindNull(Columns.ENDTIME.ordinal()+1);
		else											insHelper.bind(Columns.ENDTIME.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.ENDTIME.ordinal()]));
		// _id is bound here like any other column, so a non-null id string from getRowValues is
		// inserted as that explicit id.
		if (rowValues[Columns._id.ordinal()] == null)	insHelper.bindNull(Columns._id.ordinal()+1);
		else											insHelper.bind(Columns._id.ordinal()+1, LongConverter.GET.fromString(rowValues[Columns._id.ordinal()]));
		if (rowValues[Columns.IMAGES.ordinal()] == null)	insHelper.bindNull(Columns.IMAGES.ordinal()+1);
		else											insHelper.bind(Columns.IMAGES.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.IMAGES.ordinal()]));
		if (rowValues[Columns.INSTITUTIONID.ordinal()] == null)	insHelper.bindNull(Columns.INSTITUTIONID.ordinal()+1);
		else											insHelper.bind(Columns.INSTITUTIONID.ordinal()+1, LongConverter.GET.fromString(rowValues[Columns.INSTITUTIONID.ordinal()]));
		if (rowValues[Columns.LIKE.ordinal()] == null)	insHelper.bindNull(Columns.LIKE.ordinal()+1);
		else											insHelper.bind(Columns.LIKE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.LIKE.ordinal()]));
		if (rowValues[Columns.PROMOTIONID.ordinal()] == null)	insHelper.bindNull(Columns.PROMOTIONID.ordinal()+1);
		else											insHelper.bind(Columns.PROMOTIONID.ordinal()+1, LongConverter.GET.fromString(rowValues[Columns.PROMOTIONID.ordinal()]));
		if (rowValues[Columns.QUOTE.ordinal()] == null)	insHelper.bindNull(Columns.QUOTE.ordinal()+1);
		else											insHelper.bind(Columns.QUOTE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.QUOTE.ordinal()]));
		if (rowValues[Columns.READ.ordinal()] == null)	insHelper.bindNull(Columns.READ.ordinal()+1);
		else											insHelper.bind(Columns.READ.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.READ.ordinal()]));
		if (rowValues[Columns.SENDTIME.ordinal()] == null)	insHelper.bindNull(Columns.SENDTIME.ordinal()+1);
		else											insHelper.bind(Columns.SENDTIME.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.SENDTIME.ordinal()]));
		if (rowValues[Columns.STARTDATE.ordinal()] == null)	insHelper.bindNull(Columns.STARTDATE.ordinal()+1);
		else											insHelper.bind(Columns.STARTDATE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.STARTDATE.ordinal()]));
		if (rowValues[Columns.STARTTIME.ordinal()] == null)	insHelper.bindNull(Columns.STARTTIME.ordinal()+1);
		else											insHelper.bind(Columns.STARTTIME.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.STARTTIME.ordinal()]));
		if (rowValues[Columns.TAKE.ordinal()] == null)	insHelper.bindNull(Columns.TAKE.ordinal()+1);
		else											insHelper.bind(Columns.TAKE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.TAKE.ordinal()]));
		if (rowValues[Columns.USERID.ordinal()] == null)	insHelper.bindNull(Columns.USERID.ordinal()+1);
		else											insHelper.bind(Columns.USERID.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.USERID.ordinal()]));
		if (rowValues[Columns.VENUE.ordinal()] == null)	insHelper.bindNull(Columns.VENUE.ordinal()+1);
		else											insHelper.bind(Columns.VENUE.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.VENUE.ordinal()]));
		if (rowValues[Columns.WEB.ordinal()] == null)	insHelper.bindNull(Columns.WEB.ordinal()+1);
		else											insHelper.bind(Columns.WEB.ordinal()+1, StringConverter.GET.fromString(rowValues[Columns.WEB.ordinal()]));
	}

	@Override
	public String[] getDefaultValues() {
		// Produces the fallback strings used by getRowValues by running each field of a newly
		// constructed Promotion through its converter's toSql and toString. Whatever the Promotion
		// constructor leaves in a field becomes that column's default.
		String[] defValues = new String[getColumns().length];
		Promotion defObj = new Promotion();
		defValues[Columns.DESCRIPTION.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getDescription()));
		defValues[Columns.ENDDATE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getEndDate()));
		defValues[Columns.ENDTIME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getEndTime()));
		// The id is widened to long so that LongConverter handles it the same way as INSTITUTIONID
		// and PROMOTIONID below.
		defValues[Columns._id.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql((long) defObj.getId()));
		defValues[Columns.IMAGES.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getImages()));
		defValues[Columns.INSTITUTIONID.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql((long) defObj.getInstitutionid()));
		defValues[Columns.LIKE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getLike()));
		defValues[Columns.PROMOTIONID.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql((long) defObj.getPromotionId()));
		defValues[Columns.QUOTE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getQuote()));
		defValues[Columns.READ.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getRead()));
		defValues[Columns.SENDTIME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getSendTime()));
		defValues[Columns.STARTDATE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getStartDate()));
		defValues[Columns.STARTTIME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getStartTime()));
		defValues[Columns.TAKE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getTake()));
		defValues[Columns.USERID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getUserid()));
		defValues[Columns.VENUE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getVenue()));
		defValues[Columns.WEB.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defObj.getWeb()));
		return defValues;
	}

	@Override
	public Promotion newInstance(Cursor c) {
		// Reads by fixed position, from 0 for DESCRIPTION to 16 for WEB, not by name. It therefore
		// expects a cursor whose columns follow the Columns order, as a SELECT of every column
		// from the table built by createSql does. A cursor with fewer columns or a different order
		// would fill the wrong fields.
		Promotion instance = new Promotion();
		instance.setDescription(c.getString(0));
		instance.setEndDate(c.getString(1));
		instance.setEndTime(c.getString(2));
		// Positions 3, 5 and 7 are read with getLong because those are the INTEGER columns. All
		// other positions are read as strings.
		instance.setId(c.getLong(3));
		instance.setImages(c.getString(4));
		instance.setInstitutionid(c.getLong(5));
		instance.setLike(c.getString(6));
		instance.setPromotionId(c.getLong(7));
		instance.setQuote(c.getString(8));
		instance.setRead(c.getString(9));
		instance.setSendTime(c.getString(10));
		instance.setStartDate(c.getString(11));
		instance.setStartTime(c.getString(12));
		instance.setTake(c.getString(13));
		instance.setUserid(c.getString(14));
		instance.setVenue(c.getString(15));
		instance.setWeb(c.getString(16));
		return instance;
	}

	@Override
	public ContentValues getEditableValues(Promotion entity) {
		// Keys are the column names from createSql, and every column is included, with no check
		// for null or default values.
		ContentValues values = new ContentValues();
		values.put("DESCRIPTION", entity.getDescription());
		values.put("ENDDATE", entity.getEndDate());
		values.put("ENDTIME", entity.getEndTime());
		// The entity's current id is put in as well, so these values also carry _id.
		values.put("_id", entity.getId());
		values.put("IMAGES", entity.getImages());
		values.put("INSTITUTIONID", entity.getInstitutionid());
		values.put("LIKE", entity.getLike());
		values.put("PROMOTIONID", entity.getPromotionId());
		values.put("QUOTE", entity.getQuote());
		values.put("READ", entity.getRead());
		values.put("SENDTIME", entity.getSendTime());
		values.put("STARTDATE", entity.getStartDate());
		values.put("STARTTIME", entity.getStartTime());
		values.put("TAKE", entity.getTake());
		values.put("USERID", entity.getUserid());
		values.put("VENUE", entity.getVenue());
		values.put("WEB", entity.getWeb());
		return values;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder f, Promotion filterEntity) {
		// Works as query by example: a new Promotion serves as the template, and a field is turned
		// into an equality condition only when filterEntity's value differs from the template's
		// under !=. For example, if only PROMOTIONID differs, f gains a single eq on PROMOTIONID
		// with the converted value. A field left as constructed, or set back to the constructor's
		// value, adds no condition.
		Promotion templ = new Promotion();
		// For the String getters, != compares references, not text.
		if (filterEntity.getDescription() != templ.getDescription()) {
			f = f.eq(Columns.DESCRIPTION, StringConverter.GET.toSql(filterEntity.getDescription()));
		}
		if (filterEntity.getEndDate() != templ.getEndDate()) {
			f = f.eq(Columns.ENDDATE, StringConverter.GET.toSql(filterEntity.getEndDate()));
		}
		if (filterEntity.getEndTime() != templ.getEndTime()) {
			f = f.eq(Columns.ENDTIME, StringConverter.GET.toSql(filterEntity.getEndTime()));
		}
		// getId is compared as a number, so an entity whose id still equals the template's id is
		// never filtered by id.
		if (filterEntity.getId() != templ.getId()) {
			f = f.eq(Columns._id, LongConverter.GET.toSql(filterEntity.getId()));
		}
		if (filterEntity.getImages() != templ.getImages()) {
			f = f.eq(Columns.IMAGES, StringConverter.GET.toSql(filterEntity.getImages()));
		}
		if (filterEntity.getInstitutionid() != templ.getInstitutionid()) {
			f = f.eq(Columns.INSTITUTIONID, LongConverter.GET.toSql(filterEntity.getInstitutionid()));
		}
		if (filterEntity.getLike() != templ.getLike()) {
			f = f.eq(Columns.LIKE, StringConverter.GET.toSql(filterEntity.getLike()));
		}
		if (filterEntity.getPromotionId() != templ.getPromotionId()) {
			f = f.eq(Columns.PROMOTIONID, LongConverter.GET.toSql(filterEntity.getPromotionId()));
		}
		if (filterEntity.getQuote() != templ.getQuote()) {
			f = f.eq(Columns.QUOTE, StringConverter.GET.toSql(filterEntity.getQuote()));
		}
		if (filterEntity.getRead() != templ.getRead()) {
			f = f.eq(Columns.READ, StringConverter.GET.toSql(filterEntity.getRead()));
		}
		if (filterEntity.getSendTime() != templ.getSendTime()) {
			f = f.eq(Columns.SENDTIME, StringConverter.GET.toSql(filterEntity.getSendTime()));
		}
		if (filterEntity.getStartDate() != templ.getStartDate()) {
			f = f.eq(Columns.STARTDATE, StringConverter.GET.toSql(filterEntity.getStartDate()));
		}
		if (filterEntity.getStartTime() != templ.getStartTime()) {
			f = f.eq(Columns.STARTTIME, StringConverter.GET.toSql(filterEntity.getStartTime()));
		}
		if (filterEntity.getTake() != templ.getTake()) {
			f = f.eq(Columns.TAKE, StringConverter.GET.toSql(filterEntity.getTake()));
		}
		if (filterEntity.getUserid() != templ.getUserid()) {
			f = f.eq(Columns.USERID, StringConverter.GET.toSql(filterEntity.getUserid()));
		}
		if (filterEntity.getVenue() != templ.getVenue()) {
			f = f.eq(Columns.VENUE, StringConverter.GET.toSql(filterEntity.getVenue()));
		}
		if (filterEntity.getWeb() != templ.getWeb()) {
			f = f.eq(Columns.WEB, StringConverter.GET.toSql(filterEntity.getWeb()));
		}
		// f was replaced by each eq result along the way, so the builder returned is the one from
		// the last added condition, or the one passed in if none were added.
		return f;
	}
}
