/*
 * Robolectric tests of the game details screen opened for the shared video material. They cover
 * how it formats app size, download count, description and tags, how the screenshot gallery opens
 * and closes with back, and that the action button downloads the missing app. setUp round-trips
 * the material through Java serialization and passes it as the ad_material extra. It then drains
 * the main looper so the views are filled before each test.
 */
package cn.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.control.ui.AndroidGameDetails;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ResourceFinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    private MockWebServer server;
    private AndroidGameDetails page;

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startSdk();
        // The material travels as a serialized extra, as between processes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The round trip requires VideoMaterial to survive serialization, since the screen
        // receives it only as a Serializable extra.
        new ObjectOutputStream(bytes).writeObject(new VideoMaterial(AdTestSupport.videoMaterial("ad-1", true)));
        Serializable material = (Serializable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        page = Robolectric.buildActivity(AndroidGameDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), AndroidGameDetails.class).putExtra("ad_material", material))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private View find(String id) {
        return page.findViewById(ResourceFinder.findId(id));
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void showsTheAppAndItsGallery() {
        assertEquals("Example Game", text("m4399ad_id_tv_target_name"));
        // 5242880 bytes shows as 5.0 MB (divided by 1048576), and 25000 downloads shows as 2.5 ×
        // 10k (divided by 10000).
        assertEquals("5.0 MB", text("m4399ad_id_tv_target_apk_size"));
        assertEquals("2.5 × 10k downloads", text("m4399ad_id_tv_target_download_amount"));
        // The detail's HTML tags are dropped, leaving "A game".
        assertEquals("A game", text("m4399ad_id_tv_target_desc"));
        assertEquals("Download now", text("m4399ad_id_btn_ad_action"));
        ViewGroup labels = (ViewGroup) find("m4399ad_id_ll_target_labels_container");
        // There is one label view per tag, in order, and one thumbnail per screenshot URL.
        assertEquals(2, labels.getChildCount());
        assertEquals("Online", ((TextView) labels.getChildAt(1)).getText().toString());
        ViewGroup thumbnails = (ViewGroup) find("m4399ad_id_ll_target_screenshot_container");
        assertEquals(3, thumbnails.getChildCount());

        // Tapping the second thumbnail opens the gallery on page index 1; the indicator counts
        // from one, giving 2/3.
        thumbnails.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, find("m4399ad_id_fl_target_screenshot_container").getVisibility());
        assertEquals(1, ((ViewPager) find("m4399ad_id_target_screenshot_gallery")).getCurrentItem());
        assertEquals("2/3", text("m4399ad_id_target_screenshot_indicator"));

        // The first back press only closes the gallery. The second finishes the screen, which is
        // seen only after 200 ms of main-looper time.
        page.onBackPressed();
        assertEquals(View.GONE, find("m4399ad_id_fl_target_screenshot_container").getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
    }

    @Test
    public void actionButtonDownloadsTheApp() {
        find("m4399ad_id_btn_ad_action").performClick();
        // With com.example.game not installed, the button queues exactly one DownloadManager
        // request.
        assertEquals(1, shadowOf((android.app.DownloadManager) page.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
