/*
 * Exposes one custom permission name as a string constant, nested under a permission class.
 */
package com.google.samples.quickstart.admobexample;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pritatix.beauty.selfie.camera.makeup.permission.C2D_MESSAGE";
    }
}
