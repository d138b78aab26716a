/*
 * Thin wrappers over android.util.Log's info and error levels, with tags supplied by the caller.
 */
package com.elvatix.library.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
