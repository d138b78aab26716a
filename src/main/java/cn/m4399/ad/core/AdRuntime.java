/*
 * A process-wide singleton filled from the options in MobileAds.init; AdLoader reads the media's
 * type code for each request.
 */
package cn.m4399.ad.core;

import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdOptions;

/**
 * Where the SDK's requests go and for which media.
 */
public final class AdRuntime {
    private static final AdRuntime INSTANCE = new AdRuntime();

    private String serverUrl;
    private AdMedia adMedia;

    private AdRuntime() {
    }

    public static AdRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, both fields are null; calling it again replaces both.
     */
    public void init(AdOptions options) {
        serverUrl = options.getServerUrl();
        adMedia = options.getMedia();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public AdMedia getAdMedia() {
        return adMedia;
    }
}
