/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.lorvora.beacon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvora.calleasier.permission.C2D_MESSAGE";
    }
}
