/*
 * Stand-in for the Mintegral SDK's interstitial video handler (outside code, not shipped): load
 * fills a non-empty unit id and reports no fill otherwise; show plays a placeholder in a dialog,
 * or reports a show failure when nothing is loaded.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import standin.StandInAd;

public class MTGInterstitialVideoHandler {
    private final Activity activity;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = unitId != null && !unitId.isEmpty();
                if (ready) {
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                } else {
                    listener.onVideoLoadFail("no fill for unit '" + unitId + "'");
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            listener.onShowFail("no ad loaded");
            return;
        }
        ready = false;
        StandInAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClicked(unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(true);
            }
        });
        listener.onAdShow();
    }
}
