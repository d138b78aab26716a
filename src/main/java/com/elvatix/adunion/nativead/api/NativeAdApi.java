/*
 * Contract for a native-ad platform adapter: prepare it with preload, fetch an entity per slot
 * with getNativeAdEntity, then report exposure, click and close for that same entity back to the
 * adapter.
 */
package com.elvatix.adunion.nativead.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.model.NativeAdEntity;

public interface NativeAdApi {

    NativeAdEntity getNativeAdEntity(AdPlatformData adPlatformData);

    void preload(Activity activity, AdPlatformData adPlatformData);

    void onAdExposure(ViewGroup nativeContainer, NativeAdEntity nativeAdEntity);

    void onAdClick(View clickView, NativeAdEntity nativeAdEntity);

    void onAdClose(View closeView, NativeAdEntity nativeAdEntity);
}
