/*
 * A frame-layout ad view that starts invisible and hands show, hide and dismiss to a
 * RollAdController, which the nested Prototype factory builds. The four-argument show adds the
 * view to the given parent once, then prepares and shows the controller unless the view is already
 * visible. Prototype fixes the close mode in its constructor, and its builder methods return
 * Prototype so that calls can be chained.
 */
package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.m4399.ad.control.impl.RollAdController;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.SdkContext;
import cn.m4399.support.SdkLogger;

public class RollAdView extends FrameLayout implements Advert {

    /**
     * Only Prototype.incubate assigns this, since the constructor leaves it null. hide and dismiss
     * use it unconditionally, so a view must come from incubate.
     */
    private RollAdController mController;

    public RollAdView(@NonNull Context context) {
        super(context);
        // show reads VISIBLE as "already showing" and prepares the controller only otherwise, so
        // the view starts hidden.
        setVisibility(INVISIBLE);
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        // This Advert overload has no parent or scale factor, so it only logs and shows nothing.
        SdkLogger.wtf("Use 'show(Activity, AdListener, ViewGroup, double)' instead");
    }

    public void show(Activity context, AdListener listener, ViewGroup parent, double factor) {
        SdkLogger.v(
                "******** show RollAdView, factor: %s, visible: %s, parent: %s",
                factor, getVisibility() == VISIBLE, parent
        );

        // A null parent makes the whole call a no-op: nothing is added and the controller is not
        // touched.
        if (parent != null) {
            // indexOfChild returns -1 when this view is not a direct child. The check avoids
            // adding it to the same parent twice, and addView throws for a view that already has a
            // parent.
            if (parent.indexOfChild(this) == -1) {
                parent.addView(this);
            } else {
                SdkLogger.log("*************: this RollView already added!");
            }

            if (getVisibility() == VISIBLE) {
                SdkLogger.log("*************: this RollView is Showing now!");
            } else {
                // prepare receives the factor and parent before show runs.
                mController.prepare(factor, parent);
                mController.show(context, listener);
            }
        }
    }

    public void hide() {
        mController.hide();
    }

    @Override
    public void dismiss() {
        mController.dismiss();
    }

    public static final class Prototype extends AdArchetype {
        public Prototype() {
            //RollAd 只允许手动关闭
            this.mAdCloseMode = AdCloseMode.Manual;
        }

        @Override
        public Advert incubate(AdMaterial material) {
            // Built on the application context rather than the Activity. The controller gets the
            // view, this prototype and the material.
            RollAdView adView = new RollAdView(SdkContext.getAppContext());
            adView.mController = new RollAdController(adView, this, material);
            return adView;
        }

        @Override
        public Prototype withCloseMode(AdCloseMode closeMode) {
            super.withCloseMode(closeMode);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withUnitId(String unitId) {
            super.withUnitId(unitId);
            return this;
        }
    }

}
