/*
 * Holds the name of the C2D_MESSAGE permission as a string constant.
 */
package com.braralin.intelligent_radio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.braralin.intelligent_radio.permission.C2D_MESSAGE";
    }
}
