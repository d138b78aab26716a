/*
 * A banner placeholder view that checks its app key and block id, builds a view switcher with
 * slide animations and a minimum size, and always reports a fixed measured size. Its load request
 * starts a thread that does no work.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;

public class TestBannerView extends FrameLayout {

    private ViewSwitcher mAdViewSwitcher;

    public TestBannerView(Activity context, String appKey, String blockId) {
        super(context);
        // If either value is empty the constructor only logs. The switcher stays null, no minimum
        // size is set and no thread starts.
        if (StringUtil.isEmpty(appKey) || StringUtil.isEmpty(blockId)) {
            LogUtil.e(String.format("Banner ADView Constructor params error, appKey=%s,blockId=%s,context=%s", appKey, blockId, context));
        } else {
            createViewSwitcher(context);

            postLoadRequest();
        }
    }

    private void createViewSwitcher(Context context) {
        mAdViewSwitcher = new ViewSwitcher(context);
        // 指定切换动画
        TranslateAnimation animationIn = new TranslateAnimation(1.0f, 0.0f, 0.0f, 0.0f);
        TranslateAnimation animationOut = new TranslateAnimation(0.0f, -1.0f, 0.0f, 0.0f);
        mAdViewSwitcher.setInAnimation(animationIn);
        mAdViewSwitcher.setOutAnimation(animationOut);
        // The minimum size is 320 by 48 dp, converted to pixels for the screen density.
        this.setMinimumWidth(dp2px(context, 320));
        this.setMinimumHeight(dp2px(context, 48));
    }

    static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 48 dp at
        // density 1.33 gives 63.84 + 0.5 = 64.34, which becomes 64 rather than the truncated 63.
        return (int) (dpValue * scale + 0.5f);
    }

    private void postLoadRequest() {
        new Thread() {
            @Override
            public void run() {
                // This test banner loads nothing.
            }//end run
        }.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with a fixed 320 by 48, ignoring both the measure specs
        // and the minimums set above.
        this.setMeasuredDimension(320, 48);
    }
}
