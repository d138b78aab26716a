/*
 * Checks that a test banner built with both keys measures 320x48 and takes its minimum height from
 * dp2px, and that one with an empty app key logs the bad parameters and keeps a minimum height of
 * 0.
 */
package com.valretix.platform.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TestBannerViewTest {

    @Test
    public void bannerWithKeysMeasures320x48() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestBannerView banner = new TestBannerView(activity, "app-key", "block-1");
        // With UNSPECIFIED the banner picks its own size; 320 and 48 are expected as measured
        // pixels, while the minimum height goes through dp2px.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        assertEquals(320, banner.getMeasuredWidth());
        assertEquals(48, banner.getMeasuredHeight());
        assertEquals(TestBannerView.dp2px(activity, 48), banner.getMinimumHeight());
    }

    @Test
    public void bannerWithEmptyKeyLogsAndBuildsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestBannerView banner = new TestBannerView(activity, "", "block-1");

        assertEquals(0, banner.getMinimumHeight());
        // The first log under the tag carries both parameters, with the app key shown empty.
        assertTrue(ShadowLog.getLogsForTag("ValretixAds").get(0).msg.contains("params error, appKey=,blockId=block-1"));
    }
}
