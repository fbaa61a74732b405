package com.welvotix;

/**
 * A class that locally stores all of the defined permissions.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name scoped to this app's package prefix.
         */
        public static final String C2D_MESSAGE = "com.welvotix.permission.C2D_MESSAGE";
    }
}
