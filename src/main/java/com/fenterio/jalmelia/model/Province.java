/*
 * Data holder for one Province row: a province of a country.
 */
package com.fenterio.jalmelia.model;

/**
 * Mutable bean with no validation; countryId and provinceId are ints separate from the long row
 * id, every number reads 0 until set, and name reads null.
 */
public class Province
{
	private int countryId;
	private long id;
	private String name;
	private int provinceId;
	
	public int getCountryId()
	{
		return countryId;
	}
	
	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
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
