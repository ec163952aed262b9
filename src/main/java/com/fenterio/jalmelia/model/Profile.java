/*
 * Data holder for one Profile row: the profile a user keeps at one institution.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable bean with no validation, equals or hashCode, so two Profiles holding the same
 * values are still distinct keys in a HashSet or HashMap. Every setter stores its argument as
 * given, null included, and every String field reads null until set.
 */
public class Profile
{
	private String cid;
	/**
	 * The int ids here and below (cityId, genderId, maritalId, provinceId, stateId) read 0 until
	 * set, so a stored 0 cannot be told apart from a value that was never filled in.
	 */
	private int cityId;
	private String email;
	private String fname;
	private int genderId;
	private String icat;
	/**
	 * Row id as a long; 0 until setId is called.
	 */
	private long id;
	private String identity;
	private String img;
	private String lname;
	private int maritalId;
	private String mname;
	/**
	 * Kept as raw text; nothing here parses or checks its format, so every caller must agree on
	 * it.
	 */
	private String peopleDate;
	private String phone;
	private String pid;
	private int provinceId;
	private int stateId;
	private String street;
	/**
	 * A long here, while PersonGroup and Promotion keep their user id as a String, so comparing
	 * across them needs a conversion such as Long.parseLong or String.valueOf.
	 */
	private long userId;
	/**
	 * Text rather than a number, so leading zeros are kept.
	 */
	private String zipCode;
	
	public String getCid()
	{
		return cid;
	}
	
	public void setCid(String cid)
	{
		this.cid = cid;
	}
	
	public int getCityId()
	{
		return cityId;
	}
	
	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public String getFname()
	{
		return fname;
	}
	
	public void setFname(String fname)
	{
		this.fname = fname;
	}
	
	public int getGenderId()
	{
		return genderId;
	}
	
	public void setGenderId(int genderId)
	{
		this.genderId = genderId;
	}
	
	public String getIcat()
	{
		return icat;
	}
	
	public void setIcat(String icat)
	{
		this.icat = icat;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getIdentity()
	{
		return identity;
	}
	
	public void setIdentity(String identity)
	{
		this.identity = identity;
	}
	
	public String getImg()
	{
		return img;
	}
	
	public void setImg(String img)
	{
		this.img = img;
	}
	
	public String getLname()
	{
		return lname;
	}
	
	public void setLname(String lname)
	{
		this.lname = lname;
	}
	
	public int getMaritalId()
	{
		return maritalId;
	}
	
	public void setMaritalId(int maritalId)
	{
		this.maritalId = maritalId;
	}
	
	public String getMname()
	{
		return mname;
	}
	
	public void setMname(String mname)
	{
		this.mname = mname;
	}
	
	public String getPeopleDate()
	{
		return peopleDate;
	}
	
	public void setPeopleDate(String peopleDate)
	{
		this.peopleDate = peopleDate;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getPid()
	{
		return pid;
	}
	
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	
	public int getProvinceId()
	{
		return provinceId;
	}
	
	public void setProvinceId(int provinceId)
	{
		this.provinceId = provinceId;
	}
	
	public int getStateId()
	{
		return stateId;
	}
	
	public void setStateId(int stateId)
	{
		this.stateId = stateId;
	}
	
	public String getStreet()
	{
		return street;
	}
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	
	public long getUserId()
	{
		return userId;
	}
	
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	
	public String getZipCode()
	{
		return zipCode;
	}
	
	public void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
	}
}
