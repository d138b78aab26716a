/*
 * Each overload maps its action's fields to an icon, a title and a description. fill then inflates
 * the shared action layout into the container and sets them. A URL action has no icon.
 */
package cn.m4399.ad.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.model.action.AdAction;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.SdkContext;
import cn.m4399.support.ViewInflater;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Fills an action container with what the action leads to: an icon, a title and a description.
 */
public class AdInflater {

    public void inflate(AdAction.TargetUrl action, ViewGroup container) {
        fill(container, null, action.getUrlDesc(), null);
    }

    public void inflate(AdAction.TargetApk action, ViewGroup container) {
        fill(container, action.getIconUrl(), action.getAppName(), action.getShortDesc());
    }

    public void inflate(AdAction.TargetMiniGame action, ViewGroup container) {
        fill(container, action.getGameIcon(), action.getGameName(), action.getGameDesc());
    }

    private void fill(ViewGroup container, String iconUrl, String title, String desc) {
        // Emptied first, so filling again replaces the old content.
        container.removeAllViews();
        // With attach set, inflate returns the container itself, so the lookups below search it.
        View view = ViewInflater.getInflator().inflate(ResourceFinder.findLayout("m4399ad_view_ad_action"), container, true);
        NetworkImageView icon = (NetworkImageView) view.findViewById(ResourceFinder.findId("m4399ad_id_iv_action_icon"));
        // A null icon URL hides the icon; otherwise the icon loads through the SDK's image loader.
        if (iconUrl == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageUrl(iconUrl, SdkContext.getImageLoader());
        }
        ((TextView) view.findViewById(ResourceFinder.findId("m4399ad_id_tv_action_title"))).setText(title);
        ((TextView) view.findViewById(ResourceFinder.findId("m4399ad_id_tv_action_desc"))).setText(desc);
    }
}
