/*
 * Stand-in for Apache Cordova Android 3.x CordovaPreferences (org.apache.cordova), written from
 * the app's calls: new CordovaPreferences(), set(String, int); the web view reads them back.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Named settings of a web view; names are case-insensitive. The web view reads
 * "loadUrlTimeoutValue" (milliseconds before a page load counts as failed).
 */
public class CordovaPreferences {

	private final Map<String, Integer> values = new HashMap<String, Integer>();

	public void set(String name, int value) {
		values.put(name.toLowerCase(Locale.ENGLISH), value);
	}

	public int getInteger(String name, int defaultValue) {
		Integer value = values.get(name.toLowerCase(Locale.ENGLISH));
		return value == null ? defaultValue : value;
	}
}
