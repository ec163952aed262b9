/*
 * Card category names, integer type codes and the item labels offered under each category. The
 * type codes skip values (0, 2, 3, 7, 99), and HEALTH_INSURANCE_TYPE has no matching category name
 * or item array here.
 */
package com.fenterio.jalmelia.constants;

public class CardCategory
{
	public static final String PERSONAL_CATEGORY = "Personal";
	public static final String FINANCIAL_CATEGORY = "Financial";
	public static final String MEMBERSHIP_CATEGORY = "Membership";
	public static final String OTHER_CATEGORY = "Other";

	public static final int PERSONAL_TYPE = 0;
	public static final int MEMBERSHIP_TYPE = 2;
	public static final int HEALTH_INSURANCE_TYPE = 3;
	public static final int FINANCIAL_TYPE = 7;
	public static final int OTHER_TYPE = 99;
	
	public static final CharSequence[] PERSONAL_ITEMS = new CharSequence[] {"ID Card / SSN", "Passport", "License"};	
	public static final CharSequence[] FINANCIAL_ITEMS = new CharSequence[] {"Credit Card", "Debit Card", "TAX ID"};
	public static final CharSequence[] MEMBERSHIP_ITEMS = new CharSequence[] {"Member Card"};
	public static final CharSequence[] OTHER_ITEMS = new CharSequence[] {"Other Card"};
}
