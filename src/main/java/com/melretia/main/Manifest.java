/*
 * Exposes a single permission name as a static string constant.
 */
package com.melreTia.main;

/**
 * class containing the permission
 */

public final class Manifest {
    public static final class permission {

        /**
         * Compile-time constant, so referencing classes inline it and need recompiling after
         * changes.
         */
        public static final String C2D_MESSAGE = "com.melreTia.frigoglass.permission.C2D_MESSAGE";

    }
}
