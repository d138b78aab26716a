package cn.m4399.ad.api;

import android.graphics.Color;

/**
 * The settings the host starts the SDK with: the ad server's base URL, its media, and how ad
 * views look.
 */
public class AdOptions {
    private final String serverUrl;
    private final AdMedia media;
    private final int actionColor;

    public AdOptions(String serverUrl, AdMedia media) {
        this(serverUrl, media, Color.rgb(0xff, 0x8f, 0x00));
    }

    /**
     * @param actionColor the background colour of the ad's action button
     */
    public AdOptions(String serverUrl, AdMedia media, int actionColor) {
        this.serverUrl = serverUrl;
        this.media = media;
        this.actionColor = actionColor;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public AdMedia getMedia() {
        return media;
    }

    public int getActionColor() {
        return actionColor;
    }
}
