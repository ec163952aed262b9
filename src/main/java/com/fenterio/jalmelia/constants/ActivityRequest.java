/*
 * Integer codes for the front and back card gallery, crop and capture steps, and for the country,
 * profile, image and financial record screens. All values are distinct, so each can be told apart
 * by value alone; a new code must not reuse any of them.
 */
package com.fenterio.jalmelia.constants;

public final class ActivityRequest
{
	public static final int REQUEST_FRONT_CARD_GALLERY = 11111;
	public static final int REQUEST_FRONT_CARD_CROP = 11112;
	public static final int REQUEST_FRONT_CARD_CAPTURE = 1111;

	public static final int REQUEST_BACK_CARD_GALLERY = 11121;
	public static final int REQUEST_BACK_CARD_CROP = 11122;
	public static final int REQUEST_BACK_CARD_CAPTURE = 1112;

	public static final int REQUEST_SELECT_COUNTRY = 1113;
	public static final int REQUEST_UPDATE_ADDRESS = 1114;
	public static final int REQUEST_UPDATE_GENDER = 1115;
	public static final int REQUEST_UPDATE_MARITAL = 1116;
	public static final int REQUEST_UPDATE_NAME = 1117;
	public static final int REQUEST_UPDATE_EMAIL = 1118;
	public static final int REQUEST_PROFILE_IMAGES = 1119;
	public static final int REQUEST_PROFILE_MAIN = 1120;
	public static final int REQUEST_ADD_RECORD_FINANCIAL = 1121;
}
