/*
 * Adapts the Valretix interstitial SDK to InterstitialAdApi. loadInterstitial keeps the activity,
 * slot and listener in fields and reports loaded at once; show() then asks the SDK whether the
 * slot is ready. A ready slot is shown with callbacks that forward click, display, dismiss and
 * error events, and a slot that is not ready is reported as a load failure.
 */
package com.elvatix.adunion.interstitial.impl;

import android.app.Activity;

import com.elvatix.adunion.core.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.ObjectUtils;
import com.valretix.ValretixInterstitialAd;

/**
 * Interstitial adapter over the Valretix SDK; loading only prepares the SDK object and records the
 * slot, and readiness is checked at show time.
 */
public class ValretixInterstitial implements InterstitialAdApi {
    private ValretixInterstitialAd valretixAd;
    private OnAuInterstitialAdListener listener;
    private Activity activity;
    private AdPlatformData adSlot;

    @Override
    public void loadInterstitial(Activity activity, AdPlatformData adSlot, final OnAuInterstitialAdListener listener) {
        //check sdk exists
        if (ClassUtils.isClassNotExists("com.valretix.ValretixInterstitialAd")) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixInterstitialAd"));
            }
            return;
        }
        // Fields are stored only after the SDK check passes, so a missing SDK leaves the previous
        // call's listener in place for show() to report to.
        this.adSlot = adSlot;
        this.activity = activity;
        this.listener = listener;
        // The SDK object is created once with the first activity; later calls update only the
        // activity passed to show() and the slot.
        if (valretixAd == null) {
            valretixAd = new ValretixInterstitialAd(activity);
        }

        if (ObjectUtils.checkObjectNotNull(listener)) {
            this.listener.onInterstitialLoaded();
        }
    }

    @Override
    public void show() {
        //check sdk exists
        if (ClassUtils.isClassNotExists("com.valretix.ValretixInterstitialAd")) {
            if (listener != null) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixInterstitialAd"));
            }
            return;
        }

        // Checking valretixAd first also guards adSlot, because both are set by the same
        // successful loadInterstitial. If show() runs before any load, this branch is skipped and
        // the failure branch runs instead.
        if (ObjectUtils.checkObjectNotNull(valretixAd) && valretixAd.isReady(adSlot.positionId)) {
            valretixAd.show(activity, adSlot.positionId, new ValretixInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (ObjectUtils.checkObjectNotNull(listener)) {
                        listener.onInterstitialClicked();
                    }
                }

                @Override
                public void onAdDisplayed() {
                    if (ObjectUtils.checkObjectNotNull(listener)) {
                        // Display is reported as another onInterstitialLoaded, after the one
                        // already sent by loadInterstitial.
                        listener.onInterstitialLoaded();
                    }
                }

                @Override
                public void onAdDismissed() {
                    if (ObjectUtils.checkObjectNotNull(listener)) {
                        listener.onInterstitialClosed();
                    }
                }

                @Override
                public void onAdError(int errCode, String message) {
                    if (ObjectUtils.checkObjectNotNull(listener)) {
                        listener.onInterstitialLoadFailed(message);
                    }
                }
            });
        } else {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onInterstitialLoadFailed("no ad filling");
            }
        }
    }
}
