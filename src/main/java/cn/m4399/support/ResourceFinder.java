package cn.m4399.support;

import android.content.res.Resources;

/**
 * Finds the SDK's resources by name in the host's package, so the SDK needs no generated R.
 */
public final class ResourceFinder {

    private ResourceFinder() {
    }

    /**
     * The resource's id, or 0 when there is none of that name and type.
     */
    public static int find(String name, String type) {
        return getResources().getIdentifier(name, type, SdkContext.getAppContext().getPackageName());
    }

    public static Resources getResources() {
        return SdkContext.getAppContext().getResources();
    }

    public static int findId(String name) {
        return find(name, "id");
    }

    public static int findString(String name) {
        return find(name, "string");
    }

    public static int findLayout(String name) {
        return find(name, "layout");
    }

    public static int findDimen(String name) {
        return find(name, "dimen");
    }

    public static int findStyle(String name) {
        return find(name, "style");
    }

    public static int findDrawable(String name) {
        return find(name, "drawable");
    }

    public static int findAnim(String name) {
        return find(name, "anim");
    }

    public static String getString(String name) {
        return getString(findString(name));
    }

    public static String getString(int id, Object... args) {
        return getResources().getString(id, args);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }
}
