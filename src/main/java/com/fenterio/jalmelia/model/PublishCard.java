/*
 * Data holder for a published card and the institution that issues it. It holds ids, the card
 * name, access and free flags as strings, front and back template images, the category id and
 * name, and the institution's contact details, images, slogan and banner. Every field has a plain
 * getter and setter with no checks, and compareTo treats all instances as equal.
 */
package com.fenterio.jalmelia.model;

public class PublishCard implements Comparable<PublishCard>
{
	/**
	 * id and publishCardId are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private long id;
	private long publishCardId;
	private String publishCardName;
	private String access;
	/**
	 * Held as text rather than a boolean; no value is checked here.
	 */
	private String isfree;
	private String tempCardImage;
	private String tempCardImageback;
	/**
	 * Category and institution are each held as an id plus copied names and details, not as
	 * references to other objects.
	 */
	private long categoryCardId;
	private String categoryCardName;
	private long institutionId;
	private String institutionName;
	private String institutionPhone;
	private String institutionEmail;
	private String institutionImage;
	private String institutionFax;
	private String institutionWebsite;
	private String institutionThumbnail;
	private String institutionSlogan;
	private String banner;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getPublishCardId()
	{
		return publishCardId;
	}

	/**
	 * Takes a boxed Long and stores it in a long field, so passing null throws
	 * NullPointerException on unboxing; the other long setters take primitives.
	 */
	public void setPublishCardId(Long publishCardId)
	{
		this.publishCardId = publishCardId;
	}

	public String getPublishCardName()
	{
		return publishCardName;
	}

	public void setPublishCardName(String publishCardName)
	{
		this.publishCardName = publishCardName;
	}

	public String getAccess()
	{
		return access;
	}

	public void setAccess(String access)
	{
		this.access = access;
	}

	public String getIsfree()
	{
		return isfree;
	}

	public void setIsfree(String isfree)
	{
		this.isfree = isfree;
	}

	public String getTempCardImage()
	{
		return tempCardImage;
	}

	public void setTempCardImage(String tempCardImage)
	{
		this.tempCardImage = tempCardImage;
	}

	public String getTempCardImageback()
	{
		return tempCardImageback;
	}

	public void setTempCardImageback(String tempCardImageback)
	{
		this.tempCardImageback = tempCardImageback;
	}

	public long getCategoryCardId()
	{
		return categoryCardId;
	}

	public void setCategoryCardId(long categoryCardId)
	{
		this.categoryCardId = categoryCardId;
	}

	public String getCategoryCardName()
	{
		return categoryCardName;
	}

	public void setCategoryCardName(String categoryCardName)
	{
		this.categoryCardName = categoryCardName;
	}

	public long getInstitutionId()
	{
		return institutionId;
	}

	public void setInstitutionId(long institutionId)
	{
		this.institutionId = institutionId;
	}

	public String getInstitutionName()
	{
		return institutionName;
	}

	public void setInstitutionName(String institutionName)
	{
		this.institutionName = institutionName;
	}

	public String getInstitutionPhone()
	{
		return institutionPhone;
	}

	public void setInstitutionPhone(String institutionPhone)
	{
		this.institutionPhone = institutionPhone;
	}

	public String getInstitutionEmail()
	{
		return institutionEmail;
	}

	public void setInstitutionEmail(String institutionEmail)
	{
		this.institutionEmail = institutionEmail;
	}

	public String getInstitutionImage()
	{
		return institutionImage;
	}

	public void setInstitutionImage(String institutionImage)
	{
		this.institutionImage = institutionImage;
	}

	public String getInstitutionFax()
	{
		return institutionFax;
	}

	public void setInstitutionFax(String institutionFax)
	{
		this.institutionFax = institutionFax;
	}

	public String getInstitutionWebsite()
	{
		return institutionWebsite;
	}

	public void setInstitutionWebsite(String institutionWebsite)
	{
		this.institutionWebsite = institutionWebsite;
	}

	public String getInstitutionThumbnail()
	{
		return institutionThumbnail;
	}

	public void setInstitutionThumbnail(String institutionThumbnail)
	{
		this.institutionThumbnail = institutionThumbnail;
	}

	public String getInstitutionSlogan()
	{
		return institutionSlogan;
	}

	public void setInstitutionSlogan(String institutionSlogan)
	{
		this.institutionSlogan = institutionSlogan;
	}

	public String getBanner()
	{
		return banner;
	}

	public void setBanner(String banner)
	{
		this.banner = banner;
	}

	@Override
	public int compareTo(PublishCard another)
	{
		// Always 0, so every pair compares as equal. Collections.sort, which is stable, leaves a
		// list of these in its current order, and a TreeSet or TreeMap keyed on them would keep
		// only one element.
		return 0;
	}

}
