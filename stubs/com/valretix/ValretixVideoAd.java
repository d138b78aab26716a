/*
 * Stand-in for the Valretix SDK's rewarded video (outside code, not shipped): it reports loaded
 * once built, is ready for any non-empty position id, and plays a placeholder in a dialog.
 */
package com.valretix;

import android.app.Activity;

import standin.StandInAd;

public class ValretixVideoAd {
    private final AdListener listener;

    public interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);

        void onAdDisplayed(String positionId);

        void onAdClicked(String positionId);

        void onAdDismissed(String positionId, boolean completed);

        void onAdError(String positionId, int code, String message);
    }

    public ValretixVideoAd(Activity activity, final AdListener listener) {
        this.listener = listener;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady(String positionId) {
        return positionId != null && !positionId.isEmpty();
    }

    public void show(Activity activity, final String positionId) {
        StandInAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(positionId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(positionId, true);
            }
        });
        listener.onAdDisplayed(positionId);
    }
}
