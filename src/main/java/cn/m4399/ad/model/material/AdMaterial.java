package cn.m4399.ad.model.material;

import android.content.Context;
import android.view.View;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.core.AdViewConfig;
import cn.m4399.ad.core.MaterialRenderer;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.track.Tracker;
import cn.m4399.support.ResultCallback;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad's content as the server sent it: its action, its events' tracker, and what each kind
 * adds.
 */
public abstract class AdMaterial implements Serializable {
    private static final long serialVersionUID = 1L;

    private final AdAction mAdAction;
    private final Tracker mTracker;

    protected AdMaterial(JSONObject material) {
        mAdAction = AdAction.fromJson(material);
        mTracker = new Tracker(material.optString("id"));
    }

    public abstract boolean isPrepared();

    /**
     * Fetches what the material shows; the callback hears whether it is ready.
     */
    public abstract void fillContent(ResultCallback<AdMaterial> callback);

    public abstract MobileAds.Native.MaterialType getDescriptor();

    /**
     * The material in native form; null for one that has none.
     */
    public AbsNativeAd.NativeMaterial transform() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public View inflate(View.OnClickListener listener, MaterialRenderer renderer,
                        AdViewConfig config, AdArchetype archetype) {
        return renderer.render(listener, this, config, archetype.getAdCloseMode());
    }

    public AdAction getAdAction() {
        return mAdAction;
    }

    public void onAdAction(Context context) {
        if (mAdAction != null) {
            mAdAction.onAction(context, mTracker);
        }
    }

    /**
     * Reports an event: 1 impression, 2 click, 20 video start, 21 video complete.
     */
    public void onAdEvent(int event) {
        mTracker.track(event);
    }
}
