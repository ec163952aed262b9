package com.jalmelia.impl;

/**
 * Called when a choice dialog is confirmed, with its request code and the chosen position.
 */
public interface AlertPositiveListener {
	public void onPositiveClick(int reqCode, int position);
}
