/*
 * Process-wide factory that turns a platform name into a NativeAdApi adapter. It looks up the
 * platform's data in PlatformDataRegistry under category "4", maps that data's name through
 * platformClasses to an adapter class name, and hands the name to AdApiFactory.createInstance.
 */
package com.elvatix.adunion.nativead;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.core.interstitial.InterstitialAdLoader;
import com.elvatix.adunion.nativead.api.NativeAdApi;
import com.elvatix.adunion.nativead.valretix.ValretixNativeAdapter;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.data.platform.PlatformDataRegistry;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeAdProvider extends AdApiFactory<NativeAdApi> {

    private static final String TAG = InterstitialAdLoader.class.getSimpleName();
    // platform name -> adapter class name
    private static Map<String, String> platformClasses = new HashMap<>();

    static {
        platformClasses.put("2", ValretixNativeAdapter.class.getName());
    }


    /**
     * The JVM initialises this holder class on the first getInstance call, giving lazy, once-only
     * creation without explicit locking.
     */
    private static class SingletonHolder {
        public static final NativeAdProvider INSTANCE = new NativeAdProvider();
    }

    private NativeAdProvider() {
    }

    public static NativeAdProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public NativeAdApi createApi(String platformName) {

        // Empty name or unknown platform data yields null rather than an exception.
        if (StringUtils.isEmpty(platformName) || getPlatformData(platformName) == null) {
            return null;
        }

        NativeAdApi nativeAdApi = null;
        AdPlatformData adPlatformData = getPlatformData(platformName);
        try {
            // The class lookup uses the registered data's name, not the platformName argument, and
            // a name absent from platformClasses passes null as the class name. Any exception is
            // logged and null is returned.
            nativeAdApi = createInstance(platformName, platformClasses.get(adPlatformData.name), NativeAdApi.class);
            LogUtils.e(TAG, "native ad instantiate success");
        } catch (Exception e) {
            LogUtils.e(TAG, "native ad instantiate failed," + e.getMessage());
        }
        return nativeAdApi;
    }

    @Override
    protected AdPlatformData getPlatformData(String platformName) {
        return PlatformDataRegistry.getPlatformData("4", platformName);
    }
}
