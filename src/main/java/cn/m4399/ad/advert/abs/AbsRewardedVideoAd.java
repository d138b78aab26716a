/*
 * Rewarded video ad whose show first puts up a network confirm dialog and only runs the base show
 * when the positive button is pressed. Prototype makes instances in incubate by attaching itself
 * and the given material. Its builder overrides only narrow the return type, so calls can be
 * chained. The host activity's requested orientation picks the landscape or portrait player
 * activity. dismiss clears prototype and material, after which getReward returns 0.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.control.ui.NetworkConfirmDialog;
import cn.m4399.ad.control.ui.VideoLandActivity;
import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ActivityUtils;
import cn.m4399.support.ResourceUtils;

/**
 * Video ad
 */
public class AbsRewardedVideoAd extends AbsAdvert {

    public static final class Prototype extends AdArchetype {

        public Prototype() {
            // Every prototype starts with a video close mode; withCloseMode can replace it later.
            mAdCloseMode = new AdCloseMode.VideoCloseMode(false);
        }

        @Override
        public Advert incubate(AdMaterial material) {
            // The material is expected to be a VideoMaterial, because getReward casts it to that
            // type.
            AbsAdvert advert = new AbsRewardedVideoAd();
            advert.prototype = this;
            advert.material = material;
            return advert;
        }

        @Override
        public Prototype withUnitId(String unitId) {
            // Returning this as Prototype keeps chains typed, e.g. new
            // Prototype().withUnitId(id).withCloseMode(mode).
            super.withUnitId(unitId);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withCloseMode(AdCloseMode closeMode) {
            super.withCloseMode(closeMode);
            return this;
        }
    }

    @Override
    public void dismiss() {
        // With material gone, getReward falls back to 0.
        super.dismiss();

        // clean, for reuse
        prototype = null;
        material = null;
    }

    @Override
    Class<? extends Activity> getActivityClass(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        // Only the two landscape constants pick the landscape player; any other value, unspecified
        // included, falls through to portrait.
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return VideoLandActivity.class;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            default:
                return VideoPortActivity.class;
        }
    }

    public double getReward() {
        return null == material ? 0 : ((VideoMaterial) material).getReward();
    }

    private class ConfirmClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final VideoAdListener listener;

        public ConfirmClickListener(Activity activity, AdListener listener) {
            this.activity = activity;
            // show has already rejected any non-null listener that is not a VideoAdListener, so
            // this cast holds; a null listener stays null.
            this.listener = (VideoAdListener) listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int button) {
            switch (button) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The qualified super call reaches AbsAdvert.show directly; calling this
                    // class's show instead would open the confirm dialog again.
                    AbsRewardedVideoAd.super.show(activity, listener);
                    break;
                // The cancel button or any other button leaves the ad unshown, and the listener is
                // not called.
                default:
                    break;
            }
        }
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        // A null listener is accepted; only a listener of the wrong type throws.
        if (null != listener && !(listener instanceof VideoAdListener)) {
            throw new IllegalArgumentException("Only VideoAdListener acceptable for Rewarded video here");
        }

        if (ActivityUtils.isAvailable(activity)) {
            // Ask whether to use traffic to display ad if necessary.
            NetworkConfirmDialog.confirm(activity,
                    new int[]{ResourceUtils.getStringId("m4399ad_dialog_title_confirm_video"), ResourceUtils.getStringId("m4399ad_action_display_ad"), ResourceUtils.getStringId("m4399ad_action_cancel_display")},
                    new ConfirmClickListener(activity, listener));
        } else {
            // An unusable activity is reported through onAdError only when a listener was given.
            if (null != listener) {
                listener.onAdError(ResourceUtils.getString("m4399ad_error_invalid_context"));
            }
        }
    }
}
