/*
 * Adapts the GDT splash SDK to the SplashAd interface. loadSplash first checks that the SDK class
 * is present, then constructs a SplashAD bound to the given container and forwards its callbacks
 * to the union listener. The SplashAD instance is not kept in a field, and the lifecycle methods
 * do nothing.
 */
package com.elvatix.adunion.splash.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.api.SplashAd;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAdImpl implements SplashAd {

    @Override
    public void loadSplash(Activity activity, ViewGroup contentView, AdPlatformData platformData,
                           final OnAuSplashAdListener listener) {
        // Checking by name before touching SplashAD means a build without the SDK does not hit
        // NoClassDefFoundError. Instead the listener, if any, gets a no-ad error naming the
        // missing class.
        if (ClassUtils.isClassNotExists("com.qq.e.ads.splash.SplashAD")) {
            if (listener != null) {
                listener.onSplashLoadFailed(AdErrors.getPlatformNoAd("com.qq.e.ads.splash.SplashAD"));
            }
            return;
        }
        // Passes appId and positionId from the platform data. These callbacks call the listener
        // directly on whatever thread the SDK uses, unlike the Valretix splash, which posts to the
        // main thread.
        new SplashAD(activity, contentView, platformData.appId, platformData.positionId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.i("GDT_SPLASH", "-onADDismissed-");
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    // Only the message text of the AdError is passed on to the listener.
                    listener.onSplashLoadFailed(adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.i("GDT_SPLASH", "-onADPresent-");
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    // The union listener treats presentation as exposure. onADExposure below only
                    // logs.
                    listener.onSplashExposure();
                }
            }

            @Override
            public void onADClicked() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashClicked();
                }
            }

            // Countdown ticks are logged and not forwarded.
            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.i("GDT_SPLASH", "-onADTick-");
            }

            @Override
            public void onADExposure() {
                LogUtils.i("GDT_SPLASH", "-onADExposure-");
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
