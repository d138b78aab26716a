/*
 * Answers questions about an activity's state and about the network; both network checks read the
 * active connection from the system connectivity service on the SDK's application context.
 */
package cn.m4399.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * True when the connection in use is mobile data.
     */
    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetwork();
        // Wi-Fi or any other connection type gives false, as does no connection at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) SdkContext.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing, which both network checks treat as no connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
