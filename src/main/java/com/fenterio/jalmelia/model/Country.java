/*
 * Data holder for one Country row: a country with its phone code.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain holder for a country. phoneCode is a String, so its characters are kept exactly as given,
 * and unset fields read as null or 0.
 */
public class Country
{
	private int countryId;
	private long id;
	private String name;
	private String phoneCode;
	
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
	
	public String getPhoneCode()
	{
		return phoneCode;
	}
	
	public void setPhoneCode(String phoneCode)
	{
		this.phoneCode = phoneCode;
	}
}
