/*
 * One institution branch as handed to an add-on app.
 * Sent across processes as a Parcelable (declared to AIDL in Branch.aidl).
 */
package com.fenterio.jalmelia.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds three long ids and nine String fields, with latitude and longitude kept as text.
 * writeToParcel and the private Parcel constructor must follow the same order. Only name has a
 * getter here.
 */
public class Branch implements Parcelable
{
	private long branchid;
	private String city;
	private long id;
	private String images;
	private String imgmap;
	private long institutionid;
	private String lat;
	private String lng;
	private String name;
	private String phone;
	private String street;
	private String tag;

	/**
	 * An empty branch for the sender to fill through the setters.
	 */
	public Branch()
	{
	}

	/**
	 * Reads in the order writeToParcel writes. A field out of place would shift every value read
	 * after it.
	 */
	private Branch(Parcel in)
	{
		branchid = in.readLong();
		city = in.readString();
		id = in.readLong();
		images = in.readString();
		imgmap = in.readString();
		institutionid = in.readLong();
		lat = in.readString();
		lng = in.readString();
		name = in.readString();
		phone = in.readString();
		street = in.readString();
		tag = in.readString();
	}

	public void setBranchid(long branchid)
	{
		this.branchid = branchid;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setImages(String images)
	{
		this.images = images;
	}

	public void setImgmap(String imgmap)
	{
		this.imgmap = imgmap;
	}

	public void setInstitutionid(long institutionid)
	{
		this.institutionid = institutionid;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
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

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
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
		// The write order must match the Parcel constructor field for field.
		out.writeLong(branchid);
		out.writeString(city);
		out.writeLong(id);
		out.writeString(images);
		out.writeString(imgmap);
		out.writeLong(institutionid);
		out.writeString(lat);
		out.writeString(lng);
		out.writeString(name);
		out.writeString(phone);
		out.writeString(street);
		out.writeString(tag);
	}

	/**
	 * Android reads this CREATOR field to rebuild a Branch in the receiving process.
	 */
	public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>()
	{
		@Override
		public Branch createFromParcel(Parcel in)
		{
			return new Branch(in);
		}

		@Override
		public Branch[] newArray(int size)
		{
			// Returns an array of the given size with every slot null.
			return new Branch[size];
		}
	};
}
