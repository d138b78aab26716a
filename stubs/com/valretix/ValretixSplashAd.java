/*
 * Stand-in for the Valretix SDK's splash ad (outside code, not shipped): fills a non-empty
 * position id with a placeholder in the container, which dismisses itself; reports no fill
 * otherwise.
 */
package com.valretix;

import android.app.Activity;
import android.view.ViewGroup;

import standin.StandInAd;

public class ValretixSplashAd {

    public ValretixSplashAd(Activity activity, final ViewGroup container, final String positionId,
                            final IValretixAdsListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (positionId == null || positionId.isEmpty()) {
                    listener.onAdsFailure(positionId, ValretixAdsError.NO_FILL, "no fill");
                    return;
                }
                listener.onAdsReady(positionId);
                StandInAd.showInContainer(container, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdsClick(positionId);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdsDismissed(positionId, ValretixAds.FinishState.COMPLETED);
                    }
                });
                listener.onAdsPresent(positionId);
            }
        });
    }
}
