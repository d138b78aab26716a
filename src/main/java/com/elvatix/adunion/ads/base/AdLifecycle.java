package com.elvatix.adunion.ads.base;

/**
 * The host activity's lifecycle, forwarded to an ad.
 */
public interface AdLifecycle {

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
