/*
 * Data holder for one InstaledAddon row: an installed add-on app and the institution it belongs to.
 */
package com.fenterio.jalmelia.model;

public class InstaledAddon
{
	private long id;
	private String instid;
	private String packagename;
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getInstid()
	{
		return instid;
	}
	
	public void setInstid(String instid)
	{
		this.instid = instid;
	}
	
	public String getPackagename()
	{
		return packagename;
	}
	
	public void setPackagename(String packagename)
	{
		this.packagename = packagename;
	}
}
