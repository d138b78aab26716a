/*
 * Stand-in for the GDT SDK's splash ad (outside code, not shipped): fills a non-empty position id
 * with a placeholder in the container, which dismisses itself; reports no fill otherwise.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

public class SplashAD {

    public SplashAD(Activity activity, final ViewGroup container, String appId, final String posId,
                    final SplashADListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no fill for position '" + posId + "'"));
                    return;
                }
                StandInAd.showInContainer(container, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(StandInAd.SPLASH_MILLIS);
            }
        });
    }
}
