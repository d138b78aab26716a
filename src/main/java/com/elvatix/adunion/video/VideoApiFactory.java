/*
 * Builds video ad implementations on request. The platform name is resolved to platform data
 * through the registry, and the data's name picks an implementation class name from a static
 * table. The base factory's createInstance then builds that class as a VideoAd. One shared factory
 * instance is handed out through getInstance.
 */
package com.elvatix.adunion.video;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.data.platform.PlatformDataRegistry;
import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.video.api.VideoAd;
import com.elvatix.adunion.video.impl.MintegralVideoAdImpl;
import com.elvatix.adunion.video.impl.ValretixVideoAdImpl;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：Api Factory of Video
 */
public class VideoApiFactory extends AdApiFactory<VideoAd> {
    private static final String logTag = VideoApiFactory.class.getSimpleName();

    /**
     * Maps platform data names to implementation class names. It is filled once in the static
     * block, so any name other than "2" or "3" gets null from get.
     */
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("2", ValretixVideoAdImpl.class.getName());
        classNames.put("3", MintegralVideoAdImpl.class.getName());
    }

    private VideoApiFactory() {
    }

    /**
     * The JVM initializes this holder class on first access, so the single factory is created
     * lazily on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final VideoApiFactory INSTANCE = new VideoApiFactory();
    }

    public static VideoApiFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public VideoAd createApi(String platformName) {
        VideoAd object = null;
        // An empty name, or one the registry does not know, skips creation and returns null. The
        // registry is queried again on the next line.
        if (!StringUtils.isEmpty(platformName) && getPlatformData(platformName) != null) {
            AdPlatformData platformData = getPlatformData(platformName);

            // Any exception from createInstance is caught and logged, and the method then returns
            // null, so callers must check the result.
            try {
                object = createInstance(platformName,
                        classNames.get(platformData.name),
                        VideoAd.class);

                LogUtils.e(logTag, "video ad instantiate success");
            } catch (Exception e) {
                LogUtils.e(logTag, "video ad instantiate failed," + e.getMessage());
            }
        }
        return object;
    }

    @Override
    protected AdPlatformData getPlatformData(String platformName) {
        // Every call from this factory looks up the platform name under the same fixed first key.
        return PlatformDataRegistry.getPlatformData("5", platformName);
    }
}
