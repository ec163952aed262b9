package com.jalmelia.impl;

import android.view.View;

/**
 * Called with the day chosen in the date picker and the view the picker was given.
 */
public interface OnDatePickerSetListener {
	public void onDateSet(View v, long timemilis);
}
