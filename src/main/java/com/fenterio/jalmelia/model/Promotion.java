/*
 * Data holder for one Promotion row: an institution's promotion as stored for one user.
 */
package com.fenterio.jalmelia.model;

/**
 * Mutable bean with no validation, equals or hashCode; setters store what they get, null included.
 */
public class Promotion
{
	private String description;
	/**
	 * Dates and times are held in separate text fields (startDate and startTime, endDate and
	 * endTime, sendTime). Nothing here combines or parses them, so ordering promotions by time
	 * means parsing first, because text order matches time order only for some formats.
	 */
	private String endDate;
	private String endTime;
	/**
	 * Two long ids are held: id for this row and promotionId through its own setter. Nothing here
	 * links them, and both read 0 until set.
	 */
	private long id;
	/**
	 * A single String despite the plural name; if it holds several images, callers must split
	 * them.
	 */
	private String images;
	private long institutionid;
	/**
	 * Kept as text rather than a boolean, as are read and take, so callers test its content with
	 * equals; null means it was never set.
	 */
	private String like;
	private long promotionId;
	private String quote;
	private String read;
	private String sendTime;
	private String startDate;
	private String startTime;
	private String take;
	/**
	 * A String, while institutionid is a long, so a filter on both must convert one side.
	 */
	private String userid;
	private String venue;
	private String web;
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getEndDate()
	{
		return endDate;
	}
	
	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}
	
	public String getEndTime()
	{
		return endTime;
	}
	
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getImages()
	{
		return images;
	}
	
	public void setImages(String images)
	{
		this.images = images;
	}
	
	public long getInstitutionid()
	{
		return institutionid;
	}
	
	public void setInstitutionid(long institutionid)
	{
		this.institutionid = institutionid;
	}
	
	public String getLike()
	{
		return like;
	}
	
	public void setLike(String like)
	{
		this.like = like;
	}
	
	public long getPromotionId()
	{
		return promotionId;
	}
	
	public void setPromotionId(long promotionId)
	{
		this.promotionId = promotionId;
	}
	
	public String getQuote()
	{
		return quote;
	}
	
	public void setQuote(String quote)
	{
		this.quote = quote;
	}
	
	public String getRead()
	{
		return read;
	}
	
	public void setRead(String read)
	{
		this.read = read;
	}
	
	public String getSendTime()
	{
		return sendTime;
	}
	
	public void setSendTime(String sendTime)
	{
		this.sendTime = sendTime;
	}
	
	public String getStartDate()
	{
		return startDate;
	}
	
	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}
	
	public String getStartTime()
	{
		return startTime;
	}
	
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
	
	public String getTake()
	{
		return take;
	}
	
	public void setTake(String take)
	{
		this.take = take;
	}
	
	public String getUserid()
	{
		return userid;
	}
	
	public void setUserid(String userid)
	{
		this.userid = userid;
	}
	
	public String getVenue()
	{
		return venue;
	}
	
	public void setVenue(String venue)
	{
		this.venue = venue;
	}
	
	public String getWeb()
	{
		return web;
	}
	
	public void setWeb(String web)
	{
		this.web = web;
	}
}
