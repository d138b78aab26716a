package cn.m4399.ad.api;

import java.io.Serializable;

/**
 * What the host tells the ad server about the ad it asks for; sent with each ad request.
 */
public class AdRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String keywords;

    public AdRequest(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
