package com.fenterio.jalmelia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the times the server sends. The server's times are epoch values (seconds or
 * milliseconds, the callers scale them), i.e. instants counted in UTC.
 */
public class DateFieldUtils {

	/**
	 * An epoch value is the same instant in every zone: it is kept as it is (in the unit given),
	 * and the device's zone is applied where it is formatted (SimpleDateFormat, DateUtils).
	 */
	public static long convertToDefaultTimeZone(long utcTime) {
		return utcTime;
	}

	/**
	 * The current time in milliseconds, read from a UTC calendar.
	 */
	public static long convertToUTC() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
	}

	/**
	 * A UTC time in milliseconds in the device's zone, to the whole minute (seconds and
	 * milliseconds dropped), as a message time is shown.
	 */
	public static long convertToDefaultTimeZoneMin(long utcMillis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTimeInMillis(convertToDefaultTimeZone(utcMillis));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * A time in milliseconds as "dd/MM/yy" in the device's zone.
	 */
	public static String getDDMMYYStr(long millis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
		return dateFormat.format(new Date(millis));
	}
}
