package com.fenterio.jalmelia.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtil {

	/**
	 * Reads a file of the app's internal storage; "" when it is empty.
	 */
	public static String ReadFromfile(String fileName, Context context) throws IOException {
		StringBuilder text = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	public static String replace(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}

	/**
	 * Splits on the separator and keeps every piece, empty ones included.
	 */
	public static String[] split(String text, String separator) {
		return text.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static String urlDecode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
