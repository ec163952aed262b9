/*
 * Data holder for one SystemNotification row: an unread notice (announcement, event, promotion, message or new card) shown as a count.
 */
package com.fenterio.jalmelia.model;

public class SystemNotification
{
	private long id;
	private long idcard;
	private int isread;
	private long masterid;
	private String text;
	private int type;
	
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
	
	public int getIsread()
	{
		return isread;
	}
	
	public void setIsread(int isread)
	{
		this.isread = isread;
	}
	
	public long getMasterid()
	{
		return masterid;
	}
	
	public void setMasterid(long masterid)
	{
		this.masterid = masterid;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
}
