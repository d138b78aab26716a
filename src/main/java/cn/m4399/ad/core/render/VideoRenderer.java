package cn.m4399.ad.core.render;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.core.AdViewConfig;
import cn.m4399.ad.core.MaterialRenderer;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.ViewInflater;

/**
 * The video screen's view: the listener hears the close view, the action button, the action
 * container and the sound control; the container shows the ad's action. The close view always
 * shows: the player asks before an early close that the close mode does not allow at once.
 */
public class VideoRenderer implements MaterialRenderer<VideoMaterial> {

    @Override
    public View render(View.OnClickListener listener, VideoMaterial material, AdViewConfig config,
                       AdCloseMode closeMode) {
        View root = ViewInflater.getInflator().inflate(ResourceFinder.findLayout("m4399ad_fragment_video_player"), null);
        for (String id : new String[]{"m4399ad_id_view_close_ad", "m4399ad_id_btn_ad_action",
                "m4399ad_id_ad_action_container_shared", "m4399ad_id_fl_sound_control_container"}) {
            root.findViewById(ResourceFinder.findId(id)).setOnClickListener(listener);
        }

        Button action = (Button) root.findViewById(ResourceFinder.findId("m4399ad_id_btn_ad_action"));
        action.setBackground(new ColorDrawable(config.getActionColor()));
        if (material.getAdAction() != null) {
            action.setText(material.getAdAction().getActionText());
            material.getAdAction().inflate((ViewGroup) root.findViewById(
                    ResourceFinder.findId("m4399ad_id_ad_action_container_shared")));
        }
        return root;
    }
}
