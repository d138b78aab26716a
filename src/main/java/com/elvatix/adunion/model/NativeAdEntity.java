package com.elvatix.adunion.model;

/**
 * A native ad as the union hands it to the host, copied from the platform's own bean.
 */
public class NativeAdEntity {
    public String platformName;
    public String ourBlockId;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String adId;
    public double score;
    public String actionText;
    public String icon;
    public String appName;
    public String appDesc;
    public int red;
    public int green;
    public int blue;
}
