package com.jalmelia.ui.component.stickylist;

/**
 * List adapter that also gives a header view and a header id per row (rows with the same id share
 * one header); the served StickyListHeaders library's adapter under the app's package.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
