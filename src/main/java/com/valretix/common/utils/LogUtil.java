/*
 * Error logging under the single fixed tag TAG, shared by every caller.
 */
package com.valretix.common.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "ValretixAds";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
