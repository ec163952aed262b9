/*
 * Data holder for one Message row: one message of a discussion.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for one message. The ids and datetime are longs that read as 0 when unset,
 * while message, name and personImageUrl read as null.
 */
public class Message
{
	private long datetime;
	private long discussionId;
	private long id;
	/**
	 * isRetry is a long rather than a boolean, so it is tested by value, and this class gives no
	 * meaning to any particular value.
	 */
	private long isRetry;
	private String message;
	/**
	 * mid, id and discussionId are three separate longs, and the class does not relate them.
	 */
	private long mid;
	private String name;
	private String personImageUrl;
	private long userId;
	
	public long getDatetime()
	{
		return datetime;
	}
	
	public void setDatetime(long datetime)
	{
		this.datetime = datetime;
	}
	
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
	
	public long getIsRetry()
	{
		return isRetry;
	}
	
	public void setIsRetry(long isRetry)
	{
		this.isRetry = isRetry;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public long getMid()
	{
		return mid;
	}
	
	public void setMid(long mid)
	{
		this.mid = mid;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getPersonImageUrl()
	{
		return personImageUrl;
	}
	
	public void setPersonImageUrl(String personImageUrl)
	{
		this.personImageUrl = personImageUrl;
	}
	
	public long getUserId()
	{
		return userId;
	}
	
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
}
