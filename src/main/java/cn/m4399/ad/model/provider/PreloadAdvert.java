package cn.m4399.ad.model.provider;

import android.app.Activity;

import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.support.SdkLogger;

/**
 * The advert of a preload prototype: it stands for a unit id to load, and shows nothing.
 */
public class PreloadAdvert implements Advert {
    private final UnitIdProvider.PreloadPrototype mPrototype;

    PreloadAdvert(UnitIdProvider.PreloadPrototype prototype) {
        mPrototype = prototype;
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        SdkLogger.wtf("Preload advert of unit " + mPrototype.getUnitId() + " has nothing to show");
        if (listener != null) {
            listener.onAdError("Nothing to show for unit " + mPrototype.getUnitId());
        }
    }

    @Override
    public void dismiss() {
    }
}
