/*
 * Data holder for one MasterMP row: string sboc and toc fields, a boxed Long amount and two boxed
 * Long dates. Instances compare by id.
 */
package com.fenterio.jalmelia.model;

public class MasterMP implements Comparable<MasterMP>
{
	private long id;
	private String sboc_id;
	private String sboc_param;
	private String sboc_name;
	/**
	 * These are Long rather than long, so an unset amount or date reads as null, and unboxing that
	 * null into a long throws NullPointerException.
	 */
	private Long sboc_amount;
	private String toc_id;
	private Long sboc_date;
	private Long input_date;
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getSboc_id()
	{
		return sboc_id;
	}
	
	public void setSboc_id(String sboc_id)
	{
		this.sboc_id = sboc_id;
	}
	
	public String getSboc_param()
	{
		return sboc_param;
	}
	
	public void setSboc_param(String sboc_param)
	{
		this.sboc_param = sboc_param;
	}
	
	public String getSboc_name()
	{
		return sboc_name;
	}
	
	public void setSboc_name(String sboc_name)
	{
		this.sboc_name = sboc_name;
	}
	
	public Long getSboc_amount()
	{
		return sboc_amount;
	}
	
	public void setSboc_amount(Long sboc_amount)
	{
		this.sboc_amount = sboc_amount;
	}
	
	public String getToc_id()
	{
		return toc_id;
	}
	
	public void setToc_id(String toc_id)
	{
		this.toc_id = toc_id;
	}
	
	public Long getSboc_date()
	{
		return sboc_date;
	}
	
	public void setSboc_date(Long sboc_date)
	{
		this.sboc_date = sboc_date;
	}

    public Long getInput_date()
    {
        return input_date;
    }

    public void setInput_date(Long input_date)
    {
        this.input_date = input_date;
    }

    @Override
    public int compareTo(MasterMP another)
    {
        // Orders by id, highest first. Comparing an item of id 5 with another of id 9 compares 9
        // with 5, which is positive, so 5 sorts after 9.
        return Long.compare(another.getId(), id);
    }
}
