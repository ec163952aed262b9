/*
 * Data holder for one FloorInfo row: a floor plan image of a branch.
 */
package com.fenterio.jalmelia.model;

public class FloorInfo
{
	private String branchId;
	private long id;
	private String imageUrl;
	private String name;
	
	public String getBranchId()
	{
		return branchId;
	}
	
	public void setBranchId(String branchId)
	{
		this.branchId = branchId;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getImageUrl()
	{
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
}
