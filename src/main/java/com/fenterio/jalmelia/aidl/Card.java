/*
 * One membership card as handed to an add-on app; every field is the text form of the stored value.
 * Sent across processes as a Parcelable (declared to AIDL in Card.aidl).
 */
package com.fenterio.jalmelia.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every one of its ten fields is a String, so the parcel holds only strings. writeToParcel and the
 * private Parcel constructor must follow the same order. Only the card number and instid can be
 * read back here.
 */
public class Card implements Parcelable
{
	private String iId;
	private String backcard;
	private String frontcard;
	private String barcode;
	private String branchid;
	private String co_cnumber;
	private String co_name;
	private String co_company;
	private String idcard;
	private String instid;

	/**
	 * An empty card for the sender to fill through the setters.
	 */
	public Card()
	{
	}

	/**
	 * Reads the ten strings in the order writeToParcel writes them. Because every field is a
	 * String, swapping two would not fail; it would just put the wrong value in each field.
	 */
	private Card(Parcel in)
	{
		iId = in.readString();
		backcard = in.readString();
		frontcard = in.readString();
		barcode = in.readString();
		branchid = in.readString();
		co_cnumber = in.readString();
		co_name = in.readString();
		co_company = in.readString();
		idcard = in.readString();
		instid = in.readString();
	}

	public void setiId(String iId)
	{
		this.iId = iId;
	}

	public void setBackcard(String backcard)
	{
		this.backcard = backcard;
	}

	public void setFrontcard(String frontcard)
	{
		this.frontcard = frontcard;
	}

	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}

	public void setBranchid(String branchid)
	{
		this.branchid = branchid;
	}

	public String getCo_cnumber()
	{
		return co_cnumber;
	}

	public void setCo_cnumber(String co_cnumber)
	{
		this.co_cnumber = co_cnumber;
	}

	public void setCo_name(String co_name)
	{
		this.co_name = co_name;
	}

	public void setCo_company(String co_company)
	{
		this.co_company = co_company;
	}

	public void setIdcard(String idcard)
	{
		this.idcard = idcard;
	}

	public String getInstid()
	{
		return instid;
	}

	public void setInstid(String instid)
	{
		this.instid = instid;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match the Parcel constructor exactly.
		out.writeString(iId);
		out.writeString(backcard);
		out.writeString(frontcard);
		out.writeString(barcode);
		out.writeString(branchid);
		out.writeString(co_cnumber);
		out.writeString(co_name);
		out.writeString(co_company);
		out.writeString(idcard);
		out.writeString(instid);
	}

	/**
	 * Android reads this CREATOR field to rebuild a Card in the receiving process.
	 */
	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>()
	{
		@Override
		public Card createFromParcel(Parcel in)
		{
			return new Card(in);
		}

		@Override
		public Card[] newArray(int size)
		{
			// Returns an array of the given size with every slot null.
			return new Card[size];
		}
	};
}
