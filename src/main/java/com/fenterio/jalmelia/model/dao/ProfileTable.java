/*
 * Maps Profile objects to and from a SQLite table named Profile for the storm library, as a
 * TableHelper that the library's generic code calls. The Columns enum sets the order for
 * everything: its ordinals index the String[] rows built by getRowValues and getDefaultValues,
 * and, plus one, they give the bind slots in bindRowValues. That order must match the column order
 * in createSql and the fixed cursor positions in newInstance. Row arrays carry every field as a
 * string produced by a storm converter and parsed back by the same converter when bound, while
 * getEditableValues and buildFilter read the Profile getters directly.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenterio.jalmelia.model.Profile;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class ProfileTable extends TableHelper<Profile> {

  /**
   * Declaration order carries meaning. ordinal() serves as the array index and, plus one, as the
   * insert bind slot, and newInstance reads cursor column 0 as CID through column 19 as ZIPCODE.
   * Adding or reordering a constant without changing createSql and newInstance to match shifts
   * every later field. Constant names are used verbatim as SQL column names, so _id keeps its
   * lower case.
   */
  public enum Columns implements TableHelper.Column {
    CID,
    CITYID,
    EMAIL,
    FNAME,
    GENDERID,
    ICAT,
    _id,
    IDENTITY,
    IMG,
    LNAME,
    MARITALID,
    MNAME,
    PEOPLEDATE,
    PHONE,
    PID,
    PROVINCEID,
    STATEID,
    STREET,
    USERID,
    ZIPCODE;
  }

  @Override
  public String getTableName() {
    return "Profile";
  }

  @Override
  public Column[] getColumns() {
    // Returns the constants in declaration order; its length, twenty, sizes every row array built
    // below.
    return ProfileTable.Columns.values();
  }

  @Override
  public long getId(Profile obj) {
    // Profile's id field backs the _id column that getIdCol reports, and setId writes a value back
    // into that same field.
    return obj.getId();
  }

  @Override
  public void setId(Profile obj, long id) {
    obj.setId(id);
  }

  @Override
  public Column getIdCol() {
    return Columns._id;
  }

  @Override
  public String createSql() {
    // Column order here matches the Columns enum, which newInstance relies on when it reads
    // positions 0 to 19 of a full-row cursor. IF NOT EXISTS lets this statement run against an
    // existing table without error. CITYID, GENDERID, MARITALID, PROVINCEID, STATEID, USERID and
    // _id are declared NOT NULL, so SQLite rejects any row that binds null into one of them.
    return "CREATE TABLE IF NOT EXISTS Profile(CID TEXT,CITYID INTEGER NOT NULL,EMAIL TEXT,FNAME TEXT,GENDERID INTEGER NOT NULL,ICAT TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IDENTITY TEXT,IMG TEXT,LNAME TEXT,MARITALID INTEGER NOT NULL,MNAME TEXT,PEOPLEDATE TEXT,PHONE TEXT,PID TEXT,PROVINCEID INTEGER NOT NULL,STATEID INTEGER NOT NULL,STREET TEXT,USERID INTEGER NOT NULL,ZIPCODE TEXT)";
  }

  @Override
  public String dropSql() {
    // IF EXISTS turns dropping a table that was never created into a no-op instead of an error.
    return "DROP TABLE IF EXISTS Profile";
  }

  @Override
  public String upgradeSql(int oldVersion, int newVersion) {
    return null;
  }

  @Override
  public String[] getRowValues(Cursor c) {
    // Builds one row of strings from the cursor's current position, one slot per Columns ordinal.
    // Columns are found by name, so the cursor may hold them in any order or leave some out.
    String[] values = new String[getColumns().length];
    // Computed on every call from a new Profile. It supplies the slot for any column the cursor
    // lacks.
    String[] defaultValues = getDefaultValues();
    // Profile.cid <-- Profile.CID
    int colIdx = c.getColumnIndex(Columns.CID.name());
    // getColumnIndex returns -1 when the cursor has no column of that name, and the slot then
    // takes the Profile default instead of failing. For example, a cursor selecting only _id and
    // EMAIL yields those two values from the row and the other eighteen from getDefaultValues.
    values[Columns.CID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.CID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.cityId <-- Profile.CITYID
    colIdx = c.getColumnIndex(Columns.CITYID.name());
    // Integer columns go through IntegerConverter, so the slot holds the string form that this
    // converter produces for the read value.
    values[Columns.CITYID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.CITYID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
    // Profile.email <-- Profile.EMAIL
    colIdx = c.getColumnIndex(Columns.EMAIL.name());
    values[Columns.EMAIL.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.EMAIL.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.fname <-- Profile.FNAME
    colIdx = c.getColumnIndex(Columns.FNAME.name());
    values[Columns.FNAME.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.FNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.genderId <-- Profile.GENDERID
    colIdx = c.getColumnIndex(Columns.GENDERID.name());
    values[Columns.GENDERID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.GENDERID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
    // Profile.icat <-- Profile.ICAT
    colIdx = c.getColumnIndex(Columns.ICAT.name());
    values[Columns.ICAT.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.ICAT.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.id <-- Profile._id
    colIdx = c.getColumnIndex(Columns._id.name());
    // _id and USERID are read with LongConverter and the other numeric columns with
    // IntegerConverter. bindRowValues must use the same converter for each column to parse the
    // string back.
    values[Columns._id.ordinal()] = (colIdx < 0) ?  defaultValues[Columns._id.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
    // Profile.identity <-- Profile.IDENTITY
    colIdx = c.getColumnIndex(Columns.IDENTITY.name());
    values[Columns.IDENTITY.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.IDENTITY.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.img <-- Profile.IMG
    colIdx = c.getColumnIndex(Columns.IMG.name());
    values[Columns.IMG.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.IMG.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.lname <-- Profile.LNAME
    colIdx = c.getColumnIndex(Columns.LNAME.name());
    values[Columns.LNAME.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.LNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.maritalId <-- Profile.MARITALID
    colIdx = c.getColumnIndex(Columns.MARITALID.name());
    values[Columns.MARITALID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.MARITALID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
    // Profile.mname <-- Profile.MNAME
    colIdx = c.getColumnIndex(Columns.MNAME.name());
    values[Columns.MNAME.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.MNAME.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.peopleDate <-- Profile.PEOPLEDATE
    colIdx = c.getColumnIndex(Columns.PEOPLEDATE.name());
    values[Columns.PEOPLEDATE.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.PEOPLEDATE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.phone <-- Profile.PHONE
    colIdx = c.getColumnIndex(Columns.PHONE.name());
    values[Columns.PHONE.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.PHONE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.pid <-- Profile.PID
    colIdx = c.getColumnIndex(Columns.PID.name());
    values[Columns.PID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.PID.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.provinceId <-- Profile.PROVINCEID
    colIdx = c.getColumnIndex(Columns.PROVINCEID.name());
    values[Columns.PROVINCEID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.PROVINCEID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
    // Profile.stateId <-- Profile.STATEID
    colIdx = c.getColumnIndex(Columns.STATEID.name());
    values[Columns.STATEID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.STATEID.ordinal()] : IntegerConverter.GET.toString(getIntOrNull(c, colIdx));
    // Profile.street <-- Profile.STREET
    colIdx = c.getColumnIndex(Columns.STREET.name());
    values[Columns.STREET.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.STREET.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Profile.userId <-- Profile.USERID
    colIdx = c.getColumnIndex(Columns.USERID.name());
    values[Columns.USERID.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.USERID.ordinal()] : LongConverter.GET.toString(getLongOrNull(c, colIdx));
    // Profile.zipCode <-- Profile.ZIPCODE
    colIdx = c.getColumnIndex(Columns.ZIPCODE.name());
    values[Columns.ZIPCODE.ordinal()] = (colIdx < 0) ?  defaultValues[Columns.ZIPCODE.ordinal()] : StringConverter.GET.toString(getStringOrNull(c, colIdx));
    // Slot i holds the value for Columns.values()[i], which is exactly the layout bindRowValues
    // expects.
    return values;
  }

  /**
   * Binds one row in the layout of getRowValues into an InsertHelper for this table. InsertHelper
   * numbers its bind slots from 1 in the table's column order, so the ordinal plus one picks the
   * slot: CID binds to slot 1, _id (ordinal 6) to slot 7 and ZIPCODE to slot 20. This holds only
   * while the table keeps the column order createSql gives it. rowValues needs at least twenty
   * entries, or indexing it throws ArrayIndexOutOfBoundsException.
   */
  @Override
  public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
    // Profile.cid --> Profile.CID
    if (rowValues[Columns.CID.ordinal()] == null) {
      // A null slot becomes SQL NULL. For columns declared NOT NULL in createSql, such as CITYID,
      // this makes SQLite reject the row.
      insHelper.bindNull(Columns.CID.ordinal() + 1);
    } else {
      // The string is parsed back by the same converter that getRowValues used to produce it, so
      // the typed value goes into the statement.
      insHelper.bind(Columns.CID.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.CID.ordinal()]));
    }
    // Profile.cityId --> Profile.CITYID
    if (rowValues[Columns.CITYID.ordinal()] == null) {
      insHelper.bindNull(Columns.CITYID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.CITYID.ordinal() + 1,
          IntegerConverter.GET.fromString(rowValues[Columns.CITYID.ordinal()]));
    }
    // Profile.email --> Profile.EMAIL
    if (rowValues[Columns.EMAIL.ordinal()] == null) {
      insHelper.bindNull(Columns.EMAIL.ordinal() + 1);
    } else {
      insHelper.bind(Columns.EMAIL.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.EMAIL.ordinal()]));
    }
    // Profile.fname --> Profile.FNAME
    if (rowValues[Columns.FNAME.ordinal()] == null) {
      insHelper.bindNull(Columns.FNAME.ordinal() + 1);
    } else {
      insHelper.bind(Columns.FNAME.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.FNAME.ordinal()]));
    }
    // Profile.genderId --> Profile.GENDERID
    if (rowValues[Columns.GENDERID.ordinal()] == null) {
      insHelper.bindNull(Columns.GENDERID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.GENDERID.ordinal() + 1,
          IntegerConverter.GET.fromString(rowValues[Columns.GENDERID.ordinal()]));
    }
    // Profile.icat --> Profile.ICAT
    if (rowValues[Columns.ICAT.ordinal()] == null) {
      insHelper.bindNull(Columns.ICAT.ordinal() + 1);
    } else {
      insHelper.bind(Columns.ICAT.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.ICAT.ordinal()]));
    }
    // Profile.id --> Profile._id
    if (rowValues[Columns._id.ordinal()] == null) {
      // When a value is present, the row's stored id is bound like any other column, so the
      // inserted row keeps the _id given in rowValues.
      insHelper.bindNull(Columns._id.ordinal() + 1);
    } else {
      insHelper.bind(Columns._id.ordinal() + 1,
          LongConverter.GET.fromString(rowValues[Columns._id.ordinal()]));
    }
    // Profile.identity --> Profile.IDENTITY
    if (rowValues[Columns.IDENTITY.ordinal()] == null) {
      insHelper.bindNull(Columns.IDENTITY.ordinal() + 1);
    } else {
      insHelper.bind(Columns.IDENTITY.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.IDENTITY.ordinal()]));
    }
    // Profile.img --> Profile.IMG
    if (rowValues[Columns.IMG.ordinal()] == null) {
      insHelper.bindNull(Columns.IMG.ordinal() + 1);
    } else {
      insHelper.bind(Columns.IMG.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.IMG.ordinal()]));
    }
    // Profile.lname --> Profile.LNAME
    if (rowValues[Columns.LNAME.ordinal()] == null) {
      insHelper.bindNull(Columns.LNAME.ordinal() + 1);
    } else {
      insHelper.bind(Columns.LNAME.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.LNAME.ordinal()]));
    }
    // Profile.maritalId --> Profile.MARITALID
    if (rowValues[Columns.MARITALID.ordinal()] == null) {
      insHelper.bindNull(Columns.MARITALID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.MARITALID.ordinal() + 1,
          IntegerConverter.GET.fromString(rowValues[Columns.MARITALID.ordinal()]));
    }
    // Profile.mname --> Profile.MNAME
    if (rowValues[Columns.MNAME.ordinal()] == null) {
      insHelper.bindNull(Columns.MNAME.ordinal() + 1);
    } else {
      insHelper.bind(Columns.MNAME.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.MNAME.ordinal()]));
    }
    // Profile.peopleDate --> Profile.PEOPLEDATE
    if (rowValues[Columns.PEOPLEDATE.ordinal()] == null) {
      insHelper.bindNull(Columns.PEOPLEDATE.ordinal() + 1);
    } else {
      insHelper.bind(Columns.PEOPLEDATE.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.PEOPLEDATE.ordinal()]));
    }
    // Profile.phone --> Profile.PHONE
    if (rowValues[Columns.PHONE.ordinal()] == null) {
      insHelper.bindNull(Columns.PHONE.ordinal() + 1);
    } else {
      insHelper.bind(Columns.PHONE.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.PHONE.ordinal()]));
    }
    // Profile.pid --> Profile.PID
    if (rowValues[Columns.PID.ordinal()] == null) {
      insHelper.bindNull(Columns.PID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.PID.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.PID.ordinal()]));
    }
    // Profile.provinceId --> Profile.PROVINCEID
    if (rowValues[Columns.PROVINCEID.ordinal()] == null) {
      insHelper.bindNull(Columns.PROVINCEID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.PROVINCEID.ordinal() + 1,
          IntegerConverter.GET.fromString(rowValues[Columns.PROVINCEID.ordinal()]));
    }
    // Profile.stateId --> Profile.STATEID
    if (rowValues[Columns.STATEID.ordinal()] == null) {
      insHelper.bindNull(Columns.STATEID.ordinal() + 1);
    } else {
      insHelper.bind(Columns.STATEID.ordinal() + 1,
          IntegerConverter.GET.fromString(rowValues[Columns.STATEID.ordinal()]));
    }
    // Profile.street --> Profile.STREET
    if (rowValues[Columns.STREET.ordinal()] == null) {
      insHelper.bindNull(Columns.STREET.ordinal() + 1);
    } else {
      insHelper.bind(Columns.STREET.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.STREET.ordinal()]));
    }
    // Profile.userId --> Profile.USERID
    if (rowValues[Columns.USERID.ordinal()] == null) {
      insHelper.bindNull(Columns.USERID.ordinal() + 1);
    } else {
      // USERID is parsed as a long, which matches the LongConverter that getRowValues uses for it.
      // createSql declares it INTEGER like the int-valued columns, and SQLite INTEGER holds 64-bit
      // values.
      insHelper.bind(Columns.USERID.ordinal() + 1,
          LongConverter.GET.fromString(rowValues[Columns.USERID.ordinal()]));
    }
    // Profile.zipCode --> Profile.ZIPCODE
    if (rowValues[Columns.ZIPCODE.ordinal()] == null) {
      insHelper.bindNull(Columns.ZIPCODE.ordinal() + 1);
    } else {
      insHelper.bind(Columns.ZIPCODE.ordinal() + 1,
          StringConverter.GET.fromString(rowValues[Columns.ZIPCODE.ordinal()]));
    }
  }

  @Override
  public String[] getDefaultValues() {
    // Defaults are whatever a newly constructed Profile holds, serialized the same way
    // getRowValues serializes cursor data, so both methods fill slots in the same string format.
    String[] values = new String[getColumns().length];
    Profile defaultObj = new Profile();
    values[Columns.CID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getCid()));
    values[Columns.CITYID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getCityId()));
    values[Columns.EMAIL.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEmail()));
    values[Columns.FNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getFname()));
    values[Columns.GENDERID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getGenderId()));
    values[Columns.ICAT.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getIcat()));
    // Reads getId, the accessor that getId(Profile) also uses, so the default id slot is what a
    // new Profile reports before any id is set.
    values[Columns._id.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
    values[Columns.IDENTITY.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getIdentity()));
    values[Columns.IMG.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImg()));
    values[Columns.LNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLname()));
    values[Columns.MARITALID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getMaritalId()));
    values[Columns.MNAME.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getMname()));
    values[Columns.PEOPLEDATE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPeopleDate()));
    values[Columns.PHONE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPhone()));
    values[Columns.PID.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPid()));
    values[Columns.PROVINCEID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getProvinceId()));
    values[Columns.STATEID.ordinal()] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getStateId()));
    values[Columns.STREET.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStreet()));
    // userId goes through LongConverter here as well, so this slot has the same format that
    // getRowValues writes for USERID.
    values[Columns.USERID.ordinal()] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getUserId()));
    values[Columns.ZIPCODE.ordinal()] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getZipCode()));
    return values;
  }

  @Override
  public Profile newInstance(Cursor c) {
    // Reads by fixed position, not by name, so the cursor must contain all twenty columns in
    // Columns order, as a full-row query against the table from createSql does. A projection in
    // another order or with fewer columns sends values to the wrong setters or fails. For example,
    // with a cursor selecting only _id and EMAIL, c.getString(0) would read the id into cid.
    Profile obj = new Profile();
    obj.setCid(c.getString(0));
    obj.setCityId(c.getInt(1));
    obj.setEmail(c.getString(2));
    obj.setFname(c.getString(3));
    obj.setGenderId(c.getInt(4));
    obj.setIcat(c.getString(5));
    // Position 6 is _id, the seventh enum constant, read as a long.
    obj.setId(c.getLong(6));
    obj.setIdentity(c.getString(7));
    obj.setImg(c.getString(8));
    obj.setLname(c.getString(9));
    obj.setMaritalId(c.getInt(10));
    obj.setMname(c.getString(11));
    obj.setPeopleDate(c.getString(12));
    obj.setPhone(c.getString(13));
    obj.setPid(c.getString(14));
    obj.setProvinceId(c.getInt(15));
    obj.setStateId(c.getInt(16));
    obj.setStreet(c.getString(17));
    // Position 18 is USERID, read as a long as in getRowValues.
    obj.setUserId(c.getLong(18));
    obj.setZipCode(c.getString(19));
    return obj;
  }

  @Override
  public ContentValues getEditableValues(Profile obj) {
    // Every column goes in, _id included, keyed by the enum constant name as it appears in the
    // table. A write built from these values therefore also sets _id to the object's current id.
    ContentValues cv = new ContentValues();
    cv.put(Columns.CID.name(), obj.getCid());
    cv.put(Columns.CITYID.name(), obj.getCityId());
    cv.put(Columns.EMAIL.name(), obj.getEmail());
    cv.put(Columns.FNAME.name(), obj.getFname());
    cv.put(Columns.GENDERID.name(), obj.getGenderId());
    cv.put(Columns.ICAT.name(), obj.getIcat());
    cv.put(Columns._id.name(), obj.getId());
    cv.put(Columns.IDENTITY.name(), obj.getIdentity());
    cv.put(Columns.IMG.name(), obj.getImg());
    cv.put(Columns.LNAME.name(), obj.getLname());
    cv.put(Columns.MARITALID.name(), obj.getMaritalId());
    cv.put(Columns.MNAME.name(), obj.getMname());
    cv.put(Columns.PEOPLEDATE.name(), obj.getPeopleDate());
    cv.put(Columns.PHONE.name(), obj.getPhone());
    cv.put(Columns.PID.name(), obj.getPid());
    cv.put(Columns.PROVINCEID.name(), obj.getProvinceId());
    cv.put(Columns.STATEID.name(), obj.getStateId());
    cv.put(Columns.STREET.name(), obj.getStreet());
    cv.put(Columns.USERID.name(), obj.getUserId());
    cv.put(Columns.ZIPCODE.name(), obj.getZipCode());
    return cv;
  }

  @Override
  public FilterBuilder buildFilter(FilterBuilder filter, Profile obj) {
    // Builds an equality filter from a probe object. A field is added only when its getter result
    // differs, by !=, from that of a newly constructed Profile, and the builder returned by each
    // eq call is kept. Example: a new Profile with only cityId changed to 5 yields a filter with
    // the single condition CITYID = 5. A field left at its default value therefore cannot be
    // filtered on through this method.
    Profile defaultObj = new Profile();
    if (obj.getCid() != defaultObj.getCid()) {
      // Each value passes through the column's converter toSql before eq, the same conversion
      // getDefaultValues applies.
      filter = filter.eq(Columns.CID, StringConverter.GET.toSql(obj.getCid()));
    }
    if (obj.getCityId() != defaultObj.getCityId()) {
      filter = filter.eq(Columns.CITYID, IntegerConverter.GET.toSql(obj.getCityId()));
    }
    if (obj.getEmail() != defaultObj.getEmail()) {
      filter = filter.eq(Columns.EMAIL, StringConverter.GET.toSql(obj.getEmail()));
    }
    if (obj.getFname() != defaultObj.getFname()) {
      filter = filter.eq(Columns.FNAME, StringConverter.GET.toSql(obj.getFname()));
    }
    if (obj.getGenderId() != defaultObj.getGenderId()) {
      filter = filter.eq(Columns.GENDERID, IntegerConverter.GET.toSql(obj.getGenderId()));
    }
    if (obj.getIcat() != defaultObj.getIcat()) {
      filter = filter.eq(Columns.ICAT, StringConverter.GET.toSql(obj.getIcat()));
    }
    // An id left at its default is not added, so such a probe matches rows whatever their _id. Set
    // the id to restrict the filter to that row.
    if (obj.getId() != defaultObj.getId()) {
      filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
    }
    if (obj.getIdentity() != defaultObj.getIdentity()) {
      filter = filter.eq(Columns.IDENTITY, StringConverter.GET.toSql(obj.getIdentity()));
    }
    if (obj.getImg() != defaultObj.getImg()) {
      filter = filter.eq(Columns.IMG, StringConverter.GET.toSql(obj.getImg()));
    }
    if (obj.getLname() != defaultObj.getLname()) {
      filter = filter.eq(Columns.LNAME, StringConverter.GET.toSql(obj.getLname()));
    }
    if (obj.getMaritalId() != defaultObj.getMaritalId()) {
      filter = filter.eq(Columns.MARITALID, IntegerConverter.GET.toSql(obj.getMaritalId()));
    }
    if (obj.getMname() != defaultObj.getMname()) {
      filter = filter.eq(Columns.MNAME, StringConverter.GET.toSql(obj.getMname()));
    }
    if (obj.getPeopleDate() != defaultObj.getPeopleDate()) {
      filter = filter.eq(Columns.PEOPLEDATE, StringConverter.GET.toSql(obj.getPeopleDate()));
    }
    if (obj.getPhone() != defaultObj.getPhone()) {
      filter = filter.eq(Columns.PHONE, StringConverter.GET.toSql(obj.getPhone()));
    }
    if (obj.getPid() != defaultObj.getPid()) {
      filter = filter.eq(Columns.PID, StringConverter.GET.toSql(obj.getPid()));
    }
    if (obj.getProvinceId() != defaultObj.getProvinceId()) {
      filter = filter.eq(Columns.PROVINCEID, IntegerConverter.GET.toSql(obj.getProvinceId()));
    }
    if (obj.getStateId() != defaultObj.getStateId()) {
      filter = filter.eq(Columns.STATEID, IntegerConverter.GET.toSql(obj.getStateId()));
    }
    if (obj.getStreet() != defaultObj.getStreet()) {
      filter = filter.eq(Columns.STREET, StringConverter.GET.toSql(obj.getStreet()));
    }
    if (obj.getUserId() != defaultObj.getUserId()) {
      // USERID is converted with LongConverter here, as it is everywhere else in this class.
      filter = filter.eq(Columns.USERID, LongConverter.GET.toSql(obj.getUserId()));
    }
    if (obj.getZipCode() != defaultObj.getZipCode()) {
      filter = filter.eq(Columns.ZIPCODE, StringConverter.GET.toSql(obj.getZipCode()));
    }
    // If no field differs from the default, this method returns the builder with nothing added.
    return filter;
  }
}
