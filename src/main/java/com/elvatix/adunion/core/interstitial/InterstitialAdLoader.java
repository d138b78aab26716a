/*
 * Builds interstitial adapters from a platform name. createApi looks the name up in the registry's
 * "3" group and maps the entry's name through a fixed table to an adapter class name. It then
 * instantiates that class reflectively; any failure is logged and yields null. One shared instance
 * is created lazily through a holder class.
 */
package com.elvatix.adunion.core.interstitial;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.core.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.data.platform.PlatformDataRegistry;
import com.elvatix.adunion.interstitial.impl.GdtInterstitial;
import com.elvatix.adunion.interstitial.impl.MintegralInterstitial;
import com.elvatix.adunion.interstitial.impl.ValretixInterstitial;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：Api Factory of interstitial
 */
public class InterstitialAdLoader extends AdApiFactory<InterstitialAdApi> {
    private static final String logTag = InterstitialAdLoader.class.getSimpleName();

    /**
     * Keys are AdPlatformData.name values, so an entry named "2" yields a ValretixInterstitial. An
     * unmapped name gives a null class name, which createInstance turns into a
     * ClassNotFoundException.
     */
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("1", GdtInterstitial.class.getName());
        classNames.put("2", ValretixInterstitial.class.getName());
        classNames.put("3", MintegralInterstitial.class.getName());
    }

    private InterstitialAdLoader() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the loader is built
     * once and lazily, with class loading providing the thread safety.
     */
    private static class InstanceHolder {
        public static final InterstitialAdLoader INSTANCE = new InterstitialAdLoader();
    }

    public static InterstitialAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public InterstitialAdApi createApi(String platformName) {
        InterstitialAdApi object = null;
        // An empty or unregistered name skips instantiation and returns null without logging
        // anything.
        if (!StringUtils.isEmpty(platformName) && getPlatformData(platformName) != null) {
            AdPlatformData platformData = getPlatformData(platformName);
            try {
                object = createInstance(platformName, classNames.get(platformData.name),
                        InterstitialAdApi.class);
                LogUtils.e(logTag, "interstitial instantiate success");
            } catch (Exception e) {
                LogUtils.e(logTag, "interstitial instantiate failed," + e.getMessage());
            }
        }
        return object;
    }

    @Override
    protected AdPlatformData getPlatformData(String platformName) {
        // Looks the platform up under the "3" category, so only interstitial entries are found.
        return PlatformDataRegistry.getPlatformData("3", platformName);
    }
}
