/*
 * The user's base profile as handed to an add-on app.
 * Sent across processes as a Parcelable (declared to AIDL in Profile.aidl).
 */
package com.fenterio.jalmelia.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds eighteen String fields, covering address parts, names, contact data, gender, date of
 * birth, marital status and image. writeToParcel and the private Parcel constructor must follow
 * the same order. Only p_id, cp_fname and cp_mstatus have getters here.
 */
public class Profile implements Parcelable
{
	private String a_id;
	private String s_id;
	private String s_name;
	private String p_id;
	private String p_name;
	private String c_id;
	private String c_name;
	private String a_street;
	private String cp_fname;
	private String cp_lname;
	private String s_code;
	private String cp_cellphone;
	private String cp_email;
	private String cp_gender;
	private String cp_dob;
	private String cp_mstatus;
	private String cp_image;
	private String z_code;

	/**
	 * An empty profile for the sender to fill through the setters.
	 */
	public Profile()
	{
	}

	/**
	 * Reads the eighteen strings in writeToParcel's order. Because every field is a String, a
	 * misordered pair would not raise an error; it would just swap those values, for example first
	 * and last name.
	 */
	private Profile(Parcel in)
	{
		a_id = in.readString();
		s_id = in.readString();
		s_name = in.readString();
		p_id = in.readString();
		p_name = in.readString();
		c_id = in.readString();
		c_name = in.readString();
		a_street = in.readString();
		cp_fname = in.readString();
		cp_lname = in.readString();
		s_code = in.readString();
		cp_cellphone = in.readString();
		cp_email = in.readString();
		cp_gender = in.readString();
		cp_dob = in.readString();
		cp_mstatus = in.readString();
		cp_image = in.readString();
		z_code = in.readString();
	}

	public void setA_id(String a_id)
	{
		this.a_id = a_id;
	}

	public void setS_id(String s_id)
	{
		this.s_id = s_id;
	}

	public void setS_name(String s_name)
	{
		this.s_name = s_name;
	}

	public String getP_id()
	{
		return p_id;
	}

	public void setP_id(String p_id)
	{
		this.p_id = p_id;
	}

	public void setP_name(String p_name)
	{
		this.p_name = p_name;
	}

	public void setC_id(String c_id)
	{
		this.c_id = c_id;
	}

	public void setC_name(String c_name)
	{
		this.c_name = c_name;
	}

	public void setA_street(String a_street)
	{
		this.a_street = a_street;
	}

	public String getCp_fname()
	{
		return cp_fname;
	}

	public void setCp_fname(String cp_fname)
	{
		this.cp_fname = cp_fname;
	}

	public void setCp_lname(String cp_lname)
	{
		this.cp_lname = cp_lname;
	}

	public void setS_code(String s_code)
	{
		this.s_code = s_code;
	}

	public void setCp_cellphone(String cp_cellphone)
	{
		this.cp_cellphone = cp_cellphone;
	}

	public void setCp_email(String cp_email)
	{
		this.cp_email = cp_email;
	}

	public void setCp_gender(String cp_gender)
	{
		this.cp_gender = cp_gender;
	}

	public void setCp_dob(String cp_dob)
	{
		this.cp_dob = cp_dob;
	}

	public String getCp_mstatus()
	{
		return cp_mstatus;
	}

	public void setCp_mstatus(String cp_mstatus)
	{
		this.cp_mstatus = cp_mstatus;
	}

	public void setCp_image(String cp_image)
	{
		this.cp_image = cp_image;
	}

	public void setZ_code(String z_code)
	{
		this.z_code = z_code;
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
		// The write order must match the Parcel constructor. A field added here needs the matching
		// read at the same place there.
		out.writeString(a_id);
		out.writeString(s_id);
		out.writeString(s_name);
		out.writeString(p_id);
		out.writeString(p_name);
		out.writeString(c_id);
		out.writeString(c_name);
		out.writeString(a_street);
		out.writeString(cp_fname);
		out.writeString(cp_lname);
		out.writeString(s_code);
		out.writeString(cp_cellphone);
		out.writeString(cp_email);
		out.writeString(cp_gender);
		out.writeString(cp_dob);
		out.writeString(cp_mstatus);
		out.writeString(cp_image);
		out.writeString(z_code);
	}

	/**
	 * Android reads this CREATOR field to rebuild a Profile in the receiving process.
	 */
	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>()
	{
		@Override
		public Profile createFromParcel(Parcel in)
		{
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size)
		{
			// Returns an array of the given size with every slot null.
			return new Profile[size];
		}
	};
}
