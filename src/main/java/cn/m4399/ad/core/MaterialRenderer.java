package cn.m4399.ad.core;

import android.view.View;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.model.material.AdMaterial;

/**
 * Builds the view of one kind of material; the listener hears clicks on its controls.
 */
public interface MaterialRenderer<M extends AdMaterial> {
    View render(View.OnClickListener listener, M material, AdViewConfig config, AdCloseMode closeMode);
}
