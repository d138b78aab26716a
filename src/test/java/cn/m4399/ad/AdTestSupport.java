package cn.m4399.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdOptions;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK as a host does, against a local server standing in for the ad server.
 */
public final class AdTestSupport {
    public static final int MEDIA_TYPE = 2;

    private AdTestSupport() {
    }

    public static MockWebServer startSdk() throws IOException {
        MockWebServer server = new MockWebServer();
        // Requests nobody answered, such as event reports, get a 404 at once.
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        server.start();
        MobileAds.init(RuntimeEnvironment.getApplication(),
                new AdOptions(server.url("/").toString(), new AdMedia(MEDIA_TYPE)));
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * A rewarded video's material whose action downloads an app with three screenshots.
     */
    public static JSONObject videoMaterial(String id, boolean closable) throws JSONException {
        return new JSONObject("{'id':'" + id + "','actionType':6,'appInfo':{'pkg':'com.example.game',"
                + "'versionCode':3,'appName':'Example Game','size':5242880,'downloadTimes':25000,"
                + "'tags':['RPG','Online'],'imgs':['http://img.test/1.png','http://img.test/2.png',"
                + "'http://img.test/3.png'],'detail':'<b>A game</b>','description':'Short',"
                + "'downloadUrl':'http://apk.test/game.apk','icon':'http://img.test/icon.png'},"
                + "'video':{'url':'http://video.test/" + id + ".mp4','duration':15000,'reward':10,"
                + "'closable':" + closable + ",'impressDetail':true}}");
    }

    /** Records the callbacks of a rewarded video by name. */
    public static class Recorder extends VideoAdListener {
        public final List<String> events = new ArrayList<>();

        public void onAdImpressed() {
            events.add("impressed");
        }

        public void onAdClicked() {
            events.add("clicked");
        }

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdError(String message) {
            events.add("error:" + message);
        }

        public void onVideoPlayStart() {
            events.add("start");
        }

        public void onVideoPlayCompleted() {
            events.add("completed");
        }
    }
}
