/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.fenterio.jalmelia;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.fenterio.jalmelia.permission.C2D_MESSAGE";
    }
}
