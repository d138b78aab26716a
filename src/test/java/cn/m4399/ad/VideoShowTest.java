/*
 * Drives a rewarded video ad from a Robolectric host through showing, playback, pausing, closing
 * and clicking, and checks the listener events and the reports a local mock server receives. Each
 * test starts the SDK against a fresh MockWebServer, builds a host activity and registers a
 * 15-second media entry for the ad's video URL. The show helper then confirms the mobile-data
 * prompt and builds the landscape screen from the intent the ad started. Time moves only when the
 * main looper is idled, so idleFor(n) advances both playback and the on-screen countdown by n
 * seconds. After each test the singleton is cleaned and the server shut down.
 */
package cn.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdSingleton;
import cn.m4399.ad.control.ui.AndroidGameDetails;
import cn.m4399.ad.control.ui.VideoLandActivity;
import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ResourceFinder;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {
    /**
     * Local server returned by AdTestSupport.startSdk; the SDK's event reports arrive here as
     * requests, and reportedEvents reads them back.
     */
    private MockWebServer server;
    private Activity host;
    /**
     * Collects callbacks as text, which the tests compare whole, e.g. "[impressed, start,
     * completed]".
     */
    private final AdTestSupport.Recorder listener = new AdTestSupport.Recorder();

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the shadow player a 15000 ms video with no prepare delay at the ad's URL; the
        // countdown starts from this length, so after 3 seconds it reads 12s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/ad.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Clears whatever the singleton holds, such as the ad loaded in
        // showFromOnAdLoadedTakesTheAdJustLoaded, so it cannot carry into the next test.
        VideoAdSingleton.getInstance().clean();
        server.shutdown();
    }

    /**
     * Builds an ad for unit "u" directly from a material, with no network load; closable goes into
     * the material and closeMode governs what close and back do.
     */
    private AbsRewardedVideoAd incubate(boolean closable, AdCloseMode closeMode) throws Exception {
        return (AbsRewardedVideoAd) new AbsRewardedVideoAd.Prototype().withUnitId("u").withCloseMode(closeMode)
                .incubate(new VideoMaterial(AdTestSupport.videoMaterial("ad", closable)));
    }

    /** Shows the ad from a landscape host and opens the screen it starts. */
    private VideoLandActivity show(AbsRewardedVideoAd ad) {
        // The host's orientation picks the screen: with this request the ad starts
        // VideoLandActivity, while portraitHostOnWifiGoesStraightToThePortraitScreen, which leaves
        // it unset, gets VideoPortActivity.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ad.show(host, listener);
        // Robolectric's network is mobile data, so the ad asks first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that confirming the prompt posted to the main looper, after which the ad
        // has recorded the intent for its screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoLandActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the screen is built
        // from the recorded intent to get the same extras the ad put in.
        VideoLandActivity screen = Robolectric.buildActivity(VideoLandActivity.class, started).setup().get();
        // Lets the screen's posted start-up work run before the test acts, so events such as
        // impressed and start are already in the recorder.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void click(Activity screen, String id) {
        // Resolves the id from its resource name at run time; performClick runs the view's click
        // listener on the calling thread.
        screen.findViewById(ResourceFinder.findId(id)).performClick();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs every delayed task due within that span,
        // which advances the shadow video and the countdown together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The event codes the local server received, sorted: reports go out on several network threads. */
    private List<String> reportedEvents(int expected) throws Exception {
        List<String> reported = new ArrayList<>();
        // Waits up to 10 seconds per request while fewer than expected have arrived, then only 1
        // second, so the loop ends soon after the last expected report yet still picks up a stray
        // one. With expected 3, three long waits are followed by a 1-second wait that returns null
        // and ends the loop; a fourth report would be added and break the comparison.
        for (RecordedRequest request; (request = server.takeRequest(reported.size() < expected ? 10 : 1, TimeUnit.SECONDS)) != null; ) {
            // Keeps only the digits after "event=" in the path; a path without that pattern is
            // added unchanged.
            reported.add(request.getPath().replaceAll(".*event=(\\d+).*", "$1"));
        }
        // Sorting makes the result independent of arrival order; it is a string sort, so "100"
        // would come before "20".
        Collections.sort(reported);
        return reported;
    }

    @Test
    public void playsToTheEndAndEarnsTheReward() throws Exception {
        // Registers a frame at time 0 for the video URL, so the metadata retriever has a bitmap to
        // hand the preview.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("http://video.test/ad.mp4"), 0,
                Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        AbsRewardedVideoAd ad = incubate(false, new AdCloseMode.VideoCloseMode(false));
        VideoLandActivity screen = show(ad);
        View preview = screen.findViewById(ResourceFinder.findId("m4399ad_id_video_preview"));
        // The preview stays hidden while the video plays and is expected to become visible once
        // the video has ended.
        assertEquals(View.GONE, preview.getVisibility());
        // The click goes to the container, not the checkbox itself, and after one click the
        // checkbox reads unchecked.
        click(screen, "m4399ad_id_fl_sound_control_container");
        assertFalse(((CheckBox) screen.findViewById(ResourceFinder.findId("m4399ad_id_check_sound_control"))).isChecked());

        // Sixteen seconds covers the 15-second video with a second to spare, so completion has
        // fired.
        idleFor(16);

        assertEquals("[impressed, start, completed]", listener.events.toString());
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The material from AdTestSupport.videoMaterial must yield a reward of exactly 10; the
        // delta is zero.
        assertEquals(10, ad.getReward(), 0);
        // Three reports are awaited; playback to the end yields the codes 1, 20 and 21.
        assertEquals("[1, 20, 21]", reportedEvents(3).toString());
        // Watched to the end, the ad closes without asking.
        click(screen, "m4399ad_id_view_close_ad");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepWatchingResumesVideoAndCountdownFromWhereTheyStood() throws Exception {
        // Records every player the shadow creates; the last one created is taken as the screen's
        // video.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        VideoLandActivity screen = show(incubate(true, new AdCloseMode.VideoCloseMode(false)));
        MediaPlayer video = players.get(players.size() - 1);
        TextView count = (TextView) screen.findViewById(ResourceFinder.findId("m4399ad_id_tv_video_timer"));
        idleFor(3);

        // On a closable ad with this close mode, back opens the quit dialog and pauses instead of
        // closing.
        screen.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // Position when the dialog opened; five seconds with the dialog up must move neither the
        // video nor the countdown, which stays at 12s.
        int stood = video.getCurrentPosition();
        idleFor(5);
        assertEquals("12s", count.getText().toString());
        assertEquals(stood, video.getCurrentPosition());
        // Cancel resumes; the count still reads 12s until one more second passes, then 11s, with
        // the video about 1000 ms further on, within 100 ms.
        quit.findViewById(ResourceFinder.findId("m4399ad_id_alert_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertTrue(video.isPlaying());
        assertEquals("12s", count.getText().toString());
        idleFor(1);
        assertEquals("11s", count.getText().toString());
        assertEquals(stood + 1000, video.getCurrentPosition(), 100);

        // Back and forth many times takes nothing off the count: the reward comes at the real end only.
        for (int i = 0; i < 14; i++) {
            screen.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(ResourceFinder.findId("m4399ad_id_alert_cancel")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleFor(9);
        assertEquals("[impressed, start]", listener.events.toString());
        assertTrue(video.isPlaying());
        idleFor(2);
        assertEquals("[impressed, start, completed]", listener.events.toString());
    }

    @Test
    public void aStreamThatBreaksMidwayEarnsNoReward() throws Exception {
        // Same 15-second length, but the player raises an unknown error 5000 ms in; this entry
        // replaces the one setUp registered for the URL.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(15000, 0);
        broken.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/ad.mp4"), broken);
        VideoLandActivity screen = show(incubate(true, new AdCloseMode.VideoCloseMode(false)));

        // Twenty seconds is well past both the error and the nominal end, yet no completion
        // follows.
        idleFor(20);
        // Back still opens the quit dialog; cancel is clicked to check that resuming after the
        // error does not complete the video either.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ResourceFinder.findId("m4399ad_id_alert_cancel")).performClick();
        idleFor(20);

        assertEquals("[impressed, start]", listener.events.toString());
        // Only two reports arrive; code 21, which a video played to the end sends, is absent.
        assertEquals("[1, 20]", reportedEvents(2).toString());
        // The count stopped with time left, so closing still asks, then dismisses without a reward.
        click(screen, "m4399ad_id_view_close_ad");
        // Confirming the quit sends dismissed and finishes the screen, with no completed event
        // before it.
        ShadowDialog.getLatestDialog().findViewById(ResourceFinder.findId("m4399ad_id_alert_sure")).performClick();
        assertEquals("[impressed, start, dismissed]", listener.events.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoThatCannotOpenStillTogglesTheSound() throws Exception {
        // Setting the data source now throws for the URL, so the screen shows a toast instead of
        // playing, and the sound control must still respond.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://video.test/ad.mp4"), new IOException("gone"));
        VideoLandActivity screen = show(incubate(true, AdCloseMode.Manual));
        assertEquals("The video cannot be played", ShadowToast.getTextOfLatestToast());

        click(screen, "m4399ad_id_fl_sound_control_container");
        assertFalse(((CheckBox) screen.findViewById(ResourceFinder.findId("m4399ad_id_check_sound_control"))).isChecked());
    }

    @Test
    public void clicksRunTheAdActionOrOpenTheDetailPage() throws Exception {
        VideoLandActivity screen = show(incubate(true, AdCloseMode.Manual));

        // The shared container opens the details page with the material as a serializable extra;
        // the action button then queues one DownloadManager request, and each click sends a
        // clicked event.
        click(screen, "m4399ad_id_ad_action_container_shared");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(AndroidGameDetails.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getSerializableExtra("ad_material") instanceof VideoMaterial);
        click(screen, "m4399ad_id_btn_ad_action");

        assertEquals(1, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("[impressed, start, clicked, clicked]", listener.events.toString());
    }

    @Test
    public void closingEarlyAsksFirstThenDismisses() throws Exception {
        VideoLandActivity screen = show(incubate(true, new AdCloseMode.VideoCloseMode(false)));

        // Closing with time left on a closable ad only shows a confirmation; the screen keeps
        // running until "sure" is clicked.
        click(screen, "m4399ad_id_view_close_ad");
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertFalse(screen.isFinishing());
        quit.findViewById(ResourceFinder.findId("m4399ad_id_alert_sure")).performClick();

        assertEquals("[impressed, start, dismissed]", listener.events.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnAnAdThatClosesAtOnceDismissesIt() throws Exception {
        // With this close mode back dismisses at once, with no quit dialog.
        VideoLandActivity screen = show(incubate(true, new AdCloseMode.VideoCloseMode(true)));
        screen.onBackPressed();
        assertEquals("[impressed, start, dismissed]", listener.events.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnAnAdThatIsNotClosableIsTaken() throws Exception {
        // The material is built not closable, so back is consumed and the screen stays.
        VideoLandActivity screen = show(incubate(false, new AdCloseMode.VideoCloseMode(true)));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void portraitHostOnWifiGoesStraightToThePortraitScreen() throws Exception {
        // A connected wifi network skips the mobile-data prompt, so show starts the screen
        // directly, and with no landscape request on the host it is the portrait screen.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        incubate(true, AdCloseMode.Manual).show(host, listener);
        assertEquals(VideoPortActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyAVideoAdListenerIsAccepted() throws Exception {
        // A plain AdListener is rejected by show with IllegalArgumentException, as the expected
        // attribute requires.
        incubate(true, AdCloseMode.Manual).show(host, new AdListener() {
            public void onAdImpressed() {
            }

            public void onAdClicked() {
            }

            public void onAdDismissed() {
            }

            public void onAdError(String message) {
            }
        });
    }

    @Test
    public void showingWithNothingLoadedReportsAnError() {
        // Nothing was initialized or loaded, so show reports through the listener instead of
        // throwing.
        VideoAdSingleton.getInstance().show(host, listener);
        assertEquals("[error:No video ad is loaded yet]", listener.events.toString());
    }

    @Test
    public void showFromOnAdLoadedTakesTheAdJustLoaded() throws Exception {
        // The one queued response answers the load request with code 100 and a video material.
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 100)
                .put("material", AdTestSupport.videoMaterial("ad", true)).toString()));
        final VideoAdSingleton singleton = VideoAdSingleton.getInstance();
        // Show is called from inside onAdLoaded, so it must already see the ad this very load
        // produced.
        singleton.initialize(new AbsRewardedVideoAd.Prototype().withUnitId("u"), new AdLoader.Listener() {
            public void onAdLoaded(Advert advert) {
                singleton.show(host, listener);
            }

            public void onAdLoadFailed(String error) {
            }
        });
        singleton.load();

        // Polls until the mobile-data prompt appears, meaning show went ahead, or any event such
        // as the not-loaded error arrives.
        AdTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !listener.events.isEmpty());
        // An empty log means the prompt came up and no error was sent.
        assertEquals("[]", listener.events.toString());
    }
}
