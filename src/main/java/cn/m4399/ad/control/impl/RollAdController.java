/*
 * Drives one image ad inside a RollAdView. prepare sizes the view to its parent, and show fills it
 * with the ImageRenderer's view and reports an impression. The controller is the click listener
 * for that view, so it handles clicks on both the picture and the close control, using the
 * activity and listener saved by show.
 */
package cn.m4399.ad.control.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.core.AdContext;
import cn.m4399.ad.core.config.OptionsBinder;
import cn.m4399.ad.core.render.ImageRenderer;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.view.RollAdView;
import cn.m4399.support.ResourceFinder;

/**
 * Shows a RollAdView's image in its parent and handles its clicks and closing.
 */
public class RollAdController implements View.OnClickListener {
    private final RollAdView view;
    private final AdArchetype prototype;
    private final AdMaterial material;
    private Activity activity;
    private AdListener listener;

    public RollAdController(RollAdView view, AdArchetype prototype, AdMaterial material) {
        this.view = view;
        this.prototype = prototype;
        this.material = material;
    }

    /**
     * Makes the view factor times its parent's width wide, at the image's aspect ratio.
     */
    public void prepare(double factor, ViewGroup parent) {
        ImageMaterial image = (ImageMaterial) material;
        // Example: a parent 1080 wide with factor 0.5 and a 600x300 image gives width 540 and
        // height 540*300/600 = 270; with no image the height is 0. The parent must already be laid
        // out for its width to count.
        int width = (int) (parent.getWidth() * factor);
        int height = image.getImage() == null ? 0
                : width * image.getImage().getHeight() / image.getImage().getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void show(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Cleared first so that showing again does not stack a second ad view.
        view.removeAllViews();
        view.addView(material.inflate(this, new ImageRenderer(),
                new OptionsBinder(AdContext.getInstance().getAdOptions()), prototype));
        view.setVisibility(View.VISIBLE);
        material.onAdEvent(1);
        if (listener != null) {
            listener.onAdImpressed();
        }
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout; dismiss also detaches it.
        view.setVisibility(View.INVISIBLE);
    }

    public void dismiss() {
        view.setVisibility(View.INVISIBLE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close control dismisses; any other click, such as on the picture, runs the ad's
        // action.
        if (v.getId() == ResourceFinder.findId("m4399ad_id_view_close_ad")) {
            dismiss();
            return;
        }
        material.onAdAction(activity);
        material.onAdEvent(2);
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
