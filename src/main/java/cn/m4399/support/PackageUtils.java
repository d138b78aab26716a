package cn.m4399.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * True when the package is installed at the given version code or a newer one.
     */
    public static boolean isInstalled(String packageName, int versionCode) {
        try {
            PackageInfo info = SdkContext.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
