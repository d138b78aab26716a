package com.elvatix.library.util;

/**
 * Checks whether an optional platform library is on the class path.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    public static boolean isClassNotExists(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException | LinkageError e) {
            return true;
        }
    }
}
