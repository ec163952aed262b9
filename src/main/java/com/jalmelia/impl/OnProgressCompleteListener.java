package com.jalmelia.impl;

import android.os.Bundle;

/**
 * Called by a service for each step it finishes, with the step's data.
 */
public interface OnProgressCompleteListener {
	public void OnProgressComplete(String idService, String result, int statusCode, Bundle data);
}
