/*
 * Stand-in for Apache Cordova Android 3.x PluginEntry (org.apache.cordova), the element type of
 * the plugin list given to CordovaWebView.init. The app always passes an empty list.
 */
package org.apache.cordova;

/**
 * A plugin attached to a web view.
 */
public class PluginEntry {
}
