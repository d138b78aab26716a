/*
 * Adapts the Mintegral reward-video handler to VideoAd. preloadVideoAd stores the listener,
 * creates a handler for the position id, wires its callbacks to the union listener and starts
 * loading at once. show later plays the video only if that handler reports ready. Both methods
 * first check that the SDK class exists.
 */
package com.elvatix.adunion.video.impl;

import android.app.Activity;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.adunion.video.api.VideoAd;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;

public class MintegralVideoAdImpl implements VideoAd {
    /**
     * This class name is probed at runtime before any Mintegral type is touched.
     */
    public static final String CLASS_NAME = "com.mintegral.msdk.out.MTGRewardVideoHandler";
    private MTGRewardVideoHandler rewardVideoHandler;
    /**
     * Kept from the last preloadVideoAd so show can report a missing SDK. It is null if show runs
     * before any preload.
     */
    private OnAuVideoAdListener listener;

    @Override
    public void preloadVideoAd(Activity activity, AdPlatformData platformData, final OnAuVideoAdListener listener) {
        // The listener is stored before the SDK check, so even a failed preload leaves it
        // available to show.
        this.listener = listener;
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onVideoAdFailed(AdErrors.getPlatformNoAd(CLASS_NAME));
            }
            return;
        }

        // Each preload creates a new handler, replacing the previous one.
        rewardVideoHandler = new MTGRewardVideoHandler(activity, platformData.positionId);
        // These callbacks capture the listener parameter, which shadows the field of the same
        // name.
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdLoaded();
                }
            }

            // Ignored; only onVideoLoadSuccess tells the union listener that an ad is loaded.
            @Override
            public void onLoadSuccess(String unitId) {

            }

            @Override
            public void onVideoLoadFail(String message) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdFailed(message);
                }
            }

            @Override
            public void onAdShow() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdShow();
                }
            }

            // The reward name, reward amount and complete-view flag are dropped, so every close
            // reports onVideoAdClosed.
            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdClosed();
                }
            }

            // Show failures reach the listener through the same onVideoAdFailed call as load
            // failures.
            @Override
            public void onShowFail(String message) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdFailed(message);
                }
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onVideoAdClicked();
                }
            }
        });

        rewardVideoHandler.load();
    }

    @Override
    public void show(Activity activity, AdPlatformData platformData) {
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onVideoAdFailed(AdErrors.getPlatformNoAd(CLASS_NAME));
            }
            return;
        }

        // If preload never created a handler, or the video is not ready, show returns without
        // notifying anyone.
        if (ObjectUtils.checkObjectNotNull(rewardVideoHandler) && rewardVideoHandler.isReady()) {
            rewardVideoHandler.show("1");
        }
    }
}
