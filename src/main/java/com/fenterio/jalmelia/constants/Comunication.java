/*
 * Distinct integer codes 0 to 5, one per kind of communication, from announcement to custom
 * profile.
 */
package com.fenterio.jalmelia.constants;

public class Comunication
{
	public static final int COMMUNICATION_ANNONCEMENT = 0;
    public static final int COMMUNICATION_EVENT = 1;
    public static final int COMMUNICATION_PROMOTION = 2;
    public static final int COMMUNICATION_CS = 3;
    public static final int COMMUNICATION_CARD = 4;
    public static final int COMMUNICATION_PROFILECUSTOM = 5;
}
