/*
 * Starts the ad's own screen: show records the listener in the shared AdContext, then starts the
 * activity the subclass picks, passing the material and archetype as Serializable extras under
 * "ad_material" and "ad_archetype".
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.core.AdContext;
import cn.m4399.ad.model.material.AdMaterial;

/**
 * An ad shown in an activity of its own, which gets the material and archetype as extras.
 */
public abstract class AbsAdvert implements Advert {
    AdArchetype prototype;
    AdMaterial material;

    abstract Class<? extends Activity> getActivityClass(Activity activity);

    @Override
    public void show(Activity activity, AdListener listener) {
        AdContext.getInstance().setAdListener(listener);
        Intent intent = new Intent(activity, getActivityClass(activity));
        intent.putExtra("ad_material", material);
        intent.putExtra("ad_archetype", prototype);
        activity.startActivity(intent);
    }

    @Override
    public void dismiss() {
        // Clears the shared listener, so the ad's host is no longer registered.
        AdContext.getInstance().setAdListener(null);
    }
}
