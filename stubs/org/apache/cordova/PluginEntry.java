/*
 * Stand-in for Apache Cordova Android 3.x PluginEntry (org.apache.cordova), the element type of
 * the plugin list given to CordovaWebView.init.
 */
package org.apache.cordova;

/**
 * A plugin attached to a web view under a service name.
 */
public class PluginEntry {

	public final String service;
	public final CordovaPlugin plugin;

	public PluginEntry(String service, CordovaPlugin plugin) {
		this.service = service;
		this.plugin = plugin;
	}
}
