/*
 * Stand-in for the Valretix SDK's interstitial (outside code, not shipped): ready for any
 * non-empty position id; show puts a placeholder in a dialog.
 */
package com.valretix;

import android.app.Activity;

import standin.StandInAd;

public class ValretixInterstitialAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int errCode, String message);
    }

    public ValretixInterstitialAd(Activity activity) {
    }

    public boolean isReady(String positionId) {
        return positionId != null && !positionId.isEmpty();
    }

    public void show(Activity activity, String positionId, final AdInteractionListener listener) {
        StandInAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        listener.onAdDisplayed();
    }
}
