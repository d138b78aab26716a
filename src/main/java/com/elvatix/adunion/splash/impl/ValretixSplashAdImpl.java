package com.elvatix.adunion.splash.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.api.SplashAd;
import com.elvatix.library.util.ThreadUtils;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;
import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAds;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAd;

/**
 * Keeps the ValretixSplashAd in a field; a second loadSplash replaces it.
 */
public class ValretixSplashAdImpl implements SplashAd {
    private ValretixSplashAd splashAd;

    @Override
    public void loadSplash(final Activity activity, ViewGroup contentView, AdPlatformData platformData,
                           final OnAuSplashAdListener listener) {
        // Name check first so a missing library yields onSplashLoadFailed instead of a class
        // loading error.
        if (ClassUtils.isClassNotExists("com.valretix.ValretixSplashAd")) {
            if (listener != null) {
                listener.onSplashLoadFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixSplashAd"));
            }
            return;
        }
        // Every listener callback is posted to the main thread before reaching the union listener,
        // so callers may touch views in it.
        splashAd = new ValretixSplashAd(activity, contentView, platformData.positionId, new IValretixAdsListener() {
            @Override
            public void onAdsReady(String s) {
                // Ready is only logged; exposure is reported at onAdsPresent.
                LogUtils.i("LeDouSplash", "-onAdsReady-" + s);
            }

            @Override
            public void onAdsPresent(String s) {
                LogUtils.i("LeDouSplash", "-onAdsPresent-" + s);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashExposure();
                        }
                    }
                });
            }

            @Override
            public void onAdsClick(String s) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashClicked();
                        }
                    }
                });
                LogUtils.i("LeDouSplash", "-onAdsClick-" + s);
            }

            @Override
            public void onAdsDismissed(String s, ValretixAds.FinishState finishState) {
                LogUtils.i("LeDouSplash", "-onAdsDismissed-" + s);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashDismissed();
                        }
                    }
                });
            }

            @Override
            public void onAdsFailure(String s, ValretixAdsError valretixAdsError, final String s1) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashLoadFailed(s1);
                        }
                    }
                });
                LogUtils.i("LeDouSplash", "-onAdsFailure-" + s);
            }
        });

    }
    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
