/*
 * Robolectric tests of how an ad action parsed from JSON behaves when tapped. They cover mapping
 * actionType codes to action types and button labels, launching an installed app or downloading a
 * missing one, and showing a web dialog for a Play action. They also cover opening URLs in an
 * in-app browse screen or the system browser. Each test starts the SDK against a fresh fail-fast
 * MockWebServer and a fully set-up host Activity. The shared Tracker carries ad id ad-1, which the
 * event report's query is checked against.
 */
package cn.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.control.ui.TargetBrowseActivity;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.track.Tracker;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.webview.AlWebView;
import cn.m4399.support.webview.SimpleWebviewDialog;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdActionTest {
    private MockWebServer server;
    private Activity host;
    private final Tracker tracker = new Tracker("ad-1");

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server and host Activity; tearDown shuts the server so its requests
        // don't carry into the next test.
        server = AdTestSupport.startSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The JSON here uses single quotes, which org.json's lenient parser accepts.
     */
    private static AdAction action(String json) throws Exception {
        return AdAction.fromJson(new JSONObject(json));
    }

    private static AdAction apk() throws Exception {
        return AdAction.fromJson(AdTestSupport.videoMaterial("ad-1", true));
    }

    @Test
    public void fromJsonBuildsEachActionType() throws Exception {
        // Codes 1 and 2 both map to Browse, 6 (through apk()) to Download and 7 to Play. An
        // unknown code 3 or a missing actionType yields null rather than throwing.
        assertEquals(MobileAds.Native.ActionType.Browse, action("{'actionType':1,'targetInfo':{'url':'http://a.test'}}").getActionType());
        assertEquals(MobileAds.Native.ActionType.Browse, action("{'actionType':2,'targetInfo':{}}").getActionType());
        assertEquals(MobileAds.Native.ActionType.Download, apk().getActionType());
        assertTrue(apk().isApkType());
        assertEquals(MobileAds.Native.ActionType.Play, action("{'actionType':7,'minigameInfo':{'gameId':'g'}}").getActionType());
        assertNull(action("{'actionType':3}"));
        assertNull(action("{}"));
        // The button's label says what the action does.
        assertEquals("Open", host.getString(action("{'actionType':1,'targetInfo':{}}").getActionText()));
        assertEquals("Play now", host.getString(action("{'actionType':7,'minigameInfo':{}}").getActionText()));
    }

    @Test
    public void installedAppIsLaunched() throws Exception {
        // Installs a package with the material's package name and versionCode, so the action sees
        // the app as present.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.versionCode = 3;
        shadowOf(host.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        // The launcher entry answers a MAIN/LAUNCHER intent limited to the package, so a lookup of
        // the app's launch activity finds com.example.game.Main.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);

        apk().onAction(host, tracker);

        assertEquals("com.example.game", shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // Once the app is installed, the label becomes "Play now", the same label a Play action
        // gets.
        assertEquals("Play now", host.getString(apk().getActionText()));
    }

    @Test
    public void appNotInstalledIsDownloadedAndFillsItsContainer() throws Exception {
        // With nothing installed, onAction queues exactly one DownloadManager request for the
        // material's downloadUrl and reports an event to the server.
        AdAction apk = apk();
        apk.onAction(host, tracker);

        DownloadManager manager = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://apk.test/game.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // takeRequest blocks until the report arrives; with nothing queued, the fail-fast
        // dispatcher answers it with a 404.
        assertTrue(server.takeRequest().getPath().contains("adId=ad-1&event=30"));

        // inflate fills a container with the action's views, and the title shows appInfo.appName.
        FrameLayout container = new FrameLayout(host);
        apk.inflate(container);
        assertEquals("Example Game", ((TextView) container.findViewById(ResourceFinder.findId("m4399ad_id_tv_action_title"))).getText().toString());
    }

    @Test
    public void missingMiniGameHostOffersTheGameCenter() throws Exception {
        // With nothing installed to run the game, the Play action shows a SimpleWebviewDialog,
        // already showing, instead of starting an activity.
        action("{'actionType':7,'minigameInfo':{'gameId':'g-9','gameName':'Mini'}}").onAction(host, tracker);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleWebviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void urlActionsBrowseInsideOrInTheSystemBrowser() throws Exception {
        // Type 1 opens the in-app TargetBrowseActivity and passes the URL under the extra
        // cn.m4399.ad.KEY_TARGET_URL.
        action("{'actionType':1,'targetInfo':{'url':'http://a.test/page'}}").onAction(host, tracker);
        Intent inside = shadowOf(host).getNextStartedActivity();
        assertEquals(TargetBrowseActivity.class.getName(), inside.getComponent().getClassName());
        assertEquals("http://a.test/page", inside.getStringExtra("cn.m4399.ad.KEY_TARGET_URL"));

        // Type 2 hands the URL to the system with an ACTION_VIEW intent.
        action("{'actionType':2,'targetInfo':{'url':'http://b.test/page'}}").onAction(host, tracker);
        Intent outside = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://b.test/page", outside.getDataString());
    }

    @Test
    public void browseScreenShowsErrorPanelAndReloadsOnTap() {
        // Starts the browse screen with the same extra a type 1 action sends; setup must load that
        // URL into its AlWebView.
        TargetBrowseActivity screen = Robolectric.buildActivity(TargetBrowseActivity.class,
                new Intent(host, TargetBrowseActivity.class).putExtra("cn.m4399.ad.KEY_TARGET_URL", "http://a.test/page"))
                .setup().get();
        AlWebView webView = screen.findViewById(ResourceFinder.findId("m4399sdk_support_webview_universal"));
        assertEquals("http://a.test/page", shadowOf(webView).getLastLoadedUrl());

        // Simulating a DNS failure (error code -2) through the screen's WebViewClient swaps the
        // web view for the error panel and puts the description in its text view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://a.test/page");
        View errorPanel = screen.findViewById(ResourceFinder.findId("hykb_ripple_network_error"));
        assertEquals(View.VISIBLE, errorPanel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED",
                ((TextView) screen.findViewById(ResourceFinder.findId("m4399sdk_support_tv_network_error"))).getText().toString());

        // Tapping the panel hides it, shows the web view again and reloads exactly once.
        errorPanel.performClick();
        assertEquals(View.GONE, errorPanel.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A download started from the page becomes a DownloadManager request titled file.apk.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://a.test/file.apk", "agent",
                "attachment; filename=file.apk", "application/vnd.android.package-archive", 100);
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("file.apk", shadowOf(shadowOf(manager).getRequest(0)).getTitle().toString());
    }
}
