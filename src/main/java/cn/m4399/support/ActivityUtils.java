/*
 * Tells whether an activity can still be used, by asking DeviceUtils.isActivityAlive.
 */
package cn.m4399.support;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isAvailable(Activity activity) {
        return DeviceUtils.isActivityAlive(activity);
    }
}
