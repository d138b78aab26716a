/*
 * Null check that returns true for any non-null reference.
 */
package com.elvatix.library.util;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean checkObjectNotNull(Object object) {
        return object != null;
    }
}
