/*
 * Data holder for one GroupFinancial row: a money organizer group (toc).
 */
package com.fenterio.jalmelia.model;

public class GroupFinancial
{
	private long id;
	private String toc_id;
	private String toc_name;
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getToc_id()
	{
		return toc_id;
	}
	
	public void setToc_id(String toc_id)
	{
		this.toc_id = toc_id;
	}
	
	public String getToc_name()
	{
		return toc_name;
	}
	
	public void setToc_name(String toc_name)
	{
		this.toc_name = toc_name;
	}
}
