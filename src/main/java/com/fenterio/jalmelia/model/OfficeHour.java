/*
 * Data holder for one OfficeHour row: the opening hours of a branch on one day.
 */
package com.fenterio.jalmelia.model;

public class OfficeHour
{
	private String branchid;
	private String dayId;
	private String end;
	private long id;
	private String start;
	
	public String getBranchid()
	{
		return branchid;
	}
	
	public void setBranchid(String branchid)
	{
		this.branchid = branchid;
	}
	
	public String getDayId()
	{
		return dayId;
	}
	
	public void setDayId(String dayId)
	{
		this.dayId = dayId;
	}
	
	public String getEnd()
	{
		return end;
	}
	
	public void setEnd(String end)
	{
		this.end = end;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getStart()
	{
		return start;
	}
	
	public void setStart(String start)
	{
		this.start = start;
	}
}
