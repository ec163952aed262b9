/*
 * Stand-in for Apache Cordova Android 3.x Whitelist (org.apache.cordova), written from the app's
 * calls: new Whitelist(), addWhiteListEntry(String, boolean); the web view client asks it which
 * URLs may load inside the web view.
 */
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list of allowed origins. An entry is "*" (everything) or "[scheme://]host", where the scheme
 * may be "*" and the host may be "*" or start with "*." (the domain and its subdomains). With
 * subdomains=true an entry also allows every subdomain of its host. An empty list allows nothing.
 */
public class Whitelist {

	private static class Entry {
		final String scheme;
		final String host;
		final boolean subdomains;

		Entry(String scheme, String host, boolean subdomains) {
			this.scheme = scheme;
			this.host = host;
			this.subdomains = subdomains;
		}

		boolean matches(Uri uri) {
			String urlScheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ENGLISH);
			String urlHost = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ENGLISH);
			if (scheme != null && !scheme.equals("*") && !scheme.equals(urlScheme)) {
				return false;
			}
			if (host.equals("*")) {
				return true;
			}
			if (host.startsWith("*.")) {
				String domain = host.substring(2);
				return urlHost.equals(domain) || urlHost.endsWith("." + domain);
			}
			return urlHost.equals(host) || (subdomains && urlHost.endsWith("." + host));
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	public void addWhiteListEntry(String origin, boolean subdomains) {
		String value = origin.trim().toLowerCase(Locale.ENGLISH);
		String scheme = null;
		int schemeEnd = value.indexOf("://");
		if (schemeEnd >= 0) {
			scheme = value.substring(0, schemeEnd);
			value = value.substring(schemeEnd + 3);
		}
		int end = value.length();
		for (char stop : new char[] {'/', ':', '?'}) {
			int at = value.indexOf(stop);
			if (at >= 0 && at < end) {
				end = at;
			}
		}
		String host = value.substring(0, end);
		entries.add(new Entry(scheme, host.isEmpty() ? "*" : host, subdomains));
	}

	public boolean isUrlWhiteListed(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		for (Entry entry : entries) {
			if (entry.matches(uri)) {
				return true;
			}
		}
		return false;
	}
}
