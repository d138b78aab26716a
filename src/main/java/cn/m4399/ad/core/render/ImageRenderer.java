/*
 * Builds the image view in code: a FrameLayout holds the stretched picture and, only for the
 * Manual close mode, a close label in the top end corner. Both the picture and the label send
 * clicks to the same listener.
 */
package cn.m4399.ad.core.render;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.core.AdViewConfig;
import cn.m4399.ad.core.MaterialRenderer;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.SdkContext;

/**
 * An image ad's view: the picture, and a close control when the close mode is manual; the
 * listener hears both.
 */
public class ImageRenderer implements MaterialRenderer<ImageMaterial> {

    @Override
    public View render(View.OnClickListener listener, ImageMaterial material, AdViewConfig config,
                       AdCloseMode closeMode) {
        // Views are built with the application context, not an activity's.
        Context context = SdkContext.getAppContext();
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setId(ResourceFinder.findId("m4399ad_id_view_ad_content"));
        // FIT_XY stretches the bitmap to the view; RollAdController.prepare sizes the view at the
        // image's ratio, so the picture keeps its shape.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(material.getImage());
        image.setOnClickListener(listener);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Compared by identity with the Manual instance, so a VideoCloseMode gets no close label
        // even when it is immediately closable.
        if (closeMode == AdCloseMode.Manual) {
            TextView close = new TextView(context);
            // RollAdController.onClick uses this id to tell a close from a click on the picture.
            close.setId(ResourceFinder.findId("m4399ad_id_view_close_ad"));
            close.setText(ResourceFinder.findString("m4399ad_action_close"));
            close.setTextColor(0xffffffff);
            close.setBackgroundColor(0x99000000);
            close.setOnClickListener(listener);
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }
}
