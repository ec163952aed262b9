/*
 * Two profile state codes: base profile is 0, card profile 1.
 */
package com.fenterio.jalmelia.constants;

public class ProfileState
{
	public static final int PROFILE_BASE = 0;
	public static final int PROFILE_CARD = 1;
}
