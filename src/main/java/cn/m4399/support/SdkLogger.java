package cn.m4399.support;

import android.util.Log;

/**
 * The SDK's log, under one tag; messages with arguments are String.format patterns.
 */
public final class SdkLogger {
    private static final String TAG = "m4399ad";

    private SdkLogger() {
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        e(format, args);
    }

    /**
     * A misuse of the SDK by its host.
     */
    public static void wtf(String msg) {
        Log.w(TAG, msg);
    }
}
