/*
 * Stand-in for the Mintegral SDK's rewarded video handler (outside code, not shipped): load fills
 * a non-empty unit id and reports no fill otherwise; show plays a placeholder in a dialog.
 */
package com.mintegral.msdk.out;

import android.app.Activity;

import standin.StandInAd;

public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        ready = false;
        StandInAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClicked(unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Closing the dialog at any point reports a completed view with the show argument
                // as reward name and a fixed amount of 1, unlike the SDK, which reports whether
                // the video was actually watched through.
                listener.onAdClose(true, rewardId, 1f);
            }
        });
        listener.onAdShow();
    }
}
