package cn.m4399.ad.api;

/**
 * What a rewarded video's host hears; it overrides the callbacks it wants.
 */
public class VideoAdListener implements AdListener {

    @Override
    public void onAdImpressed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdError(String message) {
    }

    public void onVideoPlayStart() {
    }

    /**
     * The video was watched to the end: the reward is earned.
     */
    public void onVideoPlayCompleted() {
    }
}
