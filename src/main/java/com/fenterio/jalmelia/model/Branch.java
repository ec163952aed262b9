/*
 * Data holder for one Branch row: one branch office of an institution, with its address, position and images.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for a branch. Getters hand back exactly what the setters stored, with null
 * for unset Strings and 0 for unset longs.
 */
public class Branch
{
	/**
	 * branchid and id are separate longs, and the class never ties them together.
	 */
	private long branchid;
	private String city;
	private long id;
	private String images;
	private String imgmap;
	private long institutionid;
	/**
	 * Coordinates are kept as Strings, so nothing here guarantees they parse as numbers. A caller
	 * that needs them as numbers must convert them and handle a null or malformed value.
	 */
	private String lat;
	private String lng;
	private String name;
	private String phone;
	private String street;
	private String tag;
	
	public long getBranchid()
	{
		return branchid;
	}
	
	public void setBranchid(long branchid)
	{
		this.branchid = branchid;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public void setCity(String city)
	{
		this.city = city;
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
	
	public String getImgmap()
	{
		return imgmap;
	}
	
	public void setImgmap(String imgmap)
	{
		this.imgmap = imgmap;
	}
	
	public long getInstitutionid()
	{
		return institutionid;
	}
	
	public void setInstitutionid(long institutionid)
	{
		this.institutionid = institutionid;
	}
	
	public String getLat()
	{
		return lat;
	}
	
	public void setLat(String lat)
	{
		this.lat = lat;
	}
	
	public String getLng()
	{
		return lng;
	}
	
	public void setLng(String lng)
	{
		this.lng = lng;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getStreet()
	{
		return street;
	}
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	
	public String getTag()
	{
		return tag;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
