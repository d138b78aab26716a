/*
 * Adapts a third-party unified native ad SDK to this library's fixed native platform. isEnable
 * requires the SDK classes and a plugin jar in assets. loadAd validates its inputs, reports status
 * codes and event codes, wraps each returned SDK item in FixedGDTNativeAdData and sends the result
 * to the AdEventListener. onEvent records every item reported with type 4 in mShowingAdData.
 * onResume resumes those items, and onDestroy destroys and clears them.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FixedNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.Utils;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.ConfigContainer;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.IUILifecycle;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

public class FixedGDTV2NativeAd extends AbstractFixedNativePlatform implements IUILifecycle{

    private static final String TAG = "ValretixAds_FixedGDTV2NativeAd";

    /**
     * Created on the first successful loadAd and reused afterwards. Its callbacks capture the
     * AdEventListener current at creation, so later loads report to that same listener.
     */
    private NativeUnifiedAD mNativeUnifiedAD;
    /** 当前Activity展示的广告 **/
    private final List<FixedNativeAdData> mShowingAdData = new ArrayList<>();

    public FixedGDTV2NativeAd(ConfigContainer.SupplierBlock block) {
        super(block);
    }

    @Override
    String getPlatformSDKVersion() {
        return "4.40.910";
    }

    @Override
    public boolean isEnable() {
        // Both class lookups must succeed before the asset jar is checked. Any
        // ClassNotFoundException disables the platform without touching assets.
        boolean isEnable = true;
        try {
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
            Class.forName("com.qq.e.comm.DownloadService");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isEnable = false;
        }

        if (isEnable) {
            isEnable = Utils.exitsAssets(ClientProperties.sApplicationContext, "gdt_plugin/gdtadv2.jar");
        }
        return isEnable;
    }

    /**
     * 暂定 广点通Api最低支持版本为4.1
     */
    @Override
    public boolean isSupport(AdSlot adSlot) {
        // Compares the value from PackageUtil.getVersionCode with 16; the adSlot argument is not
        // consulted.
        return PackageUtil.getVersionCode(ClientProperties.sApplicationContext) >= 16;
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load gdt fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());

        // Invalid input sets status 4, sends an event of type -1 with error 4001 and returns
        // before any SDK call.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : " + "[appKey=" + getThirdPartyAppKey()
                    + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(
                        -1,
                        new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        // Status 1 and report "03" mark the start of a valid load.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        // Captured here so the anonymous SDK listener below can use it.
        final AdEventListener listener = getAdEventListener();

        if (mNativeUnifiedAD == null) {
            mNativeUnifiedAD = new NativeUnifiedAD(activity, getThirdPartyAppKey(), getThirdPartyBlockId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // A non-empty list moves the status to 2, reports "04" and then sets 3. Each
                    // SDK item is wrapped in list order, stored with setNativeADData, and the
                    // listener gets a type 1 event carrying this platform.
                    if (list != null && list.size() > 0) {
                        LogUtil.d(TAG, "Load ads success, total number of ads is " + list.size());
                        setStatusCode(2);
                        reportEvent("04");
                        setStatusCode(3);

                        List<FixedNativeAdData> adDatas = new ArrayList<>(list.size());
                        for (NativeUnifiedADData adData : list) {
                            adDatas.add(new FixedGDTNativeAdData(FixedGDTV2NativeAd.this, adData));
                        }
                        setNativeADData(adDatas);

                        AdEvent adEvent = new AdEvent(1, FixedGDTV2NativeAd.this);
                        if (listener != null) {
                            listener.onEvent(adEvent);
                        }
                    } else {
                        // A null or empty list counts as a failure: status 4 and a type 2 event
                        // with error code -1.
                        String errorMsg = "The method '#onADLoaded' is invoked, but no data return.";
                        LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                        setStatusCode(4);
                        AdEvent adEvent = new AdEvent(2, new AdError(-1, errorMsg));
                        if (listener != null) {
                            listener.onEvent(adEvent);
                        }
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    LogUtil.w(TAG, "Load ads failed, ErrorCode= " + adError.getErrorCode()
                            + ", ErrorMsg= " + adError.getErrorMsg());
                    setStatusCode(4);
                    // The SDK's error code and message are copied into this library's AdError.
                    AdEvent adEvent = new AdEvent(2, new AdError(adError.getErrorCode(), adError.getErrorMsg()));
                    if (listener != null) {
                        listener.onEvent(adEvent);
                    }
                }
            });
        }
        // Runs on every loadAd, including later calls on the reused instance. The ad count comes
        // from the slot.
        mNativeUnifiedAD.loadData(adSlot.getAdCount());
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "The current activity is on resumed, please resume ad data.");
        // Only FixedGDTNativeAdData entries with a non-null underlying SDK item are resumed; other
        // entries are skipped.
        if (mShowingAdData.size() > 0) {
            for (FixedNativeAdData data : mShowingAdData) {
                if (data instanceof FixedGDTNativeAdData) {
                    NativeUnifiedADData adData = ((FixedGDTNativeAdData) data).getRealAdData();
                    if (adData != null) {
                        adData.resume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The current activity is on destroy, please destroy ad data.");
        // Holds the same lock as onEvent while destroying and clearing, so an item recorded during
        // teardown is not lost mid-iteration.
        synchronized (mShowingAdData) {
            if (mShowingAdData.size() > 0) {
                for (FixedNativeAdData data : mShowingAdData) {
                    if (data instanceof FixedGDTNativeAdData) {
                        NativeUnifiedADData adData = ((FixedGDTNativeAdData) data).getRealAdData();
                        if (adData != null) {
                            adData.destroy();
                        }
                    }
                }
                mShowingAdData.clear();
            }
        }
    }

    @Override
    public void onEvent(AdEvent event) {
        super.onEvent(event);
        // super handles the event first. Only type 4 events whose first extra is a
        // FixedNativeAdData are recorded, and the same item reported twice is stored twice.
        if (event != null && event.getType() == 4
                && event.getExtras() != null && event.getExtras().length > 0
                && event.getExtras()[0] instanceof FixedNativeAdData) {
            synchronized (mShowingAdData) {
                mShowingAdData.add((FixedNativeAdData) event.getExtras()[0]);
            }
        }
    }
}
