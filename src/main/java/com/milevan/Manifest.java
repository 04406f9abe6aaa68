/*
 * Exposes the app's push message permission name as a string constant.
 */
package com.milevan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.milevan.permission.JPUSH_MESSAGE";
    }
}
