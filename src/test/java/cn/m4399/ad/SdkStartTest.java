/*
 * Checks that opening the portrait video screen before the SDK has started sends an error and a
 * dismissal to the listener and finishes the screen, then that starting the SDK sets the started
 * flag. The flag is asserted false first, so no earlier code in the same JVM may have started the
 * SDK.
 */
package cn.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.core.AdContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs in a JVM of its own (see the pom), so the SDK starts here for the first time.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void theVideoScreenNeedsTheStartedSdk() throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        // The recorder is set on the shared context before the screen is built, so that the
        // screen's error and dismissal reach it.
        AdContext.getInstance().setAdListener(listener);
        assertFalse(AdContext.getInstance().isInited());

        ActivityController<VideoPortActivity> screen = Robolectric.buildActivity(VideoPortActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPortActivity.class)).setup();

        assertEquals("[error:Start the ad SDK before showing an ad, dismissed]", listener.events.toString());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        // Only the started flag matters here, so the local server that startSdk returns is shut
        // down at once.
        AdTestSupport.startSdk().shutdown();
        assertTrue(AdContext.getInstance().isInited());
    }
}
