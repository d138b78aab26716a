package cn.m4399.support;

/**
 * Resource look-up by name for the ad actions; ResourceFinder does the work.
 */
public final class ResUtils {

    private ResUtils() {
    }

    /**
     * The string's resource id.
     */
    public static int getString(String name) {
        return ResourceFinder.findString(name);
    }
}
