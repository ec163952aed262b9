/*
 * Data holder for one CardModel row: one membership card of the user with its owner details.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for one user card with owner and address details. Every getter returns the
 * last value set, and fields never set keep Java defaults: null for Strings, 0 for numbers and
 * false for the two booleans.
 */
public class CardModel
{
	/**
	 * The address ids use mixed types: address_id, province_id and state_id are int while city_id
	 * is long. Copying a value between these fields, or into other holders, needs the matching
	 * widening or narrowing.
	 */
	private int address_id;
	private String backcard;
	private String barcode;
	/**
	 * branchid is a String, unlike the numeric idcard and instid, so it is compared as text unless
	 * a caller converts it.
	 */
	private String branchid;
	private long city_id;
	private String city_name;
	/**
	 * Every co_ field is a String except co_gender, which is an int. None is validated, so text of
	 * any form, or null, can be stored.
	 */
	private String co_bheight;
	private String co_btype;
	private String co_ccode;
	private String co_cnumber;
	private String co_company;
	private String co_cvv;
	private String co_description;
	private String co_edate;
	private String co_fname;
	/**
	 * co_gender and marital are ints with no named constants in this class, so the meaning of each
	 * value is not defined here.
	 */
	private int co_gender;
	private String co_idate;
	private String co_ioffice;
	private String co_lname;
	private String co_name;
	private String co_nationality;
	private String co_no_polish;
	private String co_occupation;
	private String co_rid;
	private String co_rno;
	private String co_type;
	/**
	 * expired is plain text, and nothing in this class decides whether the card has expired.
	 */
	private String expired;
	/**
	 * favorited and hidden start as false, so a card built without calling their setters is
	 * neither favorited nor hidden.
	 */
	private boolean favorited;
	private String frontcard;
	private boolean hidden;
	/**
	 * id and idcard are separate longs, and the class keeps no link between them, so callers must
	 * set both.
	 */
	private long id;
	private long idcard;
	/**
	 * instid is a long here, while Card keeps its institution id as an int, so copying from this
	 * class into Card narrows the value.
	 */
	private long instid;
	private String instimg;
	private String issetnotif;
	private int marital;
	private String mname;
	/**
	 * people_date is held as a long while co_edate and co_idate are Strings, so the two kinds of
	 * date need different handling.
	 */
	private long people_date;
	private String poc_id;
	private String poc_parent_id;
	private int province_id;
	private String province_name;
	private String pub_id;
	private int state_id;
	private String state_name;
	private String street;
	private String userid;
	
	public int getAddress_id()
	{
		return address_id;
	}
	
	public void setAddress_id(int address_id)
	{
		this.address_id = address_id;
	}
	
	public String getBackcard()
	{
		return backcard;
	}
	
	public void setBackcard(String backcard)
	{
		this.backcard = backcard;
	}
	
	public String getBarcode()
	{
		return barcode;
	}
	
	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}
	
	public String getBranchid()
	{
		return branchid;
	}
	
	public void setBranchid(String branchid)
	{
		this.branchid = branchid;
	}
	
	public long getCity_id()
	{
		return city_id;
	}
	
	public void setCity_id(long city_id)
	{
		this.city_id = city_id;
	}
	
	public String getCity_name()
	{
		return city_name;
	}
	
	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}
	
	public String getCo_bheight()
	{
		return co_bheight;
	}
	
	public void setCo_bheight(String co_bheight)
	{
		this.co_bheight = co_bheight;
	}
	
	public String getCo_btype()
	{
		return co_btype;
	}
	
	public void setCo_btype(String co_btype)
	{
		this.co_btype = co_btype;
	}
	
	public String getCo_ccode()
	{
		return co_ccode;
	}
	
	public void setCo_ccode(String co_ccode)
	{
		this.co_ccode = co_ccode;
	}
	
	public String getCo_cnumber()
	{
		return co_cnumber;
	}
	
	public void setCo_cnumber(String co_cnumber)
	{
		this.co_cnumber = co_cnumber;
	}
	
	public String getCo_company()
	{
		return co_company;
	}
	
	public void setCo_company(String co_company)
	{
		this.co_company = co_company;
	}
	
	public String getCo_cvv()
	{
		return co_cvv;
	}
	
	public void setCo_cvv(String co_cvv)
	{
		this.co_cvv = co_cvv;
	}
	
	public String getCo_description()
	{
		return co_description;
	}
	
	public void setCo_description(String co_description)
	{
		this.co_description = co_description;
	}
	
	public String getCo_edate()
	{
		return co_edate;
	}
	
	public void setCo_edate(String co_edate)
	{
		this.co_edate = co_edate;
	}
	
	public String getCo_fname()
	{
		return co_fname;
	}
	
	public void setCo_fname(String co_fname)
	{
		this.co_fname = co_fname;
	}
	
	public int getCo_gender()
	{
		return co_gender;
	}
	
	public void setCo_gender(int co_gender)
	{
		this.co_gender = co_gender;
	}
	
	public String getCo_idate()
	{
		return co_idate;
	}
	
	public void setCo_idate(String co_idate)
	{
		this.co_idate = co_idate;
	}
	
	public String getCo_ioffice()
	{
		return co_ioffice;
	}
	
	public void setCo_ioffice(String co_ioffice)
	{
		this.co_ioffice = co_ioffice;
	}
	
	public String getCo_lname()
	{
		return co_lname;
	}
	
	public void setCo_lname(String co_lname)
	{
		this.co_lname = co_lname;
	}
	
	public String getCo_name()
	{
		return co_name;
	}
	
	public void setCo_name(String co_name)
	{
		this.co_name = co_name;
	}
	
	public String getCo_nationality()
	{
		return co_nationality;
	}
	
	public void setCo_nationality(String co_nationality)
	{
		this.co_nationality = co_nationality;
	}
	
	public String getCo_no_polish()
	{
		return co_no_polish;
	}
	
	public void setCo_no_polish(String co_no_polish)
	{
		this.co_no_polish = co_no_polish;
	}
	
	public String getCo_occupation()
	{
		return co_occupation;
	}
	
	public void setCo_occupation(String co_occupation)
	{
		this.co_occupation = co_occupation;
	}
	
	public String getCo_rid()
	{
		return co_rid;
	}
	
	public void setCo_rid(String co_rid)
	{
		this.co_rid = co_rid;
	}
	
	public String getCo_rno()
	{
		return co_rno;
	}
	
	public void setCo_rno(String co_rno)
	{
		this.co_rno = co_rno;
	}
	
	public String getCo_type()
	{
		return co_type;
	}
	
	public void setCo_type(String co_type)
	{
		this.co_type = co_type;
	}
	
	public String getExpired()
	{
		return expired;
	}
	
	public void setExpired(String expired)
	{
		this.expired = expired;
	}
	
	/**
	 * Uses the is prefix that Java bean conventions give boolean properties, so tools that map by
	 * getter name find isFavorited, not getFavorited.
	 */
	public boolean isFavorited()
	{
		return favorited;
	}
	
	public void setFavorited(boolean favorited)
	{
		this.favorited = favorited;
	}
	
	public String getFrontcard()
	{
		return frontcard;
	}
	
	public void setFrontcard(String frontcard)
	{
		this.frontcard = frontcard;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public long getIdcard()
	{
		return idcard;
	}
	
	public void setIdcard(long idcard)
	{
		this.idcard = idcard;
	}
	
	public long getInstid()
	{
		return instid;
	}
	
	public void setInstid(long instid)
	{
		this.instid = instid;
	}
	
	public String getInstimg()
	{
		return instimg;
	}
	
	public void setInstimg(String instimg)
	{
		this.instimg = instimg;
	}
	
	/**
	 * issetnotif is a String, not a boolean, so whatever flag it carries must be compared as text,
	 * and an unset value is null rather than false.
	 */
	public String getIssetnotif()
	{
		return issetnotif;
	}
	
	public void setIssetnotif(String issetnotif)
	{
		this.issetnotif = issetnotif;
	}
	
	public int getMarital()
	{
		return marital;
	}
	
	public void setMarital(int marital)
	{
		this.marital = marital;
	}
	
	public String getMname()
	{
		return mname;
	}
	
	public void setMname(String mname)
	{
		this.mname = mname;
	}
	
	public long getPeople_date()
	{
		return people_date;
	}
	
	public void setPeople_date(long people_date)
	{
		this.people_date = people_date;
	}
	
	public String getPoc_id()
	{
		return poc_id;
	}
	
	public void setPoc_id(String poc_id)
	{
		this.poc_id = poc_id;
	}
	
	public String getPoc_parent_id()
	{
		return poc_parent_id;
	}
	
	public void setPoc_parent_id(String poc_parent_id)
	{
		this.poc_parent_id = poc_parent_id;
	}
	
	public int getProvince_id()
	{
		return province_id;
	}
	
	public void setProvince_id(int province_id)
	{
		this.province_id = province_id;
	}
	
	public String getProvince_name()
	{
		return province_name;
	}
	
	public void setProvince_name(String province_name)
	{
		this.province_name = province_name;
	}
	
	public String getPub_id()
	{
		return pub_id;
	}
	
	public void setPub_id(String pub_id)
	{
		this.pub_id = pub_id;
	}
	
	public int getState_id()
	{
		return state_id;
	}
	
	public void setState_id(int state_id)
	{
		this.state_id = state_id;
	}
	
	public String getState_name()
	{
		return state_name;
	}
	
	public void setState_name(String state_name)
	{
		this.state_name = state_name;
	}
	
	public String getStreet()
	{
		return street;
	}
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	
	public String getUserid()
	{
		return userid;
	}
	
	public void setUserid(String userid)
	{
		this.userid = userid;
	}
}
