/*
 * One unread system notification of a card as handed to an add-on app.
 * Sent across processes as a Parcelable (declared to AIDL in SysNotification.aidl).
 */
package com.fenterio.jalmelia.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for a card notification. writeToParcel and the private Parcel constructor
 * must handle the six fields in the same order with matching long, int and String calls, since the
 * Parcel holds only the raw sequence.
 */
public class SysNotification implements Parcelable
{
	private long id;
	private long idcard;
	private int isread;
	private long masterid;
	private String text;
	private int type;

	public SysNotification()
	{
	}

	/**
	 * Mirrors writeToParcel read for read. isread and type go through readInt, so changing either
	 * field's type means changing both sides together.
	 */
	private SysNotification(Parcel in)
	{
		id = in.readLong();
		idcard = in.readLong();
		isread = in.readInt();
		masterid = in.readLong();
		text = in.readString();
		type = in.readInt();
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setIdcard(long idcard)
	{
		this.idcard = idcard;
	}

	public void setIsread(int isread)
	{
		this.isread = isread;
	}

	public void setMasterid(long masterid)
	{
		this.masterid = masterid;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeLong(id);
		out.writeLong(idcard);
		out.writeInt(isread);
		out.writeLong(masterid);
		out.writeString(text);
		out.writeInt(type);
	}

	/**
	 * This is the public static CREATOR that the Parcelable mechanism uses to rebuild instances
	 * through the private constructor.
	 */
	public static final Parcelable.Creator<SysNotification> CREATOR = new Parcelable.Creator<SysNotification>()
	{
		@Override
		public SysNotification createFromParcel(Parcel in)
		{
			return new SysNotification(in);
		}

		@Override
		public SysNotification[] newArray(int size)
		{
			return new SysNotification[size];
		}
	};
}
