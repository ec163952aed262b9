/*
 * Data holder for one ProfileBase row: the user's base profile.
 */
package com.fenterio.jalmelia.model;

/**
 * Mutable bean with no validation, equals or hashCode. Setters store what they get, null included,
 * every String field reads null until set, and only id is numeric.
 */
public class ProfileBase
{
	private String a_id;
	private String a_street;
	/**
	 * The ids of this type are Strings, so they compare with equals rather than ==, and sorting
	 * them follows text order, not numeric order: "10" sorts before "9".
	 */
	private String c_id;
	private String c_name;
	private String cp_cellphone;
	/**
	 * Kept as raw text; nothing here parses or checks it.
	 */
	private String cp_dob;
	private String cp_email;
	private String cp_fname;
	/**
	 * Text here, whereas Profile keeps genderId and maritalId as ints. Copying between the two
	 * types needs a parse such as Integer.parseInt, which throws NumberFormatException on null or
	 * on text that is not digits.
	 */
	private String cp_gender;
	private String cp_id;
	private String cp_image;
	private String cp_lname;
	private String cp_mstatus;
	/**
	 * Row id; 0 until setId is called.
	 */
	private long id;
	private String p_id;
	private String p_name;
	private String s_code;
	private String s_id;
	private String s_name;
	/**
	 * Text rather than a number, so leading zeros are kept.
	 */
	private String z_code;
	
	/**
	 * The accessor names keep the fields' underscores (getA_id, not getAId), so any code that
	 * finds properties by name must use these exact spellings.
	 */
	public String getA_id()
	{
		return a_id;
	}
	
	public void setA_id(String a_id)
	{
		this.a_id = a_id;
	}
	
	public String getA_street()
	{
		return a_street;
	}
	
	public void setA_street(String a_street)
	{
		this.a_street = a_street;
	}
	
	public String getC_id()
	{
		return c_id;
	}
	
	public void setC_id(String c_id)
	{
		this.c_id = c_id;
	}
	
	public String getC_name()
	{
		return c_name;
	}
	
	public void setC_name(String c_name)
	{
		this.c_name = c_name;
	}
	
	public String getCp_cellphone()
	{
		return cp_cellphone;
	}
	
	public void setCp_cellphone(String cp_cellphone)
	{
		this.cp_cellphone = cp_cellphone;
	}
	
	public String getCp_dob()
	{
		return cp_dob;
	}
	
	public void setCp_dob(String cp_dob)
	{
		this.cp_dob = cp_dob;
	}
	
	public String getCp_email()
	{
		return cp_email;
	}
	
	public void setCp_email(String cp_email)
	{
		this.cp_email = cp_email;
	}
	
	public String getCp_fname()
	{
		return cp_fname;
	}
	
	public void setCp_fname(String cp_fname)
	{
		this.cp_fname = cp_fname;
	}
	
	public String getCp_gender()
	{
		return cp_gender;
	}
	
	public void setCp_gender(String cp_gender)
	{
		this.cp_gender = cp_gender;
	}
	
	public String getCp_id()
	{
		return cp_id;
	}
	
	public void setCp_id(String cp_id)
	{
		this.cp_id = cp_id;
	}
	
	public String getCp_image()
	{
		return cp_image;
	}
	
	public void setCp_image(String cp_image)
	{
		this.cp_image = cp_image;
	}
	
	public String getCp_lname()
	{
		return cp_lname;
	}
	
	public void setCp_lname(String cp_lname)
	{
		this.cp_lname = cp_lname;
	}
	
	public String getCp_mstatus()
	{
		return cp_mstatus;
	}
	
	public void setCp_mstatus(String cp_mstatus)
	{
		this.cp_mstatus = cp_mstatus;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getP_id()
	{
		return p_id;
	}
	
	public void setP_id(String p_id)
	{
		this.p_id = p_id;
	}
	
	public String getP_name()
	{
		return p_name;
	}
	
	public void setP_name(String p_name)
	{
		this.p_name = p_name;
	}
	
	public String getS_code()
	{
		return s_code;
	}
	
	public void setS_code(String s_code)
	{
		this.s_code = s_code;
	}
	
	public String getS_id()
	{
		return s_id;
	}
	
	public void setS_id(String s_id)
	{
		this.s_id = s_id;
	}
	
	public String getS_name()
	{
		return s_name;
	}
	
	public void setS_name(String s_name)
	{
		this.s_name = s_name;
	}
	
	public String getZ_code()
	{
		return z_code;
	}
	
	public void setZ_code(String z_code)
	{
		this.z_code = z_code;
	}
}
