/*
 * Sends one ad's events as signed GETs on the SDK's shared request queue; track gives the request
 * no listeners, so responses and failures go unheard.
 */
package cn.m4399.ad.model.track;

import cn.m4399.ad.model.provider.UrlSigner;
import cn.m4399.support.SdkContext;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.io.Serializable;

/**
 * Reports one ad's events to the ad server.
 */
public class Tracker implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mAdId;

    public Tracker(String adId) {
        mAdId = adId;
    }

    public void track(int event) {
        // Ad "a1" with event 3 asks adplan/event?adId=a1&event=3, then the timestamp and
        // signature.
        String url = UrlSigner.sign(String.format("adplan/event?adId=%s&event=%s", mAdId, event));
        SdkContext.getRequestQueue().add(new StringRequest(Request.Method.GET, url, null, null));
    }
}
