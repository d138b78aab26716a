/*
 * Callbacks a host gets for a splash ad's exposure, click, dismissal and failure.
 */
package com.elvatix.adunion.listener;

public interface OnAuSplashAdListener {

    void onSplashExposure();

    void onSplashClicked();

    void onSplashDismissed();

    void onSplashLoadFailed(String error);
}
