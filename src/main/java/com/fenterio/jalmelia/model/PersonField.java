/*
 * Data holder for one PersonField row: one custom profile field value of a user.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for one custom field value. Every member except id is a String, so field
 * ids and values are kept as text, and unset ones read as null.
 */
public class PersonField
{
	private String fieldid;
	private String fieldname;
	private String fieldval;
	/**
	 * fmod is stored exactly as given, and this class defines no allowed values for it.
	 */
	private String fmod;
	private long id;
	private String personGroupId;
	private String userid;
	
	public String getFieldid()
	{
		return fieldid;
	}
	
	public void setFieldid(String fieldid)
	{
		this.fieldid = fieldid;
	}
	
	public String getFieldname()
	{
		return fieldname;
	}
	
	public void setFieldname(String fieldname)
	{
		this.fieldname = fieldname;
	}
	
	public String getFieldval()
	{
		return fieldval;
	}
	
	public void setFieldval(String fieldval)
	{
		this.fieldval = fieldval;
	}
	
	public String getFmod()
	{
		return fmod;
	}
	
	public void setFmod(String fmod)
	{
		this.fmod = fmod;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getPersonGroupId()
	{
		return personGroupId;
	}
	
	public void setPersonGroupId(String personGroupId)
	{
		this.personGroupId = personGroupId;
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
