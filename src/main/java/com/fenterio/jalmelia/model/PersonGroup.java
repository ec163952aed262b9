/*
 * Data holder for one PersonGroup row: a group of custom profile fields of a user.
 */
package com.fenterio.jalmelia.model;

public class PersonGroup
{
	private long id;
	private String pigid;
	private String pigname;
	private String userid;
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getPigid()
	{
		return pigid;
	}
	
	public void setPigid(String pigid)
	{
		this.pigid = pigid;
	}
	
	public String getPigname()
	{
		return pigname;
	}
	
	public void setPigname(String pigname)
	{
		this.pigname = pigname;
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
