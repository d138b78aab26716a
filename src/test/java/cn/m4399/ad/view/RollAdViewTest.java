/*
 * Checks a roll ad view built from an image material: it attaches to its parent only once, takes
 * the image's size, opens the target URL on click, hides, and leaves its parent on close. setUp
 * serves a 200x50 PNG from a local server and waits until the material has fetched it. It then
 * gives a host activity a parent laid out at 400x800 and incubates the view for unit "roll".
 */
package cn.m4399.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.m4399.ad.AdTestSupport;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.support.ResourceFinder;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RollAdViewTest {
    private MockWebServer server;
    private Activity host;
    private FrameLayout parent;
    private RollAdView view;
    private final AdTestSupport.Recorder listener = new AdTestSupport.Recorder();

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startSdk();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is the only queued response, so the material's image fetch is the one request
        // the server answers.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        final ImageMaterial material = new ImageMaterial(new JSONObject("{'id':'roll-1','actionType':2,"
                + "'targetInfo':{'url':'http://a.test/'},'img':{'url':'" + server.url("/roll.png") + "'}}"));
        final boolean[] filled = new boolean[1];
        // The result comes through a callback, possibly on another thread; the one-element array
        // lets the lambda set the flag that waitUntil polls.
        material.fillContent(result -> filled[0] = result.isSuccess());
        AdTestSupport.waitUntil(() -> filled[0]);

        host = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(host);
        // The parent has a 400x800 frame before any show.
        parent.layout(0, 0, 400, 800);
        view = (RollAdView) new RollAdView.Prototype().withUnitId("roll").incubate(material);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsOnceInItsParentAndClicksThrough() {
        view.show(host, listener, parent, 0.5);
        // Showing again on the same parent adds no second child and no second impression.
        view.show(host, listener, parent, 0.5);

        assertEquals(1, parent.getChildCount());
        assertEquals(View.VISIBLE, view.getVisibility());
        // Width and height equal the 200x50 image.
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(50, view.getLayoutParams().height);
        view.findViewById(ResourceFinder.findId("m4399ad_id_view_ad_content")).performClick();
        assertEquals("[impressed, clicked]", listener.events.toString());
        // The target URL is started through the application, so the intent is read from the
        // application's shadow, not the host's.
        assertEquals("http://a.test/", shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void hideHidesAndTheCloseControlDismisses() {
        view.show(host, listener, parent, 1);
        // hide leaves the view attached but INVISIBLE; the next show sends a second impressed.
        view.hide();
        assertEquals(View.INVISIBLE, view.getVisibility());

        view.show(host, listener, parent, 1);
        view.findViewById(ResourceFinder.findId("m4399ad_id_view_close_ad")).performClick();
        // The removal after close is posted, so the looper is idled before checking the parent.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(view.getParent());
        assertEquals("[impressed, impressed, dismissed]", listener.events.toString());
    }
}
