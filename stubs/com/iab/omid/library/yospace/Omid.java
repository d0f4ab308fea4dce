// Stand-in for the IAB Open Measurement SDK (partner build, not served): activation only.
package com.iab.omid.library.yospace;

import android.content.Context;

public final class Omid {
    private static boolean sActive;

    public static void activate(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        sActive = true;
    }

    public static boolean isActive() {
        return sActive;
    }
}
