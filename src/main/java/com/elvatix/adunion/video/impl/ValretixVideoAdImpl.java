/*
 * Adapts the Valretix reward-video SDK to VideoAd. preloadVideoAd records the listener and creates
 * the ValretixVideoAd once. show plays it for the platform's position id when the SDK reports that
 * id ready. The SDK's load, display, click, dismiss and error events arrive at this object and
 * become union listener calls.
 */
package com.elvatix.adunion.video.impl;

import android.app.Activity;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.adunion.video.api.VideoAd;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;
import com.valretix.ValretixVideoAd;

/**
 * Acts as its own ValretixVideoAd listener and forwards each event to the union listener stored by
 * preloadVideoAd.
 */
public class ValretixVideoAdImpl implements VideoAd, ValretixVideoAd.AdListener {
    private ValretixVideoAd videoAd;
    /**
     * Replaced on every preload, so events go to the most recent listener while videoAd stays the
     * one built first.
     */
    private OnAuVideoAdListener listener;

    @Override
    public void preloadVideoAd(Activity activity, AdPlatformData platformData, final OnAuVideoAdListener listener) {
        // Set before the class check so that show can still report the missing SDK.
        this.listener = listener;
        if (ClassUtils.isClassNotExists("com.valretix.ValretixVideoAd")) {
            if (listener != null) {
                listener.onVideoAdFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixVideoAd"));
            }
            return;
        }
        // Only one ValretixVideoAd is ever created per instance, with the first Activity passed in.
        if (videoAd == null) {
            videoAd = new ValretixVideoAd(activity, this);
        }
    }

    @Override
    public void show(Activity activity, AdPlatformData platformData) {
        if (ClassUtils.isClassNotExists("com.valretix.ValretixVideoAd")) {
            if (listener != null) {
                listener.onVideoAdFailed(AdErrors.getPlatformNoAd("com.valretix.ValretixVideoAd"));
            }
            return;
        }
        // Readiness is checked per position id. If preload never created videoAd, or the id is not
        // ready, show does nothing and notifies no one.
        if (videoAd != null && videoAd.isReady(platformData.positionId)) {
            // Uses the Activity passed to show, which may differ from the one used to build
            // videoAd.
            videoAd.show(activity, platformData.positionId);
        }
    }

    @Override
    public void onAdLoaded() {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(int code, String message) {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdFailed(message);
        }
    }

    @Override
    public void onAdDisplayed(String positionId) {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdShow();
        }
    }

    @Override
    public void onAdClicked(String positionId) {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdClicked();
        }
    }

    @Override
    public void onAdDismissed(String positionId, boolean completed) {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdClosed();
        }
    }

    /**
     * Errors map to onVideoAdFailed with their message, same as load failures.
     */
    @Override
    public void onAdError(String positionId, int code, String message) {
        if (ObjectUtils.checkObjectNotNull(listener)) {
            listener.onVideoAdFailed(message);
        }
    }

}
