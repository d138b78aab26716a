/*
 * Adapts the Mintegral interstitial-video SDK to InterstitialAdApi. Each loadInterstitial builds a
 * new handler, clears the closed flag, attaches callbacks that forward load, click, close and
 * show-failure events, and starts loading. show() displays the ad on the main thread. After the
 * user closes an ad, the handler reloads itself and sets the closed flag. That flag mutes load
 * success and failure callbacks until the next loadInterstitial, while click, close and
 * show-failure events still pass through.
 */
package com.elvatix.adunion.interstitial.impl;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.elvatix.adunion.core.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MintegralInterstitial implements InterstitialAdApi {

    private MTGInterstitialVideoHandler videoHandler;
    /**
     * True after a close-triggered reload. It is checked by the load callbacks and reset at the
     * start of each loadInterstitial. As an AtomicBoolean, a write from the main-thread runnable
     * is visible to reads on any other thread.
     */
    private AtomicBoolean closed = new AtomicBoolean(false);
    private OnAuInterstitialAdListener listener;

    @Override
    public void loadInterstitial(Activity activity, AdPlatformData adSlot, final OnAuInterstitialAdListener listener) {
        this.listener = listener;

        //check sdk exists
        if (ClassUtils.isClassNotExists("com.mintegral.msdk.out.MTGInterstitialHandler")) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.mintegral.msdk.out.MTGInterstitialHandler"));
            }
            return;
        }

        // Cleared before the new handler exists, so this call's own load results reach the
        // listener even if an earlier ad was closed.
        closed.set(false);
        videoHandler = new MTGInterstitialVideoHandler(activity, adSlot.positionId);
        videoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String unitId) {
                LogUtils.i("MobvistaInterstitial", "-onLoadSuccess-");
                if (!closed.get() && ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialLoaded();
                }
            }

            @Override
            public void onVideoLoadSuccess(String unitId) {
                LogUtils.i("MobvistaInterstitial", "-onVideoLoadSuccess-");
            }

            @Override
            public void onVideoLoadFail(String message) {
                LogUtils.i("MobvistaInterstitial", "-onVideoLoadFail-");
                if (!closed.get() && ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialLoadFailed(message);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.i("MobvistaInterstitial", "-onAdShow-");
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                LogUtils.i("MobvistaInterstitial", "-onAdClose-");

                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialClosed();
                }

                // reload on the main thread; the flag keeps this reload's results from reaching the listener
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set only after load() is issued in the same runnable, so
                        // load results that arrive once this runnable has finished are suppressed.
                        // The reloaded ad can still be displayed by a later show() without any
                        // loaded callback.
                        videoHandler.load();
                        closed.set(true);
                    }
                });
            }

            @Override
            public void onShowFail(String message) {
                LogUtils.i("MobvistaInterstitial", "-onShowFail-" + message);
                // A display failure is reported through the load-failure callback and is not gated
                // by the closed flag.
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialLoadFailed(message);
                }
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                LogUtils.i("MobvistaInterstitial", "-onVideoAdClicked-");
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onInterstitialClicked();
                }
            }
        });
        videoHandler.load();
    }

    @Override
    public void show() {
        //check sdk exists
        if (ClassUtils.isClassNotExists("com.mintegral.msdk.out.MTGInterstitialHandler")) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onInterstitialLoadFailed(AdErrors.getPlatformNoAd("com.mintegral.msdk.out.MTGInterstitialHandler"));
            }
            return;
        }

        if (videoHandler != null) {
            // Guarded by the null check, so show() before any successful load does nothing and
            // reports nothing.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    videoHandler.show();
                }
            });
        }
    }
}
