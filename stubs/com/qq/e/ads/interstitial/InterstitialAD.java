/*
 * Stand-in for the GDT SDK's interstitial ad (outside code, not shipped): loadAD fills a non-empty
 * position id and reports no fill otherwise; show puts a placeholder in a dialog.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no fill for position '" + posId + "'"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        StandInAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }
}
