/*
 * Constants shared with add-on apps. RESULT_CARD_VIEW is the request code an add-on uses when it
 * opens a card's detail screen for a result (with an "extra" bundle); the detail screen closes it
 * with finishActivity(RESULT_CARD_VIEW).
 */
package com.fenterio.jalmelia.aidl;

public final class ServiceUtils
{
	public static final int RESULT_CARD_VIEW = 2001;
}
