package com.elvatix.adunion.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.ads.base.AdLifecycle;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

/**
 * Description：loads a splash ad of one platform into the given container
 */
public interface SplashAd extends AdLifecycle {

    /**
     * Failures, including a missing platform library, are reported through
     * listener.onSplashLoadFailed rather than thrown.
     */
    void loadSplash(Activity activity, ViewGroup contentView, AdPlatformData platformData,
                    final OnAuSplashAdListener listener);
}
