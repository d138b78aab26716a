/*
 * Hosts NormalVideoPlayer. It copies the ad material and archetype extras into the fragment's
 * arguments under the keys the fragment reads, and gives the fragment first say over the back key.
 */
package cn.m4399.ad.control.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.m4399.support.ResourceFinder;

public class VideoLandActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent window format is set before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResourceFinder.findLayout("m4399ad_activity_video_main"));
        addPlayerFragment();
    }

    private void addPlayerFragment() {
        Bundle args = new Bundle();
        args.putSerializable("ad_material", getIntent().getSerializableExtra("ad_material"));
        args.putSerializable("ad_archetype", getIntent().getSerializableExtra("ad_archetype"));

        NormalVideoPlayer playerFragment = new NormalVideoPlayer();
        playerFragment.setArguments(args);

        // commitAllowingStateLoss does not throw if the activity state is already saved.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(ResourceFinder.findId("m4399ad_id_activity_video_main"), playerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Takes the first fragment in the manager's list as the player. A true from its handler
        // consumes the press; otherwise the activity handles it normally.
        Fragment containerFragment = getSupportFragmentManager().getFragments().get(0);
        if (containerFragment instanceof BackPressHandler) {
            // 是否消耗掉了这次返回事件
            boolean backPressHandled = ((BackPressHandler) containerFragment).onBackPressed();

            if (backPressHandled) {
                return;
            }
        }
        super.onBackPressed();
    }
}
