/*
 * Parcelable with no state. writeToParcel writes nothing, and createFromParcel ignores the parcel
 * and returns a new instance, so a parcelled CardInvoke carries no data.
 */
package com.fenterio.jalmelia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInvoke implements Parcelable
{

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	public CardInvoke(Parcel pl)
	{
	}

	public CardInvoke()
	{
	}

	public static final Creator<CardInvoke> CREATOR = new Parcelable.Creator<CardInvoke>()
	{
		public CardInvoke createFromParcel(Parcel pl)
		{
			return new CardInvoke();
		}

		public CardInvoke[] newArray(int size)
		{
			return new CardInvoke[size];
		}
	};
}
