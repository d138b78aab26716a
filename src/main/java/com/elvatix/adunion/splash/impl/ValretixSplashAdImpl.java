/*
 * Adapts the Valretix splash SDK to SplashAd. After confirming the SDK class exists, loadSplash
 * builds a ValretixSplashAd for the container and position id. Each forwarded SDK callback is
 * re-posted to the main thread before it reaches the union listener. Ready events are only logged,
 * and the lifecycle methods do nothing.
 */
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
        // Checks by class name so that a build without the SDK reports a no-ad error, rather than
        // failing on the first reference to ValretixSplashAd.
        if (ClassUtils.isClassNotExists("com.valretix.ValretixSplashAd")) {
            if (listener != null) {
                listener.onSplashLoadFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixSplashAd"));
            }
            return;
        }
        // Only positionId is handed to the SDK; the appId in the platform data is not used here.
        splashAd = new ValretixSplashAd(activity, contentView, platformData.positionId, new IValretixAdsListener() {
            @Override
            public void onAdsReady(String positionId) {
                // Readiness is only logged. The union listener learns of success through the
                // exposure callback.
                LogUtils.i("LeDouSplash", "-onAdsReady-" + positionId);
            }

            @Override
            public void onAdsPresent(String positionId) {
                LogUtils.i("LeDouSplash", "-onAdsPresent-" + positionId);
                // Posts to the main thread so listener code runs there. The listener null check
                // happens inside the Runnable, at delivery time.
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
            public void onAdsClick(String positionId) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashClicked();
                        }
                    }
                });
                LogUtils.i("LeDouSplash", "-onAdsClick-" + positionId);
            }

            @Override
            public void onAdsDismissed(String positionId, ValretixAds.FinishState finishState) {
                LogUtils.i("LeDouSplash", "-onAdsDismissed-" + positionId);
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
            public void onAdsFailure(String positionId, ValretixAdsError error, final String message) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashLoadFailed(message);
                        }
                    }
                });
                LogUtils.i("LeDouSplash", "-onAdsFailure-" + positionId);
            }
        });

    }
    /**
     * The lifecycle hooks are no-ops for this platform.
     */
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
