package com.jalmelia.impl;

/**
 * Called by a service when its request is done: idService is the service's name, result the
 * reply body and code the HTTP status (0 when no reply came back).
 */
public interface OnTaskCompleteListener {
	public void OnTaskCompleted(String idService, String result, int code);
}
