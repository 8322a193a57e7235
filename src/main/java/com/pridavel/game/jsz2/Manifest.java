/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.pridavel.game.jsz2;

public final class Manifest {
    public static final class permission {

        public static final String TT_PANGOLIN = "com.reset.two.openadsdk.permission.TT_PANGOLIN";
    }
}
