/*
 * Data holder for one Discussion row: a customer-service discussion with an institution, with its last message.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for a discussion plus a summary of its latest message. Nothing in the class
 * keeps that summary in step with the messages themselves.
 */
public class Discussion
{
	private long discussionId;
	private long id;
	private long institutionid;
	/**
	 * lastImage, lastName, lastText, lastTime and lastUserId are each set on their own. The class
	 * does not check that they describe the same message.
	 */
	private String lastImage;
	private String lastName;
	private String lastText;
	/**
	 * lastTime and time are longs. userid is a String while lastUserId is a long, so comparing the
	 * two user ids needs a conversion.
	 */
	private long lastTime;
	private long lastUserId;
	private String text;
	private long time;
	private String title;
	private String userid;
	
	public long getDiscussionId()
	{
		return discussionId;
	}
	
	public void setDiscussionId(long discussionId)
	{
		this.discussionId = discussionId;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public long getInstitutionid()
	{
		return institutionid;
	}
	
	public void setInstitutionid(long institutionid)
	{
		this.institutionid = institutionid;
	}
	
	public String getLastImage()
	{
		return lastImage;
	}
	
	public void setLastImage(String lastImage)
	{
		this.lastImage = lastImage;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	public String getLastText()
	{
		return lastText;
	}
	
	public void setLastText(String lastText)
	{
		this.lastText = lastText;
	}
	
	public long getLastTime()
	{
		return lastTime;
	}
	
	public void setLastTime(long lastTime)
	{
		this.lastTime = lastTime;
	}
	
	public long getLastUserId()
	{
		return lastUserId;
	}
	
	public void setLastUserId(long lastUserId)
	{
		this.lastUserId = lastUserId;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public long getTime()
	{
		return time;
	}
	
	public void setTime(long time)
	{
		this.time = time;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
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
