/*
 * Gives resource ids and strings by name under other method names, each a direct pass-through to
 * ResourceFinder, so an id method returns 0 when the host package has no resource of that name and
 * type.
 */
package cn.m4399.support;

import android.content.res.Resources;

/**
 * Resource look-up by name under the names some callers use; ResourceFinder does the work.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(String name) {
        return ResourceFinder.getString(name);
    }

    public static int getStringId(String name) {
        return ResourceFinder.findString(name);
    }

    /**
     * Looks the name up as type "id", the id of a view in a layout.
     */
    public static int getViewId(String name) {
        return ResourceFinder.findId(name);
    }

    public static int getLayoutId(String name) {
        return ResourceFinder.findLayout(name);
    }

    public static int getDimenId(String name) {
        return ResourceFinder.findDimen(name);
    }

    public static int getAnimId(String name) {
        return ResourceFinder.findAnim(name);
    }

    public static Resources getResources() {
        return ResourceFinder.getResources();
    }
}
