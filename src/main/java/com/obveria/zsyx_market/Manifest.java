/*
 * Holds the JPush message permission name as a constant inside a nested permission class.
 */
package com.obveria.zsyx_market;

//jpush
public final  class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obveria.zsyx_market.permission.JPUSH_MESSAGE";
    }
}
