/*
 * Runs ad loads as a chain: load() counts a wanted ad, and next() starts one request when none is
 * running. A valid answer's video material is then filled, optionally preloaded, and incubated by
 * the prototype; finish() reports to the listener and starts the next. The fields pending, loading
 * and stopped are shared by these steps, and stop() ends the chain. Set a prototype and a listener
 * first, because next() and finish() use both.
 */
package cn.m4399.ad.api;

import android.net.Uri;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.core.AdRuntime;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.ad.model.provider.UrlSigner;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.http.JsonRequest;
import cn.m4399.support.http.ResponseHandler;

import org.json.JSONObject;

/**
 * Loads ads of one prototype from the ad server, one request at a time, so the listener hears
 * them in the order load() was called.
 */
public class AdLoader {
    private AdArchetype prototype;
    private Listener listener;
    private JsonRequest<AdResponse> request;
    /**
     * Loads asked for but not yet started.
     */
    private int pending;
    private boolean loading;
    private boolean stopped;

    public interface Listener {
        void onAdLoaded(Advert advert);

        void onAdLoadFailed(String error);
    }

    public AdLoader withPrototype(AdArchetype prototype) {
        this.prototype = prototype;
        return this;
    }

    public AdLoader withListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoader build() {
        if (prototype == null || listener == null) {
            throw new IllegalStateException("AdLoader needs a prototype and a listener");
        }
        return this;
    }

    public void load() {
        // Example: three quick calls leave one request running and pending at 2; each finish()
        // then starts the next.
        pending++;
        next();
    }

    /**
     * Drops the loads not yet answered; the listener hears nothing more.
     */
    public void stop() {
        // stopped is never cleared, so after this a load() only raises pending and starts nothing.
        stopped = true;
        pending = 0;
        if (request != null) {
            request.cancel();
        }
    }

    private void next() {
        // Only one request runs at a time; while loading, pending just grows.
        if (loading || stopped || pending == 0) {
            return;
        }
        pending--;
        loading = true;
        // The unit id and the media's type code, set by MobileAds.init, go in the query, and the
        // path is passed through UrlSigner.sign.
        String path = String.format("adplan/ad?adpKey=%s&sourceType=%s", prototype.getUnitId(),
                AdRuntime.getInstance().getAdMedia().getTypeCode());
        if (prototype.getRequest() != null) {
            path += "&keywords=" + Uri.encode(prototype.getRequest().getKeywords());
        }
        request = new JsonRequest<>(UrlSigner.sign(path), AdResponse.class, new ResultCallback<AdResponse>() {
            @Override
            public void onResult(Result<AdResponse> result) {
                if (result.isSuccess()) {
                    fill(result.getData().material);
                } else {
                    finish(null, result.getMessage());
                }
            }
        }).enqueue();
    }

    private void fill(final VideoMaterial material) {
        material.fillContent(new ResultCallback<AdMaterial>() {
            @Override
            public void onResult(Result<AdMaterial> result) {
                if (!result.isSuccess()) {
                    finish(null, result.getMessage());
                    return;
                }
                if (prototype.isPreloadable()) {
                    VideoPreloader.preload(material.getVideoUrl());
                }
                finish(prototype.incubate(material), null);
            }
        });
    }

    private void finish(Advert advert, String error) {
        // loading is cleared before the stopped check, even when the answer is dropped.
        loading = false;
        if (stopped) {
            return;
        }
        if (advert != null) {
            listener.onAdLoaded(advert);
        } else {
            listener.onAdLoadFailed(error);
        }
        // Chains to the next pending load, if any.
        next();
    }

    /**
     * The server's answer: code 100 with the ad's "material".
     */
    public static class AdResponse implements ResponseHandler {
        VideoMaterial material;

        @Override
        public boolean isValid(int code, JSONObject payload) {
            // optInt gives 0 when code is missing, so such a payload fails too.
            return payload.optInt("code") == 100 && payload.optJSONObject("material") != null;
        }

        @Override
        public void onResponse(JSONObject payload) {
            material = new VideoMaterial(payload.optJSONObject("material"));
        }
    }
}
