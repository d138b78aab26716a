/*
 * Stand-in for the Valretix SDK's native ad (outside code, not shipped): a non-empty slot id gets
 * a placeholder bean, an empty one none; a click opens the bean's click URL, and exposure and
 * close are logged as the SDK would report them.
 */
package com.valretix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.parser.NativeAdBeanPro;

public class ValretixNativeAd {
    private static final String TAG = "ValretixNativeAd";

    public ValretixNativeAd(Activity activity) {
    }

    public NativeAdBeanPro getNativeAdBeanPro(String slotId) {
        if (slotId == null || slotId.isEmpty()) {
            return null;
        }
        NativeAdBeanPro bean = new NativeAdBeanPro();
        bean.platformName = "valretix";
        bean.ourBlockId = slotId;
        bean.adId = "ad-" + slotId;
        bean.title = "Ad " + slotId;
        bean.desc = "Placeholder ad for block " + slotId;
        bean.clickUrl = "https://example.com/ad/" + slotId;
        bean.actionText = "Open";
        bean.score = 4.5;
        bean.green = 0x7d;
        return bean;
    }

    public void onAdExposure(ViewGroup container, NativeAdBeanPro bean) {
        Log.i(TAG, "exposure " + bean.adId);
    }

    public void onAdClick(View view, NativeAdBeanPro bean) {
        Log.i(TAG, "click " + bean.adId);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.clickUrl));
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(open);
    }

    public void onAdClose(View view, NativeAdBeanPro bean) {
        Log.i(TAG, "close " + bean.adId);
    }
}
