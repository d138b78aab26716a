package com.elvatix.adunion.video.api;

import android.app.Activity;

import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

/**
 * Description：视频广告接口
 */
public interface VideoAd {

    /**
     * 初始化before show
     */
    void preloadVideoAd(Activity activity, AdPlatformData platformData, OnAuVideoAdListener listener);

    /**
     * 显示视频广告
     *
     */
    void show(Activity activity, AdPlatformData platformData);
}
