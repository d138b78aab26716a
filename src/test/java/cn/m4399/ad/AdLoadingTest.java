/*
 * Robolectric tests of ad loading against a MockWebServer. They cover the rewarded video
 * singleton's back-to-back loads and signed request URLs, preloading a video player, and turning
 * HTTP and payload errors into failure messages. They also cover cancelling through clean, picking
 * unit ids from a key list and fetching image material. The shared listener puts every result into
 * one list in arrival order, and waitUntil pumps the main looper until the expected count appears.
 * VideoAdSingleton keeps its state across tests, so tearDown cleans it before shutting the server.
 */
package cn.m4399.ad;

import static cn.m4399.ad.AdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdSingleton;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.ad.model.provider.UnitIdProvider;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.videoplay.VideoPlayer;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest {
    private MockWebServer server;
    /**
     * Holds both outcomes, an Advert on success or the error string on failure, so assertions can
     * check their order and type.
     */
    private final List<Object> loaded = new ArrayList<>();
    private final AdLoader.Listener listener = new AdLoader.Listener() {
        @Override
        public void onAdLoaded(Advert advert) {
            loaded.add(advert);
        }

        @Override
        public void onAdLoadFailed(String error) {
            loaded.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startSdk();
    }

    @After
    public void tearDown() throws Exception {
        VideoAdSingleton.getInstance().clean();
        server.shutdown();
    }

    /**
     * Queues a 200 response with the JSON body; queued responses are used by requests in the order
     * they arrive.
     */
    private void answer(JSONObject body) {
        server.enqueue(new MockResponse().setBody(body.toString()));
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text, two digits per byte, used to check the request
     * signature.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void loadsTwoVideosInOrderWithSignedRequests() throws Exception {
        // Code 100 with a material is the success answer; both responses are queued before any
        // load starts.
        answer(new JSONObject().put("code", 100).put("material", AdTestSupport.videoMaterial("first", true)));
        answer(new JSONObject().put("code", 100).put("material", AdTestSupport.videoMaterial("second", true)));
        VideoAdSingleton singleton = VideoAdSingleton.getInstance();
        singleton.initialize(new AbsRewardedVideoAd.Prototype().withUnitId("unit-1"), listener);

        // Two back-to-back load calls both produce an ad, and the first advert carries the
        // material's reward of 10.
        singleton.load();
        singleton.load();
        waitUntil(() -> loaded.size() == 2);

        AbsRewardedVideoAd first = (AbsRewardedVideoAd) loaded.get(0);
        assertEquals(10, first.getReward(), 0);
        RecordedRequest request = server.takeRequest();
        Uri uri = Uri.parse(request.getPath());
        assertEquals("unit-1", uri.getQueryParameter("adpKey"));
        assertEquals(String.valueOf(AdTestSupport.MEDIA_TYPE), uri.getQueryParameter("sourceType"));
        // Signature rule: drop the leading slash, cut the path before "&sign=", then MD5-hash it.
        // For /p?a=1&sign=x the hashed text is p?a=1.
        String path = request.getPath().substring(1);
        assertEquals(md5(path.substring(0, path.indexOf("&sign="))), uri.getQueryParameter("sign"));
        // The second ad is asked for only once the first has arrived, and it is the second queued.
        assertTrue(server.takeRequest().getPath().contains("adpKey=unit-1"));
        assertTrue(loaded.get(1) instanceof AbsRewardedVideoAd);
    }

    @Test
    public void preloadableLoaderPreparesTheVideoForTheScreen() throws Exception {
        // Registers the video URL with Robolectric's media player shadow, with a 15000 ms duration
        // and no preparation delay, so preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/pre.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        answer(new JSONObject().put("code", 100).put("material", AdTestSupport.videoMaterial("pre", true)));
        // withPreloadable(true) makes the loader have a prepared player for the video URL by the
        // time it reports the ad.
        new AdLoader().withPrototype(new AbsRewardedVideoAd.Prototype().withUnitId("u").withPreloadable(true))
                .withListener(listener).build().load();
        waitUntil(() -> loaded.size() == 1);

        // getPreloadedPlayer hands the player out once; a second lookup for the same URL returns
        // null.
        VideoPlayer player = VideoPreloader.getPreloadedPlayer("http://video.test/pre.mp4");
        assertTrue(player.isPrepared());
        assertNull(VideoPreloader.getPreloadedPlayer("http://video.test/pre.mp4"));
    }

    @Test
    public void serverErrorAndBadCodeReachLoadFailed() throws Exception {
        // Three answers are used in order by three loads: HTTP 500, code 101 with a message, and
        // code 100 whose material has no video.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        answer(new JSONObject().put("code", 101).put("message", "no ad for unit"));
        answer(new JSONObject().put("code", 100).put("material", new JSONObject().put("id", "no-video")));
        VideoAdSingleton.getInstance().initialize(new AbsRewardedVideoAd.Prototype().withUnitId("u"), listener);

        VideoAdSingleton.getInstance().load();
        VideoAdSingleton.getInstance().load();
        VideoAdSingleton.getInstance().load();
        waitUntil(() -> loaded.size() == 3);

        // The failures come out as "Request failed: " plus the status, then the server's message
        // field, then a fixed no-video message.
        assertEquals("Request failed: 500", loaded.get(0));
        assertEquals("no ad for unit", loaded.get(1));
        assertEquals("The ad has no video", loaded.get(2));
    }

    @Test
    public void cleanStopsTheLoader() throws Exception {
        answer(new JSONObject().put("code", 100).put("material", AdTestSupport.videoMaterial("late", true)));
        VideoAdSingleton.getInstance().initialize(new AbsRewardedVideoAd.Prototype().withUnitId("u"), listener);
        VideoAdSingleton.getInstance().load();
        // clean right after load must drop the pending result, even if the request already went
        // out.
        VideoAdSingleton.getInstance().clean();

        // Whether or not the request went out, its answer reaches no one.
        server.takeRequest(1, TimeUnit.SECONDS);
        // Sleeping, then draining the main looper, gives any late callback the chance to run
        // before the test asserts the list stayed empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void unitIdProviderKeepsFiveOfSeven() throws Exception {
        // Seven keys come back and the provider keeps the first five in order, so the fifth
        // prototype has unit id e.
        answer(new JSONObject("{'code':100,'adpKey':['a','b','c','d','e','f','g']}"));
        final List<Result<UnitIdProvider.PreloadResponse>> results = new ArrayList<>();
        new UnitIdProvider().loadUnitIds("source-9", results::add);
        waitUntil(() -> results.size() == 1);

        List<UnitIdProvider.PreloadPrototype> prototypes = results.get(0).getData().getPrototypes();
        assertEquals(5, prototypes.size());
        assertEquals("e", prototypes.get(4).getUnitId());
        // The key request carries the source key and sourceType 2, the MEDIA_TYPE the SDK was
        // started with, followed by a timestamp.
        assertTrue(server.takeRequest().getPath().startsWith("/adplan/keys?sourceKey=source-9&sourceType=2&ts="));
        // incubate turns a prototype into a PreloadAdvert, even when given null.
        assertTrue(prototypes.get(0).incubate(null) instanceof cn.m4399.ad.model.provider.PreloadAdvert);
    }

    @Test
    public void unitIdProviderRejectsBodyWithoutKeys() throws Exception {
        // Code 100 alone is not enough: without an adpKey list the result is a failure.
        answer(new JSONObject("{'code':100,'message':'none'}"));
        final List<Result<UnitIdProvider.PreloadResponse>> results = new ArrayList<>();
        new UnitIdProvider().loadUnitIds("source-9", results::add);
        waitUntil(() -> results.size() == 1);
        assertFalse(results.get(0).isSuccess());
    }

    @Test
    public void imageMaterialFillsFromUrlAndFailsWithoutOne() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Serves a real 40 by 20 PNG so the decoded image's size can be checked.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        final List<Result<AdMaterial>> results = new ArrayList<>();
        ResultCallback<AdMaterial> callback = results::add;
        ImageMaterial material = new ImageMaterial(new JSONObject().put("img",
                new JSONObject().put("url", server.url("/roll.png").toString())));

        material.fillContent(callback);
        waitUntil(() -> results.size() == 1);
        // A material with no img object fails. The test reads this second result without waiting,
        // so it expects the failure before fillContent returns.
        new ImageMaterial(new JSONObject()).fillContent(callback);

        assertTrue(results.get(0).isSuccess());
        assertTrue(material.isPrepared());
        MobileAds.Native.Image image = (MobileAds.Native.Image) material.transform();
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
        // The missing image is reported with failure code 18 and a fixed message.
        assertEquals(18, results.get(1).getCode());
        assertEquals("The ad's image cannot be loaded", results.get(1).getMessage());
    }
}
