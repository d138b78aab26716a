/* Stand-in for the Mintegral SDK's interstitial video listener (outside code, not shipped). */
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);
}
