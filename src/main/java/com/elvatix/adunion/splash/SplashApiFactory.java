/*
 * Builds splash ad implementations on request. The platform name is resolved to platform data
 * through the registry, and the data's name picks an implementation class name from a static
 * table. The base factory's createInstance then builds that class as a SplashAd. One shared
 * factory instance is handed out through getInstance.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.data.platform.PlatformDataRegistry;
import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.splash.api.SplashAd;
import com.elvatix.adunion.splash.impl.GdtSplashAdImpl;
import com.elvatix.adunion.splash.impl.ValretixSplashAdImpl;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：Api Factory of splash
 */
public class SplashApiFactory extends AdApiFactory<SplashAd> {
    private static final String logTag = SplashApiFactory.class.getSimpleName();

    /**
     * Maps platform data names to implementation class names. It is filled once in the static
     * block, so any name other than "1" or "2" gets null from get.
     */
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("1", GdtSplashAdImpl.class.getName());
        classNames.put("2", ValretixSplashAdImpl.class.getName());
    }

    private SplashApiFactory() {
    }

    /**
     * The JVM initializes this holder class on first access, so the single factory is created
     * lazily on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final SplashApiFactory INSTANCE = new SplashApiFactory();
    }

    public static SplashApiFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public SplashAd createApi(String platformName) {
        SplashAd object = null;
        // An empty name, or one the registry does not know, skips creation and returns null. The
        // registry is queried again on the next line.
        if (!StringUtils.isEmpty(platformName) && getPlatformData(platformName) != null) {
            AdPlatformData platformData = getPlatformData(platformName);

            // Any exception from createInstance is caught and logged, and the method then returns
            // null, so callers must check the result.
            try {
                object = createInstance(platformName,
                        classNames.get(platformData.name),
                        SplashAd.class);

                LogUtils.e(logTag, "splash instantiate success");
            } catch (Exception e) {
                LogUtils.e(logTag, "splash instantiate failed," + e.getMessage());
            }
        }
        return object;
    }

    @Override
    protected AdPlatformData getPlatformData(String platformName) {
        // Every call from this factory looks up the platform name under the same fixed first key.
        return PlatformDataRegistry.getPlatformData("2", platformName);
    }
}
