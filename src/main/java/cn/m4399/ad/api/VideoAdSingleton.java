/*
 * Process-wide holder for rewarded video ads that keeps a queue of loaded ads. initialize builds
 * an AdLoader from the prototype with preloading off, and wraps the caller's listener so that each
 * loaded ad is queued first. load asks the loader for one more ad. show takes the oldest queued ad
 * and then calls load to refill. Calls go initialize, load, show; clean stops the loader and
 * empties the queue, after which initialize is needed again.
 */
package cn.m4399.ad.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.support.ActivityUtils;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SdkContext;

import java.util.LinkedList;
import java.util.Queue;

public final class VideoAdSingleton {

    private boolean initialized;
    private AdLoader loader;
    private AdLoader.Listener mListener;


    private Advert currentAd;
    private final Queue<Advert> preloadedAds = new LinkedList<>();

    public static VideoAdSingleton getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * After clean, mListener is null, so a later load reports its not-initialized error to nobody.
     */
    public void clean() {
        if (null != loader) {
            loader.stop();
            loader = null;
        }
        initialized = false;
        currentAd = null;
        mListener = null;
        preloadedAds.clear();
    }

    public void initialize(final AbsRewardedVideoAd.Prototype prototype, final AdLoader.Listener listener) {
        // A null prototype leaves every field unchanged, so a previous setup, if any, stays in
        // effect.
        if (null == prototype) return;

        mListener = new AdLoader.Listener() {

            @Override
            public void onAdLoaded(Advert advert) {
                // Queued before the caller hears about it, so the callback can show it at once.
                preloadedAds.offer(advert);
                if (null != listener) {
                    listener.onAdLoaded(advert);
                }
            }

            @Override
            public void onAdLoadFailed(final String error) {
                if (null != listener) {
                    listener.onAdLoadFailed(error);
                }
            }
        };
        loader = new AdLoader()
                .withPrototype(prototype.withPreloadable(false))
                .withListener(mListener)
                .build();

        initialized = true;
    }

    public void load() {
        if (initialized) {
            loader.load();
        } else {
            // The localized message needs the app context.
            String err = null == SdkContext.getAppContext()
                    ? "VideoAdSingleton must be 'initialize()' before 'load()'"
                    : ResourceUtils.getString("m4399ad_error_ad_not_inited");
            if (null != mListener) {
                mListener.onAdLoadFailed(err);
            }
        }
    }

    public void show(Activity activity, VideoAdListener listener) {
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdError("Activity not available");
        } else {
            if (!preloadedAds.isEmpty()) {
                // The queue is first in, first out, so the earliest loaded ad is shown first;
                // currentAd keeps a reference to it.
                currentAd = preloadedAds.poll();
                currentAd.show(activity, listener);
            } else {
                listener.onAdError(ResourceUtils.getString("m4399ad_error_no_preloaded_ad"));
            }
            // load runs whether or not an ad was available, so each show with a usable activity
            // asks for exactly one replacement.
            load();
        }
    }

    private VideoAdSingleton() {
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static final class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final VideoAdSingleton INSTANCE = new VideoAdSingleton();
    }

}
