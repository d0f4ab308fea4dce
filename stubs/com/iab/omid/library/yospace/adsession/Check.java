// Part of the IAB Open Measurement SDK stand-in: the argument checks its classes share.
package com.iab.omid.library.yospace.adsession;

final class Check {
    static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    static void notEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
