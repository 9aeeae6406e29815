/*
 * Exposes one permission name string as a nested constant.
 */
package com.melbera.boysphotoeditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melbera.lightingtextphotoframe.permission.C2D_MESSAGE";
    }
}
