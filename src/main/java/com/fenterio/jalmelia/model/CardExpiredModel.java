/*
 * Data holder for one CardExpiredModel row: the expiry reminder state of one card (which reminder step was last shown).
 */
package com.fenterio.jalmelia.model;

public class CardExpiredModel
{
	private long id;
	private long idCard;
	private int timeindex;
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public long getIdCard()
	{
		return idCard;
	}
	
	public void setIdCard(long idCard)
	{
		this.idCard = idCard;
	}
	
	public int getTimeindex()
	{
		return timeindex;
	}
	
	public void setTimeindex(int timeindex)
	{
		this.timeindex = timeindex;
	}
}
