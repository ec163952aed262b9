/*
 * One institution event as handed to an add-on app.
 * Sent across processes as a Parcelable (declared to AIDL in Event.aidl).
 */
package com.fenterio.jalmelia.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds three long ids and fourteen String fields, with dates and times kept as text.
 * writeToParcel and the private Parcel constructor must list them in the same order. Only endTime
 * has a getter here.
 */
public class Event implements Parcelable
{
	private String attend;
	private String description;
	private String endDate;
	private String endTime;
	private long eventId;
	private long id;
	private String images;
	private long institutionid;
	private String like;
	private String quote;
	private String read;
	private String sendTime;
	private String startDate;
	private String startTime;
	private String userid;
	private String venue;
	private String web;

	/**
	 * An empty event for the sender to fill through the setters.
	 */
	public Event()
	{
	}

	/**
	 * Reads in the order writeToParcel writes: attend, then description through endTime, then the
	 * longs eventId and id. A mismatch between reading a long and reading a String would make
	 * every later field come back wrong.
	 */
	private Event(Parcel in)
	{
		attend = in.readString();
		description = in.readString();
		endDate = in.readString();
		endTime = in.readString();
		eventId = in.readLong();
		id = in.readLong();
		images = in.readString();
		institutionid = in.readLong();
		like = in.readString();
		quote = in.readString();
		read = in.readString();
		sendTime = in.readString();
		startDate = in.readString();
		startTime = in.readString();
		userid = in.readString();
		venue = in.readString();
		web = in.readString();
	}

	public void setAttend(String attend)
	{
		this.attend = attend;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setEventId(long eventId)
	{
		this.eventId = eventId;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setImages(String images)
	{
		this.images = images;
	}

	public void setInstitutionid(long institutionid)
	{
		this.institutionid = institutionid;
	}

	public void setLike(String like)
	{
		this.like = like;
	}

	public void setQuote(String quote)
	{
		this.quote = quote;
	}

	public void setRead(String read)
	{
		this.read = read;
	}

	public void setSendTime(String sendTime)
	{
		this.sendTime = sendTime;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public void setVenue(String venue)
	{
		this.venue = venue;
	}

	public void setWeb(String web)
	{
		this.web = web;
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
		// The write order must match the Parcel constructor. The longs sit at the fifth, sixth and
		// eighth places.
		out.writeString(attend);
		out.writeString(description);
		out.writeString(endDate);
		out.writeString(endTime);
		out.writeLong(eventId);
		out.writeLong(id);
		out.writeString(images);
		out.writeLong(institutionid);
		out.writeString(like);
		out.writeString(quote);
		out.writeString(read);
		out.writeString(sendTime);
		out.writeString(startDate);
		out.writeString(startTime);
		out.writeString(userid);
		out.writeString(venue);
		out.writeString(web);
	}

	/**
	 * Android reads this CREATOR field to rebuild an Event in the receiving process.
	 */
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>()
	{
		@Override
		public Event createFromParcel(Parcel in)
		{
			return new Event(in);
		}

		@Override
		public Event[] newArray(int size)
		{
			// Returns an array of the given size with every slot null.
			return new Event[size];
		}
	};
}
