/*
 * Adapter contract for interstitials: load with the activity, the platform's slot settings and a
 * listener, then show.
 */
package com.elvatix.adunion.core.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * Contract for interstitial platform adapters.
 */
public interface InterstitialAdApi {

    void loadInterstitial(Activity activity, AdPlatformData adSlot, OnAuInterstitialAdListener listener);

    void show();
}
