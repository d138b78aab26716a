/* Stand-in for the Valretix SDK's ad listener (outside code, not shipped). */
package com.valretix;

public interface IValretixAdsListener {
    void onAdsReady(String positionId);

    void onAdsPresent(String positionId);

    void onAdsClick(String positionId);

    void onAdsDismissed(String positionId, ValretixAds.FinishState finishState);

    void onAdsFailure(String positionId, ValretixAdsError error, String message);
}
