package cn.m4399.ad.api;

/**
 * What an ad's host hears while the ad is shown.
 */
public interface AdListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdDismissed();

    void onAdError(String message);
}
