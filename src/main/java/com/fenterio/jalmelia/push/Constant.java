package com.fenterio.jalmelia.push;

/**
 * Push settings: the GCM sender and the requests GCMIntentService and DownloadAssetActivity hand
 * to ServiceSelector (the kind under GCM_INTENT_NAME, its value under "data").
 */
public class Constant {

	/** The GCM project number the app registers with. */
	public static final String SENDER_ID = "0";

	/** Extra key of the request kind. */
	public static final String GCM_INTENT_NAME = "gcm_intent_name";

	/** A registration id was given: "data" holds it; it is subscribed at the server. */
	public static final int GCM_REGISTRATION = 1;
	/** A push arrived: "data" holds its push id; its content is fetched and applied. */
	public static final int GCM_ON_MESSAGES = 2;
	/** After sign-in: subscribe the known registration id again, or ask GCM for one. */
	public static final int GCM_CHECK_REGISTRATION = 3;
}
