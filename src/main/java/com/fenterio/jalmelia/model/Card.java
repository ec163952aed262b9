/*
 * Data holder for one Card row: a membership card in the older, shorter card table.
 */
package com.fenterio.jalmelia.model;

/**
 * Plain mutable holder for a card with no checks and no defaults beyond Java's, so unset Strings
 * come back null and unset ids come back 0.
 */
public class Card
{
	private String backCard;
	private String barcode;
	/**
	 * branchId is a String while the other ids in this class are numeric, so matching it against a
	 * numeric id needs a conversion.
	 */
	private String branchId;
	private String cardNo;
	private String companyName;
	/**
	 * expired is stored as text, so the holder cannot tell whether a card has expired. Comparing
	 * it with a date is up to the caller.
	 */
	private String expired;
	private String frontCard;
	private long id;
	private long idCard;
	/**
	 * instId is an int, so it holds values only up to 2147483647, while id and idCard are longs.
	 */
	private int instId;
	private String instImg;
	private String nameCard;
	private String userId;
	
	public String getBackCard()
	{
		return backCard;
	}
	
	public void setBackCard(String backCard)
	{
		this.backCard = backCard;
	}
	
	public String getBarcode()
	{
		return barcode;
	}
	
	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}
	
	public String getBranchId()
	{
		return branchId;
	}
	
	public void setBranchId(String branchId)
	{
		this.branchId = branchId;
	}
	
	public String getCardNo()
	{
		return cardNo;
	}
	
	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}
	
	public String getCompanyName()
	{
		return companyName;
	}
	
	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}
	
	public String getExpired()
	{
		return expired;
	}
	
	public void setExpired(String expired)
	{
		this.expired = expired;
	}
	
	public String getFrontCard()
	{
		return frontCard;
	}
	
	public void setFrontCard(String frontCard)
	{
		this.frontCard = frontCard;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public long getIdCard()
	{
		return idCard;
	}
	
	public void setIdCard(long idCard)
	{
		this.idCard = idCard;
	}
	
	public int getInstId()
	{
		return instId;
	}
	
	public void setInstId(int instId)
	{
		this.instId = instId;
	}
	
	public String getInstImg()
	{
		return instImg;
	}
	
	public void setInstImg(String instImg)
	{
		this.instImg = instImg;
	}
	
	public String getNameCard()
	{
		return nameCard;
	}
	
	public void setNameCard(String nameCard)
	{
		this.nameCard = nameCard;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
