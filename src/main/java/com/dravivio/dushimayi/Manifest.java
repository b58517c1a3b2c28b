/*
 * Declares the permission name string this package defines for push messages.
 */
package com.dravivio.dushimayi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dravivio.dushimayi.permission.JPUSH_MESSAGE";
    }
}
