package com.elvatix.adunion.data.platform;

/**
 * One platform's settings for an ad slot: the platform name picks the adapter, appId and
 * positionId go to the platform's SDK.
 */
public class AdPlatformData {
    public final String name;
    public final String appId;
    public final String positionId;

    public AdPlatformData(String name, String appId, String positionId) {
        this.name = name;
        this.appId = appId;
        this.positionId = positionId;
    }
}
