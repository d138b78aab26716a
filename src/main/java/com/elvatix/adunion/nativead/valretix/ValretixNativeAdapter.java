/*
 * Adapts the Valretix native-ad SDK to NativeAdApi. preload creates the SDK object, and
 * getNativeAdEntity asks it for the slot's bean and copies the display fields into a new
 * NativeAdEntity. It also records which bean each entity came from, and the exposure, click and
 * close methods look that bean up so the SDK receives the bean matching the entity the caller
 * shows. Fetching and event reporting depend on preload having set nativeAd first.
 */
package com.elvatix.adunion.nativead.valretix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.nativead.api.NativeAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.model.NativeAdEntity;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.LogUtils;
import com.valretix.ValretixNativeAd;
import com.valretix.adutil.parser.NativeAdBeanPro;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Native-ad adapter over the Valretix SDK that copies the SDK bean into a NativeAdEntity.
 */
public class ValretixNativeAdapter implements NativeAdApi {
    private ValretixNativeAd nativeAd;
    /**
     * Holds the bean from the most recent fetch.
     */
    private NativeAdBeanPro nativeAdBean;
    /**
     * The bean each returned entity was copied from; the event methods report the entity's own bean.
     */
    private final Map<NativeAdEntity, NativeAdBeanPro> entityBeans = new WeakHashMap<>();

    @Override
    public void preload(Activity activity, AdPlatformData adPlatformData) {
        if (ClassUtils.isClassNotExists("com.valretix.ValretixNativeAd")) {
            return;
        }
        // Each call replaces the SDK object; entities mapped earlier keep their beans, but their
        // events go to the new object.
        nativeAd = new ValretixNativeAd(activity);
    }

    @Override
    public NativeAdEntity getNativeAdEntity(AdPlatformData adPlatformData) {
        if (ClassUtils.isClassNotExists("com.valretix.ValretixNativeAd") || adPlatformData == null) {
            return null;
        }
        NativeAdEntity entity = null;
        if (nativeAd == null) {
            LogUtils.e("LeDouNativeAd", "ValretixNativeAd is null");
            // Reached when preload was never called, since the SDK check above has already passed.
            return null;
        }
        String slotId = adPlatformData.positionId;
        //获取广告数据
        nativeAdBean = nativeAd.getNativeAdBeanPro(slotId);
        if (nativeAdBean != null) {
            entity = new NativeAdEntity();
            entity.platformName = nativeAdBean.platformName;
            entity.ourBlockId = nativeAdBean.ourBlockId;
            entity.title = nativeAdBean.title;
            entity.desc = nativeAdBean.desc;
            entity.iconUrl = nativeAdBean.iconUrl;
            entity.imageUrl = nativeAdBean.imageUrl;
            entity.clickUrl = nativeAdBean.clickUrl;
            entity.adId = nativeAdBean.adId;
            entity.score = nativeAdBean.score;
            entity.actionText = nativeAdBean.actionText;
            entity.icon = nativeAdBean.icon;
            entity.appName = nativeAdBean.appName;
            entity.appDesc = nativeAdBean.appDesc;
            entity.red = nativeAdBean.red;
            entity.green = nativeAdBean.green;
            entity.blue = nativeAdBean.blue;
            // This mapping lets the event methods pass this entity's own bean even after later
            // fetches overwrite nativeAdBean.
            entityBeans.put(entity, nativeAdBean);
        }
        return entity;
    }

    @Override
    public void onAdExposure(ViewGroup nativeContainer, NativeAdEntity nativeAdEntity) {
        // check sdk is exists
        if (ClassUtils.isClassNotExists("com.valretix.ValretixNativeAd")) {
            return;
        }
        if (nativeAdEntity == null) {
            // check nativeAdEntity is null or not
            return;
        }
        // An entity not returned by getNativeAdEntity, or whose entry has been dropped, yields a
        // null bean here, which is passed to the SDK as is.
        nativeAd.onAdExposure(nativeContainer, entityBeans.get(nativeAdEntity));
    }

    @Override
    public void onAdClick(View clickView, NativeAdEntity nativeAdEntity) {
        // check sdk is exists
        if (ClassUtils.isClassNotExists("com.valretix.ValretixNativeAd")) {
            return;
        }
        if (nativeAdEntity == null) {
            // check nativeAdEntity is null or not
            return;
        }
        nativeAd.onAdClick(clickView, entityBeans.get(nativeAdEntity));
    }

    @Override
    public void onAdClose(View closeView, NativeAdEntity nativeAdEntity) {
        // check sdk is exists
        if (ClassUtils.isClassNotExists("com.valretix.ValretixNativeAd")) {
            return;
        }
        if (nativeAdEntity == null) {
            // check nativeAdEntity is null or not
            return;
        }
        nativeAd.onAdClose(closeView, entityBeans.get(nativeAdEntity));
    }


}
