/*
 * Callbacks a host gets through a video ad's load, display, click and close.
 */
package com.elvatix.adunion.listener;

public interface OnAuVideoAdListener {

    void onVideoAdLoaded();

    void onVideoAdFailed(String error);

    void onVideoAdShow();

    void onVideoAdClicked();

    void onVideoAdClosed();
}
