/*
 * Adapts the GDT interstitial SDK to InterstitialAdApi, where loading only sets up the SDK object
 * and the actual fetch starts in show(). loadInterstitial creates the InterstitialAD once,
 * attaches a fresh SDK listener that forwards no-ad, click and close events, and reports loaded
 * straight away. show() then calls loadAD(), and when the SDK delivers an ad, the receive callback
 * reports loaded again and displays it. The listener field is shared between the two methods so
 * show() can report to the latest caller.
 */
package com.elvatix.adunion.interstitial.impl;

import android.app.Activity;

import com.elvatix.adunion.core.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ObjectUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

public class GdtInterstitial implements InterstitialAdApi {
    private InterstitialAD ad;
    private OnAuInterstitialAdListener listener;

    @Override
    public void loadInterstitial(Activity activity, AdPlatformData adSlot, final OnAuInterstitialAdListener listener) {
        this.listener = listener;
        //check sdk exists
        if (ClassUtils.isClassNotExists("com.qq.e.ads.interstitial.InterstitialAD")) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.qq.e.ads.interstitial.InterstitialAD"));
            }
            return;
        }

        // The SDK object is built only on the first call that passes the SDK check, so appId and
        // positionId from later calls are ignored, while the setADListener below still replaces
        // the callbacks each time.
        if (ad == null) {
            ad = new InterstitialAD(activity, adSlot.appId, adSlot.positionId);
        }
        ad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (error != null) {
                    LogUtils.e("GDT", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialLoadFailed(error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialLoaded();
                }
                if (ad != null) {
                    // Display happens here, as soon as the fetch started by show() succeeds,
                    // rather than in a separate step.
                    ad.show();
                }
            }

            @Override
            public void onADClicked() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialClicked();
                }
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialClosed();
                }
            }
        });
        // Reported synchronously, before any fetch, so callers receive onInterstitialLoaded a
        // second time from onADReceive.
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    public void show() {
        //check sdk exists
        if (ClassUtils.isClassNotExists("com.qq.e.ads.interstitial.InterstitialAD")) {
            // Reports to the listener of the latest loadInterstitial.
            if (listener != null) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.qq.e.ads.interstitial.InterstitialAD"));
            }
            return;
        }
        if (ad != null) {
            ad.loadAD();
        }
    }
}
