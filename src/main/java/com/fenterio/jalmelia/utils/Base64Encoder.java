package com.fenterio.jalmelia.utils;

import android.util.Base64;

/**
 * Base64 text of a byte array, on one line, for form fields.
 */
public class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
