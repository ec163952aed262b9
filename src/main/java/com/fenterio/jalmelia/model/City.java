/*
 * Data holder for one City row: a city of a province.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain holder for a city. cityId and provinceId are ints while id is a long, and unset values
 * read as 0 or null.
 */
public class City
{
	private int cityId;
	private long id;
	private String name;
	private int provinceId;
	
	public int getCityId()
	{
		return cityId;
	}
	
	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getProvinceId()
	{
		return provinceId;
	}
	
	public void setProvinceId(int provinceId)
	{
		this.provinceId = provinceId;
	}
}
