/*
 * A process-wide singleton filled by MobileAds.init; it also holds the one listener of the ad
 * being shown, which AbsAdvert sets and clears.
 */
package cn.m4399.ad.core;

import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdOptions;

/**
 * Whether the SDK was started, its options, and the listener of the ad on screen.
 */
public final class AdContext {
    private static final AdContext INSTANCE = new AdContext();

    /**
     * Only ever becomes true, in init; nothing here clears it.
     */
    private boolean inited;
    private AdOptions adOptions;
    private AdListener adListener;

    private AdContext() {
    }

    public static AdContext getInstance() {
        return INSTANCE;
    }

    public void init(AdOptions options) {
        adOptions = options;
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * A new show replaces the previous listener; null clears it.
     */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
