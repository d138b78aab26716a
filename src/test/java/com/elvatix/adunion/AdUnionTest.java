/*
 * Exercises ad adapters picked by platform name through factories for splash, video, native and
 * interstitial ads on a Robolectric activity. Each test registers AdPlatformData (name, app id,
 * position id) in PlatformDataRegistry under a group, asks a factory for an API by name, and
 * drives load, show, click and close. One Events object is the listener for every ad kind, logging
 * each callback by name so a test compares the whole sequence as one string. In the adapters
 * checked here an empty position id leads to a failure or no entity, and callbacks posted to the
 * main looper appear only after idle().
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.core.interstitial.InterstitialAdLoader;
import com.elvatix.adunion.core.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.data.platform.AdPlatformData;
import com.elvatix.adunion.data.platform.PlatformDataRegistry;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.adunion.model.NativeAdEntity;
import com.elvatix.adunion.nativead.NativeAdProvider;
import com.elvatix.adunion.nativead.api.NativeAdApi;
import com.elvatix.adunion.splash.SplashApiFactory;
import com.elvatix.adunion.splash.api.SplashAd;
import com.elvatix.adunion.video.VideoApiFactory;
import com.elvatix.adunion.video.api.VideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUnionTest {
    private Activity activity;
    private final Events events = new Events();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdPlatformData register(String group, String name, String positionId) {
        // The data is returned as well as registered, since the load and show calls take it again.
        AdPlatformData data = new AdPlatformData(name, "app-1", positionId);
        PlatformDataRegistry.register(group, data);
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the ad in the latest dialog, then closes it. */
    private static void clickAndCloseAdDialog() {
        // The ad view is the first child of the dialog's content frame; clicking it logs clicked,
        // and the dismissal's closed arrives once the looper runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle();
    }

    @Test
    public void splashShowsInContainerAndDismisses() {
        // Splash data goes under group "2"; unknownOrEmptyPlatformGivesNoApi shows that a name
        // under another group only is not found.
        AdPlatformData data = register("2", "1", "splash-pos");
        SplashAd splash = SplashApiFactory.getInstance().createApi("1");
        FrameLayout container = new FrameLayout(activity);

        splash.loadSplash(activity, container, data, events);
        idle();
        // The splash view is the container's first child; after the click, five seconds pass
        // before dismissed is logged and the container is empty.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("[exposure, clicked, dismissed]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void unknownOrEmptyPlatformGivesNoApi() {
        register("2", "9", "pos");
        // An empty or unregistered name yields null, not an exception.
        assertNull(SplashApiFactory.getInstance().createApi(""));
        assertNull(SplashApiFactory.getInstance().createApi("7"));
        // Registered, but no adapter class is mapped to the name.
        assertNull(SplashApiFactory.getInstance().createApi("9"));
        // Registered under another group only.
        register("5", "8", "pos");
        assertNull(SplashApiFactory.getInstance().createApi("8"));
    }

    @Test
    public void splashWithoutPositionReportsFailureOnMainThread() {
        AdPlatformData data = register("2", "2", "");
        // The failure is posted, so it only shows after idle.
        SplashApiFactory.getInstance().createApi("2").loadSplash(activity, new FrameLayout(activity), data, events);
        idle();
        assertEquals("[failed:no fill]", events.toString());
    }

    @Test
    public void videoLoadsShowsAndCloses() {
        AdPlatformData data = register("5", "3", "video-pos");
        VideoAd video = VideoApiFactory.getInstance().createApi("3");

        video.preloadVideoAd(activity, data, events);
        idle();
        video.show(activity, data);
        clickAndCloseAdDialog();

        assertEquals("[loaded, show, clicked, closed]", events.toString());
    }

    @Test
    public void videoWithoutPositionFails() {
        AdPlatformData data = register("5", "3", "");
        VideoAd video = VideoApiFactory.getInstance().createApi("3");
        video.preloadVideoAd(activity, data, events);
        idle();
        // show runs after the failed preload and adds no show event; the error text quotes the
        // empty unit id.
        video.show(activity, data);
        assertEquals("[failed:no fill for unit '']", events.toString());
    }

    @Test
    public void valretixVideoShowsOnlyForFilledPosition() {
        AdPlatformData data = register("5", "2", "v-pos");
        VideoAd video = VideoApiFactory.getInstance().createApi("2");
        video.preloadVideoAd(activity, data, events);
        idle();
        // A show with an empty position id logs nothing; only the show with the loaded position
        // goes on.
        video.show(activity, new AdPlatformData("2", "app-1", ""));
        video.show(activity, data);
        clickAndCloseAdDialog();
        assertEquals("[loaded, show, clicked, closed]", events.toString());
    }

    @Test
    public void nativeEntityIsCopiedAndClickOpensTarget() {
        AdPlatformData data = register("4", "2", "block-7");
        NativeAdApi api = NativeAdProvider.getInstance().createApi("2");

        // preload comes before any fetch; without it getNativeAdEntity returns null, as
        // nativeWithoutFillGivesNoEntity checks.
        api.preload(activity, data);
        NativeAdEntity entity = api.getNativeAdEntity(data);
        // Another fetch, with or without an ad, leaves the events of the shown entity its own.
        api.getNativeAdEntity(register("4", "2", "block-8"));
        api.getNativeAdEntity(register("4", "2", ""));
        FrameLayout container = new FrameLayout(activity);
        // The three callbacks run on the first entity, which must still hold block-7 values after
        // the later fetches.
        api.onAdExposure(container, entity);
        api.onAdClick(container, entity);
        api.onAdClose(container, entity);

        assertEquals("block-7", entity.ourBlockId);
        assertEquals("Ad block-7", entity.title);
        assertEquals(4.5, entity.score, 0);
        assertEquals(0x7d, entity.green);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The click opened a URL built from the block id.
        assertEquals("https://example.com/ad/block-7", opened.getDataString());
    }

    @Test
    public void nativeWithoutFillGivesNoEntity() {
        AdPlatformData data = register("4", "2", "");
        NativeAdApi api = NativeAdProvider.getInstance().createApi("2");
        // Before preload there is no SDK object to ask.
        assertNull(api.getNativeAdEntity(data));
        api.preload(activity, data);
        assertNull(api.getNativeAdEntity(data));
        // No native adapter is mapped to name "3".
        assertNull(NativeAdProvider.getInstance().createApi("3"));
    }

    @Test
    public void gdtInterstitialRequestsOnShowAndReportsToLoadListener() {
        AdPlatformData data = register("3", "1", "inter-pos");
        InterstitialAdApi api = InterstitialAdLoader.getInstance().createApi("1");

        // Load reports loaded, and show requests the ad again and reports loaded a second time.
        api.loadInterstitial(activity, data, events);
        api.show();
        idle();
        clickAndCloseAdDialog();

        assertEquals("[loaded, loaded, clicked, closed]", events.toString());
    }

    @Test
    public void gdtInterstitialWithoutPositionFails() {
        AdPlatformData data = register("3", "1", "");
        InterstitialAdApi api = InterstitialAdLoader.getInstance().createApi("1");
        api.loadInterstitial(activity, data, events);
        api.show();
        idle();
        // Load still reports loaded with no position; the failure comes from the request show
        // makes.
        assertEquals("[loaded, failed:no fill for position '']", events.toString());
    }

    @Test
    public void valretixInterstitialShowsOrReportsNoFill() {
        // The API comes from the registered name "2", but the loads pass new data with their own
        // position ids: the empty one gives loaded then no ad filling on show, and "inter-pos"
        // gives loaded twice, then the click and close.
        InterstitialAdApi api = InterstitialAdLoader.getInstance().createApi(register("3", "2", "").name);
        api.loadInterstitial(activity, new AdPlatformData("2", "app-1", ""), events);
        api.show();
        api.loadInterstitial(activity, new AdPlatformData("2", "app-1", "inter-pos"), events);
        api.show();
        clickAndCloseAdDialog();
        assertEquals("[loaded, failed:no ad filling, loaded, loaded, clicked, closed]", events.toString());
    }

    @Test
    public void mintegralInterstitialReloadsSilentlyAfterClose() {
        AdPlatformData data = register("3", "3", "inter-pos");
        InterstitialAdApi api = InterstitialAdLoader.getInstance().createApi("3");

        api.loadInterstitial(activity, data, events);
        idle();
        api.show();
        // Dismissing without a click gives only closed; the reload after close sends nothing to
        // the listener, so no second loaded appears.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        assertEquals("[loaded, closed]", events.toString());
    }

    /** Records every callback by name, in order. */
    static class Events implements OnAuSplashAdListener, OnAuVideoAdListener, OnAuInterstitialAdListener {
        /**
         * Splash, video and interstitial callbacks log the same words, such as "clicked" and
         * "failed:", so each test drives a single ad kind to keep its log unambiguous.
         */
        final List<String> list = new ArrayList<>();

        @Override
        public String toString() {
            return list.toString();
        }

        public void onSplashExposure() {
            list.add("exposure");
        }

        public void onSplashClicked() {
            list.add("clicked");
        }

        public void onSplashDismissed() {
            list.add("dismissed");
        }

        public void onSplashLoadFailed(String error) {
            list.add("failed:" + error);
        }

        public void onVideoAdLoaded() {
            list.add("loaded");
        }

        public void onVideoAdFailed(String error) {
            list.add("failed:" + error);
        }

        public void onVideoAdShow() {
            list.add("show");
        }

        public void onVideoAdClicked() {
            list.add("clicked");
        }

        public void onVideoAdClosed() {
            list.add("closed");
        }

        public void onInterstitialLoaded() {
            list.add("loaded");
        }

        public void onInterstitialLoadFailed(String error) {
            list.add("failed:" + error);
        }

        public void onInterstitialClicked() {
            list.add("clicked");
        }

        public void onInterstitialClosed() {
            list.add("closed");
        }
    }
}
